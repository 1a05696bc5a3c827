/*
 * Row whose only data is the footer view type.
 */
package com.tencent.livemaster.business.search.model;

/**
 * 底部占位
 */
public class SearchFooterItem extends SearchItem {
    public SearchFooterItem() {
        super(SEARCH_FOOTER_VIEWHOLDER);
    }
}
