/*
 * Lists downloaded packs by key, one recycled row per key. Each key's group is looked up in
 * DownloadManager every time its row is bound, so a title that becomes available later shows on
 * the next bind.
 */
package com.zenbedor.ui.restore;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.emojiking.R;
import com.zenbedor.model.group.EmojiGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded packs, one row each. An item is the pack key; the row shows the pack's title, or
 * the key when the pack has none.
 */
public class EmojiListAdapter extends BaseAdapter {

    private List<String> packs = new ArrayList<String>();

    public void setData(List<String> packs) {
        // Copies the list, so later changes to the caller's list do not reach the rows until
        // setData runs again.
        this.packs = new ArrayList<String>(packs);
        notifyDataSetChanged();
    }

    public int getCount() {
        return packs.size();
    }

    public Object getItem(int position) {
        return packs.get(position);
    }

    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow a pack across setData calls.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when none is recycled; a recycled row has its title rewritten
            // below.
            convertView = View.inflate(parent.getContext(), R.layout.restore_pack_item, null);
        }
        String packKey = packs.get(position);
        EmojiGroup group = DownloadManager.getInstance().getGroup(packKey);
        TextView titleView = (TextView) convertView.findViewById(R.id.pack_title);
        if (group != null && !TextUtils.isEmpty(group.title)) {
            titleView.setText(group.title);
        } else {
            titleView.setText(packKey);
        }
        return convertView;
    }
}
