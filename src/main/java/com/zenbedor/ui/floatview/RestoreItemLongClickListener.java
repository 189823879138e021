/*
 * Opens the GIF preview for a long-pressed emoji cell and turns off the float title tip
 * preference. Cells with no tag do nothing. Returning false leaves the long press unconsumed, so
 * the release may still arrive as an item click, which the click listener drops while the preview
 * is visible.
 */
package com.zenbedor.ui.floatview;

import android.view.View;
import android.widget.AdapterView;

import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.config.PrefsUtil;
import com.zenbedor.base.config.ConfigKeys;

class RestoreItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final RecentPageAdapter owner;

    RestoreItemLongClickListener(RecentPageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.getTag() != null) {

            PrefsUtil.setBoolean(ConfigKeys.APP_CONFIG_FILE, ConfigKeys.FLOAT_SHOW_TITLE_TIP, false, false);

            EmojiItem emoji = (EmojiItem) view.getTag();

            GifPreviewPanel.getInstance().show(emoji, position);
        }

        return false;
    }
}
