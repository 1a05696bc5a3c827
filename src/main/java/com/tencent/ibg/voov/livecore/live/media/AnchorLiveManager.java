/*
 * Runs an anchor's live broadcast. It joins a room through the room service, starts the RTMP live
 * to get a push URL, and hands that URL to a PushController. The push SDK's event and net-status
 * callbacks become numbered events for a LiveEventListener, monitor records and EventBus posts.
 * The constructor registers seven EventBus listeners that forward camera, beauty, filter, sticker,
 * push-config, account and network messages to the controller, and destroy unregisters them. The
 * expected order is construct, setLiveView, joinRoom, then leaveRoom and destroy. When setPushUrl
 * is used instead, externalPushing sends SDK callbacks only to the event bus.
 */
package com.tencent.ibg.voov.livecore.live.media;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.livecore.live.LiveEventMessages;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.LiveStatsFormatter;
import com.tencent.ibg.voov.livecore.live.LiveVideoView;
import com.tencent.ibg.voov.livecore.live.config.LiveConfig;
import com.tencent.ibg.voov.livecore.live.debug.DebugView;
import com.tencent.ibg.voov.livecore.live.room.RoomCallback.RoomEnterCallback;
import com.tencent.ibg.voov.livecore.live.room.RoomCallback.RoomErrorCallback;
import com.tencent.ibg.voov.livecore.qtx.account.AccountInfo;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.channel.NetworkChangeEvent;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.ttpic.util.VideoPrefsUtil;

/**
 * Acts as the push SDK listener (onPushEvent, onNetStatus), the media request callback (onSuccess,
 * onRequestFailed, onRequestTimeOut) and a MediaPusher (setPushUrl, stopPush, isPushing) at the
 * same time.
 */
public class AnchorLiveManager implements LiveEvents, MediaApi.MediaCallback, MediaPusher, ITXLivePushListener {

    private long roomId;
    private long subRoomId;
    private String pushUrl;

    private int videoId;

    /**
     * Counts push restarts after a -1307 event while the network is up; onPushEvent resets it to 0
     * on 1002 and stops retrying once it reaches 10.
     */
    private int retryCount = 0;
    /**
     * Source of the per-event sequence number sent to the heartbeat scheduler and the monitor;
     * destroy sets it back to 0.
     */
    private int seqNum = 0;

    private LiveVideoView liveView;

    private PushController liveSession;
    /**
     * Built with this manager in the constructor; startHeartbeat, reset, unregister, resume,
     * unsubscribe and the report calls drive it from the push and lifecycle paths.
     */
    private HeartbeatScheduler netMonitor;

    private LiveStatsReporter statsReporter = new LiveStatsReporter();

    // for DEBUG
    private DebugView statsListener;

    /**
     * Kept so that onActivityStop can cancel a resume that is still waiting in its 2 second delay.
     */
    private Runnable heartbeatTask;

    /**
     * May be null, in which case dispatchLiveEvent only logs and the event is dropped.
     */
    private LiveEventListener listener;
    private QualityListener qualityListener = null;


    /**
     * Any EmptyMarker posted on the bus switches the camera of the current push session.
     */
    protected EventListener<EmptyMarker> switchCameraListener = new EventListener<EmptyMarker>() {
        @Override
        public void onEvent(EmptyMarker message) {
            Logger.wtf("ANCHOR_MODULE", "AnchorLiveManager receiver SwitchCameraEvent!");
            liveSession.switchCamera();

        }
    };

    protected EventListener<NetworkChangeEvent> pushEventListener = new EventListener<NetworkChangeEvent>() {
        @Override
        public void onEvent(NetworkChangeEvent message) {
            // restartPush does nothing while pushUrl is empty, so before the first URL arrives a
            // network change only produces the event below.
            if (!liveSession.isPushing() && message.currentType != -1) {
                //当前有网络但没在推流，重新推流
                restartPush();
            }

            // Each of the three network types maps to its own live event; any other type only
            // takes the restart check above.
            if (message.currentType == 0) {
                dispatchLiveEvent(1013, null);
            } else if (message.currentType == -1) {
                dispatchLiveEvent(1011, null);
            } else if (message.currentType == 1) {
                dispatchLiveEvent(1012, null);
            }
        }
    };

