/*
 * Fills one page of emoji cells for an EmojiGroup. setGroup picks the group and page, and every
 * page has FloatPageAdapter.ITEMS_PER_PAGE cells whether or not the group has that many items.
 * Each bound cell shows a bitmap from the FloatController cache, or the default bitmap while
 * ImageLoader fetches the file; EmojiLoadCallback then hands the file to EmojiImageTask for
 * decoding.
 */
package com.zenbedor.ui.floatview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbedor.model.group.EmojiGroup;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.image.ImageLoader;
import com.zenbedor.base.util.ErrorLog;
import com.zenbedor.base.util.TaskExecutor;
import com.zenbedor.emojiking.R;
import com.zenbedor.floatwindow.FloatActivity;
import com.zenbedor.floatwindow.FloatController;

public class EmojiGridAdapter extends BaseAdapter {
    EmojiGroup group;
    int page;
    protected Bitmap defaultBitmap = null;
    int offset = 0;
    GifPreviewPanel preview;

    final FloatController getController() {
        return FloatActivity.getController();
    }

    /**
     * The default bitmap is fetched lazily and kept once found; it stays null while FloatActivity
     * has no instance.
     */
    private Bitmap getDefaultBitmap() {
        if (defaultBitmap == null && FloatActivity.getInstance() != null) {
            defaultBitmap = FloatActivity.getInstance().getDefaultBitmap();
        }
        return defaultBitmap;
    }

    @Override
    public int getCount() {
        return FloatPageAdapter.ITEMS_PER_PAGE;
    }

    @Override
    public Object getItem(int position) {
        // Maps a page-relative position to a group index: with 8 cells per page, page 2 position 3
        // reads item 19, and anything past the group's end is an empty cell.
        int index = page * getCount() + position;
        return group.getCount() > index ? group.getItem(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setGroup(EmojiGroup group, int page) {
        this.group = group;
        this.page = page;
        this.notifyDataSetChanged();
    }

    ImageLoader.ImageLoadCallback imageCallback = new EmojiLoadCallback(this);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(),
                    R.layout.emoji_list_item_float, null);

        }
        // Nothing is bound until setGroup runs, so the inflated view is returned blank.
        if (group != null) {
            EmojiItem item = (EmojiItem) getItem(position);
            ImageView pic = (ImageView) convertView.findViewById(R.id.emoji_pic);
            TextView nameTv = (TextView) convertView.findViewById(R.id.emoji_name);
            // Cells past the group's end are made invisible but keep their space, with the tag
            // cleared and the name emptied.
            if (item == null) {
                convertView.setTag(null);
                showBitmap(null, pic, getDefaultBitmap());
                nameTv.setText("");
                convertView.setVisibility(View.INVISIBLE);
            } else {
                convertView.setVisibility(View.VISIBLE);
                // A cell already showing an equal item is left alone, so rebinding the same page
                // does not restart its load. Both the cell and the picture carry the item:
                // EmojiLoadCallback checks the cell's tag and EmojiImageDone checks the picture's.
                if (convertView.getTag() == null
                        || !((EmojiItem) convertView.getTag()).equals(item)) {
                    convertView.setTag(item);
                    pic.setTag(item);
                    nameTv.setText(item.name);
                    Bitmap bitmap = null;
                    if (getController() != null) {
                        bitmap = getController().getBitmap(item.url);
                    }
                    if (bitmap != null) {
                        pic.setImageBitmap(bitmap);
                    } else {
                        pic.setImageBitmap(getDefaultBitmap());
                        // The request passes no save path, and EmojiLoadCallback decodes from
                        // whatever path the loader returns.
                        ImageLoader.request(item.url, imageCallback, convertView, false,
                                null);

                    }
                }
            }

        }
        return convertView;
    }

    protected void showBitmap(String key, ImageView iv, Bitmap bitmap) {
        ErrorLog.check();
        if (!TextUtils.isEmpty(key) && bitmap != null
                && getController() != null) {
            getController().putBitmap(key, bitmap);
        }
        iv.setImageBitmap(bitmap);
    }

    protected void loadImage(String key, ImageView iv, String path) {
        EmojiImageTask task = new EmojiImageTask(this, iv, path, key);
        TaskExecutor.execute(TaskExecutor.Priority.IMMEDIATELY, task);
    }
}
