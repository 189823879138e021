/*
 * Draws a row of equal-width tab titles, an underline under the current page and red dots on tabs
 * flagged as new. init must run before the other calls: it builds one TextView per tab, tagged
 * with its index, stores the pager and sizes newTags to the tab count. onScrolled and onSwitched
 * update the underline position and the colours. dispatchDraw then paints the underline and dots
 * over the children, and a tap on a title sends its index to the pager.
 */
package com.zenbedor.ui.emojilibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedor.base.uilib.DisplayUtil;

import java.util.List;

/**
 * Tab titles above the pager of EmojiTabFragment: the selected title is coloured, an underline
 * follows the pager's scroll, and a red dot marks tabs with new items. Tapping a title moves the
 * pager to it.
 */
public class TitleIndicator extends LinearLayout implements View.OnClickListener {
	static final int COLOR_TEXT = 0xff666666;
	static final int COLOR_SELECTED = 0xfff36163;
	static final int COLOR_BADGE = 0xffff0000;

	ViewPager pager;
	List<TabItem> tabs;
	/**
	 * Empty until init, so setNewTagVisible before init does nothing.
	 */
	boolean[] newTags = new boolean[0];
	int selected = 0;
	/**
	 * Pager scroll in pixels as EmojiTabFragment reports it; -1 until the first report.
	 */
	int scrollPx = -1;
	Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TitleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		linePaint.setColor(COLOR_SELECTED);
		badgePaint.setColor(COLOR_BADGE);
	}

	/**
	 * Rebuilds every title, so calling it again replaces the old tabs and clears every new-item
	 * dot.
	 */
	public void init(int cur, List<TabItem> items, ViewPager viewPager) {
		removeAllViews();
		pager = viewPager;
		tabs = items;
		newTags = new boolean[items.size()];
		for (int i = 0; i < items.size(); i++) {
			TextView title = new TextView(getContext());
			title.setText(items.get(i).getTitle());
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			title.setGravity(Gravity.CENTER);
			title.setTag(Integer.valueOf(i));
			title.setOnClickListener(this);
			// Width 0 with weight 1 gives each title an equal share of the row.
			addView(title, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		onSwitched(cur);
	}

	public void onScrolled(int px) {
		scrollPx = px;
		invalidate();
	}

	/**
	 * Marks the tab selected; its new-item dot is cleared, as the user now sees the tab.
	 */
	public void onSwitched(int position) {
		selected = position;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_TEXT);
		}
		setNewTagVisible(position, false);
	}

	public void setNewTagVisible(int tab, boolean visible) {
		// Out-of-range indices are ignored rather than thrown.
		if (tab >= 0 && tab < newTags.length) {
			newTags[tab] = visible;
			invalidate();
		}
	}

	@Override
	public void onClick(View v) {
		if (pager != null)
			pager.setCurrentItem((Integer) v.getTag());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int count = getChildCount();
		if (count == 0)
			return;
		float tabWidth = (float) getWidth() / count;
		float pos = selected;
		// Before the first scroll report the underline sits under the selected tab; after it, the
		// underline follows the pager.
		if (pager != null && scrollPx >= 0) {
			int stride = pager.getWidth() + pager.getPageMargin();
			if (stride > 0)
				pos = (float) scrollPx / stride;
		}
		float lineHeight = DisplayUtil.dipToPx(3);
		canvas.drawRect(pos * tabWidth, getHeight() - lineHeight, (pos + 1) * tabWidth, getHeight(),
				linePaint);

		float radius = DisplayUtil.dipToPx(4);
		// Also bounded by newTags, so a child count larger than the flag array never reads past
		// it.
		for (int i = 0; i < count && i < newTags.length; i++) {
			if (newTags[i]) {
				TextView title = (TextView) getChildAt(i);
				float textWidth = title.getPaint().measureText(title.getText().toString());
				// Just right of the text: the right edge of the text centred in its title, plus
				// one radius.
				float x = title.getLeft() + (title.getWidth() + textWidth) / 2 + radius;
				// Level with the top of the text, half the text size above the title's vertical
				// centre.
				float y = title.getTop() + title.getHeight() / 2 - title.getTextSize() / 2;
				canvas.drawCircle(x, y, radius, badgePaint);
			}
		}
	}
}