    /**
     * Passes the message's width and height to setBeautyLevels as they are.
     */
    protected EventListener<MediaModels.Dimensions> streamConfigListener = new EventListener<MediaModels.Dimensions>() {
        @Override
        public void onEvent(MediaModels.Dimensions message) {
            liveSession.setBeautyLevels(message.width, message.height);
        }
    };

    protected EventListener<MediaModels.FilterSettings> bitrateListener = new EventListener<MediaModels.FilterSettings>() {
        @Override
        public void onEvent(MediaModels.FilterSettings message) {
            liveSession.setFilter(message.bitmap, message.ratio);
        }
    };

    protected EventListener<MediaModels.StringPair> stickerListener = new EventListener<MediaModels.StringPair>() {
        @Override
        public void onEvent(MediaModels.StringPair message) {
            Log.d("AnchorLiveManager", "BeautyEvent.SwitchStickerEvent event:" + message.first);
            liveSession.setMotionTemplate(message.first);
        }
    };

    /**
     * Unlike the other listeners, this one checks for a missing controller and ignores a message
     * without a config.
     */
    protected EventListener<PushConfigHolder> effectListener = new EventListener<PushConfigHolder>() {
        @Override
        public void onEvent(PushConfigHolder message) {
            if (liveSession != null && message.config != null) {
                liveSession.setPushConfig(message.config);
            }
        }
    };


    private EventListener<AccountInfo> accountListener = new EventListener<AccountInfo>() {
        @Override
        public void onEvent(AccountInfo message) {

            // Example: with roomId 100, a message with id 1 and rank 100 is ignored, while rank 99
            // (or id 2) dispatches 2104 with the nickname as errorMsg.
            if (message.id == 2
				|| message.rank != getRoomId()) {
                Bundle params = new Bundle();
                params.putString("errorMsg", message.nickname);

                dispatchLiveEvent(2104, params);
            }
        }
    };


    /**
     * VideoPrefsUtil is initialised before the PushController is built, and the push listener is
     * attached last, once all bus listeners are in place.
     */
    public AnchorLiveManager(Context context) {
        VideoPrefsUtil.init(AppContext.getContext());
        liveSession = new PushController(context);

        netMonitor = new HeartbeatScheduler(this);

        EventBus.getInstance().register(EmptyMarker.class, switchCameraListener);
        EventBus.getInstance().register(MediaModels.Dimensions.class, streamConfigListener);
        EventBus.getInstance().register(MediaModels.FilterSettings.class, bitrateListener);
        EventBus.getInstance().register(MediaModels.StringPair.class, stickerListener);
        EventBus.getInstance().register(PushConfigHolder.class, effectListener);
        EventBus.getInstance().register(AccountInfo.class, accountListener);
        EventBus.getInstance().register(NetworkChangeEvent.class, pushEventListener);

        liveSession.setPushListener(this);
    }


    public void setLiveConfig(LiveConfig config) {
        if (liveSession != null) {
            liveSession.setPushConfig(config);
        }
    }

    /**
     * Without a controller, callers get a fresh default LiveConfig, so changes to it are not
     * applied anywhere.
     */
    public LiveConfig getLiveConfig() {
        return liveSession != null ? liveSession.getPushConfig() : new LiveConfig();
    }

    /**
     * Preview starts at once for a non-null view; passing null only clears the reference and
     * leaves any running preview alone.
     */
    public void setLiveView(LiveVideoView view) {
        liveView = view;
        if (liveView != null) {
            liveSession.startPreview(liveView);
        }
    }

    /**
     * Skipped when no view was ever set, because then no preview was started through setLiveView.
     */
    public void stopPreview() {
        if (liveView != null) {
            liveSession.stopPreview();
        }
    }

    public void setListener(LiveEventListener listener) {
        this.listener = listener;
    }

    /**
     * The id is stored first because requestJoinRoom and later exitRoom and leaveSubRoom read the
     * field, not a parameter.
     */
    public void joinRoom(long roomId) {
        this.roomId = roomId;
        logAnchor("----requestJoinRoom-----");
        requestJoinRoom();
    }

