package com.zenbedor.base.uilib.swipeback;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenbedor.base.uilib.swipeback.fragment.SwipeBackFragment;

/**
 * Root of swipeback_layout. It wraps a fragment's content view and lets the user drag the
 * content to the right from the left edge; dragged far enough (or flung) the content slides out
 * and the fragment is finished, otherwise it settles back.
 */
public class SwipeBackLayout extends FrameLayout {
    /** Fraction of the width past which a release finishes the fragment. */
    private static final float SCROLL_THRESHOLD = 1f / 3;

    private final ViewDragHelper mDragHelper;
    private SwipeBackFragment mFragment;
    private View mContentView;
    /**
     * The last drag position; onLayout uses it to put the content back where the drag left it.
     */
    private int mContentLeft;
    private boolean mEnable = true;
    /**
     * finishFragment() is called at most once, however many times settling ends or
     * scrollToFinishActivity is called.
     */
    private boolean mFinished;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only drags that start at the left edge are tracked.
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * Puts this layout between the fragment's view and its content. With support-v4 19.1.0 the
     * fragment's view is a NoSaveStateFrameLayout already in the container, holding the inflated
     * content as its only child: the content moves into this layout, and this layout takes the
     * content's place (same index, same layout params) in that wrapper.
     */
    public void attachToFragment(SwipeBackFragment fragment) {
        mFragment = fragment;
        // The fragment's view must already exist, so this is called once onCreateView has
        // returned.
        ViewGroup parent = (ViewGroup) fragment.getView();
        View content = parent.getChildAt(0);
        // The index is read before the content is removed, so this layout goes back in exactly the
        // content's slot.
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        // A view can have only one parent, so the content leaves the wrapper before it is added
        // here.
        parent.removeView(content);
        addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // This layout takes the content's own layout params, so the wrapper lays it out as it laid
        // out the content.
        parent.addView(this, index, params);
        mContentView = content;
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Slides the content out to the right, then calls the fragment's finishFragment().
     */
    public void scrollToFinishActivity() {
        // smoothSlideViewTo returns false when nothing has to move. The call to finish() then
        // comes right away, and otherwise it comes from onViewDragStateChanged once settling
        // reaches idle.
        if (mContentView != null && mDragHelper.smoothSlideViewTo(mContentView,
                mContentView.getWidth(), mContentView.getTop())) {
            invalidate();
        } else {
            finish();
        }
    }

    private void finish() {
        // It does nothing before attachToFragment.
        if (!mFinished && mFragment != null) {
            mFinished = true;
            mFragment.finishFragment();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Known ViewDragHelper issue with some multi-touch sequences.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the later events of the gesture coming to this layout.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A relayout during a drag must not snap the content back.
        if (mContentView != null) {
            // Reapplies the drag offset, which a plain FrameLayout layout would reset to 0.
            mContentView.offsetLeftAndRight(mContentLeft - mContentView.getLeft());
        }
    }

    @Override
    public void computeScroll() {
        // The slide moves one step per frame until the helper has reached its target.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only edge drags capture, see onEdgeDragStarted.
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (mEnable && mContentView != null && !mFinished) {
                // Nothing is captured once finishing has started, so a late edge touch cannot pull
                // the content back.
                mDragHelper.captureChildView(mContentView, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range is what lets the helper take horizontal moves as drags.
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left between 0 and the width, e.g. at width 1080 a left of -20 becomes 0 and
            // 1200 becomes 1080.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The content moves only sideways.
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Any rightward fling finishes and any leftward one settles back. With no velocity,
            // the content has to be past a third of the width, e.g. left > 360 at width 1080.
            boolean out = xvel > 0 || (xvel == 0 && releasedChild.getLeft() > width * SCROLL_THRESHOLD);
            mDragHelper.settleCapturedViewAt(out ? width : 0, releasedChild.getTop());
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // A width above 0 keeps a content of width 0, sitting at left 0, from counting as
            // fully out.
            if (state == ViewDragHelper.STATE_IDLE && mContentView != null
                    && mContentView.getWidth() > 0 && mContentLeft >= mContentView.getWidth()) {
                finish();
            }
        }
    }
}
