/*
 * Drives a pull-to-refresh XListView from a paged FetchTask. attach must run first to bind the
 * list and its PicListAdapter; load then creates the loader and asks for a refresh. The list's
 * listener callbacks start refreshes or next-page fetches, and onResult parses each page, replaces
 * or appends the items, and keeps load-more enabled while pages remain. On the first page, an
 * optional AppConfigGuard marks items and may post an async new-tag event; destroy detaches the
 * callback and clears references, after which results are ignored.
 */
package com.zenbedor.ui.waterfall;

import android.text.TextUtils;
import android.view.View;

import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.uilib.Toaster;
import com.zenbedor.base.util.PackInfo;
import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.cache.FetchTask;
import com.zenbedor.ui.cache.FetchCallbacks;
import com.zenbedor.ui.cache.FetchCallbacks.Callback;
import com.zenbedor.ui.cache.EmojiFetcher;
import com.zenbedor.ui.cache.EmojiSearch;
import com.zenbedor.ui.cache.model.SearchResult;

import me.maxwin.view.XListView;

public class WaterfallController implements Callback, XListView.IXListViewListener {

    /**
     * Null until load runs and again after destroy; the callbacks below return early while it is
     * null.
     */
    FetchTask dataLoader;

    PicListAdapter adapter;
    XListView listView;
    PackInfo dateFormatter;
    /**
     * When true, each refresh empties the adapter before fetching.
     */
    boolean clearOnRefresh = false;
    int channelId;
    boolean needsRefresh;

    private AppConfigGuard tagManager;

    public void setMode(boolean clearOnRefresh) {
        this.clearOnRefresh = clearOnRefresh;
    }

    public void configure(AppConfigGuard checker, int channel) {
        tagManager = checker;
        channelId = channel;
    }

    public void load(EmojiFetcher.FetchType type, String channel) {
        // this is passed as the callback, so results come back through onResult.
        dataLoader = EmojiFetcher.createPageLoader(type, channel, this);
        // Requires attach to have run, since refresh reads listView.
        refresh();
    }

    public void attach(View contentView) {
        listView = (XListView) contentView.findViewById(R.id.waterfall_list);
        // Load-more stays off until onResult finds more pages.
        listView.setPullLoadEnable(false);
        PicItemClickListener clickListener = new PicItemClickListener(this);
        listView.setOnItemClickListener(clickListener);

        listView.setXListViewListener(this);

        adapter = new PicListAdapter(contentView.getContext());
        listView.setAdapter(adapter);
    }

    public void destroy() {
        listView = null;
        adapter = null;
        // Unhooks the callback first, so a fetch still running cannot reach this controller; load
        // must have run before destroy, because dataLoader is used here.
        dataLoader.setCallback(null);
        dataLoader = null;
    }

    public void onResume() {
        adapter.notifyDataSetChanged();
    }

    public void onPause() {
    }

    public void notifyDataUpdated() {
        needsRefresh = true;
        this.adapter.notifyDataSetChanged();
    }

    public void clearDataChanged() {
        needsRefresh = false;
    }

    public void refresh() {
        // Before the header has any height nothing happens here; onFirstLayout calls this again.
        if (this.listView.getHeaderViewHeight() > 0)
            this.listView.setRefreshing(true);
    }

    @Override
    public void onRefresh(boolean readCache) {
        if (dataLoader == null) {
            return;
        }
        // Empties the list at once, so old items are not shown while the new first page loads.
        if (clearOnRefresh) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        // Shows when the last first page arrived, or a placeholder before any page has arrived.
        listView.setRefreshTime(getRefreshTime());
        dataLoader.refresh(readCache);
    }

    @Override
    public void onFirstLayout() {
        refresh();
    }

    @Override
    public void onLoadMore() {
        if (dataLoader == null || dataLoader.isRunning()) {
            return;
        }
        // With nothing shown there is no next page to fetch, so the refresh indicator is just
        // turned off.
        if (adapter.getCount() == 0) {
            listView.setRefreshing(false);
        } else {
            dataLoader.start();
        }
    }

    @Override
    public void onResult(String apiResult) {
        // After destroy the loader is null, so late results are dropped.
        if (dataLoader == null) {
            return;
        }

        // Both indicators stop before any error check, so a failed fetch never leaves a spinner
        // running.
        listView.stopRefresh();
        listView.stopLoadMore();
        if (TextUtils.isEmpty(apiResult)) {
            Toaster.show(FetchCallbacks.ERROR_TEXT);
            return;
        }

        SearchResult result = EmojiSearch.parseSearchPage(apiResult);
        // Runs before the items reach the adapter, so each item's favorite flag is set when its
        // row is bound.
        applyTagStates(result);

        // The page count is stored before isFirstPage and hasMore are queried.
        dataLoader.setPageCount(result.totalPage);
        // The first page replaces the items and creates a fresh PackInfo for the refresh-time
        // text; later pages append.
        if (dataLoader.isFirstPage()) {
            initFormatter();
            adapter.setItems(result.items);
        } else {
            adapter.append(result.items);
        }
        adapter.notifyDataSetChanged();
        // Load-more is enabled only while the loader reports more pages.
        listView.setPullLoadEnable(dataLoader.hasMore());

        // An empty page still replaces the list, then shows the same error text as a failed fetch.
        if (result.items.isEmpty()) {
            Toaster.show(FetchCallbacks.ERROR_TEXT);
        }
    }

    /**
     * Does its work only when a tag manager is set, the result is non-empty and this is the first
     * page.
     */
    private void applyTagStates(SearchResult result) {
        if (tagManager == null) {
            return;
        }
        if (result == null || result.items == null || result.items.isEmpty()) {
            return;
        }
        if (dataLoader == null || !dataLoader.isFirstPage()) {
            return;
        }
        // Each item's favorite comes from shouldRetry on its title, and hasNewTag becomes true at
        // the first marked item and stays true. The first item's title is then written to the
        // config. If any item was marked, an OBSERVER_NEWTAG event is sent asynchronously with a
        // ReloadCallback for this controller.
        tagManager.reset();
        boolean hasNewTag = false;
        for (EmojiCategory item : result.items) {
            boolean favorite = tagManager.shouldRetry(item.title);
            item.favorite = favorite;
            if (!hasNewTag) {
                hasNewTag = item.favorite;
            }
        }
        tagManager.writeConfig(result.items.get(0).title);
        if (hasNewTag) {
            EventBus.getInstance().asyncNotify(EventType.OBSERVER_NEWTAG, new ReloadCallback(this));
        }
    }

    private void initFormatter() {
        dateFormatter = new PackInfo();
    }

    private String getRefreshTime() {
        // Null until the first page arrives, so the placeholder text is shown until then.
        if (dateFormatter == null) {
            return FetchCallbacks.PLACEHOLDER_TEXT;
        }
        // Formats the time as month-day hour:minute.
        return dateFormatter.format("MM-dd HH:mm");
    }
}
