package com.zenbedor.ui.waterfall;

import android.view.View;

import com.b.a.a.a.d;
import com.zenbedor.base.manager.ItemRecorder;
import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.ui.emojilibrary.EmojiListFragment;
import com.zenbedor.ui.navigation.FragmentNavigator;

/**
 * Opens the emoji list of a tapped category and clears its new mark.
 */
class PicItemClickListener implements d.c_2{
    
    final WaterfallController owner;
    
    PicItemClickListener(WaterfallController owner){
        this.owner=owner;
    }

    @Override
    public void a(d<?> parent, View view, int position, long id) {

        EmojiCategory item = (EmojiCategory) owner.listView.m(position);
        
        if(item==null) return;
        if(item==null) return;
        
        // A tap on a row the recorder already claims is left alone.
        if(!ItemRecorder.getInstance().isRecorded(item, view)){
        
            // Clearing the flag and refreshing hides the new tag before the list screen opens.
            item.favorite=false;
            owner.adapter.notifyDataSetChanged();
            
            EmojiListFragment list = EmojiListFragment.newInstance(item);
            FragmentNavigator.getInstance().show(list, "EmojiListFragment");
        }
    }

}
