package com.zenbedor.data.history;

import android.text.TextUtils;

import com.zenbedor.base.config.PrefsUtil;
import com.zenbedor.base.util.JsonUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The words the user searched, newest first, kept in the app settings as a JSON array.
 */
public class SearchHistory {

    private static final String CONFIG_FILE = "appconfig";
    private static final String CONFIG_KEY = "search_history";
    private static final int MAX_COUNT = 10;

    private static SearchHistory instance;

    private ArrayList<String> words;

    /**
     * synchronized so that threads calling at once still make only one instance.
     */
    public static synchronized SearchHistory getInstance() {
        if (instance == null) {
            instance = new SearchHistory();
        }
        return instance;
    }

    private SearchHistory() {
        // A null from parseList starts an empty history.
        words = JsonUtils.parseList(PrefsUtil.getString(CONFIG_FILE, CONFIG_KEY, null));
        if (words == null) {
            words = new ArrayList<String>();
        }
    }

    /**
     * A copy of the words: callers may change the list without touching the history.
     */
    public synchronized List<String> getHistory() {
        return new ArrayList<String>(words);
    }

    /**
     * Puts the word first; an earlier entry of the same word is dropped, and the oldest words go
     * past MAX_COUNT.
     */
    public synchronized void add(String word) {
        // Null and empty words are ignored, and nothing is saved.
        if (TextUtils.isEmpty(word)) {
            return;
        }
        // Drops the earlier entry of the same word: add("a") on [b, a] gives [a, b], not [a, b,
        // a].
        words.remove(word);
        words.add(0, word);
        // With MAX_COUNT 10, an eleventh word pushes out the last, oldest entry.
        while (words.size() > MAX_COUNT) {
            words.remove(words.size() - 1);
        }
        save();
    }

    public synchronized void clear() {
        words.clear();
        save();
    }

    /**
     * Writes the whole list each time; only synchronized methods call it, so words cannot change
     * during the write.
     */
    private void save() {
        PrefsUtil.setString(CONFIG_FILE, CONFIG_KEY, new JSONArray(words).toString(), false);
    }
}
