/*
 * Shows emoji categories as a list of text tips, one row per EmojiCategory, with the category
 * author as the label. The row at selectedIndex is marked selected, and the first eight rows get
 * their text color from a fixed palette. setItems replaces the list and addItems appends to it,
 * and both notify the attached view. When AppConfig does not enable all content, addItems first
 * drops one category with a fixed author label.
 */
package com.zenbedor.ui.emojilibrary;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedor.base.config.AppConfig;
import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.emojiking.R;

import java.util.ArrayList;
import java.util.List;

public class CatTipAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	static final double ITEM_SCALE = 3;
	static final int COLOR_COUNT=8;
	public static String TAG = "TopCatTipAdapter";
	/**
	 * Row position shown as selected; it starts at 0, so the first row is selected until
	 * setSelectedIndex is called.
	 */
	int selectedIndex;
	protected int defaultLines = 4;
	private List<EmojiCategory> items = new ArrayList<EmojiCategory>();
	/**
	 * Text colors by row position; rows at index 8 or later keep whatever color their inflated or
	 * recycled view already had.
	 */
	int[] colors = new int[]{
			0xffff872a,0xff844895,0xfff36163,0xff569de0,
			0xff2cc6c8,0xff62c34c,0xffda9f00,0xffc6ae94};
	
	@Override
	public int getCount() {
		return items.size();
	}

	public void addItems(List<EmojiCategory> items) {
		// Only the first matching category is removed because of the break, and it is removed from
		// the caller's own list before copying.
		if(!AppConfig.getInstance().isAllContentEnabled()){
			for(int i = 0;i<items.size();i++){
				if (TextUtils.equals(items.get(i).author, "美  女")) {
					items.remove(i);
					break;
				}
			}
		}
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	public void setItems(List<EmojiCategory> items) {
		this.items.clear();
		addItems(items);
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end yield null instead of an exception.
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		// Notifying redraws every row, so the old and the new selected rows both update.
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),R.layout.cat_tip_item, null);
		}
		EmojiCategory item = items.get(position);
		TextView tx = (TextView) convertView.findViewById(R.id.searchtip);
		// A null entry still takes a slot, as an invisible row.
		if (item == null) {
			convertView.setVisibility(View.INVISIBLE);
		} else {
			convertView.setVisibility(View.VISIBLE);
			convertView.setTag(item);
			tx.setText(item.author);
			// Selection is set in both branches because a recycled view may carry the state of
			// another row.
			if (position == selectedIndex)
				tx.setSelected(true);
			else
				tx.setSelected(false);
			if(position<colors.length)
				tx.setTextColor(colors[position]);
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
