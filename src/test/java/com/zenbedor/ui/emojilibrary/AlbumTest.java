/*
 * Covers the album screen and its whole-album download, the random-emoji list and the full-screen
 * viewer, using LibraryTabsTest helpers to open tabs and wait for lists. The static helpers idle
 * the main looper until a UI condition holds, so each returns a view that is ready to read.
 * openAlbum, loaded and viewerPage build on one another to reach a shown picture. Tests watch the
 * app through EventBus observers, DownloadManager groups, dialogs, toasts and started intents.
 */
package com.zenbedor.ui.emojilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedor.TestSupport;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.base.util.KeyUtil;
import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;
import com.zenbedor.core.observer.data.DataObserver;
import com.zenbedor.core.observer.download.DownloadObserver;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.model.group.EmojiGroup;
import com.zenbedor.ui.emojiview.EmojiPagerFragment;
import com.zenbedor.ui.fragment.FragmentControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Jobs 7 (album screen and its download), 8 (random emojis) and 9 (full-screen viewer). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumTest {
	/**
	 * A fragment just shown may not have its view yet; this idles until the top fragment has one
	 * and returns it.
	 */
	static View topView() throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return FragmentControl.getInstance().getTopFragment().getView() != null;
			}
		});
		return FragmentControl.getInstance().getTopFragment().getView();
	}

	/** From the launcher: 最新 tab, first album (1003 滚滚熊猫, 8 emojis), its first emoji previewed. */
	static View openAlbum() throws Exception {
		// Position 1 is clicked, so the album list must hold at least two rows first.
		ListView albums = LibraryTabsTest.filled(LibraryTabsTest.openPage(2).getView(), R.id.waterfall_list, 2);
		albums.performItemClick(albums.getChildAt(1), 1, 0);
		View root = topView();
		LibraryTabsTest.filled(root, R.id.waterfall_list, 9);
		return loaded(root);
	}

	/** Idles until the picture under root is shown or has failed. */
	static View loaded(View root) throws Exception {
		final TextView state = (TextView) root.findViewById(R.id.download_pic_state);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Either the state label hides (picture shown) or reads the failure text; both end
				// the wait, so failure cases can use it too.
				return state.getVisibility() == View.GONE || state.getText().equals("下载失败");
			}
		});
		return root;
	}

	/** The viewer page labelled index ("2/8"), once made and loaded. */
	static View viewerPage(final ViewPager pager, final String index) throws Exception {
		// The pager holds only the pages made so far, so the loop retries until one carries the
		// wanted label; the array hands the view out of the Callable.
		final View[] found = new View[1];
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < pager.getChildCount(); i++) {
					TextView label = (TextView) pager.getChildAt(i).findViewById(R.id.image_index);
					if (index.equals(label.getText().toString())) {
						found[0] = pager.getChildAt(i);
					}
				}
				return found[0] != null;
			}
		});
		return loaded(found[0]);
	}

	@Test
	public void albumDownloadsWholeWithProgress() throws Exception {
		View root = openAlbum();
		assertEquals("滚滚熊猫", ((TextView) root.findViewById(R.id.headtitle)).getText());
		final TextView button = (TextView) root.findViewById(R.id.download_whole_album);
		final List<Integer> progress = new ArrayList<Integer>();
		final List<String> labels = new ArrayList<String>();
		final List<String> added = new ArrayList<String>();
		// Runs on each progress step: records the percent and the button's label, and clicks the
		// button again so the later assertSame can show that no new dialog was made.
		EventBus.getInstance().attach(EventType.OBSERVER_MYEMOJI, new DownloadObserver() {
			public void onEmojiProgress(EmojiGroup group, int percent) {
				progress.add(percent);
				labels.add(button.getText().toString());
				button.performClick(); // ignored while downloading
			}
		});
		EventBus.getInstance().attach(EventType.OBSERVER_LIST, new DataObserver() {
			public void onItemAdded(String key) {
				added.add(key);
			}
		});
		assertEquals("下载表情包", button.getText());
		button.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("\"滚滚熊猫\""));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "下载完成".equals(button.getText().toString());
			}
		});
		// The first progress step already sees the downloading label.
		assertEquals("正在下载", labels.get(0));
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		// The last progress step reports 100, and the pack is then added, listed as downloaded and
		// has all eight files on disk.
		assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
		assertTrue(added.contains("1003"));
		assertTrue(DownloadManager.getInstance().getDownloadedPacks().contains("1003"));
		EmojiGroup pack = DownloadManager.getInstance().getGroup("1003");
		assertEquals(8, pack.getCount());
		for (EmojiItem item : pack.getItems()) {
			assertTrue(item.path, FileUtil.isFileExists(item.path));
		}
	}

	/**
	 * Reads ids from positions 1 to count-2, skipping the first and last rows, which are not read
	 * as emoji items.
	 */
	static List<String> ids(ListView list) {
		List<String> ids = new ArrayList<String>();
		for (int i = 1; i < list.getCount() - 1; i++) {
			ids.add(((EmojiItem) list.getItemAtPosition(i)).id);
		}
		return ids;
	}

	@Test
	public void randomEmojisRerollToANewSet() throws Exception {
		MainActivity activity = TestSupport.launch(null);
		assertTrue(shadowOf(activity).clickMenuItem(R.id.action_random));
		View root = topView();
		// The reroll wait ends only when the list is back to 32 rows and its ids differ from the
		// first set.
		final ListView list = LibraryTabsTest.filled(root, R.id.waterfall_list, 31);
		assertEquals(View.VISIBLE, root.findViewById(R.id.rand).getVisibility());
		final List<String> first = ids(list);
		root.findViewById(R.id.rand).performClick();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == 32 && !ids(list).equals(first);
			}
		});
	}

	@Test
	public void viewerSwipesCollectsSavesAndShares() throws Exception {
		openAlbum().findViewById(R.id.to_full_screen).performClick();
		View root = topView();
		ViewPager pager = (ViewPager) root.findViewById(R.id.gif_view_pager);
		viewerPage(pager, "1/8");
		// Ten fake drags of width/15 move the pager two thirds of a page left, and it settles on
		// item 1.
		pager.beginFakeDrag();
		for (int i = 0; i < 10; i++) {
			pager.fakeDragBy(-pager.getWidth() / 15f);
		}
		pager.endFakeDrag();
		View second = viewerPage(pager, "2/8");
		assertEquals(1, pager.getCurrentItem());
		assertEquals("滚滚熊猫开心", ((TextView) second.findViewById(R.id.emoji_name)).getText());
		EmojiGroup favourites = DownloadManager.getInstance().getGroup(DownloadManager.ID_RESTORE);

		// Collect toggles: the first click adds 100302 to favourites and relabels the button, the
		// second removes it, leaving the group empty.
		TextView collect = (TextView) root.findViewById(R.id.collect_btn);
		collect.performClick();
		assertEquals("取消收藏", collect.getText());
		assertEquals("100302", favourites.getItem(favourites.getCount() - 1).id);
		collect.performClick();
		assertEquals("收藏", collect.getText());
		assertEquals(0, favourites.getCount());
		// Saving writes the GIF into picture directory 6 under its id.
		root.findViewById(R.id.save_to_piclib_btn).performClick();
		assertEquals("图片已保存(手机相册>表情豆豆)", ShadowToast.getTextOfLatestToast());
		assertTrue(FileUtil.isFileExists(KeyUtil.getDir(6) + "100302.gif"));

		MainActivity activity = MainActivity.getInstance();
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND)
				.setType("image/*"), LibraryTabsTest.installed(new ComponentName("chat.example", "Share")));
		root.findViewById(R.id.more_share).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".gif"));
		// The shared item becomes index 0 of the recent group.
		assertEquals("100302", DownloadManager.getInstance().getGroup(DownloadManager.ID_RECENT).getItem(0).id);

		// Tapping the picture leaves the viewer for the emoji list.
		second.findViewById(R.id.gif_view).performClick();
		TestSupport.settle(100);
		assertTrue(FragmentControl.getInstance().getTopFragment() instanceof EmojiListFragment);
	}

	/**
	 * Builds an item with only a GIF URL on the image host; every other field keeps its default.
	 */
	static EmojiItem emoji(String file) {
		EmojiItem item = new EmojiItem();
		item.url = "http://img.stickerhub.example/emoji/" + file + ".gif";
		return item;
	}

	@Test
	public void viewerSkipsAdsAndWaitsForAMissingPicture() throws Exception {
		TestSupport.launch(null);
		EmojiItem ad = emoji("100102");
		// Any non-null payload marks an entry as an ad, and the viewer shows only the three
		// entries without one; start index 3 (the missing picture) becomes pager item 1, labelled
		// "2/3".
		ad.payload = new Object();
		EmojiPagerFragment viewer = EmojiPagerFragment.newInstance();
		viewer.setEmojis(Arrays.asList(emoji("100101"), ad, ad, emoji("missing"), emoji("100102")), 3);
		FragmentControl.getInstance().showFragment(viewer, "ViewPagerFragment");
		View root = topView();
		ViewPager pager = (ViewPager) root.findViewById(R.id.gif_view_pager);
		assertEquals(1, pager.getCurrentItem());
		View failed = viewerPage(pager, "2/3");
		assertEquals("下载失败", ((TextView) failed.findViewById(R.id.download_pic_state)).getText());
		// Collecting a picture that failed to load gives the waiting toast.
		root.findViewById(R.id.collect_btn).performClick();
		assertEquals("等等，图片还没下载完", ShadowToast.getTextOfLatestToast());
	}
}
