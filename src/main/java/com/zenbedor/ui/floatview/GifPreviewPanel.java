/*
 * Keeps one shared preview popup that shows an emoji enlarged over its grid cell. setActivity must
 * run before show or hide, because placement and visibility look up views in that activity. show
 * records the item and cell position, places and reveals the popup, then plays the local file or
 * requests it through ImageLoader, whose GifLoadCallback displays it only while the item is still
 * current. hide clears both fields, so late results are dropped.
 */
package com.zenbedor.ui.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.image.ImageLoader;
import com.zenbedor.base.util.BitmapUtil;
import com.zenbedor.base.util.ErrorLog;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.base.util.ScreenInfo;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.gif.GifView;

@SuppressLint("NewApi")
public class GifPreviewPanel {
    private static GifPreviewPanel instance = new GifPreviewPanel();
    EmojiItem current;
    Activity activity;
    private boolean visible;
    private int position;

    public static GifPreviewPanel getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void setPreviewVisible(boolean visible) {
        this.visible = visible;
        View view = activity.findViewById(R.id.gifshow);
        if (visible) {
            placeView(view, position);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    private void placeView(View view, int position) {
        int left = computeLeft(position);
        int top = computeTop(position);
        // The existing width and height are copied, and only the left and top margins change
        // before the params are wrapped as RelativeLayout.LayoutParams.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                view.getLayoutParams());
        params.setMargins(left, top, 0, 0);
        view.setLayoutParams(new RelativeLayout.LayoutParams(params));
    }

    private int computeLeft(int position) {
        int column = position % FloatPageAdapter.COLUMN_COUNT;
        int previewSize = (int) activity.getResources().getDimension(
                R.dimen.floatpreviewsize);
        int left = 0;
        // Column 0 is pinned to the left edge and the fourth column (index 3) to the right edge,
        // while any other column centers the preview on the column: with a 1080-pixel screen,
        // 270-pixel columns and a 200-pixel preview, column 1 gives 135 + 270 - 100 = 305.
        switch (column + 1) {
            case 1:
                left = 0;
                break;
            case 4:
                left = ScreenInfo.screenWidth - previewSize;
                break;
            default:
                int columnWidth = ScreenInfo.screenWidth / FloatPageAdapter.COLUMN_COUNT;
                left = (int) (columnWidth * 0.5 + column * columnWidth - previewSize / 2);
                break;
        }
        return left;

    }

    private int computeTop(int position) {
        int row = position / FloatPageAdapter.COLUMN_COUNT;
        int previewSize = (int) activity.getResources().getDimension(
                R.dimen.floatpreviewsize);
        View grid = activity.findViewById(R.id.emojigrid);
        int rowHeight = activity.findViewById(R.id.emoji_item).getHeight();
        int[] location = new int[2];
        grid.getLocationOnScreen(location);
        View panel = activity.findViewById(R.id.float_panel);
        int[] panelLocation = new int[2];
        panel.getLocationOnScreen(panelLocation);
        // The popup sits one preview height above the cell's row, in coordinates relative to
        // float_panel, and moves below the row if that would go above the panel. Example: grid at
        // 400, panel at 300, preview 200, row height 120 and row 0 give -100, then -100 + 320 =
        // 220, just under the row that spans 100 to 220.
        int top = row * rowHeight + (location[1] - panelLocation[1] - previewSize);
        if (top < 0) {
            top += rowHeight + previewSize;
        }
        return top;
    }

    void showMedia(GifView gifView, EmojiItem item) {
        ErrorLog.assertTrue(item.path != null, "item path is null");
        ErrorLog.assertTrue(FileUtil.isFileExists(item.path), item.path + " file not exists");
        if (item.path != null && FileUtil.isFileExists(item.path)) {
            // GIFs are played; other files are decoded to a bitmap and shown still, and a failed
            // decode leaves the view unchanged.
            if (item.isGif()) {
                gifView.setGifImage(item.path);
                gifView.play();
            } else {
                Bitmap bitmap = BitmapUtil.decodeFile(item.path, false);
                if (bitmap != null) {
                    gifView.setOtherImage(bitmap);
                }
            }
        }
    }

    ImageLoader.ImageLoadCallback loadCallback = new GifLoadCallback(this);

    public void show(EmojiItem item, int position) {
        // current and position are set first because placement reads position and GifLoadCallback
        // compares results against current.
        current = item;
        this.position = position;
        GifView gifView = (GifView) activity.findViewById(R.id.gif_view);
        setPreviewVisible(true);
        if (FileUtil.isFileExists(current.path)) {
            showMedia(gifView, item);
        } else {
            ImageLoader.request(current.url, loadCallback, gifView, false,
                    null);
        }
    }

    public void hide() {
        setPreviewVisible(false);
        current = null;
        position = -1;
    }

    /**
     * 预览是否可见
     */
    public boolean isPreviewVisible() {
        return visible;
    }

    public int getPosition() {
        return position;
    }

}
