/*
 * Static entry point for image loading: every call forwards to one shared manager, whose worker
 * thread starts when the first message is queued. Request returns false for an empty URL or when
 * the message cannot be queued, not when the download itself fails.
 */
package com.zenbedor.base.image;

import android.graphics.Bitmap;

public final class ImageLoader {
    private static SmallPicCacheMgrImpl impl = new SmallPicCacheMgrImpl();

    public ImageLoader() {
    }

    public static boolean request(String url, ImageLoader.ImageLoadCallback callback, Object obj, boolean needBitmap, String path) {
        return impl.request(url, callback, obj, needBitmap, path);
    }

    public static void cancel(ImageLoader.ImageLoadCallback callback) {
        impl.cancel(callback);
    }

    public static boolean cancel(String url, ImageLoader.ImageLoadCallback callback) {
        return impl.cancel(url, callback);
    }

    public interface ImageLoadCallback {
        void onResult(boolean success, String url, String path, Object obj, Bitmap bitmap);
    }
}
