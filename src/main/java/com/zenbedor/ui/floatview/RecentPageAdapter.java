/*
 * Lays one ViewPager over several emoji groups in sequence: first the list group from setPackList,
 * then each downloaded pack named by DownloadManager. refreshPages records how many pages each
 * group takes in pageCounts and sets the pager total to their sum. instantiateItem and
 * getPageIndex walk those counts to turn a pager position into a group and a page inside it. Like
 * the float adapter, it reuses four grid page views by position modulo four and reports
 * POSITION_NONE, so each refresh rebinds the visible pages.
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
import android.widget.TextView;

import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.model.group.EmojiGroup;
import com.zenbedor.model.group.GroupType;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.emojiking.R;

import java.util.ArrayList;

public class RecentPageAdapter extends PagerAdapter {

    public static final String TAG = "PageAdapter";
    public static final int COLUMN_COUNT = 4;
    public static final int ROW_COUNT = 2;
    public static final int PAGE_SIZE = 4;
    protected static final double SCALE = 1.0f;
    protected static final int ITEMS_PER_PAGE = COLUMN_COUNT * ROW_COUNT;
    private static final int PAGE_VIEW_COUNT = 4;
    private ArrayList<String> packNames;
    /**
     * Pages per group. Index 0 is the list group and later entries follow packNames.
     */
    private ArrayList<Integer> pageCounts;
    private EmojiGroup listPack;

    protected int pageCount = 0;
    AdapterView.OnItemClickListener itemClickListener = new RestoreItemClickListener(this);
    AdapterView.OnItemLongClickListener itemLongClickListener = new RestoreItemLongClickListener(this);
    protected Activity activity;
    protected ViewGroup[] pageViews;
    protected EmojiGridAdapter[] gridAdapters;

    public RecentPageAdapter(Activity activity) {
        this.activity = activity;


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

    /**
     * Unlike FloatPageAdapter, a count of zero is kept as is.
     */
    public void setPageCount(int pageCount) {

        this.pageCount = pageCount;
        notifyDataSetChanged();
    }

    public void refreshPages() {
        // The list group takes one page when it is missing or empty, and four otherwise.
        int totalPages = 1;
        if (listPack != null) {
            if (listPack.getCount() != 0) {
                totalPages = 4;
            }
        }
        // A pack that getGroup returns null for takes no pages, so pageCounts keeps one entry for
        // each of packNames (after the first group's) and entry i still maps to packNames at i - 1.
        packNames = DownloadManager.getInstance().getDownloadedPacks();
        pageCounts = new ArrayList<Integer>();

        pageCounts.add(totalPages);
        for (String name : packNames) {
            EmojiGroup pack = DownloadManager.getInstance().getGroup(name);
            if (pack != null) {

                int numberOfPages;
                // An empty pack still takes one page. Otherwise the count is divided by eight and
                // rounded up: 16 items give 2 and 17 give 3.
                if (pack.getCount() == 0) {
                    numberOfPages = 1;
                } else if (pack.getCount() % ITEMS_PER_PAGE == 0) {
                    numberOfPages = pack.getCount() / ITEMS_PER_PAGE;
                } else {
                    numberOfPages = pack.getCount() / ITEMS_PER_PAGE + 1;
                }
                pageCounts.add(numberOfPages);
                totalPages = totalPages + numberOfPages;
            } else {
                // The zero entry keeps the index match with packNames while adding nothing to the
                // total.
                pageCounts.add(0);
            }
        }
        setPageCount(totalPages);
    }

    /**
     * Returns the pageCounts index of the group holding a pager position by adding counts until
     * the sum passes it. With counts [4, 3, 0, 2], position 6 reaches sum 7 > 6 at index 1.
     * Position 7 passes the zero entry and returns 3. A position at or past the total, or a call
     * before refreshPages, returns -1.
     */
    public int getPageIndex(int position) {
        if (pageCounts != null) {
            int sum = 0;
            int i = 0;
            for (int count : pageCounts) {
                sum += count;
                if (sum <= position) {
                    i++;
                } else {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The field itself is returned; refreshPages replaces it with a new list rather than clearing
     * it.
     */
    public ArrayList<Integer> getPageCounts() {
        return pageCounts;
    }

    @Override
    public int getCount() {
        // The pager size is whatever setPageCount last stored, not the number of groups.
        return pageCount;
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        ViewGroup page = pageViews[position % PAGE_VIEW_COUNT];
        ((ViewPager) collection).removeView(page);
        ((ViewPager) collection).addView(page, 0);
        EmojiGridAdapter adapter = gridAdapters[position % PAGE_VIEW_COUNT];

        // Before the first refreshPages, the page is attached but its grid is not rebound.
        if (pageCounts != null) {
            // find the pack holding this position and the page inside that pack
            int sum = 0;
            int i = 0;
            int pageIndex = -1;
            for (int count : pageCounts) {
                sum += count;
                if (sum <= position) {
                    i++;
                    continue;
                } else {
                    // pageIndex is the page inside the group: with counts [4, 3], position 5
                    // reaches sum 7, giving 5 - (7 - 3) = 1.
                    pageIndex = position - (sum - count);
                    break;
                }
            }
            EmojiGroup pack = null;
            if (i == 0) {
                pack = listPack;
            } else {
                // The pack is fetched from DownloadManager again by name each time, not kept from
                // refreshPages.
                pack = DownloadManager.getInstance().getGroup(packNames.get(i - 1));
            }
            TextView tip = (TextView) page.findViewById(R.id.emptytip);
            // The tip is hidden first because the page view is reused and may still show a tip
            // from another group.
            tip.setVisibility(View.INVISIBLE);

            if (pack != null && pageIndex != -1) {
                // An empty restore group or empty recent group shows its own tip text over the
                // grid; other empty groups show no tip.
                if (DownloadManager.ID_RESTORE.equals(pack.groupId) && pack.getCount() == 0) {
                    tip.setVisibility(View.VISIBLE);
                    tip.setText("您还没有收藏任何表情,点击更多成为聊天达人吧");
                } else if (DownloadManager.ID_RECENT.equals(pack.groupId) && pack.getCount() == 0) {
                    tip.setVisibility(View.VISIBLE);
                    tip.setText("您还没有发送任何表情,点击更多成为聊天达人吧");
                }

                // Skipped when the group is missing or no page index was found, which leaves the
                // reused grid bound as before.
                adapter.setGroup(pack, pageIndex);

            }
        }
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported gone, so the notifyDataSetChanged in setPageCount runs
        // instantiateItem again for the visible pages.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(View collection, int position, Object object) {
    }

    /**
     * Only builds the list group; nothing is redrawn until refreshPages or setPageCount runs.
     */
    public void setPackList(ArrayList<EmojiItem> list) {
        listPack = new EmojiGroup(GroupType.LIST_PACK);

        // The list is handed to the group as given; if it is empty, refreshPages gives the group
        // one page.
        listPack.setItems(list);
    }
}
