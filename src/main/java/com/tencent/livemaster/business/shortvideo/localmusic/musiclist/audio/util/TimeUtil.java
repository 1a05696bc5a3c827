/*
 * Converts a frame count to milliseconds: 88200 frames at 44100 Hz give 2000.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.util;

public class TimeUtil {
    public static double computeDurationMs(long frameLength, int sampleRate) {
        return Math.round(((float)frameLength/(float)sampleRate)*1000);
    }
}
