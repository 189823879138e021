package com.zenbedor.ui.waterfall;

import android.content.Intent;
import android.view.View;

import com.b.a.a.a.d;
import com.zenbedor.base.model.VideoItem;
import com.zenbedor.base.config.ItemClickHandler;
import com.zenbedor.emojiking.MainActivity;
import com.jit.video.VideoActivity;

 class LocalVideoClickListener implements d.c_2 {
	final LocalVideoWaterfall owner;
	LocalVideoClickListener(LocalVideoWaterfall w) {
		owner = w;
	}

	@Override
	public void a(d<?> parent, View view, int position,
			long id) {
		VideoItem item = (VideoItem) owner.listView
				.m(position);
		// After this return, item is never null, so the later null test is redundant.
		if (item == null) {
			return;
		}
		if (null != item
				&& !ItemClickHandler.getInstance().handle(item, view)) {
			// Clearing the new flag redraws the list before the player opens.
			item.isNew = false;
			owner.adapter.notifyDataSetChanged();
			// Needs MainActivity.getInstance() to be live; the video url is passed to the player
			// as the "video_url" extra.
			Intent intent = new Intent(MainActivity.getInstance(), VideoActivity.class);
			intent.putExtra("video_url", item.videoUrl);
			MainActivity.getInstance().startActivity(intent);
		}

	}

}
