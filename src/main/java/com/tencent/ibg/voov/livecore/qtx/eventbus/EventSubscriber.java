package com.tencent.ibg.voov.livecore.qtx.eventbus;

/**
 * An EventListener under another name.
 */
public interface EventSubscriber<T> extends EventListener<T> {
}
