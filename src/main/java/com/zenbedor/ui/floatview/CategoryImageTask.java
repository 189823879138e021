package com.zenbedor.ui.floatview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zenbedor.core.message.EventBus;
import com.zenbedor.base.util.BitmapUtil;

/**
 * Decodes a category icon off the UI thread and posts a decoded one back as CategoryImageDone.
 */
class CategoryImageTask extends EventBus.DispatchTask {
    final String key;
    final String path;
    final ImageView imageView;
    final CategoryGridAdapter owner;

    CategoryImageTask(CategoryGridAdapter owner, ImageView iv, String path,
            String key) {
        this.owner = owner;
        this.imageView = iv;
        this.path = path;
        this.key = key;
    }

    @Override
    public void run() {
        // Before layout the size is 0, so the full file is decoded instead of a scaled one.
        int height = imageView.getHeight();
        int width = imageView.getWidth();
        Bitmap bitmap = null;
        try {
            if (height > 0 && width > 0) {
                bitmap = BitmapUtil.decodeScaled(path, width, height);
            } else {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed decode posts nothing: the cache takes no null.
        if (bitmap != null) {
            EventBus.getInstance().post(new CategoryImageDone(this, bitmap));
        }
    }
}
