/*
 * On a successful load, and only if the panel's current item still has the same non-empty url,
 * stores the file path on that item and shows it in the GifView passed as the container. Results
 * arriving after hide or after another show are dropped.
 */
package com.zenbedor.ui.floatview;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zenbedor.base.image.ImageLoader;
import com.zenbedor.ui.gif.GifView;

class GifLoadCallback implements ImageLoader.ImageLoadCallback {
    final GifPreviewPanel owner;

    GifLoadCallback(GifPreviewPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onResult(boolean success, String url, String path,
            Object container, Bitmap bitmap) {
        if (success && owner.current != null
                && !TextUtils.isEmpty(owner.current.url)
                && !TextUtils.isEmpty(url)
                && TextUtils.equals(url, owner.current.url)) {
            owner.current.path = path;
            owner.showMedia((GifView) container,
                    owner.current);
        }
    }
}
