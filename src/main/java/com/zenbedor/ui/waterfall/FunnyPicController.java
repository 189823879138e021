/*
 * Shows one category of funny pictures in a plain list with a keyword footer. init wires the page
 * loader, the footer and the adapter. onResult parses each non-empty page, appends its items,
 * keeps it in result for the preview callback and rebinds the footer keywords, which open their
 * own category when tapped.
 */
package com.zenbedor.ui.waterfall;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.util.PackInfo;
import com.zenbedor.base.util.StringUtil;
import com.zenbedor.base.uilib.MultipleTextView;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.cache.EmojiFetcher;
import com.zenbedor.ui.cache.EmojiFetcher.FetchType;
import com.zenbedor.ui.cache.EmojiSearch;
import com.zenbedor.ui.cache.FetchCallbacks;
import com.zenbedor.ui.cache.FetchTask;
import com.zenbedor.ui.cache.model.CategoryList;
import com.zenbedor.ui.image.FunnyPicAdapter;
import com.zenbedor.ui.image.LoadStats;
import com.zenbedor.ui.image.PreviewImageView;

import java.util.ArrayList;
import java.util.List;

public class FunnyPicController implements FetchCallbacks.Callback {

    private FunnyPicAdapter<PreviewImageView> adapter;

    FetchTask loader;

    private LoadStats loadState;

    ListView listView;

    EmojiCategory category;

    /**
     * Replaced by every non-empty page, so a preview opened from a tap gets only the most recent
     * page.
     */
    CategoryList result;

    PackInfo dateFormatter;

    View footer;

    public FunnyPicController(EmojiCategory category) {
        this.category = category;
    }

    public void init(View view) {

        loader = EmojiFetcher.createPageLoader(FetchType.FUNNY_PIC, category.title, this);

        listView = (ListView) view.findViewById(R.id.waterfall_list);

        // Inflated without a parent, then kept in a field so onResult can rebind and show it.
        footer = LayoutInflater.from(view.getContext()).inflate(R.layout.funny_foot_view, null);
        // Footer is added hidden and shown once a non-empty page arrives, if there are keywords.
        setFooterVisible(footer, false);
        
        // The footer is added before setAdapter, which ListView requires on older platform
        // versions.
        listView.addFooterView(footer);
        
        loadState=new LoadStats();
        
        ArrayList<EmojiCategory> items=new ArrayList<EmojiCategory>();
        adapter = new FunnyPicAdapter<PreviewImageView>(MainActivity.getInstance(), R.id.waterfall_list,items,loadState);
        
        adapter.setOnItemClickListener(new FunnyPicCallback(this));
        
        listView.setAdapter(adapter);

        loader.refresh(false);

    }
    
    private void setFooterVisible(View footer,boolean visible){
        // INVISIBLE rather than GONE, so the footer keeps its space while hidden.
        footer.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
    }
    
    public void setKeywords(View footer){

        if(TextUtils.isEmpty(category.category)){
            footer.setVisibility(View.INVISIBLE);
        }else{
            
            // A category such as "a,b,c" gives a footer of a and b; taps still index the full
            // split array, so position 0 opens a.
            String[] keywords = StringUtil.split(category.category, ',');
            
            // every keyword except the last one
            List<String> list=new ArrayList<String>();
            for(int i=0;i<keywords.length-1;i++){
                list.add(keywords[i]);
            }

            MultipleTextView mtv = (MultipleTextView) footer.findViewById(R.id.keywords);
            mtv.setTextViews(list);
            // A fresh listener is attached on every call; it re-splits the category itself.
            mtv.setOnMultipleTVItemClickListener(new KeywordClickListener(this));
        }
        
    }

    public void release() {

        listView = null;

        if (loader != null) {
            loader.setCallback(null);
        }
        loader = null;
    }

    @Override
    public void onResult(String response) {
        // An empty response, or one arriving after release, is dropped without any message.
        if (loader == null || TextUtils.isEmpty(response)) {

            return;
        }

        result = EmojiSearch.parseTagPage(response);
        
        // An empty page returns before the page count or the footer are touched.
        if(result.items.isEmpty()) return;

        loader.setPageCount(result.totalPage);
        // Items are appended for every page, the first included; the adapter is never cleared
        // here.
        adapter.addAll(result.items);

        if (loader.isFirstPage()) {
            initDateFormatter();
        }

        setKeywords(footer);
        setFooterVisible(footer,!TextUtils.isEmpty(category.category));
    }

    private void initDateFormatter() {
        dateFormatter = new PackInfo();
    }

}
