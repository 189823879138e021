/*
 * Adds swipe-to-dismiss to a support fragment: once its view exists, a SwipeBackHelper inflates a
 * SwipeBackLayout and attaches it to the fragment, and the host methods forward to that layout.
 * Before onViewCreated runs there is no helper, so the layout getter returns null and the enable
 * and scroll calls do nothing.
 */
package com.zenbedor.base.uilib.swipeback.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenbedor.base.uilib.swipeback.SwipeBackLayout;

public class SwipeBackFragment extends Fragment implements
		SwipeBackHost {

    private SwipeBackHelper swipeBackHelper;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A new helper is built on each view creation, so a recreated view gets its own layout.
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.attachSwipeBackLayout();
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper == null ? null : swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        if(getSwipeBackLayout() != null)
            getSwipeBackLayout().setEnableGesture(enable);
    }

    /**
     * Scroll out contentView and finish the activity
     */
    @Override
    public void scrollToFinishActivity() {
        if(getSwipeBackLayout() !=null)
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    public void finishFragment() {
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
