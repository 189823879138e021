/*
 * Backs a list of video cards with feed ads mixed in: a card with a null payload is drawn from its
 * own image size, title and paths, and any other card is read as a native ad response. Each append
 * hands the whole list to the feed ad manager, and row views are reused through a view holder.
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

import com.baidu.mobad.feeds.NativeResponse;
import com.zenbedor.base.config.FeedAdManager;
import com.zenbedor.base.model.MediaCard;
import com.zenbedor.emojiking.R;

import java.util.LinkedList;
import java.util.List;

public class SmartVideoAdapter extends BaseAdapter {
    
    /**
     * Package-visible and holds content cards and ad cards alike.
     */
    LinkedList<MediaCard> items=new LinkedList<MediaCard>();
    ImageWorker loader;
    public SmartVideoAdapter(Context context){
        loader=new ImageWorker(context, 200, 200);
        loader.setLoadingResource(R.drawable.imageloading);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaCard item = (MediaCard) getItem(position);
        
        // Recycled rows keep earlier visibility, so the title is shown again wherever there is one.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            convertView = inflater.inflate(R.layout.infos_list_smart_video, null);
            
            SmartVideoViewHolder holder = new SmartVideoViewHolder();
            holder.image=(ScaleImageView) convertView.findViewById(R.id.video_img);
            holder.indicator=convertView.findViewById(R.id.ad_indicator);
            holder.title=(TextView) convertView.findViewById(R.id.video_title);
            convertView.setTag(holder);
        }
        if (item.payload == null) {
            SmartVideoViewHolder holder = (SmartVideoViewHolder) convertView.getTag();

            // Missing sizes fall back to 200: an imageWidth of 0 gives 200, while an imageHeight
            // of 150 is kept.
            holder.image.setImageWidth((item.imageWidth <= 0) ? 200 : item.imageWidth);
            holder.image.setImageHeight((item.imageHeight > 0) ? item.imageHeight : 200);
            // Content rows hide the ad indicator that a recycled ad row may have shown.
            holder.indicator.setVisibility(View.GONE);
            holder.title.setText(item.title);
            if(TextUtils.isEmpty(item.title)){
                holder.title.setVisibility(View.GONE);
            }else{
                holder.title.setVisibility(View.VISIBLE);
            }
            loader.loadImage(item.localPath, item.imageUrl, holder.image);

        } else {
        	// Ad rows ignore the card's fields and use a fixed 280 by 200 image with the ad's own
        	// title and image URL.
        	NativeResponse ad = (NativeResponse) item.payload;

            SmartVideoViewHolder holder = (SmartVideoViewHolder) convertView.getTag();
            holder.image.setImageWidth(280);
            holder.image.setImageHeight(200);

            holder.indicator.setVisibility(View.VISIBLE);
            holder.title.setText(ad.getTitle());
            holder.title.setVisibility(View.VISIBLE);
            loader.loadImage(null, ad.getImageUrl(), holder.image);
            // Recorded on every bind of this row, so scrolling back records it again.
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
        // Every row reports id 0.
        return 0;
    }

    /**
     * The feed ad manager sees the whole list after each append, not only the new cards; observers
     * are not notified.
     */
    public void append(List<MediaCard> list) {
        items.addAll(list);
        FeedAdManager.getInstance().fillFeedAds(items,MediaCard.class);
    }

    public void clear() {
        items.clear();
    }

    /**
     * Replacing goes through append, so a new first page gets ads filled the same way.
     */
    public void setItems(List<MediaCard> list) {
        clear();
        append(list);
    }

    class SmartVideoViewHolder {
        ScaleImageView image;
        TextView title;
        View indicator;
    }
}
