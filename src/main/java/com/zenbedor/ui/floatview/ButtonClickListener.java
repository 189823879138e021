/*
 * Routes clicks from the float fragment's buttons: the more button finishes the hosting activity
 * and opens MainActivity with CLEAR_TOP and NEW_TASK, and the search button calls the owner's
 * openSearch.
 */
package com.zenbedor.ui.floatview;

import android.content.Intent;
import android.view.View;

import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;

class ButtonClickListener implements View.OnClickListener {
    final FloatFragment owner;

    ButtonClickListener(FloatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.morebtn) {
            owner.getActivity().finish();
            Intent intent = new Intent(v.getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.startActivity(intent);

        } else if (v.getId() == R.id.searchbtn) {
            owner.openSearch();

        }
    }
}
