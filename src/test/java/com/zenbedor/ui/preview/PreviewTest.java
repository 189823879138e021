/*
 * Tests the album screen's emoji panel and the search page's preview. shown reads the source path
 * of the bitmap in the panel's GifView through Robolectric's bitmap shadow, and waitShown compares
 * it with a list row's path, so each wait ends only when that exact row's picture is shown.
 * openAlbum launches with a cat extra carrying album JSON and waits for row 1's preview. The tests
 * cover selecting, saving and full screen, a GifImageView given an unreadable path, and an older
 * search's reply not replacing a newer one's preview.
 */
package com.zenbedor.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zenbedor.TestSupport;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.emojiview.EmojiPagerFragment;
import com.zenbedor.ui.fragment.FragmentControl;
import com.zenbedor.ui.gif.GifView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Job 7: the album screen's emoji panel (GifPanel) and its GIF preview (ListPreviewPresenter). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PreviewTest {
	/** The file whose picture the panel's gif_view shows, or null. */
	static String shown(View panel) {
		Drawable d = ((GifView) panel.findViewById(R.id.gif_view)).getDrawable();
		// The shadow records the file a bitmap was decoded from. That path is what identifies the
		// emoji shown.
		return d == null ? null : shadowOf(((BitmapDrawable) d).getBitmap()).getCreatedFromPath();
	}

	static EmojiItem row(ListView list, int position) {
		return (EmojiItem) list.getItemAtPosition(position);
	}

	/** Idles until the panel shows the picture of the list's row. */
	static void waitShown(final View panel, final ListView list, final int position) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The count is checked first so that row is not asked for a position past the end.
				return list.getCount() > position && shown(panel) != null
						&& shown(panel).equals(row(list, position).path);
			}
		});
	}

	/** Opens album 1003 (滚滚熊猫, 8 emojis) by the app's "cat" link; its first emoji is previewed. */
	public static View openAlbum() throws Exception {
		// The extra carries the album as JSON; s gives its eight emojis.
		TestSupport.launch(new Intent().putExtra("cat", "{\"i\":\"1003\",\"t\":\"滚滚熊猫\",\"n\":1,"
				+ "\"w\":96,\"h\":64,\"l\":\"http://img.stickerhub.example/cover/1003.png\",\"s\":8}"));
		TestSupport.settle(100);
		View root = FragmentControl.getInstance().getTopFragment().getView();
		// Row 1 is the album's first emoji, which the panel previews on opening.
		waitShown(root, (ListView) root.findViewById(R.id.waterfall_list), 1);
		return root;
	}

	@Test
	public void selectingAnEmojiPreviewsItsGifAndItsButtonsAct() throws Exception {
		View root = openAlbum();
		ListView list = (ListView) root.findViewById(R.id.waterfall_list);
		// Eight emojis plus the two extra rows make ten list rows.
		assertEquals(10, list.getCount());
		assertEquals(View.GONE, root.findViewById(R.id.download_pic_state).getVisibility());

		list.performItemClick(list.getChildAt(3), 3, 0);
		waitShown(root, list, 3);
		EmojiItem third = row(list, 3);
		root.findViewById(R.id.save_to_piclib_btn).performClick();
		// Saving both collects the emoji and stores its picture, so the toast has two lines joined
		// by \r\n.
		assertEquals("表情已收藏\r\n图片已保存(手机相册->表情豆豆)", ShadowToast.getTextOfLatestToast());
		assertTrue(DownloadManager.getInstance().isCollected(third));

		root.findViewById(R.id.to_full_screen).performClick();
		TestSupport.settle(100);
		EmojiPagerFragment viewer = (EmojiPagerFragment) FragmentControl.getInstance().getTopFragment();
		// List row 3 is emoji index 2, because list positions count the leading header row, so the
		// viewer's pager opens at 2.
		assertEquals(2, ((ViewPager) viewer.getView().findViewById(R.id.gif_view_pager)).getCurrentItem());
	}

	@Test
	public void aGifFileThatCannotBeReadLeavesNoMovie() {
		GifImageView view = new GifImageView(RuntimeEnvironment.getApplication());
		// A path that cannot be read leaves the view without a movie and does not throw.
		view.setImagePath("/missing/emoji.gif");
		assertFalse(view.hasMovie());
	}

	/** Searches the word by the search page's own bar and button. */
	static void search(View page, String word) {
		((EditText) page.findViewById(R.id.searchbar)).setText(word);
		// The search goes through the page's own bar and button, the same path a user takes.
		page.findViewById(R.id.search_bar_btn_search).performClick();
	}

	@Test
	public void aNewSearchIsNotOverwrittenByTheResultOfTheOldOne() throws Exception {
		MainActivity activity = TestSupport.launch(null);
		((ViewGroup) activity.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
		TestSupport.settle(100);
		View bar = activity.getPresenter().getCurrentFragment().getView().findViewById(R.id.searchbar);
		// A touch-down on the search bar opens the search page as the new top fragment.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		TestSupport.settle(100);
		View page = FragmentControl.getInstance().getTopFragment().getView();
		ListView list = (ListView) page.findViewById(R.id.waterfall_list);
		search(page, "文字");
		waitShown(page, list, 1);
		// Records which file row 1 showed for the first query, to compare after the later replies.
		String first = shown(page);

		// The old query's answer comes from the server, the new one's from the page cache, so the
		// old one is the late one.
		search(page, "熊猫");
		search(page, "文字");
		// Two seconds covers both replies, including the late one from the server.
		TestSupport.settle(2000);
		assertEquals("暴走文字哈哈", row(list, 1).name);
		// The late reply has not replaced the row or its preview.
		assertEquals(first, shown(page));
	}
}
