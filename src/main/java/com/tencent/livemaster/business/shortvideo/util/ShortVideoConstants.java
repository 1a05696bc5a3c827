/*
 * Shared constants for short-video playback: a three-value play state, plus the string keys for
 * player statistics and for progress and duration events. The fields are static but not final, so
 * an assignment to one changes it for every reader.
 */
package com.tencent.livemaster.business.shortvideo.util;

public class ShortVideoConstants {

    /**
     * 播放状态
     */
    public enum PlayState {
        STATE_UN_START,
        STATE_PLAYING,
        STATE_PAUSED
    }

    public static String FPS = "fps";
    public static String CACHED_BYTES = "cachedBytes";
    public static String BIT_RATE = "bitRate";
    public static String TCP_SPEED = "tcpSpeed";



    public static String PLAY_PROGRESS_EVENT = "EVT_PLAY_PROGRESS";
    public static String PLAY_DURATION_EVENT = "EVT_PLAY_DURATION";
    public static String PLAYABLE_DURATION_EVENT = "EVT_PLAYABLE_DURATION";

    public static String PLAY_PROGRESS_MS_EVENT = "EVT_PLAY_PROGRESS_MS";
    public static String PLAY_DURATION_MS_EVENT = "EVT_PLAY_DURATION_MS";
    public static String PLAYABLE_DURATION_MS_EVENT = "EVT_PLAYABLE_DURATION_MS";

}
