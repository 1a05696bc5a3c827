/*
 * Header title row carrying a status code and a text; only the text is exposed.
 */
package com.tencent.livemaster.business.search.model;

public class SearchTitleItem extends SearchItem {

    private String text;
    private int status;

    public SearchTitleItem(int status, String text) {
        super(SEARCH_HEADER_TITLE_VIEWHOLDER);
        this.status = status;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
