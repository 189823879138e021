/*
 * Keeps the float fragment's pages in step with data changes. A list change, an added item or a
 * pack starting to load each makes the owner reload its pages. A changed restore-list group
 * instead sets the page count on the owner's panel straight from the group size, without a reload.
 */
package com.zenbedor.ui.floatview;

import com.zenbedor.core.observer.data.DataObserver;
import com.zenbedor.model.group.EmojiGroup;
import com.zenbedor.model.group.GroupType;

class RestoreListChangeListener extends DataObserver {
    final FloatFragment owner;

    RestoreListChangeListener(FloatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onListChanged() {
        owner.reloadPages();

    }

    @Override
    public void onItemAdded(String id) {
        owner.reloadPages();
    }

    @Override
    public void onPackLoading(String id) {

        owner.reloadPages();
    }

    @Override
    public void onGroupChanged(EmojiGroup group) {
        // Pages are the size divided by eight, rounded up: 8 items give 1, 9 give 2, and an empty
        // group gives 0, which is passed on as is. Groups of other types change nothing.
        int pageCount = 0;
        if (group.getType() == GroupType.LIST_RESTORE) {
            if (owner.panel != null) {
                if (group != null && GroupType.LIST_RESTORE.equals(group.getType())) {
                    // one page holds 8 emojis
                    if (group != null) {
                        if ((group.getCount() % 8) == 0) {
                            pageCount = group.getCount() / 8;
                        } else {
                            pageCount = (group.getCount() / 8) + 1;
                        }
                    }
                    owner.panel.setPageCount(pageCount);
                }
            }
        }
    }
}
