/*
 * Shows a list of words as rounded, clickable chips that wrap into rows. setTextViews rebuilds the
 * children, one per word, and each chip reports its word's index to the listener. onMeasure and
 * onLayout each run the same wrapping walk: the first computes the size, the second places the
 * children. Any change to the wrapping rule must be made in both, or chips will be placed outside
 * the measured area.
 */
package com.zenbedor.base.uilib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Words as tappable chips, laid out left to right and wrapped into rows.
 */
public class MultipleTextView extends ViewGroup {

	public interface OnMultipleTVItemClickListener {
		/** which is the word's index in the list given to setTextViews. */
		void onMultipleTVItemClick(View view, int which);
	}

	private OnMultipleTVItemClickListener listener;
	/**
	 * Fixed at 8dp and used both between chips in a row and between rows.
	 */
	private final int gap;

	public MultipleTextView(Context context) {
		this(context, null);
	}

	public MultipleTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultipleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gap = dp(8);
	}

	public void setOnMultipleTVItemClickListener(OnMultipleTVItemClickListener l) {
		listener = l;
	}

	/** Replaces the chips with one per word. */
	public void setTextViews(List<String> words) {
		removeAllViews();
		if (words == null) {
			return;
		}
		// Child order equals word order, and each chip captures its own index for the click
		// callback.
		for (int i = 0; i < words.size(); i++) {
			addView(newChip(words.get(i), i));
		}
	}

	private TextView newChip(String word, final int index) {
		TextView chip = new TextView(getContext());
		chip.setText(word);
		chip.setSingleLine(true);
		chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		chip.setTextColor(Color.DKGRAY);
		chip.setPadding(dp(10), dp(5), dp(10), dp(5));
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(dp(14));
		background.setStroke(1, Color.LTGRAY);
		background.setColor(Color.WHITE);
		chip.setBackgroundDrawable(background);
		chip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onMultipleTVItemClick(v, index);
				}
			}
		});
		return chip;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit nothing wraps, and every chip stays on one row.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			maxWidth = Integer.MAX_VALUE;
		}
		int innerWidth = maxWidth - getPaddingLeft() - getPaddingRight();
		// A chip wider than the content area is capped to it; single-line text then gets cut off.
		int childSpec = MeasureSpec.makeMeasureSpec(Math.max(0, innerWidth), MeasureSpec.AT_MOST);
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Wraps only when the row already has a chip, so an overly wide chip still starts a
			// row. For example, with width 300, gap 16 and chips of 120, the third chip wraps
			// because 272 + 120 > 300.
			if (x > 0 && x + child.getMeasuredWidth() > innerWidth) {
				x = 0;
				y += rowHeight + gap;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth();
			// Taken before the gap is added, so a row's trailing gap does not widen the view.
			usedWidth = Math.max(usedWidth, x);
			x += gap;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		int width = usedWidth + getPaddingLeft() + getPaddingRight();
		int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the final width, so it can break rows differently from onMeasure if the parent gave
		// a size other than the measured one.
		int innerWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > innerWidth) {
				x = 0;
				y += rowHeight + gap;
				rowHeight = 0;
			}
			int left = getPaddingLeft() + x;
			int top = getPaddingTop() + y;
			child.layout(left, top, left + w, top + h);
			x += w + gap;
			rowHeight = Math.max(rowHeight, h);
		}
	}

	/**
	 * Rounds to the nearest pixel the same way as DisplayUtil.dipToPx, but uses this view's
	 * resources.
	 */
	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
