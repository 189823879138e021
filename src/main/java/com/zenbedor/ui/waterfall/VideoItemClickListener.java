package com.zenbedor.ui.waterfall;

import android.view.View;

import com.b.a.a.a.d;
import com.zenbedor.base.manager.ItemRecorder;
import com.zenbedor.base.model.EmojiItem;

/**
 * Shows the video panel and selects the tapped item.
 */
class VideoItemClickListener implements d.c_2 {

    final VideoWaterfallController owner;

    VideoItemClickListener(VideoWaterfallController owner) {
        this.owner = owner;
    }

    @Override
    public void a(d<?> parent, View view, int position, long id) {

        EmojiItem item = (EmojiItem) owner.listView.m(position);

        if (ItemRecorder.getInstance().isRecorded(item, view)) {
            return;
        }

        // Assumes topPanel and listener are non-null; calling after release would throw.
        owner.topPanel.setVisibility(View.VISIBLE);
        owner.topPanelVisible = true;
        // One is subtracted since list positions run one ahead of adapter positions.
        owner.listener.select(item, position - 1);
        owner.adapter.setSelectedPosition(position - 1);

    }

}
