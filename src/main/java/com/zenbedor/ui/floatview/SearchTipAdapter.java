/*
 * Lays out past search queries from SearchHistory as rows of four tappable tips. Each row view
 * holds four tip cells whose ids are their column indexes. getView fills cell i of row p with
 * history entry 4 * p + i and hides cells past the end. The history is read again on every
 * getCount and getView call, so the list shows SearchHistory as it is at each call. Each visible
 * cell carries its query as its tag for the shared click listener.
 */
package com.zenbedor.ui.floatview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedor.data.history.SearchHistory;
import com.zenbedor.base.uilib.DisplayUtil;
import com.zenbedor.emojiking.R;

import java.util.List;

public class SearchTipAdapter extends BaseAdapter {

    static final double MAX_RATIO = 3.0;
    public static String TAG = "CategoryListAdapter";
    static final int MAX_TIPS = 10;
    SearchFragment fragment;
    protected int columnCount = 4;

    View.OnClickListener clickListener = new SearchTipClickListener(this);

    public SearchTipAdapter(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        List<String> tips = SearchHistory.getInstance().getHistory();
        // Rows are the tip count divided by four, rounded up: 9 tips give 3 rows, and no tips give
        // 0 rows.
        return (int) Math.ceil(((double) tips.size() / (double) columnCount));
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView = null;
        if (convertView == null) {
            // A new row gets four cells of equal width (width 0, weight 1) with a 10dp gap after
            // each but the last; a recycled row already has them.
            currentView = View.inflate(parent.getContext(), R.layout.emoji_list_row, null);
            for (int i = 0; i < columnCount; i++) {
                View v = View.inflate(parent.getContext(), R.layout.float_search_tip_item, null);
                // the column index doubles as the view id for lookup below
                v.setId(i);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                if (i != columnCount - 1) {
                    lp.rightMargin = DisplayUtil.dipToPx(10.0f);
                }
                v.setLayoutParams(lp);
                ((ViewGroup) currentView).addView(v);
                v.setOnClickListener(clickListener);
            }
        } else {
            currentView = convertView;
        }
        for (int i = 0; i < columnCount; i++) {
            View item = currentView.findViewById(i);
            // The tag is cleared first so that a recycled cell left hidden carries no old query.
            item.setTag(null);
            List<String> tips = SearchHistory.getInstance().getHistory();
            String oneTip = null;
            // Row 2, column 1 reads index 4 * 2 + 1 = 9. Past the end of the history, the cell is
            // made invisible, which still keeps its space in the row.
            if (tips.size() > columnCount * position + i) {
                oneTip = tips.get(columnCount * position + i);
            }

            TextView textView = (TextView) item.findViewById(R.id.searchtip);

            if (oneTip == null) {
                item.setVisibility(View.INVISIBLE);
            } else {

                item.setVisibility(View.VISIBLE);
                item.setTag(oneTip);
                textView.setText(oneTip);


            }
        }

        return currentView;

    }
}
