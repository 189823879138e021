/*
 * A FloatPageAdapter tagged with the float-search share source; setPackList sets ceil(size /
 * ITEMS_PER_PAGE) pages, so 17 items at 8 per page give 3 pages and no items give 0.
 */
package com.zenbedor.ui.floatview;

import android.app.Activity;

import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.share.EmojiShareController;

import java.util.ArrayList;

public class SearchPanel extends FloatPageAdapter {

    public SearchPanel(Activity activity) {
        super(activity, EmojiShareController.SOURCE_FLOAT_SEARCH);
    }

    @Override
    public void setPackList(ArrayList<EmojiItem> packs) {
        super.setPackList(packs);
        setPageCount((int) Math.ceil(packs.size() / (double) ITEMS_PER_PAGE));
        notifyDataSetChanged();
    }

}
