/*
 * Backs the floating panel's horizontal tab strip. Column 0 is a fixed recommended tab, and each
 * later column is one downloaded pack from DownloadManager. setColumns sizes the grid and its
 * scroll layout, and selectIndex marks one tab and scrolls the HorizontalScrollView so that tab is
 * on screen. getView takes each pack icon from the FloatController memory cache, or decodes a
 * cached file through CategoryImageTask, or else asks ImageLoader, whose CategoryLoadCallback
 * saves the download and decodes it.
 */
package com.zenbedor.ui.floatview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.model.group.EmojiGroup;
import com.zenbedor.model.group.GroupType;
import com.zenbedor.base.image.ImageLoader;
import com.zenbedor.base.uilib.DisplayUtil;
import com.zenbedor.base.util.ErrorLog;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.base.util.KeyUtil;
import com.zenbedor.base.util.ScreenInfo;
import com.zenbedor.base.util.TaskExecutor;
import com.zenbedor.emojiking.R;
import com.zenbedor.floatwindow.FloatActivity;
import com.zenbedor.floatwindow.FloatController;

import java.util.ArrayList;

public class CategoryGridAdapter extends BaseAdapter {
    int itemWidth;
    int itemHeight;
    /**
     * Holds the tab count, which stays 0 until setColumns runs, so the grid shows no tabs before
     * that.
     */
    int columns = 0;
    GridView gridView;
    View scrollLayout;
    HorizontalScrollView scrollPanel;
    int selected = -1;

    public CategoryGridAdapter(View panel) {
        gridView = (GridView) panel.findViewById(R.id.catgrid);
        scrollLayout = panel.findViewById(R.id.layout_scroll);
        scrollPanel = (HorizontalScrollView) panel.findViewById(R.id.catpanel);
        // Every tab is the same fixed width, and both setColumns and selectIndex base their width
        // and scroll arithmetic on it.
        itemWidth = DisplayUtil.dipToPx(60.0F);
        itemHeight = (int) panel.getResources().getDimension(R.dimen.float_tab_h);
    }

    @Override
    public int getCount() {
        return columns;
    }

