/*
 * Checks the 热门 tab. The test clicks the sixth main tab, waits for the XListView to hold 32 items,
 * then checks the order, the first row's title, the adapter's selected position, and that the
 * download state view is hidden once the first picture has arrived. items and waitItems are public
 * for reuse by other tests; they count through the HeaderViewListAdapter.
 */
package com.zenbedor.ui.hot;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.zenbedor.TestSupport;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.waterfall.WaterfallAdapter;

import me.maxwin.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/** Job 8: the 热门 tab (HotEmojiFragment, HOT_ONE_CAT). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HotTabsTest {

	public static int items(XListView list) {
		// Counts only the wrapped adapter's items, without the header and footer rows. List
		// positions include the header, so with 32 items, position 1 is the first and position 32
		// the last.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	public static void waitItems(final XListView list, final int count) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The header is itself a child, so more than one child means at least one item row
				// is laid out.
				return items(list) == count && list.getChildCount() > 1;
			}
		});
	}

	@Test
	public void hotEmojiListShowsTheMostSharedAndPreviewsTheFirst() throws Exception {
		MainActivity activity = TestSupport.launch(null);
		((ViewGroup) activity.findViewById(R.id.main_tabs)).getChildAt(5).performClick();
		View root = activity.getPresenter().getCurrentFragment().getView();
		XListView list = (XListView) root.findViewById(R.id.waterfall_list);
		waitItems(list, 32);
		// The most shared first, as the server orders them.
		assertEquals("100101", ((EmojiItem) list.getItemAtPosition(1)).id);
		assertEquals("萌萌猫哈哈", ((TextView) list.getChildAt(1).findViewById(R.id.news_title)).getText().toString());
		assertEquals("100411", ((EmojiItem) list.getItemAtPosition(32)).id);
		// The adapter's selected index 0 is the first item, which is list position 1.
		assertEquals(0, ((WaterfallAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getSelectedPosition());
		final View state = root.findViewById(R.id.download_pic_state);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return state.getVisibility() == View.GONE; // the first one's picture arrived
			}
		});
	}
}
