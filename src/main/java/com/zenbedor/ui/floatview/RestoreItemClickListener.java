/*
 * Shares a tapped emoji through the platform saved in EmojiShareController, tagged with the float
 * restore source. Cells with no tag are ignored, and so are taps while the GIF preview is visible.
 */
package com.zenbedor.ui.floatview;

import android.view.View;
import android.widget.AdapterView;

import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.share.EmojiShareController;

class RestoreItemClickListener implements AdapterView.OnItemClickListener {
    final RecentPageAdapter owner;

    RestoreItemClickListener(RecentPageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.getTag() != null) {
            if (GifPreviewPanel.getInstance().isPreviewVisible()) {
                return;
            }

            EmojiItem emoji = (EmojiItem) view.getTag();

            EmojiShareController.getInstance().shareWithSavedPlatform(owner.activity, emoji, EmojiShareController.SOURCE_FLOAT_RESTORE);
        }
    }
}
