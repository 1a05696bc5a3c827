/*
 * Holds one mutable flag, enabled, which defaults to false.
 */
package com.tencent.livemaster.business.shortvideo.music.logic;

public class MusicSelectionState {
    public boolean enabled;
}
