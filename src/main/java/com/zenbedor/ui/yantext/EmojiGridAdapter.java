/*
 * Lays out the items of the selected category in a list whose rows each hold `columns` cells, two
 * by default. getCount and getView both read categories.get(selectedIndex), so calling
 * setSelectedIndex and then notifyDataSetChanged switches the shown category. Each filled cell
 * carries its EmojiItem as its tag. GridClickListener reads that tag and calls copyToClipboard,
 * which puts the item's text on the clipboard and toasts the outcome.
 */
package com.zenbedor.ui.yantext;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedor.base.uilib.DisplayUtil;
import com.zenbedor.base.uilib.Toaster;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;

import java.util.ArrayList;

public class EmojiGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    public static String TAG = "YanTextAdapter";

    static final int MAX_ITEMS = 10;
    protected int columns = 2;// one row should display how many columns ?
    public int selectedIndex = 0;
    public ArrayList<EmojiCategory> categories;

    public EmojiGridAdapter(ArrayList<EmojiCategory> categories)
    {
        this.categories = categories;
    }

    public void setSelectedIndex(int index)
    {
        selectedIndex = index;
    }

    @Override
    public int getCount() {
        int count = 0;

        if(categories == null || categories.isEmpty()) {
            // nothing to show, e.g. the asset was empty or unparsable
        } else {
            // one row per `columns` items, rounded up
            int sz = categories.get(selectedIndex).items.size();
            // Ceiling division: 5 items in 2 columns give 2 full rows plus 1, so 3 rows.
            count = sz % columns == 0 ? sz / columns : sz / columns + 1;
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
     * Copies text to the clipboard and toasts text plus name. If either is empty or MainActivity
     * has no instance, only a failure toast is shown.
     */
    void copyToClipboard(String text, String name){
        final Activity activity = MainActivity.getInstance();

        if(activity == null || TextUtils.isEmpty(text) || TextUtils.isEmpty(name)){
            Toaster.show("纳尼！！复制失败！！");
            return;
        }

        // Each check stops at the first failure with its own toast, so the clipboard is written
        // only once clip data exists.
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        if(clip == null){
            Toaster.show("无法得到系统剪贴板");
            return;
        }

        // The first argument is only the clip's label, and the item text is the content that gets
        // pasted.
        ClipData clipData = ClipData.newPlainText("biaoqingdoudou", text);

        if( clipData == null){
            Toaster.show("无法创建剪贴板数据");
            return;
        }

        clip.setPrimaryClip(clipData);

        StringBuilder sb = new StringBuilder();
        // The success toast shows the copied text, then the item name, then a fixed success line.
        sb.append(text).append("\n").append(name).append("\n复制成功");

        Toaster.show(sb.toString());
    }

    View.OnClickListener clickListener = new GridClickListener(this);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = convertView;
        if(convertView == null) {
            root = View.inflate(parent.getContext(), R.layout.emoji_list_row, null);

            // Cells get ids 0 to columns-1 so that a recycled row can find them again by index
            // below.
            for(int i=0; i<columns; i++) {
                View item = View.inflate(parent.getContext(), R.layout.search_tip_item, null);
                item.setId(i);
                // Zero width with weight 1 gives every cell an equal share of the row.
                LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                // Every cell except the last gets a 10 dp right margin, so gaps fall only between
                // cells.
                if(i==columns-1){
                }else {
                    lp.rightMargin = DisplayUtil.dipToPx(10);
                }
                item.setLayoutParams(lp);
                ((ViewGroup)root).addView(item);
                item.setOnClickListener(clickListener);
            }
        }

        for(int i=0; i<columns; i++) {
            View item = root.findViewById(i);
            // The tag is cleared first so that a recycled cell left empty holds no stale item to
            // copy when tapped.
            item.setTag(null);

            EmojiItem tip = null;
            // Row-major index: with 2 columns, row 1 cell 0 maps to item 2 and cell 1 to item 3.
            int idx = columns * position + i;

            if(idx>=0 && idx<categories.get(selectedIndex).items.size()){
                tip = categories.get(selectedIndex).items.get(columns * position + i);
            }

            TextView txtWord = (TextView) item.findViewById(R.id.searchtip);
            if (tip == null) {
                // INVISIBLE rather than GONE keeps the cell's share of width, so a short last row
                // stays aligned with full rows.
                item.setVisibility(View.INVISIBLE);
            } else {
                item.setVisibility(View.VISIBLE);
                item.setTag(tip);
                txtWord.setText((tip.text));
            }
        }

        return root;
    }
}
