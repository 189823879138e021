/*
 * Builds the floating panel's main page: a ViewPager of emoji screens with a circle indicator, a
 * title, and the category tab strip from CategoryGridAdapter. onCreateView starts one hot-share
 * fetch, and its result fills the pager and calls reloadPages. reloadPages resizes the tabs and
 * pager and restores the page last saved in preferences. Swiping stores the new page index and
 * updates the title and tab, and the observer attached in onCreateView is detached in onDestroy.
 */
package com.zenbedor.ui.floatview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zenbedor.core.observer.data.DataObserver;
import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;
import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.model.group.EmojiGroup;
import com.zenbedor.base.config.PrefsUtil;
import com.zenbedor.base.uilib.Toaster;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.cache.EmojiFetcher;
import com.zenbedor.ui.cache.EmojiSearch;
import com.zenbedor.ui.cache.FetchCallbacks;
import com.zenbedor.ui.cache.FetchTask;
import com.zenbedor.ui.cache.model.ShareResponse;
import com.zenbedor.base.config.ConfigKeys;

import java.util.ArrayList;
import java.util.Collection;

public class FloatFragment extends Fragment implements ViewPager.OnPageChangeListener, FetchCallbacks.Callback {
    private View rootView = null;

    RecentPageAdapter pagerAdapter;
    ArrayList<View> views = new ArrayList<View>();
    TextView pageTitle;

    GridView catGrid;
    CategoryGridAdapter catAdapter;
    View hotPanel;
    TextView titleTip;
    FetchTask hotLoader;
    FloatPageAdapter panel;
    DataObserver observer = new RestoreListChangeListener(this);
    private View.OnClickListener clickListener = new ButtonClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_float, container, false);
        hotPanel = rootView.findViewById(R.id.hotpanel);
        pageTitle = (TextView) rootView.findViewById(R.id.page_title);
        titleTip = (TextView) rootView.findViewById(R.id.title_tip);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.hot_page);
        pagerAdapter = new RecentPageAdapter(getActivity());
        viewPager.setAdapter(pagerAdapter);
        // Fetches hot shares once; onResult detaches the callback, so later results are dropped.
        hotLoader = EmojiFetcher.createPageLoader(EmojiFetcher.FetchType.HOT_SHARE, "", this);
        hotLoader.start();
        // The tip shows while FLOAT_SHOW_TITLE_TIP is true, which is the default;
        // CategoryItemLongClickListener clears that flag, so the tip stays hidden on later views.
        if (PrefsUtil.getBoolean(ConfigKeys.APP_CONFIG_FILE,
                ConfigKeys.FLOAT_SHOW_TITLE_TIP, true)) {
            titleTip.setVisibility(View.VISIBLE);
        }
        FloatCirclePageIndicator hotIndicator = (FloatCirclePageIndicator) rootView
                .findViewById(R.id.hot_indicator);
        hotIndicator.setViewPager(viewPager);
        hotIndicator.setOnPageChangeListener(this);
        hotIndicator.setAdapter(pagerAdapter);
        EventBus.getInstance().attach(EventType.OBSERVER_LIST,
                observer);
        rootView.findViewById(R.id.morebtn).setOnClickListener(clickListener);
        rootView.findViewById(R.id.searchbtn).setOnClickListener(
                clickListener);
        catGrid = (GridView) rootView.findViewById(R.id.catgrid);
        catAdapter = new CategoryGridAdapter(rootView);
        catGrid.setAdapter(catAdapter);
        catGrid.setOnItemClickListener(new PageItemClickListener(this));
        // Runs last because reloadPages uses both catAdapter and pagerAdapter.
        reloadPages();
        return rootView;
    }

    final void reloadPages() {
        Collection<String> packs = DownloadManager.getInstance()
                .getDownloadedPacks();
        // One tab per downloaded pack, plus the recommended tab at position 0.
        catAdapter.setColumns(packs.size() + 1);
        pagerAdapter.refreshPages();
        // Restores the page last saved by onPageSelected, or page 0 when none was saved.
        showPage(PrefsUtil.getInt(ConfigKeys.APP_CONFIG_FILE,
                ConfigKeys.FLOAT_VIEW_SHOW_PAGE_KEY, 0));
    }

    /**
     * 显示当前页
     */
    final void showPage(int page) {
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.hot_page);
        // A page here is a pack index, while the pager counts individual screens, so the target
        // screen is the sum of the screen counts of all earlier packs: with counts [2, 3, 1], page
        // 2 opens screen 5. If page is out of range the pager stays put, but the title and tab
        // still update.
        ArrayList<Integer> list = pagerAdapter.getPageCounts();
        if (list != null && list.size() > page) {
            int count = 0;
            for (int i = 0; i < page; i++) {
                count += list.get(i);
            }
            viewPager.setCurrentItem(count, false);
        }
        updateTitle(page);
    }

    private void updateTitle(int page) {
        if (catAdapter != null) {
            catAdapter.selectIndex(page);
        }
        // Page 0 uses a fixed title; page n takes the title of downloaded pack n-1, and an index
        // past the pack list leaves the title unchanged.
        if (page == 0) {
            pageTitle.setText("推荐");
        } else {
            ArrayList<String> packIds = DownloadManager.getInstance().getDownloadedPacks();
            if (packIds.size() > page - 1) {
                EmojiGroup group = DownloadManager.getInstance().getGroup(
                        packIds.get(page - 1));
                pageTitle.setText(group.title);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().detach(EventType.OBSERVER_LIST, observer);
    }

    /**
     * Adds SearchFragment over main_panel and puts it on the back stack, so Back removes it and
     * returns here.
     */
    void openSearch() {
        FragmentTransaction ft = this.getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(R.id.main_panel, new SearchFragment(), "search");
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.addToBackStack("search");
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResult(String result) {
        // A null hotLoader means a result was already handled. An empty result returns before the
        // callback is detached, so the callback stays attached.
        if (hotLoader == null || TextUtils.isEmpty(result)) {
            return;
        }
        hotLoader.setCallback(null);
        hotLoader = null;
        ShareResponse res = EmojiSearch
                .parseVideoPage(result);
        // An empty item list only shows a toast and leaves the pager as it was.
        if (res.items.isEmpty()) {
            Toaster.show(":( ...");
        } else {
            pagerAdapter.setPackList(res.items);
            reloadPages();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // getPageIndex maps a pager screen back to its pack index; -1 means no pack, and then
        // nothing is saved or retitled.
        int page = pagerAdapter.getPageIndex(position);
        if (page != -1) {
            PrefsUtil.setInt(ConfigKeys.APP_CONFIG_FILE,
                    ConfigKeys.FLOAT_VIEW_SHOW_PAGE_KEY, page, false);
            updateTitle(page);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
