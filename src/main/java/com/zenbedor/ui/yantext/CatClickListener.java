/*
 * Handles a tap on a category row by storing the row's position as the adapter's selection,
 * reporting the category, redrawing the list and telling the select listener.
 */
package com.zenbedor.ui.yantext;

import android.view.View;

import com.zenbedor.share.ShareStats;

class CatClickListener implements View.OnClickListener {
    final CatListAdapter ownerAdapter;

    CatClickListener(CatListAdapter adapter){
        ownerAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Rows without a position tag are ignored, and so are all taps while the adapter has no
        // listener.
        if(v.getTag() != null && ownerAdapter.catSelectListener != null) {
            ownerAdapter.selectedIndex = (Integer)v.getTag();
            // The stat is sent only for an in-range index, but the redraw and the listener call
            // happen either way.
            if(ownerAdapter.selectedIndex >=0 && ownerAdapter.selectedIndex < ownerAdapter.categories.size()) {
                ShareStats.reportYanText(true, ownerAdapter.categories.get(ownerAdapter.selectedIndex).name);
            }
            ownerAdapter.notifyDataSetChanged();
            ownerAdapter.catSelectListener.onCategorySelected(ownerAdapter.selectedIndex);
        }
    }
};
