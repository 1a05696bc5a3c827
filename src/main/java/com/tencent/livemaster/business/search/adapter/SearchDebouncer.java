/*
 * Keeps at most one search request waiting while an earlier one is still loading. A new request is
 * sent at once when the handler is idle. Otherwise it replaces any waiting request and is sent
 * when a SearchChangedEvent signals that a response was delivered, or after one second, whichever
 * comes first. Both paths clear pendingRequest.
 */
package com.tencent.livemaster.business.search.adapter;

import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;

public class SearchDebouncer {
    private SearchRequest pendingRequest;
    private SearchResultHandler handler;
    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            if (pendingRequest != null) {
                handler.submit(pendingRequest);
                pendingRequest = null;
            }
        }
    };
    private EventListener<SearchChangedEvent> eventListener = new EventListener<SearchChangedEvent>() {
        @Override
        public void onEvent(SearchChangedEvent event) {
            if (pendingRequest != null) {
                handler.submit(pendingRequest);
                // Cancelling the timer keeps the same request from being submitted a second time.
                TaskExecutor.getInstance().cancel(flushTask);
                pendingRequest = null;
            }
        }
    };

    public SearchDebouncer(SearchResultHandler handler) {
        this.handler = handler;
    }

    public void register() {
        EventBus.getInstance().register(SearchChangedEvent.class, eventListener);
    }

    public void cancel() {
        pendingRequest = null;
        TaskExecutor.getInstance().cancel(flushTask);
    }

    public void unregister() {
        EventBus.getInstance().unregister(SearchChangedEvent.class, eventListener);
        TaskExecutor.getInstance().cancel(flushTask);
    }

    public void request(SearchRequest request) {
        schedule(request);
    }

    // 延时调度发送请求
    private void schedule(SearchRequest request) {
        if (handler == null || request == null)
            return;
        // 取消前面的消息
        TaskExecutor.getInstance().cancel(flushTask);
        pendingRequest = request;
        if (!handler.isLoading()) {
            // 已经处于闲置状态，立即发
            handler.submit(request);
            pendingRequest = null;
        } else {
            // 续期
            TaskExecutor.getInstance().postDelayed(flushTask, 1000L);
        }
    }
}
