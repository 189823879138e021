/*
 * Handles taps on a row's delete button. The button's tag holds the bound EmojiItem, which is
 * first offered to FeedAdManager.bindFeedAd; only when that returns false is the item deleted from
 * the adapter's sourceTag through DownloadManager. A view with no tag is ignored.
 */
package com.zenbedor.ui.waterfall;

import android.view.View;

import com.zenbedor.base.config.FeedAdManager;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.core.download.DownloadManager;

class DeleteClickListener implements View.OnClickListener {
    final WaterfallAdapter adapter;

    DeleteClickListener(WaterfallAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            EmojiItem item = (EmojiItem) view.getTag();
            if (!FeedAdManager.getInstance().bindFeedAd(item, view)) {
                DownloadManager.getInstance().deleteItem(adapter.sourceTag, item);
            }
        }
    }
}
