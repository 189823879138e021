/*
 * Sizes each cached bitmap in bytes, so the limit given to the constructor caps total memory, not
 * entry count.
 */
package com.zenbedor.floatwindow;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * An LruCache of bitmaps sized in bytes.
 */
class BitmapMemoryCache extends LruCache<String, Bitmap> {

    BitmapMemoryCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Example: 400 row bytes times 100 rows counts as 40000.
        return value.getRowBytes() * value.getHeight();
    }
}
