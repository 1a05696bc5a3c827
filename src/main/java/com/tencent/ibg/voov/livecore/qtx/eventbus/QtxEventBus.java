package com.tencent.ibg.voov.livecore.qtx.eventbus;

/**
 * The app's EventBus under another name; getInstance() is the one EventBus.
 */
public final class QtxEventBus extends EventBus {

    private QtxEventBus() {
    }
}
