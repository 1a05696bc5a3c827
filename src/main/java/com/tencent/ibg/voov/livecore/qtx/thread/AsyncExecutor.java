package com.tencent.ibg.voov.livecore.qtx.thread;

/**
 * The app's task runner under another name; getInstance() is TaskExecutor's one instance.
 */
public final class AsyncExecutor extends TaskExecutor {

    private AsyncExecutor() {
    }
}
