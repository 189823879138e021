/*
 * Handles taps on the emoji list: ad rows are bound by the feed ad manager and stop there.
 * Otherwise a non-null item goes to the preview listener at the adapter index one below the list
 * position, and the adapter's selection follows.
 */
package com.zenbedor.ui.waterfall;

import android.view.View;

import android.widget.AdapterView;
import com.zenbedor.base.config.FeedAdManager;
import com.zenbedor.base.model.EmojiItem;

class WaterfallItemClickListener implements AdapterView.OnItemClickListener{

    final EmojiGridController owner;
    
    WaterfallItemClickListener(EmojiGridController owner){
        this.owner=owner;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        EmojiItem item=(EmojiItem)owner.listView.getItemAt(position);
        
        if(FeedAdManager.getInstance().bindFeedAd(item, view)){
            return;
        }
        
        if(item!=null && owner.listener!=null){
            
            owner.listener.selectItem(item,position-1);
            owner.adapter.setSelectedPosition(position-1);
        }
    }

}
