/*
 * Row holding a single keyword.
 */
package com.tencent.livemaster.business.search.model;

/**
 * 一个关键词
 */
public class SearchKeywordItem extends SearchItem {
    /** 关键词 */
    private String keyword;

    /**
     * The keyword starts null and is filled only through setKeyword.
     */
    public SearchKeywordItem() {
        super(SEARCH_KEYWORD_VIEWHOLDER);
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
