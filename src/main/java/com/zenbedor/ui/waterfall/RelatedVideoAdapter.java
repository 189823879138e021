/*
 * Backs a list of related video cards, each row showing a cover, a title and a play count; no ads
 * are mixed in, and row views are reused through a view holder.
 */
package com.zenbedor.ui.waterfall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedor.base.model.MediaCard;
import com.zenbedor.base.util.ScreenInfo;
import com.zenbedor.emojiking.R;

import java.util.LinkedList;
import java.util.List;

public class RelatedVideoAdapter extends BaseAdapter {

	private LinkedList<MediaCard> items = new LinkedList<MediaCard>();

	ImageWorker loader;

	public RelatedVideoAdapter(Context context) {

		loader = new ImageWorker(context, 200, 200);
		loader.setLoadingResource(R.drawable.imageloading);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MediaCard item = items.get(position);

		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(parent.getContext());

			convertView = inflater.inflate(R.layout.list_item_videorelative,
					null);

			RelatedVideoViewHolder holder = new RelatedVideoViewHolder();
			holder.image = (ScaleImageView) convertView
					.findViewById(R.id.video_pic);
			holder.name = (TextView) convertView.findViewById(R.id.video_name);
			holder.hot = (TextView) convertView.findViewById(R.id.video_hot);
			convertView.setTag(holder);
		}
		RelatedVideoViewHolder holder = (RelatedVideoViewHolder) convertView
				.getTag();
		// A card without an image URL hides the picture; otherwise it is a third of the screen
		// width and half that high, so a width of 1080 gives 360 by 180.
		if (TextUtils.isEmpty(item.imageUrl)) {

			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setImageWidth(ScreenInfo.screenWidth / 3);
			holder.image.setImageHeight((int) (ScreenInfo.screenWidth / 3 * 0.5));
		}

		// Rows are recycled, so the name is shown again on the non-empty branch after an earlier
		// row hid it.
		if (TextUtils.isEmpty(item.title)) {
			holder.name.setVisibility(View.GONE);
		} else {
			holder.name.setVisibility(View.VISIBLE);
			holder.name.setText(item.title);
		}
		// Counts above 10000 are shown in units of 万 using integer division, so 25999 shows 2万;
		// exactly 10000 stays as 10000.
		String hot = "";
		if (item.playCount > 10000) {
			hot = item.playCount / 10000 + "万";

		} else {
			hot = item.playCount + "";
		}
		holder.hot.setText("播放数：" + hot);
		loader.loadImage(item.localPath, item.imageUrl, holder.image);
		return convertView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Neither append nor setItems notifies observers; the caller must call notifyDataSetChanged.
	 */
	public void append(List<MediaCard> list) {
		items.addAll(list);
	}

	public void setItems(List<MediaCard> list) {
		items.clear();
		items.addAll(list);
	}

	class RelatedVideoViewHolder {
		ScaleImageView image;
		TextView name;
		TextView hot;
	}

}
