/*
 * Event type carrying a single on/off flag and no other state.
 */
package com.tencent.livemaster.business.shortvideo.watch.plugin;

public interface ToggleEvents {
    class ToggleEvent {
        public boolean enabled;
    }
}
