/*
 * Robolectric tests for the main screen's third tab: the list of downloaded packs and its detail
 * page, recommending the app by text share, and sending a picture picked from the gallery.
 * openMine launches the activity, makes sure the download manager has its restore group, switches
 * tabs and registers the fake Gallery provider. sendLocal then drives the picker round trip. It
 * sets Gallery.path first, because the provider reads it when the activity resolves the returned
 * uri. install registers fake receiving apps so the share intents fired by the screen can resolve.
 */
package com.zenbedor.ui.restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedor.TestSupport;
import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.util.KeyUtil;
import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.fragment.FragmentControl;
import com.zenbedor.ui.hot.HotTabsTest;

import me.maxwin.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RestoreTest {

	/** The gallery the picker returns from: one picture, its file path in the DATA column. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so that the provider instance built by Robolectric and the test code share one
		 * value; it is read on every query, so it must be set before the picker result is
		 * delivered.
		 */
		static String path;
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] proj, String sel, String[] args, String order) {
			// Every query gets one row whatever uri, projection or selection is asked, so the
			// activity always reads path from the "_data" column.
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			c.addRow(new Object[] { path });
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	static MainActivity openMine() throws Exception {
		MainActivity activity = TestSupport.launch(null);
		// The manager is a process-wide singleton, so a later test in the same process may find
		// the group already present; checking it keeps start from running a second time.
		if (DownloadManager.getInstance().getGroup(DownloadManager.ID_RESTORE) == null) {
			DownloadManager.getInstance().start(); // the launch does it once per process only
		}
		((ViewGroup) activity.findViewById(R.id.main_tabs)).getChildAt(2).performClick();
		// Registered under the "gallery.test" authority, which matches the content uri that
		// sendLocal hands back as the picker result.
		Robolectric.setupContentProvider(Gallery.class, "gallery.test");
		return activity;
	}

	/** An app with an activity that takes ACTION_SEND of the type. */
	public static void install(Context context, ComponentName component, String type) throws Exception {
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		// Implicit intents passed to startActivity carry CATEGORY_DEFAULT, so without this
		// category the filter would not match the share.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType(type);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	/** Taps "send a local picture" and answers the picker with the picture at path. */
	static void sendLocal(MainActivity activity, String path, int result) {
		Gallery.path = path;
		activity.findViewById(R.id.my_rec_send_local_gif).performClick();
		// Draining this queue entry here means a later getNextStartedActivity in the tests returns
		// what the screen started after the pick, not the picker itself.
		assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("image/*", pick.intent.getType());
		// The result code is passed through, so the same call covers both a cancelled pick and an
		// accepted one.
		shadowOf(activity).receiveResult(pick.intent, result, new Intent().setData(Uri.parse("content://gallery.test/1")));
	}

	@Test
	public void packsDetailRecommendAndLocalPicture() throws Exception {
		MainActivity activity = openMine();
		final ListView packs = (ListView) activity.findViewById(R.id.emoji_list);
		// Before any download the pack list holds two entries.
		assertEquals(2, packs.getAdapter().getCount());

		// a downloaded album joins the list and opens in its own page
		EmojiCategory album = new EmojiCategory();
		album.title = "1003";
		album.author = "滚滚熊猫";
		DownloadManager.getInstance().download(album);
		// The download finishes asynchronously, so this waits for both the adapter count and the
		// laid-out children; getChildAt(2) below needs the third row to exist on screen.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return packs.getAdapter().getCount() == 3 && packs.getChildCount() == 3;
			}
		});
		// The row's title view shows the album's author, not its title "1003".
		assertEquals("滚滚熊猫", ((TextView) packs.getChildAt(2).findViewById(R.id.pack_title)).getText().toString());
		packs.performItemClick(packs.getChildAt(2), 2, 2);
		TestSupport.settle(100);
		View detail = FragmentControl.getInstance().getTopFragment().getView();
		assertEquals("滚滚熊猫", ((TextView) detail.findViewById(R.id.headtitle)).getText().toString());
		HotTabsTest.waitItems((XListView) detail.findViewById(R.id.waterfall_list), 8);
		detail.findViewById(R.id.returnbtn).performClick();
		TestSupport.settle(100);
		assertTrue(FragmentControl.getInstance().isMainFragmentTop());

		// recommend the app to any app that takes text
		install(activity, new ComponentName("some.chat", "some.chat.Send"), "text/*");
		activity.findViewById(R.id.my_rec_more_tv).performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("http://"));

		// a picked picture is copied to the picture folder and sent to WeChat
		File pic = new File(activity.getFilesDir(), "mine.png");
		FileOutputStream out = new FileOutputStream(pic);
		// Only the first four bytes of the PNG signature are written; the test checks the file
		// copy, not the decoding.
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		out.close();
		install(activity, new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"), "image/*");
		sendLocal(activity, pic.getPath(), Activity.RESULT_OK);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
		// The copy keeps the picked file's name inside the directory returned by
		// KeyUtil.getDir(6), and the shared stream uri points at that copy.
		File copy = new File(KeyUtil.getDir(6), "mine.png");
		assertEquals(Uri.fromFile(copy), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(copy.isFile());
	}

	@Test
	public void pickerCancelledOrPictureMissing() throws Exception {
		MainActivity activity = openMine();
		sendLocal(activity, "/no/such/dir/x.png", Activity.RESULT_CANCELED);
		// A cancelled pick shows no toast at all.
		assertNull(ShadowToast.getTextOfLatestToast());
		sendLocal(activity, "/no/such/dir/x.png", Activity.RESULT_OK);
		assertEquals("图片不存在", ShadowToast.getTextOfLatestToast());
		// sendLocal already drained the picker's entries, so null here means no share was started
		// for the missing file.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
