/*
 * Receives a SearchItem chosen from search results.
 */
package com.tencent.livemaster.business.search.adapter;

import com.tencent.livemaster.business.search.model.SearchItem;

public interface ItemSelectListener {
    void onItemSelected(SearchItem entry);
}
