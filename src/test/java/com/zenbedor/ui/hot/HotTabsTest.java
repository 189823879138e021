package com.zenbedor.ui.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.zenbedor.TestSupport;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.emojilibrary.EmojiTabFragment;
import com.zenbedor.ui.fragment.FragmentControl;
import com.zenbedor.ui.restore.RestoreTest;
import com.zenbedor.ui.waterfall.HotListAdapter;

import me.maxwin.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HotTabsTest {

	public static int items(XListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	public static void waitItems(final XListView list, final int count) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return items(list) == count && list.getChildCount() > 1;
			}
		});
	}

	public static void waitGone(final View view) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return view.getVisibility() == View.GONE;
			}
		});
	}

	static void drag(XListView list, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 4; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 4, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	/** Scrolls to the end (one layout pass, as the next frame makes) and returns the footer. */
	static TextView footer(XListView list) {
		list.setSelection(list.getCount() - 2);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		return (TextView) ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
	}

	static Fragment page(MainActivity activity, int tab) {
		return ((EmojiTabFragment) activity.getPresenter().getCurrentFragment()).getTabItem(tab).fragment;
	}

	@Test
	public void hotTabRefreshesAndPages() throws Exception {
		MainActivity activity = TestSupport.launch(null);
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(HotCatFragment.TAB_ID);
		final XListView list = (XListView) page(activity, HotCatFragment.TAB_ID).getView().findViewById(R.id.waterfall_list);
		waitItems(list, 30);
		final TextView header = (TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
		assertEquals("下拉刷新  最近更新: ╮(╯▽╰)╭", header.getText().toString());

		// pull down: the first page anew, stamped with the time of the last load
		drag(list, 10, 300);
		assertEquals("正在刷新...", header.getText().toString());
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !header.getText().toString().startsWith("正在");
			}
		});
		assertTrue(header.getText().toString().matches("下拉刷新  最近更新: \\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals(30, items(list));

		// pull up at the end: the last page is added, then there is no more
		assertEquals(View.VISIBLE, footer(list).getVisibility());
		drag(list, 300, 10);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return items(list) > 30;
			}
		});
		int all = items(list);
		assertEquals(View.GONE, footer(list).getVisibility());
		drag(list, 300, 10);
		TestSupport.settle(300);
		assertEquals(all, items(list));
		assertTrue(FragmentControl.getInstance().isMainFragmentTop());
	}

	@Test
	public void popularSharesPreviewPlayNextAndShare() throws Exception {
		MainActivity activity = TestSupport.launch(null);
		HotShareEmojiFragment share = (HotShareEmojiFragment) page(activity, HotShareEmojiFragment.TAB_ID);
		View root = share.getView();
		XListView list = (XListView) root.findViewById(R.id.waterfall_list);
		waitItems(list, 30);
		assertEquals(View.GONE, root.findViewById(R.id.top_panel).getVisibility());

		list.performItemClick(list.getChildAt(2), 2, 0);
		assertEquals(View.VISIBLE, root.findViewById(R.id.top_panel).getVisibility());
		waitGone(root.findViewById(R.id.download_pic_state));
		HotListAdapter adapter = (HotListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(1, adapter.getSelectedPosition());
		root.findViewById(R.id.next_btn).performClick();
		assertEquals(2, adapter.getSelectedPosition());
		waitGone(root.findViewById(R.id.download_pic_state));

		RestoreTest.install(activity, new ComponentName("some.chat", "some.chat.Send"), "image/*");
		root.findViewById(R.id.more_share).performClick();
		Uri stream = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(stream.getPath()).isFile());
	}

	@Test
	public void hotEmojiList() throws Exception {
		MainActivity activity = TestSupport.launch(null);
		((ViewGroup) activity.findViewById(R.id.main_tabs)).getChildAt(5).performClick();
		HotEmojiFragment hot = (HotEmojiFragment) activity.getPresenter().getCurrentFragment();
		waitItems((XListView) hot.getView().findViewById(R.id.waterfall_list), 32);
		waitGone(hot.getView().findViewById(R.id.download_pic_state));
	}
}
