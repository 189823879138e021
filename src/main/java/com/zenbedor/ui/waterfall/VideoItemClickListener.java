/*
 * Handles a tap on the video list: ad rows are bound by the feed ad manager. Other rows open the
 * top panel and select the item at the adapter index one below the list position, so list row 3
 * selects index 2.
 */
package com.zenbedor.ui.waterfall;

import android.view.View;

import android.widget.AdapterView;
import com.zenbedor.base.config.FeedAdManager;
import com.zenbedor.base.model.EmojiItem;

class VideoItemClickListener implements AdapterView.OnItemClickListener {

    final VideoWaterfallController owner;

    VideoItemClickListener(VideoWaterfallController owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        EmojiItem item = (EmojiItem) owner.listView.getItemAt(position);

        if (FeedAdManager.getInstance().bindFeedAd(item, view)) {
            return;
        }

        owner.topPanel.setVisibility(View.VISIBLE);
        owner.topPanelVisible = true;
        owner.listener.selectItem(item, position - 1);
        owner.adapter.setSelectedPosition(position - 1);

    }

}
