/*
 * Backs a category list with feed ads mixed in: rows with a null payload are drawn from the
 * category fields, and the others are treated as native ad responses. Each append hands the whole
 * list to the feed ad manager, and row views are reused through a view holder.
 */
package com.zenbedor.ui.waterfall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.zenbedor.base.config.FeedAdManager;
import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.emojiking.R;

import java.util.LinkedList;
import java.util.List;

public class PicListAdapter extends BaseAdapter {

	private LinkedList<EmojiCategory> items = new LinkedList<EmojiCategory>();

	ImageWorker loader;

	public PicListAdapter(Context context) {
		// One image loader is shared by every row, with a loading drawable set.
		loader = new ImageWorker(context, 200, 200);
		loader.setLoadingResource(R.drawable.imageloading);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		EmojiCategory item = items.get(position);
		// Rows are recycled, so every visibility set below is also reset on the other branch; a
		// view hidden for one item is shown again for the next.
		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(parent.getContext());

			convertView = inflater.inflate(R.layout.infos_list_piclib, null);

			PicViewHolder holder = new PicViewHolder();
			holder.image = (ScaleImageView) convertView.findViewById(R.id.news_pic);
			holder.title = (TextView) convertView.findViewById(R.id.news_title);
			holder.tag = (ImageView) convertView.findViewById(R.id.new_tag);
			holder.indicator = convertView.findViewById(R.id.ad_indicator);
			convertView.setTag(holder);
		}
	
		if(item.payload ==null){
			PicViewHolder holder = (PicViewHolder) convertView.getTag();
			// Without a cover URL the image is hidden; otherwise each size falls back to 200 when
			// its source value is 0 or less.
			if (TextUtils.isEmpty(item.coverUrl)) {
				holder.image.setVisibility(View.GONE);
			} else {
				holder.image.setVisibility(View.VISIBLE);
				holder.image.setImageWidth((item.height <= 0) ? 200 : item.height);
				holder.image.setImageHeight((item.width > 0) ? item.width : 200);
			}

			if (TextUtils.isEmpty(item.author)) {
				holder.title.setVisibility(View.GONE);
			} else {
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(item.author);
			}

			// INVISIBLE keeps the tag's space, so rows line up whether or not the item is a
			// favorite.
			if (item.favorite) {
				holder.tag.setVisibility(View.VISIBLE);
			} else {
				holder.tag.setVisibility(View.INVISIBLE);
			}
			
			holder.indicator.setVisibility(View.GONE);
			loader.loadImage(item.coverPath, item.coverUrl, holder.image);
		}else{
			// Ad rows use a fixed 280 by 200 image, always show the title and indicator, and pass
			// no local cover path.
			NativeResponse ad = (NativeResponse) item.payload;
			PicViewHolder holder = (PicViewHolder) convertView.getTag();
			holder.image.setImageWidth(280);
			holder.image.setImageHeight(200);
			holder.image.setVisibility(View.VISIBLE);

			holder.title.setText(ad.getTitle());
			holder.title.setVisibility(View.VISIBLE);

			holder.tag.setVisibility(View.INVISIBLE);
			holder.indicator.setVisibility(View.VISIBLE);
			loader.loadImage(null, ad.getImageUrl(), holder.image);
			
			// An impression is recorded each time this ad row is bound, including rebinding while
			// scrolling.
			ad.recordImpression(convertView);
		}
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public void clear(){
		items.clear();
	}
	
	/**
	 * Appends, then lets the feed ad manager work over the whole list, not only the new items;
	 * observers are not notified here.
	 */
	public void append(List<EmojiCategory> list) {
		items.addAll(list);
		FeedAdManager.getInstance().fillFeedAds(items,EmojiCategory.class);
	}
	
	public void setItems(List<EmojiCategory> list) {
		clear();
		append(list);
	}

	class PicViewHolder {
		ScaleImageView image;
		TextView title;
		ImageView tag;
		View indicator;
	}
}
