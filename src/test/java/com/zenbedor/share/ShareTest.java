/*
 * Drives the app's share flows under Robolectric. Most tests first register receiving apps with
 * the shadow package manager, open the preview panel, click share buttons and read the intent the
 * activity started. The click, press and resume helpers each idle the main looper before reading
 * the next started activity or latest dialog, so posted work has already run. The activity, panel
 * and shown fields are set by openPreview (the album test sets activity and panel itself), and the
 * helpers that read them only work after that. Preference counters, DownloadManager groups and the
 * static PluginConfig.instance are checked across steps, and the plugin steps clear
 * PluginConfig.instance in a finally block.
 */
package com.zenbedor.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import com.zenbedor.TestSupport;
import com.zenbedor.base.config.PrefsUtil;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.model.group.EmojiGroup;
import com.zenbedor.standin.ContentServer;
import com.zenbedor.ui.cache.EmojiSearch;
import com.zenbedor.ui.emojilibrary.EmojiTabFragment;
import com.zenbedor.ui.fragment.FragmentControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Sharing an emoji from the preview panel of the 人气榜 tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareTest {
	/**
	 * Launch target for QQ shares: installApps registers it with an ACTION_SEND image filter, so
	 * the first test expects the QQ intent to name exactly this component.
	 */
	private static final ComponentName QQ = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
	/**
	 * Package announced by the plugin reply in the last test; the same string names the installed
	 * PackageInfo, the plugin's send action and its activity.
	 */
	private static final String PLUGIN = "com.zenbedor.plugin.wechat";

	/**
	 * Set by openPreview; click, press, share and resume read activity, and click reads panel, so
	 * they work only after a test has assigned them.
	 */
	private MainActivity activity;
	private View panel;
	/**
	 * The item at list position 1 that the panel previews; its local path is the file every share
	 * must carry.
	 */
	private EmojiItem shown;

	@Test
	public void previewSharesToQqWeChatAndOtherApps() throws Exception {
		// Receivers must exist before any share click; without them click returns null, as the
		// missing-apps test shows.
		installApps();
		final ContentServer server = TestSupport.server();
		// Emptying the server's log list lets the final wait match only a share log sent during
		// this test.
		server.uploadedLogs.clear();
		openPreview();
		// Expected stream: a file URI built from the previewed item's local path, the same for the
		// QQ and the plain send.
		Uri file = Uri.fromFile(new File(shown.path));
		Intent qq = click(R.id.qq_share);
		assertEquals(QQ, qq.getComponent());
		assertEquals(file, qq.getParcelableExtra(Intent.EXTRA_STREAM));
		// A GIF goes to a WeChat chat as an emoji message, through the WeChat SDK.
		Intent weChat = click(R.id.weixin_share);
		assertEquals("com.tencent.mm", weChat.getComponent().getPackageName());
		assertEquals(shown.path, weChat.getStringExtra("_wxemojiobject_emojiPath"));
		// The third button sends a plain ACTION_SEND with no component, left to the system to
		// resolve among the installed apps.
		Intent other = click(R.id.more_share);
		assertEquals(Intent.ACTION_SEND, other.getAction());
		assertNull(other.getComponent());
		assertEquals(file, other.getParcelableExtra(Intent.EXTRA_STREAM));

		EmojiGroup recent = DownloadManager.getInstance().getGroup("ID_RECENT");
		assertEquals(shown.id, recent.getItem(recent.getCount() - 1).id);
		// Checked only after all three clicks: the shared item is the newest in the recent group,
		// and the counter is expected to read 2.
		assertEquals(2, PrefsUtil.getInt("appconfig", "app_share_times", 0));
		// The log upload happens off the click path, so the test idles until the server has
		// received a line naming the share action.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.uploadedLogs.toString().contains("act=EMOJI_SHARE");
			}
		});
	}

	@Test
	public void albumSharedToMomentsAsAWebPage() throws Exception {
		installApps();
		// The launch intent's "cat" extra is an album row as JSON, and the test reads the album
		// page as the top fragment right after launch.
		activity = TestSupport.launch(new Intent().putExtra("cat", "{\"i\":\"1003\",\"t\":\"滚滚熊猫\",\"n\":1,\"l\":\"http://img.stickerhub.example/cover/1003.png\",\"s\":8}"));
		TestSupport.settle(100);
		panel = FragmentControl.getInstance().getTopFragment().getView();
		final Intent[] sent = new Intent[1];
		// Once the cover is on disk the SDK sends the page to the WeChat timeline.
		panel.findViewById(R.id.rec_emoji_package_to_circle).performClick();
		// The send waits for the cover download, so the test idles until an activity start
		// appears; the one-element array lets the anonymous Callable hand the intent back.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				sent[0] = shadowOf(activity).getNextStartedActivity();
				return sent[0] != null;
			}
		});
		// Extras are read under the keys the WeChat SDK writes when it serialises the request; the
		// default -1 makes a missing scene fail.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent[0].getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
		assertEquals("http://share.sticker-app.example/category/1003.html", sent[0].getStringExtra("_wxwebpageobject_webpageUrl"));
	}

	@Test
	public void sharesBringTheFloatGuideThenTheRatingPromptOnce() throws Exception {
		installApps();
		openPreview();
		// Two shares then a return bring the float guide; three more (five in all) bring the
		// rating prompt; five further shares leave that same dialog latest.
		share(2);
		AlertDialog guide = resume();
		assertEquals("表情浮窗", shadowOf(guide).getTitle());
		guide.dismiss();
		share(3);
		AlertDialog rating = resume();
		assertEquals("期待您的鼓励与批评", shadowOf(rating).getTitle());
		// The positive button opens the app's store page through the market: URI.
		assertEquals(Uri.parse("market://details?id=com.zenbedor.emojiking"), press(rating).getData());
		share(5);
		// assertSame rather than equals: the latest dialog is still the rating one, so the further
		// shares created no new dialog.
		assertSame(rating, resume());
	}

	@Test
	public void missingAppsThePluginAndItemsThatCannotBeShared() throws Exception {
		// No installApps here, so neither the QQ receiver nor the WeChat package exists.
		openPreview();
		assertNull(click(R.id.qq_share));
		assertEquals("您没有安装手机QQ", ShadowToast.getTextOfLatestToast());
		// The failed WeChat click, like the QQ one, leaves the share counter at 0.
		assertNull(click(R.id.weixin_share));
		assertEquals(0, PrefsUtil.getInt("appconfig", "app_share_times", 0));

		// The server's reply turns the WeChat plugin on: GIFs now go through it.
		EmojiSearch.handlePlugin("{\"useplugin\":\"1\",\"url\":\"http://down.sharesite.example/p.apk\",\"ver\":\"2\",\"package\":\"" + PLUGIN + "\"}");
		// The finally block clears the static plugin config set by handlePlugin, even if an
		// assertion inside fails.
		try {
			click(R.id.weixin_share);
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("下载微信表情发送插件", shadowOf(prompt).getTitle());
			// Pressing the prompt's positive button opens the download URL taken from the plugin
			// reply.
			assertEquals(Uri.parse("http://down.sharesite.example/p.apk"), press(prompt).getData());
			PackageInfo plugin = new PackageInfo();
			plugin.packageName = PLUGIN;
			plugin.versionCode = 2;
			// Version 2 matches "ver" in the reply; with that package and an activity taking the
			// plugin's send action installed, the click goes to the plugin with the path under
			// "emoji_path".
			packages().installPackage(plugin);
			install(new ComponentName(PLUGIN, PLUGIN + ".Send"), PLUGIN + ".intent.ACTION_SEND", null);
			assertEquals(shown.path, click(R.id.weixin_share).getStringExtra("emoji_path"));
		} finally {
			PluginConfig.instance = null;
		}

		// The recent group keeps the last 17 shared.
		for (int i = 0; i < 18; i++) {
			// Each copy keeps the shown GIF's file but gets its own id, r0 to r17.
			EmojiItem item = shown.copy();
			item.id = "r" + i;
			EmojiShareController.getInstance().shareEmoji(activity, ShareHelper.SharePlatform.SP_QQ, item, "test");
		}
		EmojiGroup recent = DownloadManager.getInstance().getGroup("ID_RECENT");
		// Eighteen shares into a group that keeps 17: r0 is dropped, so r1 is now the oldest at
		// index 0.
		assertEquals(17, recent.getCount());
		assertEquals("r1", recent.getItem(0).id);

		// A bare item differing only in its URL's extension: without one the unknown-type toast
		// shows at once; with ".gif" a download is tried and its failure toast arrives later,
		// hence the wait.
		EmojiItem bad = new EmojiItem();
		bad.url = "http://img.stickerhub.example/none";
		EmojiShareController.getInstance().shareEmoji(activity, ShareHelper.SharePlatform.SP_QQ, bad, "test");
		assertEquals("文件类型未知", ShadowToast.getTextOfLatestToast());
		bad.url = "http://img.stickerhub.example/none.gif";
		EmojiShareController.getInstance().shareEmoji(activity, ShareHelper.SharePlatform.SP_QQ, bad, "test");
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "视频下载失败，请重试".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Launches the app and selects the first emoji of the 人气榜 list (a GIF) until it shows. */
	private void openPreview() throws Exception {
		activity = TestSupport.launch(null);
		DownloadManager.getInstance().start(); // PostInitTask does it once per process only
		EmojiTabFragment tabs = (EmojiTabFragment) activity.getPresenter().getCurrentFragment();
		panel = tabs.getTabItem(3).fragment.getView();
		final ListView list = (ListView) panel.findViewById(R.id.waterfall_list);
		// At least two rows must exist because the click targets position 1.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 1;
			}
		});
		TestSupport.draw(activity);
		list.performItemClick(list.getChildAt(1), 1, 0);
		shown = (EmojiItem) list.getItemAtPosition(1);
		// The preview is ready once its download-state label is GONE; the top panel must then be
		// visible.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return panel.findViewById(R.id.download_pic_state).getVisibility() == View.GONE;
			}
		});
		assertEquals(View.VISIBLE, panel.findViewById(R.id.top_panel).getVisibility());
	}

	/**
	 * Clicks a panel button, runs posted main-thread work, then takes the next started activity or
	 * null; taking it consumes it, so each call sees only later starts.
	 */
	private Intent click(int id) {
		panel.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Presses the dialog's positive button; returns the activity it started. */
	private Intent press(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private void share(int times) {
		for (int i = 0; i < times; i++) {
			click(R.id.qq_share);
		}
	}

	/** The user comes back from the app shared to; returns the latest dialog. */
	private AlertDialog resume() {
		// Pausing then resuming the activity mimics a return from the app shared to; the test then
		// expects the guide or rating dialog to be the latest.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** QQ, WeChat (signed as the WeChat SDK checks) and an app taking any image. */
	private static void installApps() throws Exception {
		// Reads the signature the WeChat SDK compares against, by reflection, so the fake WeChat
		// package passes the SDK's check.
		Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
		signature.setAccessible(true);
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		weChat.signatures = new Signature[] {new Signature((String) signature.get(null))};
		packages().installPackage(weChat);
		install(QQ, Intent.ACTION_SEND, "image/*");
		install(new ComponentName("any.app", "any.app.Receive"), Intent.ACTION_SEND, "image/*");
	}

	/**
	 * Registers the activity with a filter for the action in the DEFAULT category, which implicit
	 * activity intents need to resolve, plus a MIME type when one is given.
	 */
	private static void install(ComponentName activity, String action, String type) throws Exception {
		packages().addActivityIfNotPresent(activity);
		IntentFilter filter = new IntentFilter(action);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		if (type != null) {
			filter.addDataType(type);
		}
		packages().addIntentFilterForActivity(activity, filter);
	}

	/**
	 * The shadow of the application's package manager; every fake install in this class goes
	 * through it.
	 */
	private static ShadowPackageManager packages() {
		return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
	}
}
