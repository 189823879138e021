package com.zenbedor.ui.waterfall;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbedor.base.device.DeviceUtils;
import com.zenbedor.base.log.Logger;
import com.zenbedor.base.image.ImageLoader;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.floatwindow.FloatController;

import java.lang.ref.WeakReference;

/**
 * Loads bitmaps into ImageViews, keeping loaded bitmaps in a memory cache and
 * optionally fading them in.
 */
public class ImageWorker {
    protected Context context;
    /**
     * Keyed by url, not by cache key: loadImage reads it by url and ShowBitmapTask stores under
     * the task's url.
     */
    FloatController memoryCache = new FloatController();
    private static final int FADE_IN_TIME = 200;

    protected ImageWorkerAdapter adapter;
    protected int imageWidth;
    protected int imageHeight;
    private boolean fadeIn = false;
    private Bitmap loadingBitmap;
    private static final String TAG = "ImageWorker";

    public ImageWorker(Context ctx, int width, int height) {
        context = ctx;
        setImageSize(width, height);
    }

    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    public void setLoadingResource(int resId) {
        try {
            // A decode failure is swallowed and leaves the previous loading bitmap in place.
            loadingBitmap = BitmapFactory.decodeResource(context.getResources(),
                    resId);
        } catch (Exception e) {
        }
    }

    public void setLoadingBitmap(Bitmap bmp) {
        loadingBitmap = bmp;
    }

    public void setFadeIn(boolean fade) {
        fadeIn = fade;
    }

    /**
     * Marks the view's task cancelled and detaches its listener; the placeholder drawable stays on
     * the view.
     */
    public static void cancelWork(ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null && !bitmapWorkerTask.isCancelled()) {
            bitmapWorkerTask.cancel();
            Logger.debug(TAG, "cancelWork - cancelled work for "
                    + bitmapWorkerTask.url);
        }
    }

    /**
     * Returns true if a different load was cancelled, or if there was no load in
     * progress on this image view, or only a cancelled one.
     * Returns false if the load in progress deals with the same data. The load is
     * not stopped in that case.
     */
    public static boolean cancelPotentialWork(String url, ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            final String bitmapData = bitmapWorkerTask.url;
            // Cancel the previous task if it loads other data or loads nothing any more
            if (!TextUtils.equals(bitmapData, url) || bitmapWorkerTask.isCancelled()) {
                // Cancel previous task
                bitmapWorkerTask.cancel();
                Logger.debug(TAG, "cancelPotentialWork - cancelled work for " + url);
            } else {
                // The same work is already in progress
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was
        // cancelled
        return true;
    }

    /**
     * @param imageView Any imageView
     * @return Retrieve the currently active work task (if any) associated with
     *         this imageView.
     *         null if there is no such task.
     */
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            // A task is found only through the AsyncDrawable placeholder; once the final bitmap
            // replaces it, the view has no task.
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * setBackground needs API 16; the older setBackgroundDrawable call covers earlier devices.
     */
    @TargetApi(16)
    void setImageBitmapWithFade(final ImageView imageView, Bitmap bitmap) {
        if (fadeIn) {
            // Fades from transparent to the bitmap over FADE_IN_TIME ms.
            final TransitionDrawable td = new TransitionDrawable(
                    new Drawable[] { new ColorDrawable(android.R.color.transparent),
                            new BitmapDrawable(context.getResources(), bitmap) });
            // This second transition is only set as the background and never started, so it shows
            // its first layer, the bitmap.
            final TransitionDrawable td2 = new TransitionDrawable(new Drawable[] {
                    new BitmapDrawable(context.getResources(), bitmap),
                    new ColorDrawable(android.R.color.white) });

            // Use JellyBean+ API if possible
            if (DeviceUtils.hasJellyBean()) {
                imageView.setBackground(td2);
            } else {
                imageView.setBackgroundDrawable(td2);
            }
            imageView.setImageDrawable(td);
            td.startTransition(FADE_IN_TIME);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Two different urls can share one cacheKey; the file check uses cacheKey and the memory cache
     * uses url.
     */
    public void loadImage(String cacheKey, String url, ImageView imageView) {
        Bitmap bmp = (url == null) ? null : memoryCache.getBitmap(url);
        if (bmp == null) {
            // A false result means the same url is already loading into this view, so no second
            // task is started.
            if (cancelPotentialWork(url, imageView)) {
                final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
                final AsyncDrawable asyncDrawable = new AsyncDrawable(
                        context.getResources(), loadingBitmap, task);
                // The placeholder must be set before execute, because a cached file calls back
                // synchronously and getAttachedImageView looks for this drawable.
                imageView.setImageDrawable(asyncDrawable);
                task.execute(cacheKey, url);
            }
        } else {
            imageView.setImageBitmap(bmp);
        }
    }

    public abstract static class ImageWorkerAdapter {
        public abstract int getSize();

        public abstract Object getItem(int i);
    }

    public void setAdapter(ImageWorkerAdapter adapter) {
        this.adapter = adapter;
    }

    public ImageWorkerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Tracks one image load for an ImageView.
     */
    class BitmapWorkerTask {
        String url;
        ImageLoader.ImageLoadCallback loadListener = new ImageLoadListener(this);
        /**
         * Weak so a pending load does not keep a recycled or destroyed view alive.
         */
        final WeakReference<ImageView> imageViewReference;
        final ImageWorker owner = ImageWorker.this;
        boolean cancelled;

        public BitmapWorkerTask(ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
            cancelled = false;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        /**
         * Uses the local file if it exists, otherwise downloads the url.
         */
        public void execute(String cacheKey, String url) {
            // A local file skips the download; the url is still recorded because the listener
            // rejects an empty task url.
            if (FileUtil.isFileExists(cacheKey)) {
                this.url = url;
                loadListener.onResult(true, url, cacheKey, null, null);
            } else if (!TextUtils.isEmpty(url)) {
                this.url = url;
                ImageLoader.request(url, loadListener, null, false, null);
            } else {
                // With no file and no url there is nothing to load; the placeholder stays and the
                // task reads as cancelled.
                cancelled = true;
            }
        }

        /**
         * Returns the ImageView associated with this task as long as the
         * ImageView's task still points to this task as well.
         * Returns null otherwise.
         */
        final ImageView getAttachedImageView() {
            final ImageView imageView = imageViewReference.get();
            final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
            // A recycled view may now carry a newer task; returning null stops this stale result
            // from overwriting it.
            if (this == bitmapWorkerTask) {
                return imageView;
            }

            return null;
        }

        public void cancel() {
            cancelled = true;
            // url may still be null here if execute never set it.
            ImageLoader.cancel(url, loadListener);
        }
    }

    private static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap,
                BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            // Weak so the drawable alone does not keep the task reachable.
            bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(
                    bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }
}
