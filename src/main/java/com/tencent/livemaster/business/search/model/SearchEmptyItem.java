/*
 * Row whose only data is the empty-result view type.
 */
package com.tencent.livemaster.business.search.model;

public class SearchEmptyItem extends SearchItem {
    public SearchEmptyItem() {
        super(SEARCH_EMPTY_VIEWHOLDER);
    }
}
