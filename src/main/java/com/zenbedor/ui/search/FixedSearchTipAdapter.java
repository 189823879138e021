/*
 * Lays out a fixed set of search words as a grid inside a ListView: each list row holds
 * columnCount cells, and each cell shows one word. getView builds a row's cells once and gives
 * them ids 0 to columnCount-1, so a recycled row can find them again. It then fills them from the
 * flat word list, tagging each filled cell with its PicInfo for TipClickListener to read.
 */
package com.zenbedor.ui.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedor.base.model.PicInfo;
import com.zenbedor.base.uilib.DisplayUtil;
import com.zenbedor.emojiking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定搜索词列表
 */
public class FixedSearchTipAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    public static String TAG = "FixedSearchTipAdapter";

    protected int columnCount = 4;
    static final double DEFAULT_SPACING = 3;
    static final int MARGIN_DP = 10;
    /**
     * Flat, in display order: cell k of row p shows entry columnCount * p + k.
     */
    private List<PicInfo> items = new ArrayList();
    View.OnClickListener tipClickListener = new TipClickListener(this);

    public FixedSearchTipAdapter(String... categories) {
        super();
        for (String category : categories) {
            PicInfo tip = new PicInfo();
            tip.value = category;
            items.add(tip);
        }
    }

    public int getCount() {
        int size = this.items.size();
        // Rows needed, rounded up. With 10 words and 4 columns, 10 % 4 is 2, so the count is 10 /
        // 4 + 1 = 3.
        return size % columnCount == 0 ? size / columnCount : size / columnCount + 1;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = View.inflate(parent.getContext(), R.layout.emoji_list_row, null);
            for (int i = 0; i < columnCount; i++) {
                View item = View.inflate(parent.getContext(), R.layout.search_tip_item, null);
                // The column index doubles as the view id; findViewById(k) below depends on it in
                // new and recycled rows alike.
                item.setId(i);
                // Width 0 with weight 1 splits the row evenly; only cells before the last get a
                // right margin, so the row ends flush.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                if (i != columnCount - 1) {
                    params.rightMargin = DisplayUtil.dipToPx(MARGIN_DP);
                }
                item.setLayoutParams(params);
                ((ViewGroup) view).addView(item);
                item.setOnClickListener(tipClickListener);
            }
        } else {
            view = convertView;
        }
        for (int k = 0; k < columnCount; k++) {
            View item = view.findViewById(k);
            // Cleared first so a recycled cell never keeps the word from an earlier row.
            item.setTag(null);
            PicInfo tip = null;
            if (columnCount * position + k >= 0 && columnCount * position + k < items.size()) {
                tip = items.get(columnCount * position + k);
            }
            TextView categoryTV = (TextView) item.findViewById(R.id.searchtip);
            if (tip == null) {
                // INVISIBLE keeps the empty cell's share of the width, so words stay in their
                // columns. With 10 words, row 2 fills indices 8 and 9 and hides the cells for 10
                // and 11.
                item.setVisibility(View.INVISIBLE);
            } else {
                item.setVisibility(View.VISIBLE);
                item.setTag(tip);
                categoryTV.setText(tip.value);
            }
        }
        return view;
    }


    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
