/*
 * Keeps two short per-user lists of recent strings, search keywords and music categories, stored
 * as JSON array text in StoreManager. Each public add, get and clear method passes one of the two
 * key constants to a key-based helper. The helpers append "_" and the logged-in uid to that key,
 * so every user and every list has its own stored entry. addHistory rewrites the whole array,
 * oldest first, on each add, and getHistoryItems reads it back in reverse as SearchKeywordItem
 * rows.
 */
package com.tencent.livemaster.business.search.ui;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.search.model.SearchItem;
import com.tencent.livemaster.business.search.model.SearchKeywordItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchHistoryManager {
    private static final String SEARCH_HISTORY_CONTENT_KEY = "SEARCH_HISTORY_CONTENT_KEY";
    private static final String SEARCH_MUSIC_CATEGORY_HISTORY_CONTENT_KEY = "SEARCH_MUSIC_CATEGORY_HISTORY_CONTENT_KEY";

    public static void addSearchHistory(String word) {
        addHistory(SEARCH_HISTORY_CONTENT_KEY, word);
    }

    public static void addMusicCategoryHistory(String category) {
        addHistory(SEARCH_MUSIC_CATEGORY_HISTORY_CONTENT_KEY, category);
    }

    /**
     * Moves word to the newest end by filtering out any earlier copies and then appending it.
     * Example: adding "b" to stored ["a","b","c","d"] gives ["a","c","d","b"]. Adding "e" to the
     * same list keeps all four after filtering, drops "a", then appends, giving ["b","c","d","e"].
     */
    public static void addHistory(String key, String word) {
        if (!StringUtil.isEmpty(word)) {
            String historyString = readHistoryJson(key);
            // Also reached after clearHistory, which stores an empty string, so the next add
            // starts a fresh one-element array.
            if (StringUtil.isEmpty(historyString)) {
                JSONArray array = new JSONArray();
                array.put(word);
                saveHistory(key, array.toString());
            } else {
                JSONArray array = JsonUtil.parseJsonArray(historyString);
                // When parseJsonArray returns null, nothing is written: the stored text stays as
                // it was and the new word is not recorded.
                if (array != null) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        if (!word.equals(JsonUtil.getString(array, i))) {
                            list.add(JsonUtil.getString(array, i));
                        }
                    }
                    // drop the oldest entry so that at most four remain after adding
                    if (list.size() > 3) {
                        list.remove(0);
                    }
                    list.add(word);
                    JSONArray saveArray = new JSONArray();
                    for (int i = 0; i < list.size(); i++) {
                        saveArray.put(list.get(i));
                    }
                    saveHistory(key, saveArray.toString());
                }
            }
        }
    }

    /**
     * Each entry is read with JSONArray.get and toString. An index that throws JSONException is
     * logged and skipped without ending the loop. Returns an empty list rather than null when
     * nothing is stored.
     */
    private static ArrayList<String> readHistoryList(String key) {
        String json = readHistoryJson(key);
        ArrayList<String> list = new ArrayList<String>();
        if (!StringUtil.isEmpty(json)) {
            JSONArray array = JsonUtil.parseJsonArray(json);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        list.add(array.get(i).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    /**
     * The uid is fetched on every call, so when the logged-in user changes, reads and writes move
     * to that user's entry without any reset.
     */
    private static void saveHistory(String key, String content) {
        StoreManager.putString(key + "_" + ServiceLocator.getLoginService().getUid(), content);
    }

    private static String readHistoryJson(String key) {
        return StoreManager.getString(key + "_" + ServiceLocator.getLoginService().getUid(), "");
    }

    public static ArrayList<SearchItem> getSearchHistory() {
        return getHistoryItems(SEARCH_HISTORY_CONTENT_KEY);
    }

    public static ArrayList<SearchItem> getMusicCategoryHistory() {
        return getHistoryItems(SEARCH_MUSIC_CATEGORY_HISTORY_CONTENT_KEY);
    }

    /**
     * Walks the stored list backwards so the newest keyword comes first: stored ["a","b","c"]
     * yields items for c, b, a.
     */
    public static ArrayList<SearchItem> getHistoryItems(String key) {
        ArrayList<String> history = readHistoryList(key);
        ArrayList<SearchItem> list = new ArrayList<>();
        if (history != null) {
            for (int i = history.size() - 1; i >= 0; i--) {
                SearchKeywordItem item = new SearchKeywordItem();
                item.setKeyword(history.get(i));
                list.add(item);
            }
        }
        return list;
    }

    public static void clearSearchHistory() {
        clearHistory(SEARCH_HISTORY_CONTENT_KEY);
    }

    public static void clearMusicCategoryHistory() {
        clearHistory(SEARCH_MUSIC_CATEGORY_HISTORY_CONTENT_KEY);
    }

    public static void clearHistory(String key) {
        StoreManager.putString(key + "_" + ServiceLocator.getLoginService().getUid(), "");
    }
}
