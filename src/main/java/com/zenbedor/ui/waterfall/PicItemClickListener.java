/*
 * Handles taps on the owner's category list: an ad row is bound by the feed ad manager, and any
 * other row has its favorite flag cleared and opens its emoji list.
 */
package com.zenbedor.ui.waterfall;

import android.view.View;

import android.widget.AdapterView;
import com.zenbedor.base.config.FeedAdManager;
import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.ui.emojilibrary.EmojiListFragment;
import com.zenbedor.ui.fragment.FragmentControl;

class PicItemClickListener implements AdapterView.OnItemClickListener{
    
    final WaterfallController owner;
    
    PicItemClickListener(WaterfallController owner){
        this.owner=owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The list position goes to getItemAt unshifted, and a null result ends the tap.
        EmojiCategory item = (EmojiCategory) owner.listView.getItemAt(position);
        
        if(item==null) return;
        
        if(!FeedAdManager.getInstance().bindFeedAd(item, view)){
        
            // The flag is cleared and the list redrawn before the fragment opens.
            item.favorite=false;
            owner.adapter.notifyDataSetChanged();
            
            EmojiListFragment list = EmojiListFragment.newInstance(item);
            FragmentControl.getInstance().showFragment(list, "EmojiListFragment");
        }
    }

}
