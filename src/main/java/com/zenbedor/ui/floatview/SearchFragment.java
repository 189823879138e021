/*
 * Runs the float window's emoji search screen: a search bar, a list of past queries and a pager of
 * results. search stores the query in SearchHistory, starts a FetchTask that reports back through
 * onResult, and shows a searching tip. onResult parses the response and hands the emojis to the
 * SearchPanel pager adapter. Only the task held in searchTask is listened to: a new search, an
 * arriving result, or destroying the fragment detaches its callback and drops it. Button clicks,
 * typing and the Enter key go to separate listener objects that call back into this fragment.
 */
package com.zenbedor.ui.floatview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedor.base.uilib.Toaster;
import com.zenbedor.base.util.KeyboardUtil;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.cache.EmojiFetcher;
import com.zenbedor.ui.cache.EmojiSearch;
import com.zenbedor.ui.cache.FetchCallbacks;
import com.zenbedor.ui.cache.FetchTask;
import com.zenbedor.ui.cache.model.ShareResponse;
import com.zenbedor.data.history.SearchHistory;

public class SearchFragment extends Fragment implements FetchCallbacks.Callback {

    private TextWatcher textWatcher = new SearchTextWatcher(this);
    private View.OnClickListener clickListener = new SearchClickListener(this);
    /**
     * Pager adapter for results; the page indicator also uses it as its page change listener.
     */
    SearchPanel resultAdapter;
    View rootView;
    TextView tipView;
    private EditText searchBar;

    /**
     * The fetch whose result is used, or null when no search is running.
     */
    private FetchTask searchTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.float_search, container, false);
        rootView = view;

        view.findViewById(R.id.search_bar_btn_clear).setOnClickListener(clickListener);
        view.findViewById(R.id.search_bar_btn_search).setOnClickListener(clickListener);
        view.findViewById(R.id.returnbtn).setOnClickListener(clickListener);
        searchBar = (EditText) view.findViewById(R.id.searchbar);
        searchBar.addTextChangedListener(textWatcher);
        searchBar.setOnKeyListener(new SearchKeyListener(this));
        tipView = (TextView) view.findViewById(R.id.search_tip);
        tipView.setVisibility(View.INVISIBLE);

        SearchTipAdapter adapter = new SearchTipAdapter(this);
        ListView tipList = (ListView) rootView.findViewById(R.id.float_search_tip_list);
        tipList.setAdapter(adapter);

        resultAdapter = new SearchPanel(getActivity());

        ViewPager pager = (ViewPager) rootView.findViewById(R.id.search_page);
        pager.setAdapter(resultAdapter);

        CirclePageIndicator indicator = (CirclePageIndicator) rootView.findViewById(R.id.search_indicator);
        indicator.setViewPager(pager);
        // Page changes reach the adapter through the indicator, which takes over as the pager's
        // listener.
        indicator.setOnPageChangeListener(resultAdapter);


        // The keyboard is opened here and closed again in onPause.
        KeyboardUtil.showKeyboard(searchBar);


        return view;
    }

    public void search(String constraint) {
        // Detaching the previous task first means its late result never reaches onResult, so only
        // the newest query fills the pager.
        if (searchTask != null) {
            searchTask.setCallback(null);
            searchTask = null;
        }

        SearchHistory.getInstance().add(constraint);
        EditText searchBar = (EditText) getView().findViewById(R.id.searchbar);
        // Writing the query back into the bar also fires SearchTextWatcher, which shows the clear
        // button and the search label.
        searchBar.setText(constraint);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.search_page);
        // Moves back to the first result page before the new results arrive.
        pager.setCurrentItem(0);
        searchTask = EmojiFetcher.createPageLoader(EmojiFetcher.FetchType.SEARCH, constraint, this);
        searchTask.start();

        resultAdapter.notifyDataSetChanged();

        tipView.setText("正在搜索。。。");
        tipView.setVisibility(View.VISIBLE);
        // Nothing in this class makes the history list visible again.
        rootView.findViewById(R.id.float_search_tip_list).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Reads the bar through getView, so the view must still exist when the fragment pauses.
        KeyboardUtil.hideKeyboard((EditText) getView().findViewById(R.id.searchbar));
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A search still running no longer reaches this fragment.
        if (searchTask != null) {
            searchTask.setCallback(null);
            searchTask = null;
        }
    }

    @Override
    public void onResult(String result) {
        // results of a search that was replaced or cancelled are ignored
        if (searchTask != null) {
            // Clearing searchTask marks the search as done, so a second callback from the same
            // task is ignored.
            searchTask.setCallback(null);
            searchTask = null;
            // An empty result means the fetch gave nothing; a toast is shown and the
            // "searching" tip stays visible.
            if (TextUtils.isEmpty(result)) {
                Toaster.show("(~_~;)");
                return;
            }

            // The searching tip is hidden before parsing; it returns only with the no-results
            // text.
            tipView.setVisibility(View.INVISIBLE);
            ShareResponse response = EmojiSearch.parseVideoPage(result);
            if (response.items.size() == 0) {
                tipView.setText("没有搜到该词相关的表情:(");
                tipView.setVisibility(View.VISIBLE);
            }

            // Even an empty item list is handed to the adapter, replacing the previous results.
            resultAdapter.setPackList(response.items);
        }
    }

}
