package com.zenbedor.ui.floatview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * Dots only for the pages of the group the pager is in: with page counts [4, 2, 3], position 5
 * shows two dots with the second filled.
 */
public class FloatCirclePageIndicator extends CirclePageIndicator {
    private RecentPageAdapter adapter;

    public FloatCirclePageIndicator(Context context) {
        super(context);
    }

    public FloatCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(RecentPageAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    @Override
    protected int getDotCount() {
        // getPageIndex gives the group of the pager position, or -1 for none, which shows no dots.
        int groupIndex = adapter != null ? adapter.getPageIndex(currentPage) : -1;
        return groupIndex != -1 ? adapter.getPageCounts().get(groupIndex) : 0;
    }

    @Override
    protected int getDotIndex() {
        // onDraw calls this only after getDotCount found dots, so adapter is set here.
        ArrayList<Integer> counts = adapter.getPageCounts();
        int first = 0;
        // Adds up the pages of the earlier groups: with counts [4, 2, 3] and position 5, first is
        // 4 and the dot index is 1.
        for (int i = 0; i < adapter.getPageIndex(currentPage); i++) {
            first += counts.get(i);
        }
        return currentPage - first;
    }
}
