package com.tencent.ibg.voov.livecore.qtx.executor;

/**
 * The app's task runner, qtx.thread.TaskExecutor, under this package's name: getInstance() and the
 * executor getters give its one instance.
 */
public final class TaskExecutor extends com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor {

    private TaskExecutor() {
    }
}
