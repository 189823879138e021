/*
 * Shows the tapped page on the fragment and saves the tapped position in the app config under
 * FLOAT_VIEW_SHOW_PAGE_KEY, so it can be read back later.
 */
package com.zenbedor.ui.floatview;

import android.view.View;
import android.widget.AdapterView;

import com.zenbedor.base.config.PrefsUtil;
import com.zenbedor.base.config.ConfigKeys;

class PageItemClickListener implements AdapterView.OnItemClickListener {
    final FloatFragment owner;

    PageItemClickListener(FloatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.showPage(position);
        PrefsUtil.setInt(ConfigKeys.APP_CONFIG_FILE, ConfigKeys.FLOAT_VIEW_SHOW_PAGE_KEY, position, false);
    }
}
