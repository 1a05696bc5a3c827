/*
 * Operations a message-list page implements so the screen holding it can drive refresh, load-more,
 * intents and visibility changes.
 */
package com.tencent.livemaster.business.messagepage.ui;

import android.content.Intent;

public interface MessageListView {
    void startRefresh();
    void prepareLoadMore();
    int getMsgType();
    void onPageHidden();
    void onIntentReceived(Intent intent);
    boolean canSwipeRefresh();
    void onLoadFinished();
}
