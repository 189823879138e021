package com.zenbedor.ui.waterfall;

import android.view.View;

import com.b.a.a.a.a_2;

/**
 * Hides the top panel and clears selection when the user starts dragging the list.
 */
class VideoScrollListener implements a_2.d{

    final VideoWaterfallController owner;
    VideoScrollListener(VideoWaterfallController owner){
        this.owner=owner;
    }
    
    @Override
    public void a(a_2 view, int scrollState) {

        // 1 is the touch-scroll state
        if (scrollState == 1) {
            // Runs once per panel show, since the flag is cleared here.
            if (owner.topPanelVisible && owner.topPanel != null && owner.listener != null) {
                owner.listener.select(null, 0);
                owner.topPanel.setVisibility(View.INVISIBLE);
                owner.topPanelVisible = false;
            }
        }
    }

    @Override
    public void a(a_2 view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
