/*
 * Lists search-history words followed by one extra row that clears the history. The history is
 * read again from SearchHistory on each call rather than cached.
 */
package com.zenbedor.ui.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedor.data.history.SearchHistory;
import com.zenbedor.emojiking.R;

import java.util.List;

/**
 * 历史词列表数据
 */
public class SearchHistoryAdapter extends BaseAdapter {


  public int getCount() {
      List<String> tips = SearchHistory.getInstance().getHistory();
      // One row per word plus the clear row, or no rows when history is empty. With 3 words the
      // count is 4, and position 3 is the clear row.
      return (tips.size() == 0) ? 0 : tips.size()+1;
  }

  public Object getItem(int position) {
      return null;
  }

  public long getItemId(int position) {
      return 0;
  }

  public View getView(int position, View convertView, ViewGroup parent) {

      if (convertView == null) {
          convertView = View.inflate(parent.getContext(), R.layout.search_history_item, null);
      }

      List<String> tips = SearchHistory.getInstance().getHistory();
      TextView historyTV = (TextView) convertView.findViewById(R.id.searchtip);

      if (position == tips.size()) {
          historyTV.setText("清除历史记录");
      } else {
          historyTV.setText(tips.get(position));
      }

      return convertView;
  }
}
