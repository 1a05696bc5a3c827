/*
 * Entry point for debounced searches: search passes each request to a SearchDebouncer, which
 * submits it to a SearchResultHandler. stop drops the waiting request and clears the handler, so
 * late responses are ignored. destroy must be called to remove the event bus listener registered
 * here and to cancel tagged requests.
 */
package com.tencent.livemaster.business.search.adapter;

public class SearchController {
    // 回调处理
    private SearchResultHandler resultHandler;
    // 防抖处理
    private SearchDebouncer debouncer;

    public SearchController() {
        resultHandler = new SearchResultHandler();
        debouncer = new SearchDebouncer(resultHandler);
        debouncer.register();
    }

    public void search(SearchRequest request) {
        debouncer.request(request);
    }

    public void stop() {
        debouncer.cancel();
        resultHandler.reset();
    }

    public void destroy() {
        debouncer.unregister();
        resultHandler.cancelAll();
    }
}