    /**
     * 设置要显示的列数
     */
    public void setColumns(int columns) {
        this.columns = columns;
        gridView.setNumColumns(this.columns);
        // The scroll layout is made exactly columns × itemWidth wide with weight 0, so the grid
        // lays every column out in one row that the HorizontalScrollView can scroll; for example,
        // 5 tabs of 150 px give a 750-pixel row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth
                * this.columns, itemHeight, 0);
        scrollLayout.setLayoutParams(layoutParams);
        this.notifyDataSetChanged();
    }

    final FloatController getController() {
        return FloatActivity.getController();
    }

    /**
     * 设置当前选中项
     */
    public void selectIndex(int index) {
        selected = index;
        int scrollX = scrollPanel.getScrollX();
        int left = itemWidth * index;
        int right = left + itemWidth;
        // offset is how far the tab's right edge passes the visible right edge, measured against
        // ScreenInfo.screenWidth. With itemWidth 150, screenWidth 1080, scrollX 0 and index 8:
        // left is 1200, right is 1350, offset is 270 and delta is 270/150 + 1 = 2, so the strip
        // scrolls to 300 and the tab's span 1200–1350 now lies inside 300–1380. A tab lying left
        // of the view is instead scrolled to the left edge.
        int offset = right - ScreenInfo.screenWidth - scrollX;
        if (offset > 0) {
            int delta = offset / itemWidth + 1;
            scrollPanel.scrollTo(scrollX + delta * itemWidth, 0);
        } else if (left < scrollX) {
            scrollPanel.scrollTo(left, 0);
        }
        this.notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the recommended tab and has no group; position n reads pack n-1, and a
        // pack list shorter than that yields null.
        if (position == 0) {
            return null;
        }
        ArrayList<String> list = DownloadManager.getInstance().getDownloadedPacks();
        if (list.size() > position - 1) {
            return DownloadManager.getInstance().getGroup(list.get(position - 1));
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    ImageLoader.ImageLoadCallback loadCallback = new CategoryLoadCallback(this);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated view is sized: the item gets the tab size, and the icon becomes
        // a square of float_tab_h minus 5 dip on each side. Recycled views keep these params.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(),
                    R.layout.cat_grid_item, null);
            View floatItem = convertView.findViewById(R.id.cat_item);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) floatItem
                    .getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            floatItem.setLayoutParams(params);
            ImageView tip = (ImageView) convertView.findViewById(R.id.emoji_tip);
            float size = parent.getResources().getDimension(R.dimen.float_tab_h) - DisplayUtil.dipToPx(5.0F) * 2;
            params = (RelativeLayout.LayoutParams) tip.getLayoutParams();
            params.height = (int) size;
            params.width = (int) size;
            tip.setLayoutParams(params);
        }
        boolean sel = position == selected;
        convertView.findViewById(R.id.cat_item).setSelected(sel);
        ImageView tip = (ImageView) convertView.findViewById(R.id.emoji_tip);
        // A recycled view is cleared first, so neither an icon nor a request tag from its earlier
        // position carries over to the new one.
        tip.setImageBitmap(null);
        convertView.setTag(null);
        if (position > 0) {
            Object obj = getItem(position);
            if (obj != null) {
                EmojiGroup group = (EmojiGroup) obj;
                if (group.getType() == GroupType.LIST_RESTORE) {
                    tip.setImageDrawable(convertView.getResources().getDrawable(
                            R.drawable.float_fav));
                } else if (group.getType() == GroupType.LIST_RECENT_SEND) {
                    tip.setImageDrawable(convertView.getResources().getDrawable(
                            R.drawable.float_recent));
                } else {
                    // Icon lookup order: the memory cache by iconUrl, then the file at key, then a
                    // network request with the default bitmap shown meanwhile.
                    Bitmap bmp = getController() != null ? getController().getBitmap(
                            group.iconUrl) : null;
                    if (bmp != null) {
                        tip.setImageBitmap(bmp);
                    } else {
                        // key is this icon's file path, made of the directory KeyUtil.getDir(19)
                        // returns plus the url's hashCode; CategoryLoadCallback builds the same
                        // path when it copies a download.
                        String key = KeyUtil.getDir(19)
                                + group.iconUrl.hashCode();
                        if (FileUtil.isFileExists(key)) {
                            loadImage(group.iconUrl, tip, key);
                        } else {
                            // The tag is set only when a request goes out, and
                            // CategoryLoadCallback acts only while the tag still holds this group
                            // with the same url.
                            convertView.setTag(group);
                            if (FloatActivity.getInstance() != null) {
                                tip.setImageBitmap(FloatActivity.getInstance()
                                        .getDefaultBitmap());
                            }
                            ImageLoader.request(group.iconUrl, loadCallback, convertView,
                                    false, key);
                        }
                    }
                }
            }
        } else {
            tip.setImageDrawable(convertView.getResources().getDrawable(
                    R.drawable.float_recommend));
        }
        return convertView;
    }

    /**
     * The bitmap is cached under key only when key is non-empty, the bitmap is non-null and a
     * controller exists; the view is set either way, so a null bitmap clears it.
     */
    protected void showBitmap(String key, ImageView iv, Bitmap bitmap) {
        ErrorLog.check();
        if (!TextUtils.isEmpty(key) && bitmap != null
                && getController() != null) {
            getController().putBitmap(key, bitmap);
        }
        iv.setImageBitmap(bitmap);
    }

    /**
     * Decoding runs on TaskExecutor, where key is the cache key and path is the file read;
     * CategoryImageDone posts the result back.
     */
    protected void loadImage(String key, ImageView iv, String path) {
        CategoryImageTask task = new CategoryImageTask(this, iv, path, key);
        TaskExecutor.execute(TaskExecutor.Priority.IMMEDIATELY, task);
    }
}
