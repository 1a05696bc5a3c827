/*
 * Status row holding a text and a count; only the count has a getter.
 */
package com.tencent.livemaster.business.search.model;

public class SearchStatusItem extends SearchItem {
    private String text;
    private int count;

    public SearchStatusItem(String text, int count) {
        super(SEARCH_STATUS_VIEWHOLDER);
        this.text = text;
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
