/*
 * Finishes an ImageLoader request for a category tab icon, acting only on success and only while
 * the view's tag still holds a group with the same iconUrl. It copies the download to the key path
 * and records that path as iconPath, then decodes from the loader's path into the tab's icon view.
 */
package com.zenbedor.ui.floatview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zenbedor.base.image.ImageLoader;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.base.util.KeyUtil;
import com.zenbedor.model.group.EmojiGroup;
import com.zenbedor.emojiking.R;

class CategoryLoadCallback implements ImageLoader.ImageLoadCallback {
    final CategoryGridAdapter owner;

    CategoryLoadCallback(CategoryGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success, String url, String path,
            Object container, Bitmap bitmap) {
        if (success) {
            View item = (View) container;
            if (item.getTag() != null) {
                EmojiGroup group = (EmojiGroup) item.getTag();
                if (url != null && group != null
                        && url.equals(group.iconUrl)) {
                    String key = KeyUtil
                            .getDir(19)
                            + group.iconUrl.hashCode();
                    // If the copy fails, iconPath is left unchanged and later binds find no file
                    // at key, so they request the icon again.
                    if (FileUtil.copyFile(path, key)) {
                        group.iconPath = key;
                    }
                    ImageView tip = (ImageView) item
                            .findViewById(R.id.emoji_tip);
                    owner.loadImage(group.iconUrl, tip, path);
                }
            }
        }
    }
}
