/*
 * Walks the add-text editor from end to end. It reaches an album through PreviewTest.openAlbum,
 * opens the full-screen viewer and its add-text button, then sends raw touch events to the tag
 * area to add, label and drag one tag. It then collects the result into the favourites group,
 * checks the saved capture's bytes, sends it to a chat activity registered through
 * RestoreTest.install, and returns to the viewer. A TestSupport.settle call follows each step that
 * changes the screen.
 */
package com.zenbedor.ui.addtextpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedor.TestSupport;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.util.KeyUtil;
import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.model.group.EmojiGroup;
import com.zenbedor.ui.emojiview.EmojiPagerFragment;
import com.zenbedor.ui.fragment.FragmentControl;
import com.zenbedor.ui.preview.PreviewTest;
import com.zenbedor.ui.restore.RestoreTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 18: the viewer's 加字 button opens AddTextProFragment; a text tag is added, moved, collected, sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddTextTest {
	/**
	 * Builds a MotionEvent with zero times and no meta state and sends it through
	 * dispatchTouchEvent, so the view's own touch handling runs as for a finger.
	 */
	static void touch(View view, int action, int x, int y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void textTagIsAddedMovedAndTheCaptureCollectedAndSent() throws Exception {
		View album = PreviewTest.openAlbum();
		// The album's item at position 1 is the one the editor should show, so the editor's title
		// must be its name.
		EmojiItem first = (EmojiItem) ((ListView) album.findViewById(R.id.waterfall_list)).getItemAtPosition(1);
		album.findViewById(R.id.to_full_screen).performClick();
		TestSupport.settle(100);
		EmojiPagerFragment viewer = (EmojiPagerFragment) FragmentControl.getInstance().getTopFragment();
		viewer.getView().findViewById(R.id.add_text_btn).performClick();
		TestSupport.settle(100);
		View root = FragmentControl.getInstance().getTopFragment().getView();
		assertEquals(first.name, ((TextView) root.findViewById(R.id.headtitle)).getText());
		ViewGroup tags = (ViewGroup) root.findViewById(R.id.add_text_preview);
		// The picture being edited is expected as the tag area's background.
		assertNotNull(tags.getBackground());

		// A tap on the picture adds a tag to type in; the editor's action shows the text.
		touch(tags, MotionEvent.ACTION_DOWN, 40, 40);
		touch(tags, MotionEvent.ACTION_UP, 40, 40);
		TestSupport.settle(100);
		assertEquals(1, tags.getChildCount());
		View tag = tags.getChildAt(0);
		EditText edit = (EditText) tag.findViewById(R.id.etPictureTagLabel);
		assertEquals(View.VISIBLE, edit.getVisibility());
		edit.setText("你好");
		// The Done action ends editing: the EditText hides and the label TextView shows the typed
		// text.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(View.GONE, edit.getVisibility());
		assertEquals("你好", ((TextView) tag.findViewById(R.id.tvPictureTagLabel)).getText().toString());

		// Dragging the tag moves it; a second tap elsewhere adds no second tag.
		touch(tags, MotionEvent.ACTION_DOWN, 45, 45);
		touch(tags, MotionEvent.ACTION_MOVE, 105, 85);
		touch(tags, MotionEvent.ACTION_UP, 105, 85);
		// A tap far from the tag, at (20,300), must leave the child count at 1.
		touch(tags, MotionEvent.ACTION_DOWN, 20, 300);
		touch(tags, MotionEvent.ACTION_UP, 20, 300);
		TestSupport.settle(100);
		assertEquals(1, tags.getChildCount());
		assertEquals(100, ((ViewGroup.MarginLayoutParams) tag.getLayoutParams()).leftMargin);
		assertEquals(80, ((ViewGroup.MarginLayoutParams) tag.getLayoutParams()).topMargin);

		root.findViewById(R.id.collect_btn).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		EmojiGroup favourites = DownloadManager.getInstance().getGroup(DownloadManager.ID_RESTORE);
		EmojiItem capture = favourites.getItem(favourites.getCount() - 1);
		// The capture is the newest favourite, and its id is expected to start with "a".
		assertTrue(capture.id.startsWith("a"));
		// The capture, in the picture folder and in the group, is a whole JPEG.
		for (String path : new String[] {KeyUtil.getDir(6) + capture.id + ".jpg", capture.path}) {
			byte[] jpeg = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
			assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
		}

		MainActivity activity = MainActivity.getInstance();
		ComponentName chat = new ComponentName("chat.example", "Share");
		RestoreTest.install(activity, chat, "image/*");
		root.findViewById(R.id.send_btn).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".jpg"));

		// Going back must land on the very same viewer instance, so the editor was opened on top
		// of it.
		root.findViewById(R.id.returnbtn).performClick();
		TestSupport.settle(100);
		assertEquals(viewer, FragmentControl.getInstance().getTopFragment());
	}
}
