/*
 * Handles a tap on a top-level category in the library grid: it marks the cell as selected,
 * records the tap and makes the waterfall load the second-level items of that category.
 */
package com.zenbedor.ui.emojilibrary;

import android.view.View;
import android.widget.AdapterView;

import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.share.ShareStats;
import com.zenbedor.ui.cache.EmojiFetcher;

class GridItemClickListener implements AdapterView.OnItemClickListener {
  final EmojiLibraryFragment fragment;

  GridItemClickListener(EmojiLibraryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
    // Positions outside the adapter's current items are dropped before any lookup.
    if (pos < 0 || pos >= fragment.categoryAdapter.getCount())
      return;
    if (fragment.categoryAdapter != null) {
      fragment.categoryAdapter.setSelectedIndex(pos);
      fragment.categoryAdapter.notifyDataSetChanged();
    }

    Object o = fragment.categoryAdapter.getItem(pos);
    // No load happens once the fragment's waterfall has been released in onDestroy.
    if (o != null && o instanceof EmojiCategory && fragment.waterfall != null) {
      final EmojiCategory cat = (EmojiCategory) o;
      ShareStats.reportCat1Click(cat.author);
      fragment.waterfall.load(EmojiFetcher.FetchType.CAT_L2,
          cat.title);
    }
  }
}
