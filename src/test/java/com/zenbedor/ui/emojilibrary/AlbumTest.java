package com.zenbedor.ui.emojilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedor.TestSupport;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;
import com.zenbedor.core.observer.data.DataObserver;
import com.zenbedor.core.observer.download.DownloadObserver;
import com.zenbedor.emojiking.R;
import com.zenbedor.model.group.EmojiGroup;
import com.zenbedor.ui.fragment.FragmentControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Jobs 7 (album screen and its download) and 8 (random emojis). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumTest {
	/** From the launcher: 最新 tab, first album (1003 滚滚熊猫, 8 emojis), its first emoji previewed. */
	public static View openAlbum() throws Exception {
		ListView albums = LibraryTabsTest.filled(LibraryTabsTest.openPage(2).getView(), R.id.waterfall_list);
		albums.performItemClick(albums.getChildAt(1), 1, 0);
		final View root = topView();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return root.findViewById(R.id.download_pic_state).getVisibility() == View.GONE
						&& ((ListView) root.findViewById(R.id.waterfall_list)).getCount() == 10;
			}
		});
		return root;
	}

	/** The view of the page on top, once it is made. */
	public static View topView() throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return FragmentControl.getInstance().getTopFragment().getView() != null;
			}
		});
		return FragmentControl.getInstance().getTopFragment().getView();
	}

	@Test
	public void albumDownloadsWholeWithProgress() throws Exception {
		View root = openAlbum();
		assertEquals("滚滚熊猫", ((TextView) root.findViewById(R.id.headtitle)).getText());
		final TextView button = (TextView) root.findViewById(R.id.download_whole_album);
		final List<Integer> progress = new ArrayList<Integer>();
		final List<String> added = new ArrayList<String>();
		final List<String> labels = new ArrayList<String>();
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
		assertTrue(DownloadManager.getInstance().getDownloadedPacks().contains("1003"));
		EmojiGroup pack = DownloadManager.getInstance().getGroup("1003");
		assertEquals(8, pack.getCount());
		for (EmojiItem item : pack.getItems()) {
			assertTrue(item.path, FileUtil.isFileExists(item.path));
		}
		assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
		assertEquals("正在下载", labels.get(0));
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(added.contains("1003"));
	}

	static List<String> ids(ListView list) {
		List<String> ids = new ArrayList<String>();
		for (int i = 1; i < list.getCount() - 1; i++) {
			ids.add(((EmojiItem) list.getItemAtPosition(i)).id);
		}
		return ids;
	}

	@Test
	public void randomEmojisRerollToANewSet() throws Exception {
		TestSupport.launch(null);
		// Nothing in the app opens this screen; it is opened as the other album callers do.
		FragmentControl.getInstance().showFragment(EmojiListFragment.newInstance(null), "EmojiListFragment");
		View root = topView();
		final ListView list = LibraryTabsTest.filled(root, R.id.waterfall_list);
		assertEquals(32, list.getCount());
		assertEquals(View.VISIBLE, root.findViewById(R.id.rand).getVisibility());
		assertEquals(View.INVISIBLE, root.findViewById(R.id.download_whole_album).getVisibility());
		final List<String> first = ids(list);

		root.findViewById(R.id.rand).performClick();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == 32 && !ids(list).equals(first);
			}
		});
		assertNotEquals(first, ids(list));
	}
}
