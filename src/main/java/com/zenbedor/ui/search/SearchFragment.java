/*
 * Shows the search entry screen: a search bar and hot words read from a string-array resource.
 * Touching the bar opens an empty search-results fragment through SearchTouchListener. Tapping a
 * hot word opens one that searches that word at once. Page analytics start and end as the fragment
 * is shown and hidden.
 */
package com.zenbedor.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.base.uilib.MultipleTextView;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.fragment.BaseFragment;
import com.zenbedor.ui.fragment.FragmentControl;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

/**
 * 搜索界面
 */
public class SearchFragment extends BaseFragment implements MultipleTextView.OnMultipleTVItemClickListener {

    public static final String TAG = "SearchFragment";

    /**
     * Kept so the tap callback can map a position back to its word; it stays null until
     * onCreateView has run.
     */
    private String[] hotWords;

    private View.OnTouchListener touchListener = new SearchTouchListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_fragment, container, false);
        rootView.findViewById(R.id.searchbar).setOnTouchListener(touchListener);
        MultipleTextView searchList = (MultipleTextView) rootView.findViewById(R.id.search_hot_words_tv);
        searchList.setOnMultipleTVItemClickListener(SearchFragment.this);
        hotWords = getActivity().getResources().getStringArray(R.array.search_hot_words1);
        // An empty array leaves the word list unset.
        if (hotWords != null && hotWords.length > 0) {
            searchList.setTextViews(Arrays.asList(hotWords));
        }
        return rootView;
    }

    @Override
    public void onMultipleTVItemClick(View clickView, int pos) {
        // Positions outside the array are ignored.
        if (hotWords != null && pos >= 0 && pos < hotWords.length) {
            SearchOtherFragment fragment = SearchOtherFragment.newInstance(hotWords[pos]);
            FragmentControl.getInstance().showFragment(fragment, SearchOtherFragment.TAG);
        }
    }

    @Override
    public void onShowFragment() {
        super.onShowFragment();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onHideFragment() {
        super.onHideFragment();
        MobclickAgent.onPageEnd(TAG);
    }

}
