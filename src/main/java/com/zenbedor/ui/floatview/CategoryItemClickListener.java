/*
 * Shares a tapped emoji through EmojiShareController, using the saved platform, the owner's
 * activity and its source tag. Cells without a tag are ignored, and taps do nothing while
 * GifPreviewPanel's preview is visible.
 */
package com.zenbedor.ui.floatview;

import android.view.View;
import android.widget.AdapterView;

import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.share.EmojiShareController;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final FloatPageAdapter owner;

    CategoryItemClickListener(FloatPageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (view.getTag() != null) {
            if (GifPreviewPanel.getInstance().isPreviewVisible()) {
                return;
            }
            EmojiItem item = (EmojiItem) view.getTag();
            EmojiShareController share = EmojiShareController
                    .getInstance();
            share.shareWithSavedPlatform(owner.activity, item, owner.sourceTag);
        }
    }
}
