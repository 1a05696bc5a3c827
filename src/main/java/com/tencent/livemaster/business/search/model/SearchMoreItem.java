/*
 * Row with no data beyond the "more" view type.
 */
package com.tencent.livemaster.business.search.model;

public class SearchMoreItem extends SearchItem {
    public SearchMoreItem() {
        super(SEARCH_MORE_VIEWHOLDER);
    }
}
