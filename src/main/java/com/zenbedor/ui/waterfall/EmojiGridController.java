/*
 * Loads pages of emoji items for one fetch type and category into a list and passes them to a
 * preview listener. init builds the loader and the list. Each loader result reaches onResult,
 * which parses the page, replaces or extends the adapter's items and sends the whole list on.
 * playNext moves the selection forward with wraparound, and release drops the views, adapter and
 * loader.
 */
package com.zenbedor.ui.waterfall;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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

public class EmojiGridController implements FetchCallbacks.Callback,XListView.IXListViewListener{
    
    WaterfallAdapter adapter;
    FetchTask loader;
    FetchType type;
    XListView listView;
    View loadingView;
    /**
     * Created on each first-page result; until then getRefreshTime falls back to the placeholder
     * text.
     */
    PackInfo dateFormatter;
    
    String category;
    
    PreviewDataListener listener;
    
    boolean withAds;
    
    public EmojiGridController(FetchType type,String category,PreviewDataListener listener,boolean withAds){
        this.type=type;
        this.category=category;
        this.listener=listener;
        this.withAds=withAds;
    }
    
    public void init(View view){
                
        // Fetching starts last, after the adapter that onResult fills is attached.
        loader=EmojiFetcher.createPageLoader(type,category, this);
        
        loadingView=view.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        listView = (XListView) view.findViewById(R.id.waterfall_list);
        // Both pull gestures start off; onResult turns pull-to-load on only while the loader
        // reports more pages.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        WaterfallItemClickListener itemListener = new WaterfallItemClickListener(this);
        listView.setOnItemClickListener(itemListener);
        listView.setXListViewListener(this);
        adapter = new WaterfallAdapter(view.getContext(),withAds);
        listView.setAdapter(adapter);
        
        loader.refresh(true);
    }
    
    public void playNext(){
        
        // Returns when the list reports no rows, so an empty list never changes the selection.
        if(listView.getAdapter().getCount() == 0) return;
        
        int current=adapter.getSelectedPosition();
        
        int nextPos=current+1;
        
        // Wraps past the last item: with 5 items and item 4 selected, nextPos 5 becomes 0.
        if(nextPos>=adapter.getCount() ){
            
            nextPos=0;
        }
        
        // list positions are one ahead of adapter positions
        EmojiItem item = (EmojiItem) listView.getItemAt(nextPos+1);
        
        if(item ==null) return;
        
        if(listener!=null){
            
            listener.selectItem(item,nextPos);
            adapter.setSelectedPosition(nextPos);
        }
    }
    
    /**
     * Clears the loader's callback and drops the views, adapter and loader; playNext dereferences
     * listView without a check, so it must not be called after this.
     */
    public void release(){
        
        listView=null;
        adapter=null;
        if(loader!=null){
            loader.setCallback(null);
        }
        loader=null;
        loadingView=null;
    }
    
    public void stopLoading(boolean refresh){
        if(listView!=null)
            listView.setRefreshing(refresh);
    }
    
    @Override
    public void onFirstLayout() {

    }

    @Override
    public void onRefresh(boolean readCache) {
        if(loader!=null){
            listView.setRefreshTime(getRefreshTime());
            loader.refresh(readCache);
        }
    }

    @Override
    public void onLoadMore() {

        // Ignored while the loader is running or after release; with nothing loaded yet, only the
        // refreshing state is reset instead of starting the loader.
        if(loader!=null && !loader.isRunning()){
            if(adapter.getCount()==0){
                listView.setRefreshing(false);
            }else{
                loader.start();
            }
        }
    }

    @Override
    public void onResult(String response) {
        
        // Both indicators stop before the early return, so failures end them too.
        listView.stopRefresh();
        listView.stopLoadMore();
        // A released loader or an empty response keeps the list as it is and shows a failure tip
        // in the loading view.
        if (loader==null || TextUtils.isEmpty(response)) {
            
            if(loadingView!=null){
               
                TextView txt= (TextView)loadingView.findViewById(R.id.loadingtip);
                txt.setText("加载失败！");
            }
            return;
        }
        
        if(loadingView!=null){
            loadingView.setVisibility(View.INVISIBLE);
        }

        ShareResponse ret = EmojiSearch.parseVideoPage(response);
        loader.setPageCount(ret.totalPage);
        
        // A first page replaces all items and auto-selects the first one; later pages are
        // appended.
        if(loader.isFirstPage()){
            initDateFormatter();
            listView.stopRefresh();
            adapter.setItems(ret.items);

            if (listener != null && !ret.items.isEmpty()) {
                listener.selectItem(ret.items.get(0));
            }

        }else{
            listView.stopLoadMore();
            adapter.addItems(ret.items);
        }
        
        adapter.notifyDataSetChanged();
        listView.setPullLoadEnable(loader.hasMore());

        // The listener always receives the adapter's whole list, not just the new page.
        if (listener != null) {
            listener.setItems(adapter.getItems());
        }
        
        // On a first page, an empty result still clears the list before this toast.
        if(ret.items.isEmpty()){
            Toaster.show(FetchCallbacks.ERROR_TEXT);
        }
    }
        
    private void initDateFormatter(){
        dateFormatter=new PackInfo();
    }
    
    private String getRefreshTime(){
        if(dateFormatter!=null){
            return dateFormatter.format("MM-dd HH:mm");
        }
        
        return FetchCallbacks.PLACEHOLDER_TEXT;
    }

}
