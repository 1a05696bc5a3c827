/*
 * Describes one search call. The type picks which service method SearchResultHandler invokes,
 * keyword and page say what to fetch, and the listeners receive the results. getKey identifies the
 * request when responses come back.
 */
package com.tencent.livemaster.business.search.adapter;

public class SearchRequest {
    private int type;
    private String keyword;
    private String key;
    private int offset;
    private int page;
    private String sessionId;
    private SearchService.SearchInfoListener infoListener;
    private SearchService.SearchAllListener allListener;
    private String extra = "";
    private int flags = 0;


    public SearchRequest(int type, String keyword, int page) {
        this.type = type;
        this.keyword = keyword;
        this.page = page;
        // Built once from type, page and keyword; for example, type 1, page 2 and keyword cat give
        // 1_2_cat. extra and flags are not part of the key, so requests that differ only in page
        // token or page offset share a key.
        key = type + "_" + page + "_" + keyword;
    }

    public int getPage() {
        return page;
    }


    public int getOffset() {
        return offset;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getType() {
        return type;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getKey() {
        return key;
    }

    public SearchService.SearchInfoListener getInfoListener() {
        return infoListener;
    }

    public void setInfoListener(SearchService.SearchInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public SearchService.SearchAllListener getAllListener() {
        return allListener;
    }

    public void setAllListener(SearchService.SearchAllListener allListener) {
        this.allListener = allListener;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * The page token is stored in extra; this setter and setExtra write the same field.
     */
    public void setPageToken(String pageToken) {
        setExtra(pageToken);
    }

    /**
     * The page offset is stored in flags, not in the offset field.
     */
    public void setPageOffset(int pageOffset) {
        setFlags(pageOffset);
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
