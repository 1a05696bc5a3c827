/*
 * Constants naming each monitor. MonitorManager registers every one at startup, and each string
 * value is both the registry key and the event name that MonitorEvent.flush sends.
 */
package com.tencent.livemaster.business.monitor;

import java.util.HashMap;

public class MonitorParams {

    public static final String MONITOR_LOGIN_INFO = "monitor_login_info";
    public static final String MONITOR_LIVE_INFO = "monitor_live_info";
    public static final String MONITOR_LIVE_INTERRUPT = "monitor_live_interrupt";
    public static final String MONITOR_LIVE_VIDEO = "monitor_live_video";
    public static final String MONITOR_LIVE_UP_VIDEO = "monitor_live_up_video";
    public static final String MONITOR_LIVE_VOICE = "monitor_live_voice";
    public static final String MONITOR_PRE_LIVE = "monitor_pre_live";
    public static final String MONITOR_QTX_INFO = "monitor_qtx_info";
    /**
     * Values do not always mirror the constant names; this TXCONNECT key sends
     * "monitor_txplayer_connect". Analytics sees only the value, so renaming a constant changes
     * nothing reported, but changing a value changes the event name.
     */
    public static final String MONITOR_TXCONNECT_INFO = "monitor_txplayer_connect";
    public static final String MONITOR_TXPLAYER_INFO = "monitor_txplayer_info";
    public static final String MONITOR_REPLAY_TXPLAYER_INFO = "monitor_replay_txplayer_info";
    public static final String MONITOR_REPLAY_TXCONNECT_INFO = "monitor_replay_txplayer_connect";
    public static final String MONITOR_VISTOR_ENTER_INFO = "monitor_vistor_enter";
    public static final String MONITOR_VOICE_TXCONNECT_INFO = "monitor_voice_connect";

    //参数定义
    public static final HashMap<String, Object> params = new HashMap<String, Object>() {};

}
