/*
 * Event object carrying a keyword plus an event kind.
 */
package com.tencent.livemaster.business.search.model;

/**
 * 搜索框和待选历史的通知
 */
public class SearchHistoryEvent {
    /**
     * event defaults to SEARCH_HISTORY, so a sender that only sets keyword reports a new history
     * entry.
     */
    public enum EVENT {
        /** 有一个新历史 */
        SEARCH_HISTORY,
        /** 清空历史记录 */
        CLEAR_HISTORY
    }

    /** 历史关键词 */
    public String keyword;
    /** 事件类型 */
    public EVENT event = EVENT.SEARCH_HISTORY;
}
