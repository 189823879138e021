package com.zenbedor.emojiking;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedor.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): starts the app from its launcher as
 * Android does, with the stand-in content server, runs it until the main screen is up, prints the
 * screen's visible texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		// Sets up the native graphics library's JNI class table on this, the main, thread (a pixel
		// copy into a buffer needs it): set up first by one of the app's background picture
		// loaders, it can abort or hang the JVM.
		android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
				.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
		MainActivity activity = TestSupport.launch(null);
		// 3000 ms for loading, lists and pictures to finish before the screen is read.
		TestSupport.settle(3000);
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// Throws if target does not exist; the build's target directory is assumed.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		// PNG is lossless; the quality value does not change the output.
		TestSupport.draw(activity).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen written to target/screen.png");
	}

	private static void printTexts(View view) {
		// isShown is false for a hidden view or one under a hidden parent, so the whole subtree is
		// skipped.
		if (!view.isShown()) {
			return;
		}
		// Drops texts clipped fully out of sight, such as pages of a pager not on screen.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0
				&& view.getGlobalVisibleRect(new android.graphics.Rect())) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
