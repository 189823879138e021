/*
 * Feeds a ViewPager with grid pages of one emoji group, eight emojis per page (four columns by two
 * rows). The constructor builds four page views and their grid adapters once. Pager positions
 * reuse them by position modulo four, and each page shown rebinds its grid adapter to the current
 * group and page index. setPack or setPackList stores the group and sets the page count. Because
 * getItemPosition reports every page as gone, each count change rebinds all visible pages. Item
 * clicks and long clicks on all four grids go to one shared pair of listeners created with this
 * adapter.
 */
package com.zenbedor.ui.floatview;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.zenbedor.model.group.EmojiGroup;
import com.zenbedor.model.group.GroupType;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.emojiking.R;

import java.util.ArrayList;

/**
 * Shows one group over up to four recycled grid pages; the pager count is set by setPageCount.
 */
public class FloatPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    public static final String TAG = "PageAdapter";
    public static final int COLUMN_COUNT = 4;
    public static final int ROW_COUNT = 2;
    public static final int PAGE_SIZE = 4;
    protected static final double SCALE = 1.0f;
    protected static final int ITEMS_PER_PAGE = COLUMN_COUNT * ROW_COUNT;

    private static final int PAGE_VIEW_COUNT = 4;
    protected int pageCount = 0;
    AdapterView.OnItemClickListener itemClickListener = new CategoryItemClickListener(this);
    AdapterView.OnItemLongClickListener itemLongClickListener = new CategoryItemLongClickListener(this);
    protected Activity activity;
    protected ViewGroup[] pageViews;
    protected EmojiGridAdapter[] gridAdapters;
    protected String sourceTag;
    private EmojiGroup pack;

    public FloatPageAdapter(Activity activity, String sourceTag) {
        this.activity = activity;
        this.sourceTag = sourceTag;
        pageViews = new ViewGroup[PAGE_VIEW_COUNT];
        gridAdapters = new EmojiGridAdapter[PAGE_VIEW_COUNT];

        for (int i = 0; i < PAGE_VIEW_COUNT; i++) {
            RelativeLayout page = (RelativeLayout) View.inflate(activity, R.layout.float_page_grid, null);
            GridView gridView = (GridView) page.findViewById(R.id.emojigrid);
            EmojiGridAdapter gridAdapter = new EmojiGridAdapter();
            gridView.setNumColumns(COLUMN_COUNT);
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(itemClickListener);
            gridView.setOnItemLongClickListener(itemLongClickListener);
            gridAdapters[i] = gridAdapter;
            pageViews[i] = page;
        }
    }

    public void setPageCount(int pageCount) {

        this.pageCount = pageCount;
        // A count of zero is raised to one so the pager keeps one page to show; any other value,
        // negative included, is stored as given.
        if (this.pageCount == 0) {
            this.pageCount = 1;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        // position % 4 picks the reused view, so position 5 gets view 1. The view is detached
        // first because it may still be a child of the pager under an older position, and addView
        // rejects a child that already has a parent.
        ViewGroup page = pageViews[position % PAGE_VIEW_COUNT];
        ((ViewPager) collection).removeView(page);
        ((ViewPager) collection).addView(page, 0);

        EmojiGridAdapter adapter = gridAdapters[position % PAGE_VIEW_COUNT];
        // The absolute pager position is passed as the page index within the group.
        adapter.setGroup(pack, position);

        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged run instantiateItem again for the pages in
        // view, which is how a new group reaches the reused views.
        return POSITION_NONE;
    }

    /**
     * Nothing is removed; page views stay alive and are detached only when reused in
     * instantiateItem.
     */
    @Override
    public void destroyItem(View collection, int position, Object object) {
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    public void setPackList(ArrayList<EmojiItem> list) {
        pack = new EmojiGroup(GroupType.LIST_PACK);
        // An empty list leaves the new group without items set, but the pager still gets four
        // pages whatever the list size.
        if (!list.isEmpty()) {
            pack.setItems(list);
        }

        setPageCount(4);
    }

    public void setPack(EmojiGroup pack) {
        this.pack = pack;

        // one page holds 8 emojis
        int pages = pack != null ? (pack.getCount() % ITEMS_PER_PAGE) == 0 ? pack.getCount() / ITEMS_PER_PAGE : (pack.getCount() / ITEMS_PER_PAGE) + 1 : 0;
        // Pages are the item count divided by eight, rounded up: 16 items give 2 and 17 give 3. A
        // null group gives 0, which setPageCount raises to 1.
        setPageCount(pages);
    }
}
