package com.zenbedor.ui.restore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedor.TestSupport;
import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.fragment.FragmentControl;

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
		static String path;
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] proj, String sel, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			c.addRow(new Object[] { path });
			return c;
		}
		public String getType(Uri uri) { return "image/png"; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void minePage() throws Exception {
		final MainActivity activity = TestSupport.launch(null);
		((ViewGroup) activity.findViewById(R.id.main_tabs)).getChildAt(2).performClick();
		TestSupport.settle(200);
		final ListView packs = (ListView) activity.findViewById(R.id.emoji_list);
		System.out.println("packs " + packs.getAdapter().getCount());
		EmojiCategory album = new EmojiCategory();
		album.title = "1003";
		album.author = "滚滚熊猫";
		DownloadManager.getInstance().download(album);
		for (int i = 0; i < 6 && packs.getAdapter().getCount() < 3; i++) {
			TestSupport.settle(3000);
			com.zenbedor.model.group.EmojiGroup g = DownloadManager.getInstance().findDownloading("1003");
			System.out.println("dl " + (g == null ? null : g.getCount()) + " packs " + DownloadManager.getInstance().getDownloadedPacks() + " rows " + packs.getAdapter().getCount());
		}
		TestSupport.draw(activity);
		System.out.println("row2 " + ((TextView) packs.getChildAt(2).findViewById(R.id.pack_title)).getText());
		packs.performItemClick(packs.getChildAt(2), 2, 2);
		TestSupport.settle(1000);
		System.out.println("top " + FragmentControl.getInstance().getTopFragment());
		View v = FragmentControl.getInstance().getTopFragment().getView();
		System.out.println("title " + ((TextView) v.findViewById(R.id.headtitle)).getText());
		ListView grid = (ListView) v.findViewById(R.id.waterfall_list);
		System.out.println("grid " + grid.getAdapter().getCount());
		v.findViewById(R.id.returnbtn).performClick();
		TestSupport.settle(500);

		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new android.content.pm.ActivityInfo();
		ri.activityInfo.packageName = "some.app";
		ri.activityInfo.name = "some.app.Send";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/*"), ri);
		activity.findViewById(R.id.my_rec_more_tv).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		System.out.println("rec " + sent + " " + (sent == null ? null : sent.getStringExtra(Intent.EXTRA_TEXT)));

		File pic = new File(activity.getFilesDir(), "mine.png");
		FileOutputStream out = new FileOutputStream(pic);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		out.close();
		Gallery.path = pic.getPath();
		Robolectric.setupContentProvider(Gallery.class, "gallery.test");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
		activity.findViewById(R.id.my_rec_send_local_gif).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		System.out.println("pick " + pick.intent + " code " + pick.requestCode);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
		TestSupport.settle(200);
		sent = shadowOf(activity).getNextStartedActivity();
		System.out.println("local " + sent + " " + (sent == null ? null : sent.getExtras()));
		System.out.println("toast " + ShadowToast.getTextOfLatestToast());
	}
}
