/*
 * Opens the detail screen for the emoji pack tapped in the restore list.
 */
package com.zenbedor.ui.restore;

import android.view.View;
import android.widget.AdapterView;

import com.zenbedor.ui.fragment.FragmentControl;

class RestoreItemClickListener implements AdapterView.OnItemClickListener {

    final RestoreFragment fragment;

    RestoreItemClickListener(RestoreFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at the tapped position is taken as the pack key, and a null item opens
        // nothing. The detail fragment is shown under the restore fragment's tag.
        String packKey = (String) fragment.emojiAdapter.getItem(position);
        if (packKey != null) {
            EmojiDetailFragment detail = EmojiDetailFragment.newInstance(packKey);
            FragmentControl.getInstance().showFragment(detail, RestoreFragment.TAG);
        }
    }


}
