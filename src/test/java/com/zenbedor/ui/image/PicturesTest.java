/*
 * Goes through the 看图 tab. The test launches, pauses the choreographer, marks the window visible,
 * opens tab 3 and then the album at row 1, and checks the picture rows. It waits until Fresco's
 * disk cache holds the first visible picture's cover, shares it to a registered chat app and
 * checks the copied file, then opens the picture pager on that picture, closes it and leaves the
 * album. top reads the view of FragmentControl's top fragment; filled waits for more than two
 * rows.
 */
package com.zenbedor.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenbedor.TestSupport;
import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.base.util.KeyUtil;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.fragment.FragmentControl;
import com.zenbedor.ui.restore.RestoreTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.concurrent.Callable;

/** Job 15: the 看图 tab's picture albums, the pictures of one (Fresco), the picture pager, share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PicturesTest {
	static View top() {
		// Callers settle the looper first, since each navigation changes the top fragment
		// asynchronously.
		return FragmentControl.getInstance().getTopFragment().getView();
	}

	static ListView filled(View root) throws Exception {
		final ListView list = (ListView) root.findViewById(R.id.waterfall_list);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Only the count is awaited; this list does not wait for laid-out children.
				return list.getCount() > 2;
			}
		});
		return list;
	}

	@Test
	public void albumPicturesLoadThroughFrescoOpenThePagerAndShare() throws Exception {
		final MainActivity activity = TestSupport.launch(null);
		// Frames run only as the clock advances: a list's scroll-bar fade never ends here (no native
		// interpolator in legacy graphics), and unpaused frames would keep one idle from returning.
		ShadowChoreographer.setPaused(true);
		// What the window manager does for the shown app: Drawees load only in a visible window.
		activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		((ViewGroup) activity.findViewById(R.id.main_tabs)).getChildAt(3).performClick();
		ListView albums = filled(activity.getPresenter().getCurrentFragment().getView());
		albums.performItemClick(albums.getChildAt(1), 1, 0);
		TestSupport.settle(100);
		View root = top();
		assertEquals("今日神图", ((TextView) root.findViewById(R.id.headtitle)).getText());
		ListView pictures = filled(root);
		View row = pictures.getChildAt(0);
		// The list may be scrolled, so the first visible position picks the picture. Its title
		// shows the position plus one; for example, position 1 reads 今日神图 2.
		int shown = pictures.getFirstVisiblePosition();
		EmojiCategory picture = (EmojiCategory) pictures.getItemAtPosition(shown);
		assertEquals("今日神图 " + (shown + 1), ((TextView) row.findViewById(R.id.news_title)).getText());

		// Fresco fetches the picture into its disk cache; sharing copies it into the picture folder.
		final CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(
				ImageRequest.fromUri(picture.coverUrl));
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ImagePipelineFactory.getInstance().getMainDiskStorageCache().hasKey(key);
			}
		});
		ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
		RestoreTest.install(activity, qq, "image/*");
		row.findViewById(R.id.share_qq_tv).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		// The copy's path is the folder from KeyUtil.getDir(6), followed by the URL's
		// String.hashCode and .png.
		String copy = KeyUtil.getDir(6) + picture.coverUrl.hashCode() + ".png";
		assertEquals(qq, sent.getComponent());
		// Only the ending is compared, leaving out whatever prefix the stream URI's string form
		// adds.
		assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(copy));
		assertTrue(FileUtil.isFileExists(copy));

		row.findViewById(R.id.image_content).performClick();
		TestSupport.settle(100);
		ViewPager pager = (ViewPager) top().findViewById(R.id.viewpager);
		// The pager holds all six pictures of the album and opens on the tapped one.
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(shown, pager.getCurrentItem());
		View page = null;
		// A ViewPager keeps only nearby pages as children, in no fixed order, so the shown page is
		// found by its n/6 title. For example, position 0 is titled 1/6.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (((shown + 1) + "/6").equals(((TextView) pager.getChildAt(i).findViewById(R.id.titletext)).getText().toString())) {
				page = pager.getChildAt(i);
			}
		}
		// Tapping the picture in the pager closes it, leaving the album view on top again.
		page.findViewById(R.id.image_content).performClick();
		TestSupport.settle(100);
		assertEquals(root, top());
		root.findViewById(R.id.returnbtn).performClick();
		TestSupport.settle(100);
		// The return button pops the album, so the top view changes.
		assertNotEquals(root, top());
	}
}
