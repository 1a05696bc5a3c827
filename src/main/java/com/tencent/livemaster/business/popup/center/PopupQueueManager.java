/*
 * Queue-manager contract used by presenters and fetchers; PopupCenter implements it, and there
 * getQueue returns null for unknown names.
 */
package com.tencent.livemaster.business.popup.center;

import com.tencent.livemaster.business.popup.model.PopupRecord;

import java.util.concurrent.PriorityBlockingQueue;

public interface PopupQueueManager {

    void enqueue(PopupRecord model);

    void tryShowNext();

    void setMatchQueueName(String queueName);

    PriorityBlockingQueue<PopupRecord> getQueue(String name);

    void clearAll();

}
