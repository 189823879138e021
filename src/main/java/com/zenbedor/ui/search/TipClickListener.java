/*
 * Opens the search-results fragment for the word of a tapped fixed-tip cell.
 */
package com.zenbedor.ui.search;

import android.view.View;

import com.zenbedor.base.model.PicInfo;
import com.zenbedor.ui.fragment.FragmentControl;

class TipClickListener implements View.OnClickListener {

    final FixedSearchTipAdapter adapter;

    TipClickListener(FixedSearchTipAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        // The tag is the PicInfo set by FixedSearchTipAdapter.getView; cells with no word have a
        // null tag and do nothing.
        if (v.getTag() != null) {
            PicInfo tip = (PicInfo) v.getTag();
            if (tip != null) {
                SearchOtherFragment fragment = SearchOtherFragment.newInstance(tip.value);
                FragmentControl.getInstance().showFragment(fragment, SearchOtherFragment.TAG);
            }
        }
    }
}