    /**
     * Stops preview, releases the controller and resets the heartbeat before stopping the RTMP
     * live with the stored sub-room id and leaving the room; bus listeners stay registered until
     * destroy.
     */
    public void leaveRoom() {
        if (liveView != null) {
            liveSession.stopPreview();
        }

        liveSession.release();

        netMonitor.reset();

        leaveSubRoom();

        exitRoom();
    }

    /**
     * The push listener is detached first so no SDK callback reaches this object during teardown;
     * pending quality samples are flushed at the end.
     */
    public void destroy() {
        liveSession.setPushListener(null);

        EventBus.getInstance().unregister(NetworkChangeEvent.class, pushEventListener);
        EventBus.getInstance().unregister(AccountInfo.class, accountListener);
        EventBus.getInstance().unregister(EmptyMarker.class, switchCameraListener);
        EventBus.getInstance().unregister(PushConfigHolder.class, effectListener);
        EventBus.getInstance().unregister(MediaModels.Dimensions.class, streamConfigListener);
        EventBus.getInstance().unregister(MediaModels.FilterSettings.class, bitrateListener);
        EventBus.getInstance().unregister(MediaModels.StringPair.class, stickerListener);

        seqNum = 0;
        if (liveView != null) {
            liveView.onDestroy();
            liveView = null;
        }

        if (statsListener != null) {
            statsListener = null;
        }

        if (statsReporter != null) {
            statsReporter.flushStats();
        }
    }

    public void onActivityStop() {
        logAnchor("Activity onStop");

        // Stops the push only if one is running, then stops heartbeat monitoring.
        liveSession.stopIfPushing();

        netMonitor.unregister();

        // Cancelling here keeps a pending resume from restarting the heartbeat after the activity
        // has stopped.
        if (heartbeatTask != null) {
            TaskExecutor.getInstance().cancel(heartbeatTask);
        }
    }

    public void onActivityResume() {
        logAnchor("Activity onResume");

        // The push resumes immediately, while the heartbeat monitor resumes 2000 ms later through
        // heartbeatTask.
        liveSession.resumePush();

        // 延迟2秒恢复
        heartbeatTask = new Runnable() {
            @Override
            public void run() {
                if (liveSession != null) {
                    netMonitor.resume();
                }
            }
        };
        TaskExecutor.getInstance().postDelayed(heartbeatTask, 2000L);
    }

    public PushController getLiveSession() {
        return liveSession;
    }

    /**
     * The listener must be non-null because setVisible is called on it right away.
     */
    public void attachStatsListener(boolean visible, DebugView listener) {
        statsListener = listener;
        statsListener.setVisible(visible);
    }

    public long getRoomId() {
        return roomId;
    }

    /**
     * Uses the stored roomId and type 2. On success it saves the sub-room id, emits 1003 with both
     * ids and chains into requestSubRoom; onFailed forwards the server error code itself as the
     * event.
     */
    protected void requestJoinRoom() {
        LiveServiceLocator.getRoomService().enterProxyRoom(roomId, 2, new RoomEnterCallback() {

            @Override
            public void onSuccess(long roomID, long subRoomId) {
                AnchorLiveManager.this.subRoomId = subRoomId;

                Bundle params = new Bundle();
                params.putLong("roomId", roomID);
                params.putLong("subRoomId", subRoomId);

                dispatchLiveEvent(1003, params);

                requestSubRoom(roomID, subRoomId);
            }

            @Override
            public void onFailed(int errcode) {
                dispatchLiveEvent(errcode, null);
            }

            @Override
            public void onRequestFailed(int errCode, String message) {
                dispatchLiveEvent(2101, null);
            }

            @Override
            public void onRequestTimeOut() {
                dispatchLiveEvent(2102, null);
            }
        });
    }

    /**
     * A null params is replaced by an empty Bundle, so the listener never receives null; the event
     * is logged even when no listener is set.
     */
    private void dispatchLiveEvent(int event, Bundle params) {
        if (params == null) {
            params = new Bundle();
        }
        logAnchor("onLiveEvent:" + LiveEventMessages.getEventMessage(event));
        if (listener != null) {
            listener.onLiveEvent(event, params);
        }
    }

