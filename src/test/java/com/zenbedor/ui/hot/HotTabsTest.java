package com.zenbedor.ui.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.zenbedor.TestSupport;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.emojilibrary.EmojiListFragment;
import com.zenbedor.ui.emojilibrary.EmojiTabFragment;
import com.zenbedor.ui.fragment.FragmentControl;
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

	static void waitItems(final XListView list, final int count) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return items(list) == count && list.getChildCount() > 1;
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

	static TextView footer(XListView list) {
		list.setSelection(list.getCount() - 2);
		layout(list);
		return (TextView) ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
	}

	/** A layout pass of the list, as the next frame makes. */
	static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
	}

	static EmojiTabFragment emojiTab(MainActivity activity) {
		return (EmojiTabFragment) activity.getPresenter().getCurrentFragment();
	}

	@Test
	public void hotTabPagesRefreshesAndOpensAnAlbum() throws Exception {
		MainActivity activity = TestSupport.launch(null);
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(HotCatFragment.TAB_ID);
		View page = emojiTab(activity).getTabItem(HotCatFragment.TAB_ID).fragment.getView();
		final XListView list = (XListView) page.findViewById(R.id.waterfall_list);
		waitItems(list, 30);
		final TextView header = (TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
		assertEquals("下拉刷新  最近更新: ╮(╯▽╰)╭", header.getText().toString());

		// pull down: a fresh first page, stamped with the time of the last load
		drag(list, 10, 300);
		assertEquals("正在刷新...", header.getText().toString());
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !header.getText().toString().startsWith("正在");
			}
		});
		assertTrue(header.getText().toString().matches("下拉刷新  最近更新: \\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals(30, items(list));

		// load more at the end adds the last page, then the footer goes
		TextView more = footer(list);
		assertEquals(View.VISIBLE, more.getVisibility());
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

		list.setSelection(0);
		layout(list);
		list.performItemClick(list.getChildAt(1), 1, 0);
		TestSupport.settle(100);
		EmojiListFragment album = (EmojiListFragment) FragmentControl.getInstance().getTopFragment();
		assertEquals("萌萌猫", ((TextView) album.getView().findViewById(R.id.headtitle)).getText().toString());
	}

	@Test
	public void popularSharesPreviewPlayNextAndShare() throws Exception {
		MainActivity activity = TestSupport.launch(null);
		HotShareEmojiFragment share = (HotShareEmojiFragment) emojiTab(activity).getTabItem(HotShareEmojiFragment.TAB_ID).fragment;
		View root = share.getView();
		XListView list = (XListView) root.findViewById(R.id.waterfall_list);
		waitItems(list, 30);
		final View state = root.findViewById(R.id.download_pic_state);
		assertEquals(View.GONE, root.findViewById(R.id.top_panel).getVisibility());

		list.performItemClick(list.getChildAt(2), 2, 0);
		assertEquals(View.VISIBLE, root.findViewById(R.id.top_panel).getVisibility());
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return state.getVisibility() == View.GONE;
			}
		});
		HotListAdapter adapter = (HotListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(1, adapter.getSelectedPosition());
		share.shareList.start();
		assertEquals(2, adapter.getSelectedPosition());

		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "some.chat";
		app.activityInfo.name = "some.chat.Send";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), app);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return state.getVisibility() == View.GONE;
			}
		});
		root.findViewById(R.id.more_share).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(stream.getPath()).isFile());
	}

	@Test
	public void hotEmojiList() throws Exception {
		MainActivity activity = TestSupport.launch(null);
		HotEmojiFragment hot = new HotEmojiFragment();
		activity.getSupportFragmentManager().beginTransaction().add(R.id.main_frame, hot, HotEmojiFragment.TAG).commit();
		TestSupport.settle(100);
		XListView list = (XListView) hot.getView().findViewById(R.id.waterfall_list);
		waitItems(list, 32);
		final View state = hot.getView().findViewById(R.id.download_pic_state);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return state.getVisibility() == View.GONE;
			}
		});
	}
}
