package com.zenbedor.emojiking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenbedor.TestSupport;
import com.zenbedor.ui.emojilibrary.EmojiTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {
	@Test
	public void launchEndsOnMainScreen() throws Exception {
		MainActivity activity = TestSupport.launch(null);
		assertEquals(View.GONE, activity.findViewById(R.id.welcome_image).getVisibility());
		assertTrue(activity.getPresenter().getCurrentFragment() instanceof EmojiTabFragment);
	}

	@Test
	public void secondLaunchAlsoEndsOnMainScreen() throws Exception {
		MainActivity activity = TestSupport.launch(null);
		assertTrue(activity.getPresenter().getCurrentFragment() instanceof EmojiTabFragment);
	}
}
