/*
 * On click, deletes the EmojiItem stored in the view's tag from the adapter's sourceTag through
 * DownloadManager. A view with no tag is ignored, and no ad check is made first.
 */
package com.zenbedor.ui.waterfall;

import android.view.View;

import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.core.download.DownloadManager;

class HotItemClickListener implements View.OnClickListener {
    final HotListAdapter adapter;

    HotItemClickListener(HotListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            EmojiItem item = (EmojiItem) view.getTag();
            DownloadManager.getInstance().deleteItem(adapter.sourceTag, item);
        }
    }
}
