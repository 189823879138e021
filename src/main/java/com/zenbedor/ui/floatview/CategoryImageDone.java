/*
 * Delivers a decoded category icon back through EventBus: it caches the bitmap under the icon url
 * when a FloatController exists, then sets it on the task's ImageView through showBitmap.
 */
package com.zenbedor.ui.floatview;

import android.graphics.Bitmap;

import com.zenbedor.core.message.EventBus;

class CategoryImageDone extends EventBus.DispatchTask {
    final Bitmap bitmap;
    final CategoryImageTask task;

    CategoryImageDone(CategoryImageTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (task.owner.getController() != null) {
            task.owner.getController().putBitmap(
                    task.key, bitmap);
        }
        task.owner.showBitmap(task.key, task.imageView, bitmap);
    }
}
