/*
 * On a cell tap, reads the EmojiItem that EmojiGridAdapter.getView tagged, reports its name with
 * false (category taps pass true) and has the adapter copy its text. Empty cells have a null tag,
 * so taps on them do nothing.
 */
package com.zenbedor.ui.yantext;

import android.view.View;

import com.zenbedor.share.ShareStats;

class GridClickListener implements View.OnClickListener {
    final EmojiGridAdapter owner;

    GridClickListener(EmojiGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if(view.getTag() != null) {
            EmojiItem item = (EmojiItem) view.getTag();
            if (item != null) {
                ShareStats.reportYanText(false, item.name);
                owner.copyToClipboard(item.text, item.name);
            }
        }
    }
}
