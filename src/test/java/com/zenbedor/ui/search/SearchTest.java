package com.zenbedor.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbedor.TestSupport;
import com.zenbedor.base.config.PrefsUtil;
import com.zenbedor.data.history.SearchHistory;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.fragment.FragmentControl;
import com.zenbedor.ui.hot.HotTabsTest;

import me.maxwin.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {

	static SearchOtherFragment top() {
		return (SearchOtherFragment) FragmentControl.getInstance().getTopFragment();
	}

	static void waitResults(final View page) throws Exception {
		final XListView list = (XListView) page.findViewById(R.id.waterfall_list);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return page.findViewById(R.id.download_pic_state).getVisibility() == View.GONE
						&& HotTabsTest.items(list) > 0;
			}
		});
	}

	static String chips(View page) {
		ViewGroup tips = (ViewGroup) page.findViewById(R.id.search_tip_list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tips.getChildCount(); i++) {
			sb.append(((TextView) tips.getChildAt(i)).getText()).append(i + 1 < tips.getChildCount() ? "," : "");
		}
		return sb.toString();
	}

	@Test
	public void searchByHotWordTypedWordAndHistory() throws Exception {
		SearchHistory.getInstance().clear();
		MainActivity activity = TestSupport.launch(null);
		((ViewGroup) activity.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
		ViewGroup hotWords = (ViewGroup) activity.findViewById(R.id.search_hot_words_tv);
		assertEquals(8, hotWords.getChildCount());

		// a hot word searches at once
		hotWords.getChildAt(6).performClick();
		TestSupport.settle(100);
		View page = top().getView();
		assertEquals("萌萌猫", ((EditText) page.findViewById(R.id.searchbar)).getText().toString());
		waitResults(page);
		assertEquals(View.INVISIBLE, page.findViewById(R.id.search_history).getVisibility());
		page.findViewById(R.id.returnbtn).performClick();
		TestSupport.settle(100);
		assertTrue(FragmentControl.getInstance().isMainFragmentTop());

		// touching the bar opens an empty page with the history
		long t = SystemClock.uptimeMillis();
		activity.findViewById(R.id.searchbar).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		TestSupport.settle(100);
		page = top().getView();
		assertEquals(View.VISIBLE, page.findViewById(R.id.search_history).getVisibility());
		assertEquals("萌萌猫,清除历史记录", chips(page));

		// an empty keyword only asks for a word, by button or by Enter
		EditText bar = (EditText) page.findViewById(R.id.searchbar);
		page.findViewById(R.id.search_bar_btn_search).performClick();
		assertEquals("请输入搜索词", ShadowToast.getTextOfLatestToast());
		bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		TestSupport.settle(100);
		assertEquals(View.INVISIBLE, page.findViewById(R.id.layout_context).getVisibility());
		assertEquals(Arrays.asList("萌萌猫"), SearchHistory.getInstance().getHistory());

		// a typed word, by Enter
		bar.setText("熊猫");
		assertEquals(View.VISIBLE, page.findViewById(R.id.search_bar_btn_clear).getVisibility());
		bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_context).getVisibility());
		waitResults(page);
		assertEquals(Arrays.asList("熊猫", "萌萌猫"), SearchHistory.getInstance().getHistory());

		// clear the field: the history comes back; its last chip clears it, kept in the settings
		page.findViewById(R.id.search_bar_btn_clear).performClick();
		assertEquals("", bar.getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.search_history).getVisibility());
		ViewGroup tips = (ViewGroup) page.findViewById(R.id.search_tip_list);
		tips.getChildAt(tips.getChildCount() - 1).performClick();
		assertEquals("", chips(page));
		assertTrue(SearchHistory.getInstance().getHistory().isEmpty());
		assertEquals("[]", PrefsUtil.getString("appconfig", "search_history", null));
	}

	@Test
	public void wordWithoutResultsAndSearchesLeftBehind() throws Exception {
		TestSupport.launch(null);
		FragmentControl.getInstance().showFragment(SearchOtherFragment.newInstance("没有这个词"), SearchOtherFragment.TAG);
		TestSupport.settle(100);
		View page = top().getView();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "(~_~;)".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(0, HotTabsTest.items((XListView) page.findViewById(R.id.waterfall_list)));
		assertEquals("没有这个词", SearchHistory.getInstance().getHistory().get(0));

		// leaving the page asks the server nothing more
		int toasts = ShadowToast.shownToastCount();
		page.findViewById(R.id.returnbtn).performClick();
		TestSupport.settle(1000);
		assertTrue(FragmentControl.getInstance().isMainFragmentTop());
		assertEquals(toasts, ShadowToast.shownToastCount());

		// a search replaced at once by another: only the last one speaks
		FragmentControl.getInstance().showFragment(SearchOtherFragment.newInstance(null), SearchOtherFragment.TAG);
		TestSupport.settle(100);
		page = top().getView();
		EditText bar = (EditText) page.findViewById(R.id.searchbar);
		bar.setText("没有这个词");
		page.findViewById(R.id.search_bar_btn_search).performClick();
		bar.setText("熊猫");
		page.findViewById(R.id.search_bar_btn_search).performClick();
		waitResults(page);
		TestSupport.settle(500);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}
}
