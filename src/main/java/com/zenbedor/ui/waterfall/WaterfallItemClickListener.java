package com.zenbedor.ui.waterfall;

import android.view.View;

import com.b.a.a.a.d;
import com.zenbedor.base.manager.ItemRecorder;
import com.zenbedor.base.model.EmojiItem;

/**
 * Selects a tapped emoji and stores it as the adapter's selected position.
 */
class WaterfallItemClickListener implements d.c_2{

    final WaterfallController2 owner;
    
    WaterfallItemClickListener(WaterfallController2 owner){
        this.owner=owner;
    }
    @Override
    public void a(d<?> parent, View view, int position, long id) {
        
        EmojiItem item=(EmojiItem)owner.listView.m(position);
        
        if(ItemRecorder.getInstance().isRecorded(item, view)){
            return;
        }
        
        if(item!=null && owner.listener!=null){
            
            // List positions are one ahead of adapter positions, so one is subtracted.
            owner.listener.select(item,position-1);
            owner.adapter.setSelectedPosition(position-1);
        }
    }

}
