/*
 * Bus event whose visible flag ShortVideoClickReporter reads to switch click reporting.
 */
package com.tencent.livemaster.business.shortvideo.watch.plugin;

public class VisibilityEvent {
    boolean visible = false;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }

}
