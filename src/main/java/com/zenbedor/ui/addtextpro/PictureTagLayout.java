/*
 * Turns touches on the preview into a single text tag that the user can place, drag and tap to
 * edit. A press outside the tag commits any open edit and, the first time only, adds a
 * PictureTagView there. A press on the tag starts a drag, and a short release reopens the tag for
 * editing. During a drag, setTouchView stops swipe-back and scroll interception.
 */
package com.zenbedor.ui.addtextpro;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zenbedor.ui.fragment.SwipeFragment;

public class PictureTagLayout extends RelativeLayout implements View.OnTouchListener {
	/**
	 * This is the largest distance, in pixels on each axis, between press and release that still
	 * counts as a tap; for example, a press at (100,100) and a release at (103,98) is a tap.
	 */
	private static final int TAP_SLOP = 5;

	SwipeFragment parentSwipeFragment;
	ScrollView parentScrollView;

	View touchedView;
	View newTagView;
	View editingView;

	int startX = 0;
	int startY = 0;
	int originLeft = 0;
	int originTop = 0;

	public PictureTagLayout(Context context) {
		super(context, null);
	}

	public PictureTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchListener();
	}

	public void setParentSwipeFragment(SwipeFragment parent) {
		this.parentSwipeFragment = parent;
	}

	public void setParentScrollView(ScrollView scrollView) {
		this.parentScrollView = scrollView;
	}

	private void initTouchListener() {
		setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Clears any drag left over from the last gesture before the hit test.
			setTouchView(null);

			// A new press commits the tag being edited, which shows its text as a label and
			// reports it.
			if (editingView != null) {
				PictureTagView view = (PictureTagView) this.editingView;
				view.setStatus(PictureTagView.Status.Normal);
				editingView = null;
			}

			startX = (int) event.getX();
			startY = (int) event.getY();

			if (touchHitsNewView(startX, startY)) {
				originLeft = touchedView.getLeft();
				originTop = touchedView.getTop();
			} else {
				addTagView(startX, startY);
			}

			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) event.getX();
			int moveY = (int) event.getY();

			moveTouchedView(moveX, moveY);

			break;
		case MotionEvent.ACTION_UP:
			int endX = (int) event.getX();
			int endY = (int) event.getY();
			if (touchedView != null && Math.abs(endX - startX) < TAP_SLOP
					&& Math.abs(endY - startY) < TAP_SLOP) {
				PictureTagView view = (PictureTagView) this.touchedView;
				view.setStatus(PictureTagView.Status.Edit);
				editingView = touchedView;
			}

			setTouchView(null);

			break;
		default:
			break;
		}

		// Consuming every event keeps MOVE and UP arriving at this listener after DOWN.
		return true;
	}

	private void setTouchView(View v) {
		this.touchedView = v;

		if (parentSwipeFragment != null) {
			parentSwipeFragment.setSwipeBackEnable(this.touchedView == null);
		}

		if (parentScrollView != null) {
			// Passing true stops the scroll view from scrolling away an active drag, and false
			// lets it scroll again.
			parentScrollView.requestDisallowInterceptTouchEvent(this.touchedView == null ?
				false : true);
		}
	}

	private void addTagView(int x, int y) {
		// At most one tag is ever added, so later presses outside it only end editing.
		if (newTagView != null) {
			return;
		}

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// On the right half, the tag's right edge sits at the touch point: with a width of 600 and
		// x of 400, leftMargin is 320. The top is clamped so the tag fits: with a height of 300
		// and y of 280, topMargin is 250.
		if (x > this.getWidth() * 0.5) {
			lp.leftMargin = x - PictureTagView.getViewWidth();
		} else {
			lp.leftMargin = x;
		}

		PictureTagView tagView = new PictureTagView(this.getContext());
		lp.topMargin = y;
		if (lp.topMargin < 0) {
			lp.topMargin = 0;
		} else if (lp.topMargin + PictureTagView.getViewHeight() > this.getHeight()) {
			lp.topMargin = this.getHeight() - PictureTagView.getViewHeight();
		}

		this.addView(tagView, lp);
		newTagView = tagView;

		tagView.setStatus(PictureTagView.Status.Edit);
		editingView = tagView;
	}

	private void moveTouchedView(int x, int y) {
		if (touchedView == null) {
			return;
		}

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// The new position is the original corner plus the finger's travel: with an origin of 100,
		// a press at 150 and a move to 170, the margin is 120. An axis that would leave the layout
		// keeps its current value.
		lp.leftMargin = x - startX + originLeft;
		lp.topMargin = y - startY + originTop;

		if (lp.leftMargin < 0 || lp.leftMargin + touchedView.getWidth() > this.getWidth()) {
			lp.leftMargin = touchedView.getLeft();
		}

		if (lp.topMargin < 0 || lp.topMargin + touchedView.getHeight() > this.getHeight()) {
			lp.topMargin = touchedView.getTop();
		}

		touchedView.setLayoutParams(lp);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private boolean touchHitsNewView(int x, int y) {
		if (newTagView != null) {
			int left = (int) newTagView.getX();
			int top = (int) newTagView.getY();
			int right = newTagView.getRight();
			int bottom = newTagView.getBottom();

			Rect r = new Rect(left, top, right, bottom);
			// A hit marks the tag as touched and brings it to the front; a miss clears the touched
			// view.
			if (r.contains(x, y)) {
				setTouchView(newTagView);
				touchedView.bringToFront();
				return true;
			}
		}

		setTouchView(null);
		return false;
	}
}
