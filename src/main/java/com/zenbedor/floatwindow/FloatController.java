package com.zenbedor.floatwindow;

import android.graphics.Bitmap;

/**
 * Memory cache of decoded bitmaps by url or file key; the least recently used are dropped once
 * the bitmaps pass an eighth of the heap.
 */
public class FloatController {
    /**
     * maxMemory is in bytes, as sizeOf is; a 256 MB heap gives a 32 MB cache.
     */
    private BitmapMemoryCache cache = new BitmapMemoryCache(
            (int) (Runtime.getRuntime().maxMemory() / 8));

    public Bitmap getBitmap(String key) {
        return cache.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
