package com.zenbedor.ui.floatview;

import android.database.DataSetObserver;

/**
 * Redraws an indicator's dots when its pager's adapter changes its pages.
 */
class IndicatorDataObserver extends DataSetObserver {
    final CirclePageIndicator owner;

    IndicatorDataObserver(CirclePageIndicator owner) {
        this.owner = owner;
    }

    /**
     * Registered on the pager's adapter, so any change to its page set refreshes the owner's dots.
     */
    @Override
    public void onChanged() {
        owner.refreshPages();
    }
}
