/*
 * Receives ImageLoader results for emoji cells and acts only on success while the cell's tag is
 * still an EmojiItem with the same url, since the cell may have been rebound. It records the file
 * path on the item, queues a decode keyed by the url, and stores the path through DownloadManager
 * for groups that qualify.
 */
package com.zenbedor.ui.floatview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.image.ImageLoader;
import com.zenbedor.base.util.BitmapUtil;
import com.zenbedor.emojiking.R;

class EmojiLoadCallback implements ImageLoader.ImageLoadCallback {
    final EmojiGridAdapter owner;

    EmojiLoadCallback(EmojiGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success, String url, String path,
            Object container, Bitmap bitmap) {
        if (success) {
            View item = (View) container;
            ImageView pic = (ImageView) item
                    .findViewById(R.id.emoji_pic);
            if (item.getTag() != null
                    && item.getTag() instanceof EmojiItem) {
                EmojiItem emoji = (EmojiItem) item
                        .getTag();
                if (url != null && url.equals(emoji.url)) {
                    emoji.path = path;
                    owner.loadImage(emoji.url, pic,
                            path);
                    BitmapUtil.refreshView(pic);
                    // The path is saved only for a group with a non-empty groupId that
                    // DownloadManager.ID_RECENT does not end with.
                    if (!TextUtils.isEmpty(owner.group.groupId)
                            && !DownloadManager.ID_RECENT
                                    .endsWith(owner.group.groupId)) {
                        DownloadManager.getInstance().saveItemPath(
                                owner.group.groupId,
                                emoji, path);
                    }
                }
            }
        }
    }
}
