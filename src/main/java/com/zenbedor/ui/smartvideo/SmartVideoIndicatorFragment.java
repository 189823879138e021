/*
 * Supplies the two default tabs of the smart-video tab strip, each with a fixed title: index 0
 * shows SmartVideoFragment and index 1 shows SmartVideoBeautyFragment.
 */
package com.zenbedor.ui.smartvideo;

import com.zenbedor.ui.emojilibrary.EmojiTabFragment;
import com.zenbedor.ui.emojilibrary.TabItem;

import java.util.List;

public class SmartVideoIndicatorFragment extends EmojiTabFragment {
    public static final String FRAGMENT_TAG = "SmartVideoIndicatorFragment";

    @Override
    protected int initDefaultTabs(List<TabItem> tabs) {
        tabs.add(new TabItem(0, "微博热门", false,
                SmartVideoFragment.class));
        tabs.add(new TabItem(1, "精选", false,
                SmartVideoBeautyFragment.class));

        // Returns 0, the index given to the first tab above.
        return 0;
    }
}
