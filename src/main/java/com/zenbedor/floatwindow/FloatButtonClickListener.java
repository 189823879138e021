/*
 * Handles taps on the float button by passing the owning TopWindowService to
 * FloatWindowStats.trackFloatButtonClick, then calling its openFloatWindow.
 */
package com.zenbedor.floatwindow;

import android.view.View;

import com.zenbedor.share.FloatWindowStats;

class FloatButtonClickListener implements View.OnClickListener {
    final TopWindowService owner;

    FloatButtonClickListener(TopWindowService owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FloatWindowStats.trackFloatButtonClick(owner);
        owner.openFloatWindow();
    }
}
