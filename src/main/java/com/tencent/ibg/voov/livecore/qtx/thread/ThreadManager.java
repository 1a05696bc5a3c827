package com.tencent.ibg.voov.livecore.qtx.thread;

/**
 * The app's task runner under another name; getInstance() and getDefault() are TaskExecutor's one
 * instance.
 */
public final class ThreadManager extends TaskExecutor {

    private ThreadManager() {
    }

    public static TaskExecutor getDefault() {
        return getInstance();
    }
}
