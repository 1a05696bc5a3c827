/*
 * Plays one live room for a viewer: fetchRoomInfo loads the room's stream details,
 * onRoomInfoFetched enters the room and starts the VisitorPlayer unless the room is paused, and
 * fetchAnchorInfo then attaches the anchor's profile. Room, network and account changes arrive on
 * the EventBus from registration in the constructor until release. Player callbacks and room
 * outcomes are translated into numeric live event ids passed to the single LiveEventListener,
 * while MonitorCenter and PlayerStatsReporter collect timings and stream stats. Async room results
 * are acted on only while their room id still equals currentRoomId, which release resets to -1.
 */
package com.tencent.ibg.voov.livecore.live.room;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.live.LiveEventMessages;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.LiveStatsFormatter;
import com.tencent.ibg.voov.livecore.live.LiveVideoView;
import com.tencent.ibg.voov.livecore.live.config.PlayConfig;
import com.tencent.ibg.voov.livecore.live.debug.DebugView;
import com.tencent.ibg.voov.livecore.live.room.member.RoomInfo;
import com.tencent.ibg.voov.livecore.live.visitor.PlayerStatsReporter;
import com.tencent.ibg.voov.livecore.live.visitor.VisitorPlayable;
import com.tencent.ibg.voov.livecore.live.visitor.VisitorPlayer;
import com.tencent.ibg.voov.livecore.qtx.account.AccountInfo;
import com.tencent.ibg.voov.livecore.qtx.channel.NetworkChangeEvent;
import com.tencent.ibg.voov.livecore.qtx.channel.VideoStateEvent;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorCenter;
import com.tencent.rtmp.ITXLivePlayListener;

/**
 * Fetch video stream and query info for single room
 */
public class LiveRoomPlayer implements ITXLivePlayListener {

    /**
     * Details of the room being played; set only when a fetch returns non-null data and cleared by
     * release, after which startPlay does nothing.
     */
    protected LiveRoomInfo roomInfo;
    /**
     * Optional debug view that receives logs, stream info and formatted net status; each use
     * checks for null.
     */
    protected DebugView statsReporter;
    /**
     * Created in the constructor and set to null by release; all later uses check for null.
     */
    protected VisitorPlayer player;
    protected LiveVideoView videoView;
    protected LiveEventListener liveEventListener;
    /**
     * Room this player is serving; async room callbacks dispatch only when their room id matches
     * it, and release sets it to -1 so late replies are dropped.
     */
    protected long currentRoomId;
    /**
     * Last known video status, from the room info or a later VideoStateEvent.
     */
    protected int videoStatus;

    /**
     * The player reports back through onPlayEvent and onNetStatus; the EventBus listeners are
     * registered right away, so release must be called to unregister them.
     */
    public LiveRoomPlayer(Context context) {
        player = new VisitorPlayer(context);
        player.setPlayListener(this);

        registerEventListeners();
    }

    /**
     * Unregisters first so no bus event can restart playback during teardown, then stops the
     * player, detaches its listener and view, and destroys the video view; the player and view
     * steps are skipped on a second call since both are null by then.
     */
    public void release() {
        unregisterEventListeners();

        if (player != null) {
            player.stopPlayback(true);
            player.setPlayListener(null);
            player.setPlayerView(null);
            player = null;
        }

        if (videoView != null) {
            videoView.onDestroy();
            videoView = null;
        }

        // Resetting the room id makes pending fetch and enter callbacks fail their currentRoomId
        // check.
        currentRoomId = -1;
        roomInfo = null;

        // Reports the player stats collected under the monitor_txplayer_info key.
        PlayerStatsReporter.reportStats("monitor_txplayer_info");
    }

    // ------------- Event receive --------------

    private EventListener<VideoStateEvent> videoStateListener = new EventListener<VideoStateEvent>() {
        @Override
        public void onEvent(VideoStateEvent event) {
            Logger.info("VISITOR_MODULE", "VideoStateEvent change: " + event.toString());

            // Only events for the current room's sub-room id are handled; state 0 ends playback
            // with event 4203, 2 and 3 pause and resume, 7 is ignored and other values are logged.
            if (roomInfo != null && roomInfo.getSubRoomID() == event.roomId) {
                videoStatus = event.videoState;

                // dispatch video status changed event
                switch (event.videoState) {

                    case 0:
                        dispatchLiveEvent(4203, null);
                        if (player != null) {
                            player.stop();
                        }
                        break;

                    case 2:
                        onVideoPaused();
                        break;

                    case 3:
                        onVideoResumed();
                        break;

                    case 7:
                        break;

                    default:
                        Logger.warn("VISITOR_MODULE", "VideoStateEvent unknown state " + event.videoState);
                        break;
                }
            }

        }
    };

