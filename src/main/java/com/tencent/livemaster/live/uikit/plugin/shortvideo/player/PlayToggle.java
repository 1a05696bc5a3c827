/*
 * Flips between play and pause and reports which state resulted.
 */
package com.tencent.livemaster.live.uikit.plugin.shortvideo.player;

public interface PlayToggle {
    boolean togglePlay();
}
