package com.zenbedor.ui.waterfall;

import com.zenbedor.ui.funny.FunnyPicDetail;
import com.zenbedor.ui.funny.PagedAdapter;
import com.zenbedor.ui.navigation.FragmentNavigator;

/**
 * Opens the detail screen for a tapped picture using the latest page result.
 */
class FunnyPicCallback implements PagedAdapter.PageListener{

    final FunnyPicController owner;
    
    FunnyPicCallback(FunnyPicController owner){
        this.owner=owner;
    }

    
    @Override
    public void onItemClick(int position) {
        
        // Before any result arrives, taps do nothing.
        if(owner.result!=null){
            FunnyPicDetail detail=new FunnyPicDetail();
            detail.setData(owner.result, position);
            FragmentNavigator.getInstance().show(detail,"s");
        }
    }

}
