/*
 * Runs the search-results screen. It opens either with a keyword passed through newInstance, which
 * it searches at once, or with an empty bar, the keyboard shown and the search history as tappable
 * words. search() replaces any running GifPanel with a new one bound to the root view, records the
 * word in history and swaps the history area for the results area. The click, key, text and back
 * listeners call back into this fragment and read its package-private views, so those fields must
 * be set before the listeners fire.
 */
package com.zenbedor.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zenbedor.base.uilib.BaseImageView;
import com.zenbedor.base.uilib.MultipleTextView;
import com.zenbedor.base.util.KeyboardUtil;
import com.zenbedor.data.history.SearchHistory;
import com.zenbedor.emojiking.R;
import com.zenbedor.share.ShareStats;
import com.zenbedor.ui.cache.EmojiFetcher;
import com.zenbedor.ui.fragment.SwipeFragment;
import com.zenbedor.ui.preview.GifPanel;
import com.zenbedor.share.EmojiShareController;

import java.util.List;

public class SearchOtherFragment extends SwipeFragment implements MultipleTextView.OnMultipleTVItemClickListener {


    public static final String TAG = "SearchOtherFragment";
    View rootView;

    View historyView;

    MultipleTextView tipList;

    List<String> tips;

    EditText searchBar;

    String keyword;

    GifPanel emojiPanel;

    View.OnClickListener clickListener = new SearchClickListener(this);

    public static final SearchOtherFragment newInstance(String keyWord) {
        SearchOtherFragment fragment = new SearchOtherFragment();
        // An empty or null keyword leaves the arguments unset, so onCreateView treats it as no
        // keyword and shows the keyboard.
        if (!TextUtils.isEmpty(keyWord)) {
            Bundle args = new Bundle(1);
            args.putString("key", keyWord);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            keyword = args.getString("key");
        }
        rootView = inflater.inflate(R.layout.search_other_fragment, container, false);
        View clearBtn = rootView.findViewById(R.id.search_bar_btn_clear);
        clearBtn.setOnClickListener(clickListener);
        Button searchBtn = (Button) rootView.findViewById(R.id.search_bar_btn_search);
        searchBtn.setOnClickListener(clickListener);
        searchBtn.setText(getResources().getString(R.string.search_bar_search_btn));
        historyView = rootView.findViewById(R.id.search_history);
        tipList = (MultipleTextView) rootView.findViewById(R.id.search_tip_list);
        tipList.setOnMultipleTVItemClickListener(SearchOtherFragment.this);

        // The clear entry is appended last only when there is history, so the last index of tips
        // always means clear to onMultipleTVItemClick.
        tips = SearchHistory.getInstance().getHistory();
        if (!tips.isEmpty()) {
            tips.add("清除历史记录");
        }
        tipList.setTextViews(tips);

        // The results area stays hidden until the first search makes it visible.
        rootView.findViewById(R.id.layout_context).setVisibility(View.INVISIBLE);
        BaseImageView backBtn = (BaseImageView) rootView.findViewById(R.id.returnbtn);
        backBtn.setOnClickListener(new BackClickListener(this));
        searchBar = (EditText) rootView.findViewById(R.id.searchbar);
        searchBar.setOnKeyListener(new SearchKeyListener(this));
        searchBar.addTextChangedListener(new SearchTextWatcher(this));
        // search runs before setText while the text watcher is already attached; for non-empty
        // text the watcher only shows the clear button, so the history area hidden by search stays
        // hidden.
        if (!TextUtils.isEmpty(keyword)) {
            search(keyword, EmojiShareController.SOURCE_HOTKEY);
            searchBar.setText(keyword);
            KeyboardUtil.hideKeyboard(searchBar);
        } else {
            KeyboardUtil.showKeyboard(searchBar);
        }

        return rootView;
    }

    @Override
    public void onMultipleTVItemClick(View clickView, int pos) {
        // The last index is the clear entry. With history [a, b], tips is [a, b, clear]: position
        // 2 clears, while 0 and 1 search. After clearing, tips is empty and every position is
        // rejected.
        if (pos >= 0 && pos < tips.size()) {
            if (pos == tips.size() - 1) {
                SearchHistory.getInstance().clear();
                tips.clear();
                tipList.setTextViews(tips);
                tipList.invalidate();
            } else {
                EditText editText = (EditText) getView().findViewById(R.id.searchbar);
                editText.setText(tips.get(pos));
                search(tips.get(pos), EmojiShareController.SOURCE_SEARCH);
                editText.clearFocus();
                KeyboardUtil.hideKeyboard(editText);
            }
        }
    }

    public void search(String keyword, String from) {
        ShareStats.reportSearch(keyword, from);
        // The previous panel is stopped before it is replaced, so only the newest search keeps
        // running.
        if (emojiPanel != null) {
            emojiPanel.stop();
            emojiPanel = null;
        }
        emojiPanel = new GifPanel(from, EmojiFetcher.FetchType.SEARCH, keyword, null);
        SearchHistory.getInstance().add(keyword);
        // Binding uses rootView from onCreateView, so search can run only once the view exists.
        emojiPanel.bindView(rootView);
        historyView.setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.layout_context).setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Stops the last search's panel when the fragment is destroyed.
        if (emojiPanel != null){
            emojiPanel.stop();
        }
        super.onDestroy();
    }

    @Override
    public void finishFragment() {
        // Hides the keyboard before handing off to the base finish.
        KeyboardUtil.hideKeyboard(searchBar);
        super.finishFragment();
    }


}
