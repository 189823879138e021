package com.zenbedor.floatwindow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.zenbedor.emojiking.R;
import com.zenbedor.ui.floatview.FloatFragment;
import com.zenbedor.ui.floatview.GifPreviewPanel;

/**
 * The float window: FloatFragment in main_panel over the shared GIF preview, and the bitmap cache
 * of its grids, which lives as long as the window.
 */
public class FloatActivity extends FragmentActivity {
    private static FloatActivity instance = null;
    /**
     * Read through getController; like instance, it is null while no window is open.
     */
    private static FloatController bitmapCache = null;
    private Bitmap defaultBitmap = null;

    /**
     * Null while no float window is open.
     */
    public static FloatActivity getInstance() {
        return instance;
    }

    public static FloatController getController() {
        return bitmapCache;
    }

    public Bitmap getDefaultBitmap() {
        if (defaultBitmap == null) {
            // Decoded on first use and reused afterwards.
            defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imageloading);
        }
        return defaultBitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the fragment is added, so FloatFragment can reach the activity and the cache
        // through the static getters.
        instance = this;
        // A new cache for each window, so a closed window's bitmaps go with it.
        bitmapCache = new FloatController();
        setContentView(R.layout.activity_float);
        GifPreviewPanel.getInstance().setActivity(this);
        // After a restore the fragment manager brings back FloatFragment itself; adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_panel, new FloatFragment()).commit();
        }
    }

    /**
     * The preview closes when the finger lifts, after the grids have had the release: the click
     * that follows a long press still finds the preview open and is ignored.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && GifPreviewPanel.getInstance().isPreviewVisible()) {
            GifPreviewPanel.getInstance().hide();
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        // A newer window may already have replaced these, so only the window that owns them clears
        // them.
        if (instance == this) {
            instance = null;
            bitmapCache = null;
        }
        super.onDestroy();
    }
}
