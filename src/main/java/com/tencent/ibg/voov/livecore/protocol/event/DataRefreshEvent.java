package com.tencent.ibg.voov.livecore.protocol.event;

/**
 * Posted on the EventBus when shown data should be loaded again.
 */
public class DataRefreshEvent {
}