    /**
     * When the network comes back from type -1 to any other type, playback restarts from the
     * stored URL; then types 0, -1 and 1 are reported as events 1013, 1011 and 1012, and other
     * types send nothing.
     */
    private EventListener<NetworkChangeEvent> networkEventListener = new EventListener<NetworkChangeEvent>() {
        @Override
        public void onEvent(NetworkChangeEvent event) {
            if (player != null) {
                if (event.previousType == -1 && event.currentType != -1) {
                    startPlay();
                }
            }

            if (event.currentType == 0) {
                dispatchLiveEvent(1013, null);
            } else if (event.currentType == -1) {
                dispatchLiveEvent(1011, null);
            } else if (event.currentType == 1) {
                dispatchLiveEvent(1012, null);
            }
        }
    };

    /**
     * Matches the account event's rank against the current sub-room id; an id other than 1 is
     * reported as event 2104 carrying the nickname under errorMsg.
     */
    private EventListener<AccountInfo> accountEventListener = new EventListener<AccountInfo>() {
        @Override
        public void onEvent(AccountInfo info) {
            if (roomInfo != null && roomInfo.getSubRoomID() == info.rank) {
                // kick off
                if (info.id != 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("errorMsg", info.nickname);
                    dispatchLiveEvent(2104, bundle);
                }
            }
        }
    };

