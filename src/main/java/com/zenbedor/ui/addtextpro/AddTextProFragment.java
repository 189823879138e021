/*
 * Shows one emoji as the background of a tag layout where the user places a text label, then
 * captures that layout as a JPG for collecting or sharing. The emoji arrives as a serializable
 * argument and is read back in onCreateView, where loadPreviewBackground sizes the preview.
 * ActionClickListener later calls buildEmojiFromCapture, which snapshots the layout's drawing
 * cache and writes it to disk through saveBitmap.
 */
package com.zenbedor.ui.addtextpro;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbedor.base.device.DeviceUtils;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.util.BitmapUtil;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.base.util.KeyUtil;
import com.zenbedor.base.util.ScreenInfo;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.fragment.SwipeFragment;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Date;

public class AddTextProFragment extends SwipeFragment {
	public static final String TAG = "AddTextProFragment";

	PictureTagLayout tagLayout;

	EmojiItem emojiItem;

	private View.OnClickListener clickListener = new ActionClickListener(this);

	public static final AddTextProFragment newInstance(EmojiItem emoji) {
		AddTextProFragment f = new AddTextProFragment();
		// A null emoji leaves the fragment without arguments, so emojiItem stays null and the
		// action buttons do nothing.
		if (emoji != null) {
			Bundle b = new Bundle(1);
			b.putSerializable("emojiItem", emoji);
			f.setArguments(b);
		}
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.add_text_pro_fragment, container, false);

		Bundle b = getArguments();
		if (b != null) {
			Serializable s = b.getSerializable("emojiItem");
			if (s != null) {
				emojiItem = (EmojiItem) s;
			}
		}

		v.findViewById(R.id.returnbtn).setOnClickListener(new BackClickListener(this));

		TextView title = (TextView) v.findViewById(R.id.headtitle);
		if (emojiItem != null && !TextUtils.isEmpty(emojiItem.name)) {
			title.setText(emojiItem.name);
		}
		
		v.findViewById(R.id.collect_btn).setOnClickListener(clickListener);
		v.findViewById(R.id.send_btn).setOnClickListener(clickListener);

		tagLayout = (PictureTagLayout) v.findViewById(R.id.add_text_preview);
		tagLayout.setParentSwipeFragment(this);
		ScrollView sv = (ScrollView) v.findViewById(R.id.add_text_pro_scroll_view);
		tagLayout.setParentScrollView(sv);

		// Must run after tagLayout is assigned, since it resizes and paints that view.
		loadPreviewBackground();

		return v;
	}


	/**
	 * Returns null when the drawing cache cannot be built, for example before the layout has a
	 * size, or when the capture cannot be saved.
	 */
	EmojiItem buildEmojiFromCapture() {
		Bitmap bitmap = null;
		// getDrawingCache returns null when the view cannot be drawn yet, and then no item is
		// built.
		tagLayout.setDrawingCacheEnabled(true);
		if (tagLayout.getDrawingCache() == null) {
			return null;
		} else {
			// The cached bitmap is copied before the cache is disabled, because disabling the
			// cache discards it.
			bitmap = Bitmap.createBitmap(tagLayout.getDrawingCache());
			tagLayout.setDrawingCacheEnabled(false);

			EmojiItem item = emojiItem.copy();

			StringBuilder sb = new StringBuilder();
			// The id is "a" plus the current time in milliseconds, for example "a1500000000000",
			// and it is also the file name, so captures made at different milliseconds get
			// separate items and files.
			sb.append("a").append(Long.toString((new Date()).getTime()));
			item.id = sb.toString();
			// path is null when saving fails; then no item is returned.
			item.path = saveBitmap(bitmap, sb.toString());
			item.imageType = EmojiItem.ImageType.TYPE_JPG;

			return item.path != null ? item : null;
		}
	}
	
	private String saveBitmap(Bitmap bitmap, String name) {
		StringBuilder sb = new StringBuilder();
		// The path is the KeyUtil.getDir directory, then the name, then ".jpg"; prepareFile runs
		// before writing, and a failed BitmapUtil.save gives null.
		sb.append(KeyUtil.getDir(6)).append(name).append(".jpg");
		String out = sb.toString();

		FileUtil.prepareFile(out);
		if (!BitmapUtil.save(bitmap, out)) {
			out = null;
		}

		return out;
	}

	@Override
	public void onFragmentShown() {
		super.onFragmentShown();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onFragmentHidden() {
		super.onFragmentHidden();
		MobclickAgent.onPageEnd(TAG);
	}


	@SuppressLint("NewApi")
	private void loadPreviewBackground() {
		try {
			// Narrow images are scaled up to half the screen width, mid-size ones keep their size,
			// and wide ones are scaled down to the full width, with the height kept in proportion.
			int screenWidth = ScreenInfo.screenWidth;
			Bitmap bg = BitmapUtil.decodeFile(emojiItem.path, false);
			if (bg != null) {
				int scaleWidth = bg.getWidth();
				int scaleHeight = bg.getHeight();

				if (scaleWidth < screenWidth / 2) {
					// For example, a 1080 screen and a 270x200 image give a ratio of 270/540 =
					// 0.5, so the preview becomes 540x400.
					float ratio = (float) scaleWidth / (float) (screenWidth / 2);
					scaleHeight = (int) (scaleHeight / ratio);
					scaleWidth = screenWidth / 2;
				} else if (scaleWidth >= screenWidth / 2 && scaleWidth < screenWidth) {
					// keep the bitmap's own size
				} else {
					// For example, a 1080 screen and a 2160x1000 image give a ratio of 2, so the
					// preview becomes 1080x500.
					float ratio = (float) scaleWidth / (float) screenWidth;
					scaleWidth = screenWidth;
					scaleHeight = (int) (scaleHeight / ratio);
				}

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(scaleWidth, scaleHeight);

				tagLayout.setLayoutParams(lp);

				if(DeviceUtils.hasJellyBean()){
					tagLayout.setBackground(new BitmapDrawable(getActivity().getResources(), bg));
				}else{
					tagLayout.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), bg));
				}
			}
		} catch (Exception e) {
			// Any failure here, such as a missing emoji or an unreadable file, is printed, and the
			// preview keeps its inflated size and background.
			e.printStackTrace();
		}
	}
}
