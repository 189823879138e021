/*
 * Supplies the category column as one text row per category, with the selected row drawn red and
 * the rest black. Every row shares one CatClickListener. That listener reads the row's position
 * from its tag, updates selectedIndex and notifies the CatSelectListener set through
 * setOnCatSelectedListener.
 */
package com.zenbedor.ui.yantext;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedor.emojiking.R;

import java.util.ArrayList;

public class CatListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    public static String TAG = "YanTextCatAdapter";

    static final double SCALE = 3.0;
    static final int MAX_ROWS = 10;
    public ArrayList<EmojiCategory> categories;
    CatSelectListener catSelectListener;
    /**
     * Position of the highlighted row, starting at the first category.
     */
    int selectedIndex = 0;

    public CatListAdapter(ArrayList<EmojiCategory> categories)
    {
        this.categories = categories;
    }

    public void setOnCatSelectedListener(CatSelectListener listener)
    {
        catSelectListener = listener;
    }

    @Override
    public int getCount() {
        int count = 0;

        if(categories == null) {
            // nothing to show
        } else {
            count = categories.size();
        }

        return count;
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * A single listener serves all rows, and it learns which row was tapped from the view tag.
     */
    View.OnClickListener clickListener = new CatClickListener(this);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = convertView;
        if(convertView == null) {
            root = View.inflate(parent.getContext(), R.layout.search_tip_item, null);
            // The listener is attached only when a row is inflated, and recycled rows keep it.
            root.setOnClickListener(clickListener);
        }

        TextView label = (TextView) root.findViewById(R.id.searchtip);
        if(selectedIndex == position) {
            label.setTextColor(Color.RED);
        } else {
            label.setTextColor(Color.BLACK);
        }
        // The tag is rewritten on every bind so a recycled row reports its new position; for
        // example, a view first shown at 0 and reused at 3 now carries 3.
        root.setTag(Integer.valueOf(position));
        label.setText(categories.get(position).name);

        return root;
    }
}