    /**
     * Passes a null callback, so the outcome of leaving is not reported.
     */
    protected void exitRoom() {
        LiveServiceLocator.getRoomService().leaveRoom(roomId, 2, null);
    }

    protected void requestSubRoom(long roomId, long subRoomId) {

        // On success the URL is stored before startPush so that restartPush can reuse it after
        // disconnects or network changes.
        LiveServiceLocator.getRoomService().startRtmpLive(roomId, subRoomId, new RoomErrorCallback() {

            @Override
            public void onLiveStarted(int startedVideoId, String pushUrl) {
                // Kept for the push event reports and monitor records.
                videoId = startedVideoId;

                if (statsListener != null) {
                    statsListener.showStreamInfo(AccountSessionImpl.getInstance().getUid(), roomId, subRoomId, pushUrl);
                }

                AnchorLiveManager.this.pushUrl = pushUrl;

                liveSession.startPush(AnchorLiveManager.this.pushUrl);

                dispatchLiveEvent(1004, null);
            }

            @Override
            public void onRequestFailed(int errCode, String message) {
                dispatchLiveEvent(2201, null);
            }

            @Override
            public void onRequestTimeOut() {
                dispatchLiveEvent(2202, null);
            }
        });
    }

    protected void leaveSubRoom() {
        LiveServiceLocator.getRoomService().stopRtmpLive(roomId, subRoomId, null);
    }

    /**
     * Post-increment: the first call returns 0 and the next returns 1.
     */
    private int nextSeqNum() {
        return seqNum++;
    }

