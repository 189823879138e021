/*
 * A ViewPager page-change listener that can also bind a pager, move to a page, refresh its pages
 * and forward page changes.
 */
package com.zenbedor.ui.floatview;

import android.support.v4.view.ViewPager;

public interface PagerController extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager pager);

    public void selectPage(ViewPager pager, int page);

    public void refreshPages();

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
