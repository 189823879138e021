/*
 * Draws one dot per adapter page, centred horizontally and four radii apart, with the current
 * page's dot in orange. setViewPager must run first: it makes this view the pager's page change
 * listener and observes the adapter, so changes to the page count redraw the dots. Page events
 * update currentPage and are passed on to one optional outer listener. Subclasses change which
 * dots appear through getDotCount and getDotIndex.
 */
package com.zenbedor.ui.floatview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.zenbedor.base.uilib.DisplayUtil;

/**
 * One dot per page of a ViewPager, the current page's dot filled; page changes are passed on to the
 * listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PagerController {
    protected ViewPager viewPager;
    protected int currentPage = 0;
    private ViewPager.OnPageChangeListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // The pager keeps a single listener set this way, so other code gets page events through
        // this view's setOnPageChangeListener.
        viewPager.setOnPageChangeListener(this);
        viewPager.getAdapter().registerDataSetObserver(new IndicatorDataObserver(this));
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void selectPage(ViewPager pager, int page) {
        setViewPager(pager);
        setCurrentItem(page);
    }

    @Override
    public void refreshPages() {
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        // Requires setViewPager first, since viewPager is null until then.
        viewPager.setCurrentItem(item);
        // Also set here because the pager does not report onPageSelected when the item is already
        // current.
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    protected int getDotCount() {
        // No dots until a pager is set.
        return viewPager != null ? viewPager.getAdapter().getCount() : 0;
    }

    protected int getDotIndex() {
        return currentPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getDotCount();
        if (count == 0) {
            return;
        }
        float radius = DisplayUtil.dipToPx(3.0F);
        float gap = radius * 4;
        // Centres the row. With 3 dots, a radius of 6 px and a width of 200 px, the gap is 24, the
        // dot centres span 48 px and the first sits at 76.
        float left = (getWidth() - gap * (count - 1)) / 2;
        int selected = getDotIndex();
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? 0xFFFF8A00 : 0xFFC8C8C8);
            canvas.drawCircle(left + gap * i, getHeight() / 2, radius, paint);
        }
    }
}
