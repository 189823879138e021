/*
 * Adapts a list of EmojiItem entries for a waterfall list, mixing in feed ads when built with
 * withAds. setItems and addItems fill the backing list. getView binds each row either as a normal
 * item, with a selection mark, an optional delete button and a title, or as a native ad taken from
 * the item's payload. Delete taps go to one shared DeleteClickListener, which finds the item
 * through the button's tag and uses the sourceTag set by setCategory; the mode and selection
 * setters redraw all rows through notifyDataSetChanged.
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

import com.zenbedor.base.config.FeedAdManager;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.emojiking.R;

import java.util.ArrayList;
import java.util.List;

public class WaterfallAdapter extends BaseAdapter {

    /**
     * Created once in the constructor; getItems returns this live list, not a copy.
     */
    private List<EmojiItem> items;
    ImageWorker imageLoader;

    boolean deleteMode;
    String sourceTag;
    int selectedPosition = 0;
    boolean adsEnabled = true;

    /**
     * One listener instance serves every row and reads the item from the clicked button's tag.
     */
    View.OnClickListener deleteClickListener = new DeleteClickListener(this);

    public WaterfallAdapter(Context context, boolean withAds) {
        adsEnabled = withAds;

        items = new ArrayList<>();

        imageLoader = new ImageWorker(context, 200, 200);
        imageLoader.setLoadingResource(R.drawable.imageloading);
    }

    /**
     * Only true triggers a redraw; false is ignored.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws so that every non-ad row shows or hides its delete button.
     */
    public void setDeleteMode(boolean value) {
        this.deleteMode = value;
        notifyDataSetChanged();
    }

    public void setCategory(String tag) {
        this.sourceTag = tag;
    }

    /**
     * Only the row whose position equals this index shows its select button, so the redraw moves
     * the mark.
     */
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
        WaterfallViewHolder holder;
        EmojiItem item = items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_list_el, null);
            holder = new WaterfallViewHolder();
            holder.picView = (ScaleImageView) convertView.findViewById(R.id.news_pic);
            holder.titleView = (TextView) convertView.findViewById(R.id.news_title);
            holder.deleteButton = convertView.findViewById(R.id.delete_btn);
            // Attached once per inflated row; later binds only change the button's tag.
            holder.deleteButton.setOnClickListener(deleteClickListener);
            holder.gifTag = convertView.findViewById(R.id.gif_tag);
            holder.adIndicator = convertView.findViewById(R.id.ad_indicator);
            holder.selectButton = convertView.findViewById(R.id.select_btn);
            convertView.setTag(holder);
        } else {
            holder = (WaterfallViewHolder) convertView.getTag();
        }

        // Bind data to view
        if (item.payload == null) {
            // Select and delete buttons use INVISIBLE rather than GONE, so they keep their space
            // and the row layout does not shift.
            if (position == selectedPosition) {
                holder.selectButton.setVisibility(View.VISIBLE);
            } else {
                holder.selectButton.setVisibility(View.INVISIBLE);
            }

            if (deleteMode) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.INVISIBLE);
            }
            // The delete listener reads this tag to know which item to remove.
            holder.deleteButton.setTag(item);
            // Normal items use a fixed 200 by 200 box, regardless of item.width and item.height.
            int size = 200;
            holder.picView.setImageWidth(size);
            holder.picView.setImageHeight(size);
            holder.picView.setTag(item);
            // Names made only of digits are hidden, e.g. "12345" leaves the title blank while "cat
            // 2" is shown.
            if (TextUtils.isDigitsOnly(item.name)) {
                holder.titleView.setText("");
            } else {
                holder.titleView.setText(item.name);
            }
            if (item.isGif()) {
                holder.gifTag.setVisibility(View.VISIBLE);
            } else {
                holder.gifTag.setVisibility(View.GONE);
            }
            holder.adIndicator.setVisibility(View.GONE);
            // Fills whichever of url and thumbUrl is empty from the other and writes the result
            // into the item itself: url "" with thumbUrl "t" becomes url "t", and if both are
            // empty they stay empty.
            if (TextUtils.isEmpty(item.url)) {
                item.url = item.thumbUrl;
            }
            if (TextUtils.isEmpty(item.thumbUrl)) {
                item.thumbUrl = item.url;
            }
            // Passes the item's path along with the url, whereas ad rows here and rows in
            // HotListAdapter pass null.
            imageLoader.loadImage(item.path, item.url, holder.picView);
        } else {
            com.baidu.mobad.feeds.NativeResponse adData = (com.baidu.mobad.feeds.NativeResponse) item.payload;

            // Ad rows never show selection or delete controls.
            holder.selectButton.setVisibility(View.INVISIBLE);
            holder.deleteButton.setVisibility(View.INVISIBLE);
            // Fixed 280 by 200 box for ad images (320 minus 40 wide).
            int adWidth = 320 - 40;
            holder.picView.setImageWidth(adWidth);
            holder.picView.setImageHeight(200);
            holder.picView.setTag(item);
            holder.titleView.setText(adData.getTitle());
            holder.gifTag.setVisibility(View.GONE);
            // The ad indicator stays hidden here as well, unlike ad rows in HotListAdapter.
            holder.adIndicator.setVisibility(View.GONE);
            imageLoader.loadImage(null, adData.getImageUrl(), holder.picView);
            // Records an impression each time the ad row is bound.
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
        this.items.addAll(items);
        // With ads off, the list holds only the given items; with ads on, the filler runs over the
        // whole list after every append.
        if (adsEnabled) {
            FeedAdManager.getInstance().fillFeedAds(this.items, EmojiItem.class);
        }
    }

    public void setItems(List<EmojiItem> items) {
        // Clears and then appends, so ad filling also applies to a replacement.
        clearItems();
        addItems(items);
    }

    public void clearItems() {
        this.items.clear();
    }

    public List<EmojiItem> getItems() {
        return items;
    }

    class WaterfallViewHolder {
        ScaleImageView picView;
        TextView titleView;
        View deleteButton;
        View gifTag;
        View selectButton;
        View adIndicator;
    }
}
