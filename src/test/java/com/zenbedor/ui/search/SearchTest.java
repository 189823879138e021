/*
 * Robolectric tests for the search tab and its SearchOtherFragment page: hot words, typed words
 * sent by button or Enter, the history chips and their clear chip, a word with no results, and
 * searches that must go unheard once left or replaced. top settles and returns the view of the
 * search page on top. waitResults polls until items exist and the loading state is gone. enter and
 * search feed the bar. SearchHistory is a shared singleton that keeps the newest word first and is
 * cleared at the start of the first test, so the history checks depend only on that test's own
 * searches.
 */
package com.zenbedor.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenbedor.TestSupport;
import com.zenbedor.base.config.PrefsUtil;
import com.zenbedor.data.history.SearchHistory;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.fragment.FragmentControl;
import com.zenbedor.ui.hot.HotTabsTest;
import com.zenbedor.ui.preview.GifPanel;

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

	static View top() throws Exception {
		// Settling lets the pending fragment transaction commit; the cast fails if the top
		// fragment is not a search page.
		TestSupport.settle(100);
		return ((SearchOtherFragment) FragmentControl.getInstance().getTopFragment()).getView();
	}

	static int results(View page) {
		return HotTabsTest.items((XListView) page.findViewById(R.id.waterfall_list));
	}

	/** Waits for results, with the first one shown in the preview. */
	static void waitResults(final View page) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Items alone are not enough: the state view going GONE marks the first result's
				// picture as shown.
				return results(page) > 0 && page.findViewById(R.id.download_pic_state).getVisibility() == View.GONE;
			}
		});
	}

	/** Presses Enter in the bar: one press, one search. */
	static void enter(View bar) {
		SearchOtherFragment page = (SearchOtherFragment) FragmentControl.getInstance().getTopFragment();
		bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// The panel is captured between key down and key up; assertSame then proves that the up
		// event did not start a second search that would replace it.
		GifPanel searched = page.emojiPanel;
		bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertSame(searched, page.emojiPanel);
	}

	static void search(View page, String word) {
		((EditText) page.findViewById(R.id.searchbar)).setText(word);
		page.findViewById(R.id.search_bar_btn_search).performClick();
	}

	@Test
	public void searchByHotWordTypedWordAndHistory() throws Exception {
		SearchHistory.getInstance().clear();
		MainActivity activity = TestSupport.launch(null);
		((ViewGroup) activity.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
		ViewGroup hotWords = (ViewGroup) activity.findViewById(R.id.search_hot_words_tv);
		// The hot word area holds eight chips.
		assertEquals(8, hotWords.getChildCount());

		// a hot word searches at once
		hotWords.getChildAt(6).performClick();
		View page = top();
		assertEquals("萌萌猫", ((EditText) page.findViewById(R.id.searchbar)).getText().toString());
		waitResults(page);
		assertEquals(View.INVISIBLE, page.findViewById(R.id.search_history).getVisibility());
		page.findViewById(R.id.returnbtn).performClick();
		TestSupport.settle(100);
		assertTrue(FragmentControl.getInstance().isMainFragmentTop());

		// touching the bar opens an empty page with the history and its clear chip
		long t = SystemClock.uptimeMillis();
		// Down and event time are equal and the touch lands at (5, 5) inside the bar; this down
		// event alone opens the search page.
		activity.findViewById(R.id.searchbar).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		page = top();
		ViewGroup tips = (ViewGroup) page.findViewById(R.id.search_tip_list);
		assertEquals(View.VISIBLE, page.findViewById(R.id.search_history).getVisibility());
		// Two chips: the earlier word "萌萌猫" and the clear chip after it.
		assertEquals(2, tips.getChildCount());

		// an empty keyword only asks for a word, by button or by Enter
		search(page, "");
		assertEquals("请输入搜索词", ShadowToast.getTextOfLatestToast());
		EditText bar = (EditText) page.findViewById(R.id.searchbar);
		enter(bar);
		TestSupport.settle(100);
		// An empty Enter leaves the results area hidden and adds nothing to the history, which
		// still holds only the earlier word.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.layout_context).getVisibility());
		assertEquals(Arrays.asList("萌萌猫"), SearchHistory.getInstance().getHistory());

		// a typed word, by Enter
		bar.setText("熊猫");
		// The clear button appears as soon as the field has text.
		assertEquals(View.VISIBLE, page.findViewById(R.id.search_bar_btn_clear).getVisibility());
		enter(bar);
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_context).getVisibility());
		waitResults(page);
		// The new word goes in front of the older one.
		assertEquals(Arrays.asList("熊猫", "萌萌猫"), SearchHistory.getInstance().getHistory());

		// clearing the field brings the history back; its last chip clears it, in the settings too
		page.findViewById(R.id.search_bar_btn_clear).performClick();
		assertEquals("", bar.getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.search_history).getVisibility());
		// The clear chip is always the last child, whatever the number of history entries.
		tips.getChildAt(tips.getChildCount() - 1).performClick();
		assertEquals(0, tips.getChildCount());
		assertTrue(SearchHistory.getInstance().getHistory().isEmpty());
		// The cleared history is persisted as an empty JSON array under the "appconfig" prefs and
		// "search_history" key.
		assertEquals("[]", PrefsUtil.getString("appconfig", "search_history", null));
	}

	@Test
	public void wordWithoutResultsAndSearchesLeftBehind() throws Exception {
		TestSupport.launch(null);
		// A page created with a word searches for it at once, with no typing or button press.
		FragmentControl.getInstance().showFragment(SearchOtherFragment.newInstance("没有这个词"), SearchOtherFragment.TAG);
		View page = top();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// This toast appears when the search returns nothing.
				return "(~_~;)".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(0, results(page));
		// Even a word without results enters the history, at the front.
		assertEquals("没有这个词", SearchHistory.getInstance().getHistory().get(0));

		// leaving the page asks the server nothing more
		int toasts = ShadowToast.shownToastCount();
		page.findViewById(R.id.returnbtn).performClick();
		// The one-second settle gives any pending reply time to arrive before the count is
		// compared.
		TestSupport.settle(1000);
		assertTrue(FragmentControl.getInstance().isMainFragmentTop());
		assertEquals(toasts, ShadowToast.shownToastCount());

		// a search replaced at once by another: only the last one is heard
		FragmentControl.getInstance().showFragment(SearchOtherFragment.newInstance(null), SearchOtherFragment.TAG);
		page = top();
		// The first word alone would show the no-results toast; the second search replaces it at
		// once, so an unchanged count after the extra settle means the first reply was dropped.
		search(page, "没有这个词");
		search(page, "熊猫");
		waitResults(page);
		TestSupport.settle(500);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}
}
