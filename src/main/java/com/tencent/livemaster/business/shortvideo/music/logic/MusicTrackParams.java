/*
 * Holds a track index and volume, defaulting to 0 and 0.0.
 */
package com.tencent.livemaster.business.shortvideo.music.logic;

public class MusicTrackParams {
    public int trackIndex;
    public float volume;
}
