/*
 * Opens a picture category for a tapped footer keyword. On each click it re-splits the owner's
 * comma-separated category string and takes the keyword at the tapped index.
 */
package com.zenbedor.ui.waterfall;

import android.view.View;

import com.zenbedor.base.uilib.MultipleTextView;
import com.zenbedor.base.util.StringUtil;
import com.zenbedor.ui.category.PicCategory;
import com.zenbedor.ui.fragment.FragmentControl;

class KeywordClickListener implements MultipleTextView.OnMultipleTVItemClickListener{
  
    final FunnyPicController owner;
    
    KeywordClickListener(FunnyPicController owner){
        this.owner=owner;
    }

    @Override
    public void onMultipleTVItemClick(View parent, int which) {
        
        String[] keywords = StringUtil.split(owner.category.category, ',');
        
        // An index past the split keywords does nothing.
        if(which<keywords.length){
            
            PicCategory pc=PicCategory.fromKeyword(keywords[which]);
            FragmentControl.getInstance().showFragment(pc, "PicCatFragment");
        }
    }

}
