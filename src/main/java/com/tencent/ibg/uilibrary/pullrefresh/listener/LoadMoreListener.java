package com.tencent.ibg.uilibrary.pullrefresh.listener;

/**
 * Called when a list asks for its next page.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
