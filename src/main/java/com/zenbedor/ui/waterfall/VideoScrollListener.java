/*
 * Closes the owner's top panel when the user starts dragging the list: the preview listener gets a
 * null selection, the panel is hidden and the visible flag is reset. Flings, idle states and
 * onScroll do nothing.
 */
package com.zenbedor.ui.waterfall;

import android.view.View;

import android.widget.AbsListView;

class VideoScrollListener implements AbsListView.OnScrollListener{

    final VideoWaterfallController owner;
    VideoScrollListener(VideoWaterfallController owner){
        this.owner=owner;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            if (owner.topPanelVisible && owner.topPanel != null && owner.listener != null) {
                owner.listener.selectItem(null, 0);
                owner.topPanel.setVisibility(View.INVISIBLE);
                owner.topPanelVisible = false;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
