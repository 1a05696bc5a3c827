package com.tencent.livemaster.business.shortvideo.edit.bgm;

/**
 * start and stop mark when a component is active on the edit page.
 */
public interface EditLifecycle {
    void start();

    void stop();
}