    @Override
    public void onPushEvent(int event, Bundle param) {
        // In external mode none of the logging, heartbeat reports, monitor records or retry logic
        // below runs.
        if (externalPushing) {
            dispatchWomEvent(event, param);
            return;
        }

        Logger.info("AnchorLiveManager", "onLiveEvent "+ event);

        // The SDK bundle is read without a null check, unlike in onNetStatus.
        String msg = param.getString("EVT_MSG");

        logAnchor(String.format("onPushEvent:%s(%d)", msg, event));

        // This local shadows the field and carries the number just taken from nextSeqNum.
        int seqNum = nextSeqNum();

        netMonitor.reportEvent(videoId, seqNum, event, msg);

        new MonitorEvent("monitor_rtmp_event")
                .putAttr("user_id", AccountSessionImpl.getInstance().getUid())
                .putAttr("seq_num", seqNum).putAttr("video_id", videoId)
                .putAttr("event_code", event).putAttr("event_desc", msg).push();

        // The holder is posted on the bus only by the -1307 and 1102 branches.
        ValueHolder holder = new ValueHolder();

        switch (event) {
            case -1307: {
                // Trace: retryCount goes 0 to 10 over ten connected restarts; without a 1002 in
                // between, the eleventh -1307 dispatches 2007 and stops retrying. A disconnect
                // while offline stops the push and does not use up a retry.
                if (retryCount < 10) {
                    dispatchLiveEvent(4004, null);

                    // 增加上报
                    holder.value = 4004;
                    EventBus.getInstance().post(holder);

                    if (NetworkUtil.isNetworkConnected()) {
                        retryCount++;
                        restartPush();
                    } else {
                        liveSession.stopPush();
                    }
                } else {
                    dispatchLiveEvent(2007, null);

                    // 增加上报
                    holder.value = 2007;
                    EventBus.getInstance().post(holder);
                }

                // The disconnect is counted in both branches, whether or not a retry happens.
                if (statsReporter != null) {
                    statsReporter.recordDisconnect();
                }
            }
            break;
            case -1302: {
                dispatchLiveEvent(2402, null);
            }
            break;
            case -1301: {
                dispatchLiveEvent(2401, null);
            }
            break;
            // 直播回调
            case 1002: {
                // A 1002 clears the retry budget and starts the heartbeat.
                retryCount = 0;
                dispatchLiveEvent(4111, null);
                netMonitor.startHeartbeat();
            }
            break;
            case 1003: {
                dispatchLiveEvent(1008, null);
            }
            break;
            case 1005: {
                dispatchLiveEvent(4002, null);
            }
            break;
            case 1006: {
                dispatchLiveEvent(4001, null);
            }
            break;
            case 1101: {
                if (statsReporter != null) {
                    statsReporter.recordLag();
                }

                dispatchLiveEvent(3001, null);
                // After a 1101, the lag is counted and the heartbeat scheduler's subscription is
                // dropped.
                netMonitor.unsubscribe();
            }
            break;
            case 1102: {
                if (statsReporter != null) {
                    statsReporter.recordReconnect();
                }
                dispatchLiveEvent(4003, null);

                holder.value = 4003;
                EventBus.getInstance().post(holder);
            }
            break;
            case 1103: {
                // Reads the current config, turns hardware acceleration off and writes it back, so
                // all other settings are kept.
                LiveConfig config = liveSession.getPushConfig();
                config.setHardwareAcceleration(false);
                liveSession.setPushConfig(config);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Reuses the last stored URL; without one nothing happens apart from the log line.
     */
    private void restartPush() {
        logAnchor("rePushLive " + pushUrl);
        if (!TextUtils.isEmpty(pushUrl)) {
            liveSession.startPush(pushUrl);
        }
    }

    /**
     * Writes each line to the log and, when a debug view is attached, to its on-screen log as
     * well.
     */
    private void logAnchor(String line) {
        Logger.info("ANCHOR_MODULE", line);

        if (statsListener != null) {
            statsListener.appendLog(line);
        }
    }

    @Override
    public void onNetStatus(Bundle statusBundle) {
        // A null bundle is dropped before the external-mode check, so nothing is posted for it.
        if (statusBundle == null) return;

        if (externalPushing) {
            reportNetStatus(statusBundle);
            return;
        }

        // buildNetStatusText also adds the sample to statsReporter, so quality samples are
        // collected only while a debug view is attached.
        if (statsListener != null && liveSession != null) {
            statsListener.setStatusText(buildNetStatusText(statusBundle));
        }

        // The CPU check runs only when a quality listener is set, and it runs on every status
        // update.
        if (qualityListener != null) {
            String  cpuUsage = statusBundle.getString("CPU_USAGE");
            adjustQuality(cpuUsage);
        }

        MediaStatus status = new MediaStatus();

        status.setServerIp(statusBundle.getString("SERVER_IP"));
        status.setCpuUsage(statusBundle.getString("CPU_USAGE"));
        status.setVideoWidth(statusBundle.getInt("VIDEO_WIDTH"));
        status.setVideoHeight(statusBundle.getInt("VIDEO_HEIGHT"));
        status.setNetSpeed(statusBundle.getInt("NET_SPEED"));
        status.setVideoBitrate(statusBundle.getInt("VIDEO_BITRATE"));
        status.setAudioBitrate(statusBundle.getInt("AUDIO_BITRATE"));
        status.setVideoFps(statusBundle.getInt("VIDEO_FPS"));
        status.setCacheSize(statusBundle.getInt("CACHE_SIZE"));
        status.setDropCount(statusBundle.getInt("CODEC_DROP_CNT"));
        status.setNetJitter(statusBundle.getInt("NET_JITTER"));

        // Missing int keys read as 0 from the Bundle, so the MediaStatus gets zeros for absent
        // fields.
        netMonitor.reportStatus(status);

        // The same NET_SPEED post as in reportNetStatus, so bus subscribers see the upload speed
        // in both modes.
        StatHolder param = new StatHolder();
        param.count = statusBundle.getInt("NET_SPEED");
        EventBus.getInstance().post(param);

        if (listener != null) {
            // The raw SDK bundle is passed on unchanged as event 5001, bypassing dispatchLiveEvent
            // and its log line.
            listener.onLiveEvent(5001, statusBundle);
        }

        Logger.verbose("ROOM_MONITOR", LiveStatsFormatter.formatQualityInfo("ANCHOR_LIVE_MODULE", statusBundle));
    }

    /**
     * Besides building the debug text, this feeds one sample into statsReporter, which may flush a
     * monitor record.
     */
    private String buildNetStatusText(Bundle statusBundle) {
        if (statusBundle == null) {
            return "Info Is Null";
        } else {
            int videoWidth = statusBundle.getInt("VIDEO_WIDTH");
            int videoHeight = statusBundle.getInt("VIDEO_HEIGHT");
            int netSpeed = statusBundle.getInt("NET_SPEED");
            int videoAudioBitrate = statusBundle.getInt("AUDIO_BITRATE");
            int videoBitrate = statusBundle.getInt("VIDEO_BITRATE");// 码率
            int videoFps = statusBundle.getInt("VIDEO_FPS");
            int netJitter = statusBundle.getInt("NET_JITTER");
            String serverIp = statusBundle.getString("SERVER_IP");

            if (statsReporter != null) {
                statsReporter.addSample(videoFps, netSpeed, videoBitrate, videoAudioBitrate,
                        videoWidth, videoHeight, serverIp, netJitter);
            }

            // Lays out four rows in fixed-width columns, three per row, with two values and an
            // empty string filling the last row.
            return String.format("%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-12s",
                    "CPU : " + statusBundle.getString("CPU_USAGE"), "分辨率 : " + videoWidth + "*" + videoHeight,
                    "上行速度 : " + netSpeed + "Kbps", "音频码率 : " + videoAudioBitrate + "Kbps", "视频码率 : " + videoBitrate + "Kbps",
                    "帧率 : " + videoFps, "抖动 : " + netJitter, "编码队列 : " + statusBundle.getInt("CODEC_CACHE") + "|" + statusBundle.getInt("CACHE_SIZE"),
                    "编码丢帧 : " + statusBundle.getInt("CODEC_DROP_CNT") + "|" + statusBundle.getInt("DROP_SIZE"),
                    "服务器IP : " + serverIp, "");
        }
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onRequestFailed(int errCode, String message) {
        // Only error code 500 produces an event (2501); every other failure is ignored.
        if (errCode == 500) {
            dispatchLiveEvent(2501, null);
        }
    }

    @Override
    public void onRequestTimeOut() {
    }

    public void setQualityListener(QualityListener listener) {
        // Any earlier listener is replaced; null turns the CPU check in onNetStatus off.
        this.qualityListener = null;
        this.qualityListener = listener;
    }

    /**
     * Example: "12/35%" splits into "12" and "35", because trailing empty pieces are dropped; 35
     * is not over 70, so onCpuNormal runs.
     */
    private void adjustQuality(String cpuUsageText) {
        // 按 / 或 % 拆分，最后一段作为CPU占用率，超过70视为过高
        String[] data = cpuUsageText.split("\\/|%");

        // A last piece that is not a number, such as from an empty string, is caught here, and
        // then neither callback runs.
        try {
            if (Integer.parseInt(data[data.length - 1]) > 70) {
                qualityListener.onCpuHigh();
            } else {
                qualityListener.onCpuNormal();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the result of each CPU check made from onNetStatus.
     */
    public interface QualityListener {
        void onCpuHigh();

        void onCpuNormal();
    }

    // 为 true 时推流事件和网络状态只转发到事件总线
    private boolean externalPushing;


    @Override
    public void setPushUrl(String url) {
        // The flag is set before the push starts so its first callbacks are already routed to the
        // bus, and the URL is stored for restartPush.
        externalPushing = true;
        this.pushUrl = url;
        liveSession.startPush(url);
    }

    @Override
    public void stopPush() {
        // Clearing the flag returns later SDK callbacks to the full handling path.
        externalPushing = false;
        liveSession.stopPush();
    }

    @Override
    public boolean isPushing() {
        // Reports the external-push flag, not whether the controller is actually pushing.
        return externalPushing;
    }

    /**
     * In external mode, upload speed is the only status forwarded.
     */
    private void reportNetStatus(Bundle statusBundle) {
        StatHolder param = new StatHolder();
        param.count = statusBundle.getInt("NET_SPEED");
        EventBus.getInstance().post(param);
    }

    private void dispatchWomEvent(int code, Bundle param) {
        Logger.debug("wom", code);
        ValueHolder holder = new ValueHolder();
        // Four SDK codes are mapped; any other code still posts a holder carrying the value
        // ValueHolder starts with.
        switch (code) {
            case -1307:
                holder.value = 4004;
                break;
            case 1001:
                holder.value = 7001;
                break;
            case 1002:
                holder.value = 7002;
                break;
            case 1102:
                holder.value = 4003;
                break;
            default:
                break;
        }
        EventBus.getInstance().post(holder);
    }

}
