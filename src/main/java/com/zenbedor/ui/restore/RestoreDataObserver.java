/*
 * Keeps the restore screen's downloaded-pack list current. On a group change, an added item or a
 * removed item, it re-reads the whole downloaded-pack list from DownloadManager and replaces the
 * adapter's data; the key or group passed in is not used.
 */
package com.zenbedor.ui.restore;

import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.core.observer.data.DataObserver;
import com.zenbedor.model.group.EmojiGroup;

import java.util.List;

class RestoreDataObserver extends DataObserver {

    final RestoreFragment fragment;


    RestoreDataObserver(RestoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupChanged(EmojiGroup emojiGroup) {
        List<String> packs = DownloadManager.getInstance().getDownloadedPacks();
        fragment.emojiAdapter.setData(packs);
    }

    @Override
    public void onItemAdded(String key) {
        List<String> packs = DownloadManager.getInstance().getDownloadedPacks();
        fragment.emojiAdapter.setData(packs);
    }

    @Override
    public void onItemRemoved(String key) {
        List<String> packs = DownloadManager.getInstance().getDownloadedPacks();
        fragment.emojiAdapter.setData(packs);
    }
}
