/*
 * Opens a picture preview for a tapped row, handing it the controller's latest parsed page and the
 * tapped position.
 */
package com.zenbedor.ui.waterfall;

import com.zenbedor.ui.image.FunnyPicAdapter;
import com.zenbedor.ui.image.PicPreviewFragment;
import com.zenbedor.ui.fragment.FragmentControl;

class FunnyPicCallback implements FunnyPicAdapter.OnItemClickListener{

    final FunnyPicController owner;
    
    FunnyPicCallback(FunnyPicController owner){
        this.owner=owner;
    }

    
    @Override
    public void onItemClick(int position) {
        
        // Taps before any page has been parsed are ignored.
        if(owner.result!=null){
            PicPreviewFragment detail=new PicPreviewFragment();
            detail.setData(owner.result, position);
            FragmentControl.getInstance().showFragment(detail,"s");
        }
    }

}
