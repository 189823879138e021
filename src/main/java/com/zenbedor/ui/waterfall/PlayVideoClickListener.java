/*
 * Starts playback for a tapped card in VideoWaterfall. If the feed ad manager does not take the
 * tap, the card loses its new flag, the list is redrawn, and VideoActivity opens from MainActivity
 * with the card's video_url extra.
 */
package com.zenbedor.ui.waterfall;

import android.content.Intent;
import android.view.View;

import android.widget.AdapterView;
import com.zenbedor.base.model.MediaCard;
import com.zenbedor.base.config.FeedAdManager;
import com.zenbedor.emojiking.MainActivity;
import com.jit.video.VideoActivity;

class PlayVideoClickListener implements AdapterView.OnItemClickListener {
	final VideoWaterfall owner;
	PlayVideoClickListener(VideoWaterfall waterfall) {
		owner = waterfall;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MediaCard item = (MediaCard) owner.listView
				.getItemAt(position);
		if (item == null) {
			return;
		}
		if (null != item
				&& !FeedAdManager.getInstance().bindFeedAd(item, view)) {
			item.isNew = false;
			owner.adapter.notifyDataSetChanged();
			Intent intent = new Intent(MainActivity.getInstance(), VideoActivity.class);
			intent.putExtra("video_url", item.videoUrl);
			MainActivity.getInstance().startActivity(intent);
		}

	}
}
