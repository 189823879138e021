/*
 * Checks MainActivity start-up, Back handling, closing a page by tag, pause and resume, and the
 * "open" and "cat" launch extras. TestSupport.launch resets shared state and starts from the
 * launcher for each test, so the tests do not depend on each other. settle gives fragment
 * transactions time to run before FragmentControl's top page is checked.
 */
package com.zenbedor.emojiking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zenbedor.TestSupport;
import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.ui.emojilibrary.EmojiListFragment;
import com.zenbedor.ui.emojilibrary.EmojiTabFragment;
import com.zenbedor.ui.fragment.FragmentControl;
import com.zenbedor.ui.setting.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 1 (start, Back, pause/resume) and job 2 (deep links) through MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {
	@Test
	public void launchEndsOnMainScreen() throws Exception {
		MainActivity activity = TestSupport.launch(null);
		// The welcome picture must be gone once the main screen is up.
		assertEquals(View.GONE, activity.findViewById(R.id.welcome_image).getVisibility());
		assertTrue(activity.getPresenter().getCurrentFragment() instanceof EmojiTabFragment);
		// The emoji tab opens on its 人气榜 page.
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(3, pager.getCurrentItem());
	}

	@Test
	public void backClosesTheTopPageThenMovesTheTaskBack() throws Exception {
		MainActivity activity = TestSupport.launch(null);
		// clickMenuItem returns true when the menu item was handled. settle lets the settings page
		// be added.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
		TestSupport.settle(100);
		assertTrue(FragmentControl.getInstance().getTopFragment() instanceof SettingFragment);

		// The first Back pops the settings page, putting the main fragment back on top without
		// leaving the task.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestSupport.settle(100);
		assertSame(activity.getPresenter().getCurrentFragment(), FragmentControl.getInstance().getTopFragment());
		assertFalse(shadowOf(activity).isTaskMovedToBack());

		// With only the main page left, Back must move the task to the background and not finish
		// the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void closingByTagClosesTheTopPageToo() throws Exception {
		MainActivity activity = TestSupport.launch(null);
		assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
		TestSupport.settle(100);
		// Returns true when it closed a page. Afterwards the back stack must be empty and the main
		// page on top.
		assertTrue(FragmentControl.getInstance().closeFragmentInclude("SettingFragment"));
		TestSupport.settle(100);
		assertTrue(FragmentControl.getInstance().isMainFragmentTop());
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void pauseHidesTheMainFrameAndResumeShowsIt() throws Exception {
		MainActivity activity = TestSupport.launch(null);
		// Instrumentation calls the lifecycle methods directly, outside Robolectric's activity
		// controller.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.root_frame).getVisibility());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.root_frame).getVisibility());
	}

	@Test
	public void openExtraSelectsThatPageOfTheEmojiTab() throws Exception {
		// The "open" extra is a string. "2" is expected to select page index 2 of the pager.
		MainActivity activity = TestSupport.launch(new Intent().putExtra("open", "2"));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void catExtraOpensThatAlbum() throws Exception {
		// The "cat" extra carries an album as JSON; the test expects the album page to open on
		// top.
		MainActivity activity = TestSupport.launch(new Intent().putExtra("cat", "{\"i\":\"1003\",\"t\":\"滚滚熊猫\",\"n\":1,\"w\":96,\"h\":64,\"l\":\"http://img.stickerhub.example/cover/1003.png\",\"s\":8}"));
		// Opening the album is a fragment transaction that needs the looper run before the top
		// page is read.
		TestSupport.settle(100);
		EmojiListFragment album = (EmojiListFragment) FragmentControl.getInstance().getTopFragment();
		assertEquals("1003", ((EmojiCategory) album.getArguments().getSerializable("catItem")).title);
	}
}
