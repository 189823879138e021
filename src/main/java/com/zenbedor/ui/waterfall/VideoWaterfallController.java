/*
 * Runs a pull-to-refresh video list with a top preview panel. init creates a page loader with an
 * empty category and wires the list. onResult fills or extends the adapter from each parsed page
 * and forwards the whole item list to the preview listener. Taps open the top panel and drags
 * close it through the shared topPanel and topPanelVisible fields, and playNext steps the
 * selection with wraparound.
 */
package com.zenbedor.ui.waterfall;

import android.text.TextUtils;
import android.view.View;

import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.util.PackInfo;
import com.zenbedor.base.uilib.Toaster;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.cache.EmojiFetcher;
import com.zenbedor.ui.cache.EmojiFetcher.FetchType;
import com.zenbedor.ui.cache.EmojiSearch;
import com.zenbedor.ui.cache.FetchCallbacks;
import com.zenbedor.ui.cache.FetchTask;
import com.zenbedor.ui.cache.model.ShareResponse;
import com.zenbedor.ui.preview.PreviewDataListener;

import me.maxwin.view.XListView;

public class VideoWaterfallController implements FetchCallbacks.Callback, XListView.IXListViewListener {

    HotListAdapter adapter;

    FetchTask loader;

    FetchType type;

    XListView listView;

    PackInfo dateFormatter;

    PreviewDataListener listener;

    /**
     * Set by the click listener and cleared by the scroll listener, so a drag only closes a panel
     * that is open.
     */
    boolean topPanelVisible;

    View topPanel;

    public VideoWaterfallController(FetchType type, String category, PreviewDataListener listener) {
        this.type = type;
        this.listener = listener;
    }

    public void init(View view) {

        loader = EmojiFetcher.createPageLoader(type, "", this);

        listView = (XListView) view.findViewById(R.id.waterfall_list);
        topPanel = view.findViewById(R.id.top_panel);
        listView.setPullLoadEnable(false);
        // Pull-to-refresh is on from the start; onResult turns pull-to-load on while more pages
        // remain.
        listView.setPullRefreshEnable(true);

        listView.setCustomOnScrollListener(new VideoScrollListener(this));

        VideoItemClickListener itemListener = new VideoItemClickListener(this);

        listView.setOnItemClickListener(itemListener);

        listView.setXListViewListener(this);

        adapter = new HotListAdapter(view.getContext());
        listView.setAdapter(adapter);

        loader.refresh(true);
    }

    public void playNext() {

        if (listView.getAdapter().getCount() == 0) return;

        int current = adapter.getSelectedPosition();

        int nextPos = current + 1;

        // With 5 items and item 4 selected, nextPos 5 wraps to 0.
        if (nextPos >= adapter.getCount()) {

            nextPos = 0;
        }

        // list positions are one ahead of adapter positions
        EmojiItem item = (EmojiItem) listView.getItemAt(nextPos + 1);

        if (item == null) return;

        if (listener != null) {

            listener.selectItem(item, nextPos);
            adapter.setSelectedPosition(nextPos);
        }
    }

    /**
     * Clears the loader's callback and drops the views; playNext reads listView unchecked, so it
     * must not run after this.
     */
    public void release() {

        listView = null;
        adapter = null;
        if (loader != null) {
            loader.setCallback(null);
        }
        loader = null;
        topPanel = null;
    }

    public void stopLoading(boolean refresh) {
        if (listView != null)
            listView.setRefreshing(refresh);
    }

    @Override
    public void onFirstLayout() {

    }

    @Override
    public void onRefresh(boolean readCache) {
        if (loader != null) {
            // Before any first page has arrived, the label gets the placeholder text instead of a
            // formatted time.
            listView.setRefreshTime(getRefreshTime());
            loader.refresh(readCache);
        }
    }

    @Override
    public void onLoadMore() {

        // Ignored while loading or after release; an empty adapter only resets the refreshing
        // state.
        if (loader != null && !loader.isRunning()) {
            if (adapter.getCount() == 0) {
                listView.setRefreshing(false);
            } else {
                loader.start();
            }
        }
    }

    @Override
    public void onResult(String response) {

        listView.stopRefresh();
        listView.stopLoadMore();
        // Failures return silently after stopping both indicators, unlike the grid controller's
        // failure tip.
        if (loader == null || TextUtils.isEmpty(response)) {

            return;
        }

        ShareResponse ret = EmojiSearch.parseVideoPage(response);
        loader.setPageCount(ret.totalPage);

        // A first page replaces the items without selecting any; later pages are appended.
        if (loader.isFirstPage()) {
            initDateFormatter();
            listView.stopRefresh();
            adapter.setItems(ret.items);
        } else {
            listView.stopLoadMore();
            adapter.addItems(ret.items);
        }

        adapter.notifyDataSetChanged();
        listView.setPullLoadEnable(loader.hasMore());

        // The listener gets the adapter's whole list after every page.
        if (listener != null) {
            listener.setItems(adapter.getItems());
        }

        // A first empty page also clears the list before this toast.
        if (ret.items.isEmpty()) {
            Toaster.show(FetchCallbacks.ERROR_TEXT);
        }
    }

    private void initDateFormatter() {
        dateFormatter = new PackInfo();
    }

    private String getRefreshTime() {
        if (dateFormatter != null) {
            return dateFormatter.format("MM-dd HH:mm");
        }

        return FetchCallbacks.PLACEHOLDER_TEXT;
    }
}
