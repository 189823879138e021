package com.zenbedor.ui.floatview;

import android.view.View;

import com.zenbedor.share.FloatWindowStats;

/**
 * Tapping a history tip searches it again; each tip view holds its text as its tag.
 */
class SearchTipClickListener implements View.OnClickListener {
    final SearchTipAdapter adapter;

    SearchTipClickListener(SearchTipAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // An untagged view is ignored. A tag that is not a String would fail the cast.
        if (v.getTag() != null) {
            String tip = (String) v.getTag();
            // The tap is tracked under the fragment's activity before the search runs.
            FloatWindowStats.trackSearchHistoryClick(adapter.fragment.getActivity(), tip);
            adapter.fragment.search(tip);
        }
    }
}
