// Stand-in for the outside pull-to-refresh XListView (a multi-column list): a plain ListView with a refresh header and a load-more footer.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The header is list position 0, so adapter item i sits at list position i + 1. Pulling down at
 * the top refreshes, pulling up at the end (or tapping the footer) loads more.
 */
public class XListView extends ListView implements ViewTreeObserver.OnGlobalLayoutListener,
		View.OnClickListener {

	/** What the list asks of its owner. */
	public interface IXListViewListener {
		/** Once, when the list is first laid out with its header measured. */
		void onFirstLayout();

		/** A refresh began; the flag is true when it came from setRefreshing(true), false when the user pulled. */
		void onRefresh(boolean fromOwner);

		/** The footer was pulled up or tapped: the next page is wanted. */
		void onLoadMore();
	}

	private static final int PULL_DELTA = 50;

	private IXListViewListener listener;
	private final TextView headerText;
	private final TextView footerText;
	private boolean enablePullRefresh = true;
	private boolean enablePullLoad = true;
	private boolean refreshing;
	private boolean loading;
	private boolean ready;
	private String refreshTime = "";
	private float downY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout header = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setPadding(0, 20, 0, 20);
		headerText.setGravity(Gravity.CENTER);
		header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addHeaderView(header, null, false);
		LinearLayout footer = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setPadding(0, 20, 0, 20);
		footerText.setGravity(Gravity.CENTER);
		footerText.setOnClickListener(this);
		footer.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		updateHeader();
		updateFooter();
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setCustomOnScrollListener(OnScrollListener l) {
		setOnScrollListener(l);
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		updateHeader();
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		updateFooter();
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		updateHeader();
	}

	/** The header's height once laid out, 0 before that or while pull refresh is off. */
	public int getHeaderViewHeight() {
		return headerText.getHeight();
	}

	/**
	 * true: shows the header refreshing and tells the owner (onRefresh(true)), unless refresh is off or
	 * running. false: ends the header's and the footer's loading.
	 */
	public void setRefreshing(boolean refresh) {
		if (refresh) {
			startRefresh(true);
		} else {
			stopRefresh();
			stopLoadMore();
		}
	}

	/** Ends the header's refreshing. */
	public void stopRefresh() {
		refreshing = false;
		updateHeader();
	}

	/** Ends the footer's loading. */
	public void stopLoadMore() {
		loading = false;
		updateFooter();
	}

	/** The item at the list position (the header is position 0). */
	public Object getItemAt(int position) {
		return getItemAtPosition(position);
	}

	private void startRefresh(boolean fromOwner) {
		if (!enablePullRefresh || refreshing) {
			return;
		}
		refreshing = true;
		updateHeader();
		if (listener != null) {
			listener.onRefresh(fromOwner);
		}
	}

	private void startLoadMore() {
		if (!enablePullLoad || loading) {
			return;
		}
		loading = true;
		updateFooter();
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void updateHeader() {
		headerText.setVisibility(enablePullRefresh ? View.VISIBLE : View.GONE);
		headerText.setText(refreshing ? "正在刷新..." : "下拉刷新  最近更新: " + refreshTime);
	}

	private void updateFooter() {
		footerText.setVisibility(enablePullLoad ? View.VISIBLE : View.GONE);
		footerText.setText(loading ? "正在加载..." : "查看更多");
	}

	@Override
	public void onGlobalLayout() {
		if (!ready && getHeaderViewHeight() > 0) {
			ready = true;
			if (listener != null) {
				listener.onFirstLayout();
			}
		}
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float delta = ev.getY() - downY;
			if (delta > PULL_DELTA && getFirstVisiblePosition() == 0) {
				startRefresh(false);
			} else if (delta < -PULL_DELTA && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
		}
		return super.onTouchEvent(ev);
	}
}
