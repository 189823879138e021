/*
 * Shows category covers, each row with the author name and a cover image loaded by an ImageWorker
 * that displays a loading drawable. The row at selectedPosition is outlined by four border views
 * made visible, and all other rows hide them. setItems replaces and addItems appends, and both
 * notify. setSelectedPosition does not notify, so the outline moves only on the next redraw.
 */
package com.zenbedor.ui.emojilibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.waterfall.ImageWorker;

import java.util.LinkedList;
import java.util.List;

public class TopCatAdapter extends BaseAdapter {

	ImageWorker imageLoader;
	/**
	 * Starts at 0, so the first row is outlined by default.
	 */
	int selectedPosition = 0;
	/**
	 * get(position) on a LinkedList walks the list, so each getView costs time that grows with
	 * position.
	 */
	LinkedList<EmojiCategory> items = new LinkedList<EmojiCategory>();

	public TopCatAdapter(Context context) {
		imageLoader = new ImageWorker(context, 200, 200);
		imageLoader.setLoadingResource(R.drawable.imageloading);
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/**
	 * Caches only the image view; the name view is looked up on every bind.
	 */
	class TopCatViewHolder {
		ImageView image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmojiCategory item = items.get(position);
		View resultView = convertView;
		if (convertView == null) {
			resultView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.infos_list_top_cat, null);
			TopCatViewHolder holder = new TopCatViewHolder();
			holder.image = (ImageView) resultView
					.findViewById(R.id.top_cat_img);

			resultView.setTag(holder);
		}

		TextView name = (TextView) resultView
				.findViewById(R.id.top_cat_name);
		name.setText(item.author);

		// The cast relies on every reused view having been inflated here with the holder tag.
		TopCatViewHolder holder = (TopCatViewHolder) resultView.getTag();
		// Passes both the local cover path and the cover URL.
		imageLoader.loadImage(item.coverPath, item.coverUrl,holder.image);
		View topBorder = resultView.findViewById(R.id.top_cat_sel_border_top);
		View bottomBorder = resultView.findViewById(R.id.top_cat_sel_border_bottom);
		View leftBorder = resultView.findViewById(R.id.top_cat_sel_border_left);
		View rightBorder = resultView.findViewById(R.id.top_cat_sel_border_right);
		// Borders are set in both branches because a recycled view may still show another row's
		// outline.
		if (selectedPosition == position) {
			topBorder.setVisibility(View.VISIBLE);
			bottomBorder.setVisibility(View.VISIBLE);
			leftBorder.setVisibility(View.VISIBLE);
			rightBorder.setVisibility(View.VISIBLE);
		} else {
			topBorder.setVisibility(View.INVISIBLE);
			bottomBorder.setVisibility(View.INVISIBLE);
			leftBorder.setVisibility(View.INVISIBLE);
			rightBorder.setVisibility(View.INVISIBLE);
		}
		return resultView;
	}


	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike a bounds-checked lookup, an out-of-range position throws.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows have no stable ids.
		return 0;
	}

	/**
	 * Appends without filtering or deduplication.
	 */
	public void addItems(List<EmojiCategory> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void setItems(List<EmojiCategory> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

}
