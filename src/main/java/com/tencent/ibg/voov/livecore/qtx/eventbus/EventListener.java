package com.tencent.ibg.voov.livecore.qtx.eventbus;

/**
 * Receives events of one class from the EventBus, on the main thread.
 */
public interface EventListener<T> {

    void onEvent(T event);
}
