/*
 * Long-pressing a tagged emoji cell opens GifPreviewPanel at that cell's position and turns off
 * FLOAT_SHOW_TITLE_TIP, which FloatFragment reads to decide whether to show its title tip. It
 * returns false, which leaves the long press unconsumed.
 */
package com.zenbedor.ui.floatview;

import android.view.View;
import android.widget.AdapterView;

import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.config.PrefsUtil;
import com.zenbedor.base.config.ConfigKeys;

class CategoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FloatPageAdapter owner;

    CategoryItemLongClickListener(FloatPageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        if (view.getTag() != null) {
            PrefsUtil.setBoolean(ConfigKeys.APP_CONFIG_FILE, ConfigKeys.FLOAT_SHOW_TITLE_TIP, false, false);
            EmojiItem item = (EmojiItem) view.getTag();
            GifPreviewPanel.getInstance().show(item, position);
        }
        return false;
    }
}