    /**
     * Overridable reaction to a pause: reports event 4201 and stops the stream but keeps the
     * player, so onVideoResumed can play again.
     */
    protected void onVideoPaused() {
        dispatchLiveEvent(4201, null);
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Reports event 4202, then replays the stored URL; nothing more happens if room info or the
     * player is gone.
     */
    protected void onVideoResumed() {
        dispatchLiveEvent(4202, null);
        startPlay();
    }

    /**
     * 设置播放器配置
     */
    public void setPlayerConfig(PlayConfig config) {
        if (player != null) {
            player.setPlayConfig(config);
        }
    }

    public VisitorPlayable getPlayer() {
        return player;
    }

    /**
     * Stores the view even after release, but only hands it to a live player.
     */
    public void setVideoView(LiveVideoView videoView) {
        this.videoView = videoView;
        if (player != null) {
            player.setPlayerView(videoView);
        }
    }

    // ---------------- room data -------------------
    // prepare fetch room data and enter
    protected void registerEventListeners() {
        EventBus.getInstance().register(AccountInfo.class, accountEventListener);
        EventBus.getInstance().register(NetworkChangeEvent.class, networkEventListener);
        EventBus.getInstance().register(VideoStateEvent.class, videoStateListener);
    }

    protected void unregisterEventListeners() {
        EventBus.getInstance().unregister(AccountInfo.class, accountEventListener);
        EventBus.getInstance().unregister(NetworkChangeEvent.class, networkEventListener);
        EventBus.getInstance().unregister(VideoStateEvent.class, videoStateListener);
    }

    /**
     * Loads room details asynchronously; the monitoring calls run for every reply, but events and
     * the follow-up steps happen only if roomId is still currentRoomId.
     */
    protected void fetchRoomInfo(final long roomId) {
        MonitorCenter.isUnset("monitor_vistor_enter", "VISITOR_MODULE",
                "pre_enter_cost", "fetch av info,roomId:" + roomId);
        LiveServiceLocator.getRoomService().fetchRoomDetail(roomId, new RoomCallback.RoomLoadCallback() {
            @Override
            public void onRoomLoaded(LiveRoomInfo roomInfo) {
                MonitorCenter.recordDuration("monitor_vistor_enter", "VISITOR_MODULE",
                        "pre_enter_cost", "fetch av info success");
                if (roomId == currentRoomId) {
                    onRoomInfoFetched(roomInfo, roomId);
                    // The anchor fetch takes an int, so the long room id is narrowed here.
                    fetchAnchorInfo((int) roomId);
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                MonitorCenter.recordDuration("monitor_vistor_enter", "VISITOR_MODULE",
                        "pre_enter_cost", "fetch av info failed with error " + errorMsg);
                // Error step 1 marks the room-detail fetch; enterRoom uses step 2.
                MonitorCenter.recordAttr("monitor_vistor_enter", "error_step", 1);
                MonitorCenter.recordAttr("monitor_vistor_enter", "error_code", errorCode);
                MonitorCenter.reportNow("monitor_vistor_enter");
                if (roomId == currentRoomId) {
                    dispatchLiveEvent(2111, null);
                }
            }

            @Override
            public void onRequestTimeOut() {
                MonitorCenter.recordDuration("monitor_vistor_enter", "VISITOR_MODULE",
                        "pre_enter_cost", "fetch av info failed timeout ");
                MonitorCenter.recordAttr("monitor_vistor_enter", "error_step", 1);
                // Timeouts are recorded with error code 900000, as in enterRoom.
                MonitorCenter.recordAttr("monitor_vistor_enter", "error_code", 900000);
                MonitorCenter.reportNow("monitor_vistor_enter");

                if (roomId == currentRoomId) {
                    dispatchLiveEvent(2112, null);
                }
            }
        });
    }

    /**
     * Null info gives event 2113; info without a play URL is kept but reported as event 4203
     * without entering; otherwise the room is entered, event 1006 carries the info, and playback
     * starts unless paused.
     */
    private void onRoomInfoFetched(LiveRoomInfo liveRoomInfo, long roomId) {
        if (liveRoomInfo != null) {
            roomInfo = liveRoomInfo;
            if (!TextUtils.isEmpty(liveRoomInfo.getPlayUrl())) {
                enterRoom(roomId);
                if (statsReporter != null) {
                    statsReporter.showStreamInfo(liveRoomInfo.getAnchorID(), liveRoomInfo.getRoomID(),
                            liveRoomInfo.getSubRoomID(), liveRoomInfo.getPlayUrl());
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("roomInfo", liveRoomInfo);
                videoStatus = liveRoomInfo.getVideoStatus();
                dispatchLiveEvent(1006, bundle);

                handleVideoStatus(liveRoomInfo);
            } else {
                dispatchLiveEvent(4203, null);
            }
        } else {
            dispatchLiveEvent(2113, null);
        }
    }

    /**
     * Any status other than VIDEO_STATUS_PAUSE, including close and warm-up, starts playback; a
     * paused room only reports event 4201 and waits for a resume.
     */
    protected void handleVideoStatus(LiveRoomInfo roomInfo) {
        if (roomInfo.getVideoStatus() == LiveRoomInfo.VIDEO_STATUS_PAUSE) {
            dispatchLiveEvent(4201, null);
        } else {
            // start play by default if no pause on start
            startPlay();
        }
    }

    /**
     * Plays the stored URL at the room's reported size; an empty URL is skipped silently.
     */
    protected void startPlay() {
        if (roomInfo == null || player == null) {
            return;
        }

        if (!TextUtils.isEmpty(roomInfo.getPlayUrl())) {
            reportLog("start playVideo " + roomInfo.getPlayUrl());
            player.play(roomInfo.getPlayUrl(), roomInfo.getVideoWidth(), roomInfo.getVideoHeight());
        }
    }

    // ------------- callback and dispatch --------------

    protected void reportLog(String log) {
        Logger.info("VISITOR_MODULE", log);
        if (statsReporter != null) {
            statsReporter.appendLog(log);
        }
    }

    /**
     * Logs the event's name from LiveEventMessages before delivery; with no listener set, the
     * event is only logged.
     */
    protected void dispatchLiveEvent(int eventId, Bundle bundle) {
        dispatchLiveEvent(eventId, bundle, true);
    }

    /**
     * Player-originated events pass isLog false because onPlayEvent has already logged the raw
     * code.
     */
    protected void dispatchLiveEvent(int eventId, Bundle bundle, boolean isLog) {
        if (isLog) {
            String eventName = LiveEventMessages.getEventMessage(eventId);
            reportLog("onPlayEvent:" + eventName);
        }

        if (liveEventListener != null) {
            liveEventListener.onLiveEvent(eventId, bundle);
        }
    }

    /**
     * Enters the proxy room with type 1; the monitoring steps run for each reply, while events
     * depend on the room still being current.
     */
    protected void enterRoom(final long roomId) {
        MonitorCenter.isUnset("monitor_vistor_enter", "VISITOR_MODULE", "enter_cost",
                String.format("start Enter room=%d!", roomId));
        LiveServiceLocator.getRoomService().enterProxyRoom(roomId, 1, new RoomCallback.RoomEnterCallback() {
            @Override
            public void onSuccess(long roomId, long subRoomId) {
                MonitorCenter.recordDuration("monitor_vistor_enter", "VISITOR_MODULE", "enter_cost",
                        String.format("EnterProxyRoom success, roomId=%d!", currentRoomId));
                MonitorCenter.reportNow("monitor_vistor_enter");

                // Here roomId is the callback's parameter, which shadows the argument, so the room
                // id returned by the service is what is checked.
                if (roomId == currentRoomId) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("roomId", roomId);
                    bundle.putLong("subRoomId", subRoomId);
                    dispatchLiveEvent(1003, bundle);

                    // onEnterRoomSuccess runs only after listeners have seen event 1003.
                    onEnterRoomSuccess();
                }
            }

            @Override
            public void onFailed(int errCode) {
                MonitorCenter.recordDuration("monitor_vistor_enter", "VISITOR_MODULE", "enter_cost",
                        String.format("EnterProxyRoom failed, roomId=%d!", currentRoomId));
                MonitorCenter.recordAttr("monitor_vistor_enter", "error_step", 2);
                MonitorCenter.recordAttr("monitor_vistor_enter", "error_code", errCode);
                MonitorCenter.reportNow("monitor_vistor_enter");

                if (roomId == currentRoomId) {
                    // The service's error code is passed on unchanged as the live event id.
                    dispatchLiveEvent(errCode, null);
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                MonitorCenter.recordDuration("monitor_vistor_enter", "VISITOR_MODULE", "enter_cost",
                        String.format("EnterProxyRoom failed, roomId=%d!", currentRoomId));
                MonitorCenter.recordAttr("monitor_vistor_enter", "error_step", 2);
                MonitorCenter.recordAttr("monitor_vistor_enter", "error_code", errorCode);
                MonitorCenter.reportNow("monitor_vistor_enter");
                if (roomId == currentRoomId) {
                    dispatchLiveEvent(2101, null);
                }
            }

            @Override
            public void onRequestTimeOut() {
                if (roomId == currentRoomId) {
                    dispatchLiveEvent(2102, null);
                }
                MonitorCenter.recordDuration("monitor_vistor_enter", "VISITOR_MODULE", "enter_cost",
                        String.format("EnterProxyRoom failed, roomId=%d!", currentRoomId));
                MonitorCenter.recordAttr("monitor_vistor_enter", "error_step", 2);
                MonitorCenter.recordAttr("monitor_vistor_enter", "error_code", 900000);
                MonitorCenter.reportNow("monitor_vistor_enter");
            }
        });
    }

    /**
     * Attaches anchor data to the current room info and reports event 1101; failures and timeouts
     * both report 1102 for the current room.
     */
    protected void fetchAnchorInfo(final int roomId) {
        LiveServiceLocator.getRoomService().fetchAnchorInfo(roomId, new RoomCallback.AnchorInfoCallback() {
            @Override
            public void onAnchorInfo(RoomInfo anchorInfo) {
                // Success is not checked against currentRoomId; instead the reply's room id must
                // equal the requested one and room info must still exist.
                if (anchorInfo == null || roomId != anchorInfo.getRoomId() || roomInfo == null) {
                    return;
                }
                roomInfo.updateAnchorInfo(anchorInfo);
                dispatchLiveEvent(1101, null);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                if (roomId == currentRoomId) {
                    dispatchLiveEvent(1102, null);
                }
            }

            @Override
            public void onRequestTimeOut() {
                if (roomId == currentRoomId) {
                    dispatchLiveEvent(1102, null);
                }
            }
        });
    }


    /**
     * Empty hook for subclasses, called after a successful enter of the current room.
     */
    protected void onEnterRoomSuccess() {
    }

    // ---------------- player callback --------------

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        // Every player event except 2005 is logged with its EVT_MSG text.
        if (2005 != event) {
            String eventName = bundle.getString("EVT_MSG");
            reportLog(String.format("onPlayEvent:%s(%d)", eventName, event));
        }

        // Maps player event codes to live event ids, e.g. 2001 to 4101 and -2301 to 4104; unmapped
        // codes are only logged and reported.
        switch (event) {
            case -2301:
                dispatchLiveEvent(4104, null, false);
                break;
            case -100:
                dispatchLiveEvent(2114, null, false);
                break;
            case 2001:
                dispatchLiveEvent(4101, null, false);
                break;
            case 2003:
                dispatchLiveEvent(4102, null, false);
                break;
            case 2004:
                dispatchLiveEvent(4103, null, false);
                break;
            case 2006:
                dispatchLiveEvent(4106, null, false);
                break;
            case 2007:
                dispatchLiveEvent(4105, null, false);
                break;
            case 2103:
                dispatchLiveEvent(4107, null, false);
                break;
            case 2105:
                dispatchLiveEvent(4108, null, false);
                break;
            default:
                break;
        }
        // Every event, mapped or not, goes to the stats reporter.
        PlayerStatsReporter.reportPlayEvent(event, bundle, "monitor_txplayer_info");
    }

    /**
     * Receives stream statistics from the player; the debug text is built only when a stats view
     * is attached, and the CPU figure is parsed only when a quality callback is set.
     */
    @Override
    public void onNetStatus(Bundle bundle) {
        if (statsReporter != null) {
            statsReporter.setStatusText(formatNetStatus(bundle));
        }

        if (netQualityCallback != null) {
            String cpuUseStr = bundle.getString("CPU_USAGE");
            handleCpuUsage(cpuUseStr);
        }

        if (roomInfo != null) {
            MonitorCenter.recordAttr("monitor_txplayer_info", "live_id", roomInfo.getVideoID());
        }
        PlayerStatsReporter.reportNetStatus(bundle, "monitor_txplayer_info");
        Logger.verbose("ROOM_MONITOR",
                new Object[]{LiveStatsFormatter.formatQualityInfo("VISITOR_MODULE", bundle)});
    }

    /**
     * Builds four lines of left-aligned columns (widths 14, 14 and 12) for the debug view; Bundle
     * returns 0 for a missing int and null for a missing string, which prints as null.
     */
    private String formatNetStatus(Bundle bundle) {
        // 当前分辨率
        int width = bundle.getInt("VIDEO_WIDTH");
        int height = bundle.getInt("VIDEO_HEIGHT");

        // 当前监视网络速度
        int netSpeed = bundle.getInt("NET_SPEED");
        // 当前音频码率
        int audioBitrate = bundle.getInt("AUDIO_BITRATE");
        // 当前视频码率
        int videoBitrate = bundle.getInt("VIDEO_BITRATE");
        // 当前视频帧率
        int videoFPS = bundle.getInt("VIDEO_FPS");

        // 当前累计抖动
        int netJitter = bundle.getInt("NET_JITTER");

        // 当前服务器 IP
        String serverIP = bundle.getString("SERVER_IP");

        StringBuilder sb = new StringBuilder();

        sb.append(String.format("%-14s %-14s %-12s\n",
                "CPU : " + bundle.getString("CPU_USAGE"),
                "分辨率 : " + width + "*" + height,
                "下行速度 : " + netSpeed + "Kbps"));

        sb.append(String.format("%-14s %-14s %-12s\n",
                "音频码率 : " + audioBitrate + "Kbps",
                "视频码率 : " + videoBitrate + "Kbps",
                "帧率 : " + videoFPS));

        sb.append(String.format("%-14s %-14s %-12s\n",
                "抖动 : " + netJitter,
                "编码队列 : " + bundle.getInt("CODEC_CACHE") + "|" + bundle.getInt("CACHE_SIZE"),
                "编码丢帧 : " + bundle.getInt("CODEC_DROP_CNT") + "|" + bundle.getInt("DROP_SIZE")));

        // The last line has no trailing newline and pads an empty second column.
        sb.append(String.format("%-14s %-12s", "服务器IP : " + serverIP, ""));
        return sb.toString();
    }

    // ----------------net quality-------------
    public interface NetQualityCallback {
        void onGoodQuality();

        void onPoorQuality();
    }

    /**
     * Optional receiver of quality verdicts derived from the CPU usage in each net status update.
     */
    private NetQualityCallback netQualityCallback = null;

    public void setNetQualityCallback(NetQualityCallback callback) {
        netQualityCallback = null;
        netQualityCallback = callback;
    }

    /**
     * Splits on '/' or '%' and parses the last piece: "80%" gives 80, above 70, so onGoodQuality
     * runs; "12/35%" gives 35, so onPoorQuality runs. A piece that is not a number is caught and
     * printed, and neither callback runs.
     */
    private void handleCpuUsage(String usage) {
        String[] result = usage.split("\\/|%");
        if (netQualityCallback != null) {
            try {
                int cpu = Integer.parseInt(result[result.length - 1]);
                if (cpu > 70) {
                    netQualityCallback.onGoodQuality();
                } else {
                    netQualityCallback.onPoorQuality();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // ------------------ debug ----------------

    public LiveRoomInfo getRoomInfoById(long roomId) {
        // Returns the stored info only if its room id matches; otherwise null, including after
        // release.
        if (roomInfo != null && roomId == roomInfo.getRoomID()) {
            return roomInfo;
        }
        return null;
    }

    /**
     * The reporter must be non-null since it is shown or hidden right away; it replaces any
     * earlier one.
     */
    public void attachStatsReporter(boolean isShow, DebugView reporter) {
        statsReporter = reporter;
        statsReporter.setVisible(isShow);
    }

    /**
     * Only one listener is held; a new one replaces the old, and null stops delivery.
     */
    public void setLiveEventListener(LiveEventListener liveEventListener) {
        this.liveEventListener = liveEventListener;
    }

}
