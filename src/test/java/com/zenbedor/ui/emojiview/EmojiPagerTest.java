package com.zenbedor.ui.emojiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenbedor.TestSupport;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.base.util.KeyUtil;
import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.emojilibrary.AlbumTest;
import com.zenbedor.ui.emojilibrary.EmojiListFragment;
import com.zenbedor.ui.fragment.FragmentControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** Job 9: the full-screen viewer, opened from the album screen's 全屏 button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EmojiPagerTest {
	/** The page of the pager showing the item at index, once its picture is there or failed. */
	static View page(final ViewPager pager, final String index) throws Exception {
		final View[] found = new View[1];
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < pager.getChildCount(); i++) {
					View page = pager.getChildAt(i);
					TextView state = (TextView) page.findViewById(R.id.download_pic_state);
					if (index.equals(((TextView) page.findViewById(R.id.image_index)).getText().toString())
							&& (state.getVisibility() == View.GONE || state.getText().equals("下载失败"))) {
						found[0] = page;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	@Test
	public void viewerSwipesCollectsSavesAndShares() throws Exception {
		AlbumTest.openAlbum().findViewById(R.id.to_full_screen).performClick();
		if (DownloadManager.getInstance().getGroup(DownloadManager.ID_RESTORE) == null) {
			DownloadManager.getInstance().start(); // PostInitTask does it once per process only
		}
		EmojiPagerFragment viewer = (EmojiPagerFragment) FragmentControl.getInstance().getTopFragment();
		View root = AlbumTest.topView();
		ViewPager pager = (ViewPager) root.findViewById(R.id.gif_view_pager);
		page(pager, "1/8");
		pager.beginFakeDrag();
		for (int i = 0; i < 10; i++) {
			pager.fakeDragBy(-pager.getWidth() / 15f);
		}
		pager.endFakeDrag();
		View second = page(pager, "2/8");
		assertEquals(1, pager.getCurrentItem());
		assertEquals("滚滚熊猫开心", ((TextView) second.findViewById(R.id.emoji_name)).getText());
		EmojiItem item = viewer.emojis.get(1);

		TextView collect = (TextView) root.findViewById(R.id.collect_btn);
		collect.performClick();
		assertEquals("取消收藏", collect.getText());
		assertTrue(DownloadManager.getInstance().isCollected(item));
		collect.performClick();
		assertEquals("收藏", collect.getText());
		assertFalse(DownloadManager.getInstance().isCollected(item));

		root.findViewById(R.id.save_to_piclib_btn).performClick();
		assertEquals("图片已保存(手机相册>表情豆豆)", ShadowToast.getTextOfLatestToast());
		assertTrue(FileUtil.isFileExists(KeyUtil.getDir(6) + "100302.gif"));

		MainActivity activity = MainActivity.getInstance();
		ResolveInfo target = new ResolveInfo();
		target.activityInfo = new ActivityInfo();
		target.activityInfo.packageName = "com.example.chat";
		target.activityInfo.name = "com.example.chat.Share";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("image/*"), target);
		root.findViewById(R.id.more_share).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".gif"));
		assertEquals(item.id, DownloadManager.getInstance().getGroup(DownloadManager.ID_RECENT).getItem(0).id);

		second.findViewById(R.id.gif_view).performClick();
		TestSupport.settle(100);
		assertTrue(FragmentControl.getInstance().getTopFragment() instanceof EmojiListFragment);
	}

	static EmojiItem emoji(String file) {
		EmojiItem item = new EmojiItem();
		item.id = file;
		item.url = "http://img.stickerhub.example/emoji/" + file + ".gif";
		return item;
	}

	@Test
	public void viewerSkipsAdsAndWaitsForAMissingPicture() throws Exception {
		TestSupport.launch(null);
		EmojiItem ad = emoji("100102");
		ad.payload = new Object();
		EmojiPagerFragment viewer = EmojiPagerFragment.newInstance();
		viewer.setEmojis(Arrays.asList(emoji("100101"), ad, emoji("missing")), 2);
		FragmentControl.getInstance().showFragment(viewer, "ViewPagerFragment");
		View root = AlbumTest.topView();
		ViewPager pager = (ViewPager) root.findViewById(R.id.gif_view_pager);
		assertEquals(1, pager.getCurrentItem());
		View failed = page(pager, "2/2");
		assertEquals("下载失败", ((TextView) failed.findViewById(R.id.download_pic_state)).getText());
		root.findViewById(R.id.collect_btn).performClick();
		assertEquals("等等，图片还没下载完", ShadowToast.getTextOfLatestToast());
	}
}
