package com.zenbedor.ui.emojilibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager whose paging can be switched off with setViewTouchMode and
 * that leaves touches on registered views of a page to those views.
 */

public class ViewPagerCompat extends ViewPager {
	/**
	 * While true, the pager holds a fake drag so the user can neither swipe nor arrow-scroll
	 * between pages.
	 */
	private boolean viewTouchMode = false;
	private List<ExemptPage> exemptPages = new ArrayList<ExemptPage>();

	public ViewPagerCompat(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void addExemptPage(final int viewId, final int pageIdx) {
		exemptPages.add(new ExemptPage(viewId, pageIdx));
	}

	public void setViewTouchMode(final boolean mode) {
		// Begin and end are only called on a real state change, since fake-drag begin and end must
		// pair up.
		if (mode && !isFakeDragging()) {
			beginFakeDrag();
		} else if (!mode && isFakeDragging()) {
			endFakeDrag();
		}

		viewTouchMode = mode;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Don't intercept touches that land on an exempt view of the current
		// page
		if (!viewTouchMode) {
			for (int i = 0; i < exemptPages.size(); i++) {
				// Looked up on each touch, so an exempt view matches any view with that id in the
				// pager's tree.
				View v = this.findViewById(exemptPages.get(i).viewId);

				// An exemption only applies while its own page is shown.
				if (v != null && getCurrentItem() == exemptPages.get(i).pageIndex) {
					Rect hitRect = new Rect();

					v.getHitRect(hitRect);

					// The hit rect is in the parent's coordinates, so this check holds only for
					// views placed directly in the pager.
					if (hitRect.contains((int) event.getX(), (int) event.getY())) {
						return false;
					}

				}
			}

			return super.onInterceptTouchEvent(event);
		}

		return false;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Exceptions from the base touch handling are swallowed and the touch is reported as not
		// handled.
		boolean handled = false;
		try {
			handled = super.onTouchEvent(event);
		} catch (Exception e) {

		}
		return handled;
	}

	@Override
	public boolean arrowScroll(int direction) {
		// Only scroll horizontally, and only while paging is enabled
		if (!viewTouchMode) {
			// Up and down focus moves are never consumed, so they can leave the pager.
			if (direction == FOCUS_LEFT || direction == FOCUS_RIGHT) {
				return super.arrowScroll(direction);
			}
		}

		return false;
	}

	public class ExemptPage {
		int viewId;
		int pageIndex;

		public ExemptPage(final int viewId, final int idx) {
			this.viewId = viewId;
			this.pageIndex = idx;
		}

	}

}
