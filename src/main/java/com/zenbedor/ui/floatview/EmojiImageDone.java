package com.zenbedor.ui.floatview;

import android.graphics.Bitmap;

import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.core.message.EventBus;

/**
 * Caches the decoded emoji under its url key, then shows it in the cell if the cell still shows
 * that emoji (it may have been reused for another one meanwhile).
 */
class EmojiImageDone extends EventBus.DispatchTask {
    final Bitmap bitmap;
    final EmojiImageTask task;

    EmojiImageDone(EmojiImageTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (task.owner.getController() != null) {
            task.owner.getController().putBitmap(
                    task.key, bitmap);
        }
        Object shown = task.imageView.getTag();
        if (shown instanceof EmojiItem && task.key.equals(((EmojiItem) shown).url)) {
            task.owner.showBitmap(task.key, task.imageView, bitmap);
        }
    }
}
