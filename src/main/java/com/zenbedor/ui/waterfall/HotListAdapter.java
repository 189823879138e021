/*
 * Feeds a list view of popular emoji items with feed ads mixed in. Items arrive through setItems
 * or addItems, after which FeedAdManager.fillFeedAds runs over the whole list. getView then binds
 * each row either as a normal item or, when payload is set, as a native ad that records an
 * impression. Rows reuse a view holder stored in the row's tag, and all images load through one
 * ImageWorker.
 */
package com.zenbedor.ui.waterfall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedor.base.config.FeedAdManager;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.emojiking.R;

import java.util.LinkedList;
import java.util.List;

public class HotListAdapter extends BaseAdapter {

    /**
     * One linked list is kept for the adapter's whole life; getItems hands out this same list.
     */
    private LinkedList<EmojiItem> items;
    View.OnClickListener deleteClickListener = new HotItemClickListener(this);
    ImageWorker imageLoader;
    boolean editMode;
    String sourceTag;
    int selectedPosition = 0;

    public HotListAdapter(Context context) {
        items = new LinkedList<>();
        // One image loader is shared by all rows, with a placeholder drawable shown for images
        // still loading.
        imageLoader = new ImageWorker(context, 200, 200);
        imageLoader.setLoadingResource(R.drawable.imageloading);
    }

    public void setEditMode(boolean value) {
        this.editMode = value;
        notifyDataSetChanged();
    }

    public void setSourceTag(String tag) {
        this.sourceTag = tag;
    }

    public void setSelectedPosition(int index) {
        selectedPosition = index;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotViewHolder holder;
        EmojiItem item = items.get(position);
        if (convertView == null) {
            // Inflated without a parent, hence the suppressed lint warning; the holder caches each
            // child lookup so recycled rows skip findViewById.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_hot_el, null);
            holder = new HotViewHolder();
            holder.picView = (ScaleImageView) convertView.findViewById(R.id.news_pic);
            holder.titleView = (TextView) convertView.findViewById(R.id.news_title);
            holder.gifTag = convertView.findViewById(R.id.gif_tag);
            holder.adIndicator = convertView.findViewById(R.id.ad_indicator);
            holder.shareCount = (TextView) convertView.findViewById(R.id.share_count);
            convertView.setTag(holder);
        } else {
            holder = (HotViewHolder) convertView.getTag();
        }

        // Bind data to view
        if (item.payload == null) {
            // A null payload marks an ordinary item. Both branches set the picture size and tag,
            // title, gif tag, ad indicator and share count, so a recycled row never keeps stale
            // content.
            holder.picView.setImageWidth(item.width);
            holder.picView.setImageHeight(item.height);
            holder.picView.setTag(item);
            holder.titleView.setText(item.name);
            if (item.isGif()) {
                holder.gifTag.setVisibility(View.VISIBLE);
            } else {
                holder.gifTag.setVisibility(View.GONE);
            }
            holder.adIndicator.setVisibility(View.GONE);
            // Popularity is multiplied by 99 for display, e.g. 3 shows as 297 after the label.
            holder.shareCount.setText("人气：" + item.popularity * 99);
            // A null first argument means only the remote url is given to the loader.
            imageLoader.loadImage(null, item.url, holder.picView);
        } else {
            // A non-null payload is the ad SDK's native response, cast here.
            com.baidu.mobad.feeds.NativeResponse adData = (com.baidu.mobad.feeds.NativeResponse) item.payload;
            // Ads use a fixed 280 by 200 image box (320 minus 40 wide), whatever the size of the
            // ad's own image.
            int adWidth = 320 - 40;
            holder.picView.setImageWidth(adWidth);
            holder.picView.setImageHeight(200);
            holder.picView.setTag(item);
            holder.titleView.setText(adData.getTitle());
            holder.gifTag.setVisibility(View.GONE);
            holder.adIndicator.setVisibility(View.VISIBLE);
            // The ad's description takes the place of the popularity line.
            holder.shareCount.setText(adData.getDesc());
            imageLoader.loadImage(null, adData.getImageUrl(), holder.picView);
            // Reported on every bind, so scrolling a row back into view records another
            // impression.
            adData.recordImpression(convertView);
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
        return 0;
    }

    public void addItems(List<EmojiItem> items) {
        // The ad filler runs over the whole list after each append, not only over the new items.
        this.items.addAll(items);
        FeedAdManager.getInstance().fillFeedAds(this.items, EmojiItem.class);
    }

    public void setItems(List<EmojiItem> items) {
        // Clearing first makes this a full replacement that still gets ads filled in.
        this.items.clear();
        addItems(items);
    }

    public List<EmojiItem> getItems() {
        return items;
    }

    class HotViewHolder {
        ScaleImageView picView;
        TextView titleView;
        TextView shareCount;

        View gifTag;
        View adIndicator;
    }
}
