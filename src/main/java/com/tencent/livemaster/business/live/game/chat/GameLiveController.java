/*
 * Runs a screen-capture live push for one room and turns what it hears into numeric live events
 * for a single GameLiveEventListener. onStart registers account and network listeners and, for a
 * non-zero room id, enters the room. A successful entry requests a push URL, and a successful URL
 * request starts screen capture and pushing. Push events and network status come back from
 * LivePusher; they are logged, reported to a HeartbeatScheduler and a monitor, and mapped to
 * live-event ids through dispatchLiveEvent. onStop undoes this in order: it removes the listeners,
 * stops push and capture, resets reporting, then leaves the room.
 */
package com.tencent.livemaster.business.live.game.chat;

import android.content.Context;
import android.os.Bundle;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.live.LiveEventMessages;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.LiveStatsFormatter;
import com.tencent.ibg.voov.livecore.live.debug.DebugView;
import com.tencent.ibg.voov.livecore.live.media.HeartbeatScheduler;
import com.tencent.ibg.voov.livecore.live.media.LiveStatsReporter;
import com.tencent.ibg.voov.livecore.live.media.MediaApi;
import com.tencent.ibg.voov.livecore.live.media.MediaStatus;
import com.tencent.ibg.voov.livecore.live.media.StatHolder;
import com.tencent.ibg.voov.livecore.live.media.ValueHolder;
import com.tencent.ibg.voov.livecore.live.room.RoomCallback;
import com.tencent.ibg.voov.livecore.qtx.account.AccountInfo;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.channel.NetworkChangeEvent;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;

/**
 * 游戏直播
 *
 */
public class GameLiveController implements MediaApi.MediaCallback, GameLiveEvents, ITXLivePushListener {
    /**
     * Wraps the SDK pusher. This controller is its external listener, so push callbacks arrive in
     * onPushEvent and onNetStatus.
     */
    private LivePusher pusher;
    /**
     * Optional debug view. While non-null it receives log lines, stream info and a stats text.
     * onStop drops it.
     */
    private DebugView liveCallback;
    // 直播事件监听
    private GameLiveEvents.GameLiveEventListener gameLiveListener;
    // 上报器
    private HeartbeatScheduler statsReporter;
    // 事件递增
    private int eventSeq = 0;
    // 开播视频id
    private int videoId;
    // 房间号
    private long roomId;
    // 推流配置
    private StreamConfig streamConfig;
    // 推流地址
    private String pushUrl;
    // 是否已请求进房
    private boolean roomJoined;
    /**
     * Collects samples, lag, disconnects and reconnects, and is flushed once at the end of onStop.
     */
    private LiveStatsReporter liveMonitor = new LiveStatsReporter();
    /**
     * Set only by a successful room entry and 0 until then. onStop still passes it to stopRtmpLive
     * if entry never succeeded.
     */
    private long subRoomId;
    /**
     * Neither onStop nor the restarts made on network recovery change this count.
     */
    private int reconnectCount;

    /**
     * Registered in onStart and removed in onStop. While nothing is pushing, any type other than
     * -1 asks for a restart, which starts nothing until a push URL is known.
     */
    protected EventListener<NetworkChangeEvent> channelEventListener = new EventListener<NetworkChangeEvent>() {
        @Override
        public void onEvent(NetworkChangeEvent event) {
            // 恢复网络
            if (!pusher.isPushing() && event.currentType != -1) {
                restartPush();
            }
            // Types 0, -1 and 1 each dispatch their own event; any other type dispatches nothing.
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
     * 账号事件监听器
     */
    private EventListener<AccountInfo> accountEventListener = new EventListener<AccountInfo>() {
        @Override
        public void onEvent(AccountInfo event) {
            // Dispatches 2104 with the account nickname as errorMsg when the id is 2 or when rank
            // differs from the current roomId, which a successful entry may have replaced.
            if (event.id == 2 || event.rank != getRoomId()) {
                Bundle param = new Bundle();
                param.putString("errorMsg", event.nickname);
                dispatchLiveEvent(2104, param);
            }
        }
    };

    /**
     * A roomId of 0 means onStart will not enter a room. The config is given to the pusher before
     * this controller becomes its listener, and setEventListener can replace the listener later.
     */
    public GameLiveController(Context context, long roomId, StreamConfig config, GameLiveEventListener listener) {
        pusher = new LivePusher(context);
        statsReporter = new HeartbeatScheduler(this);
        streamConfig = config;
        this.gameLiveListener = listener;
        this.roomId = roomId;


        pusher.setStreamConfig(config);
        pusher.setExternalListener(this);
    }

    /**
     * callback must be non-null, since setVisible is called on it at once. devModeOn only sets its
     * visibility, not whether it receives logs.
     */
    public void attachCallback(boolean devModeOn, DebugView callback) {
        this.liveCallback = callback;
        liveCallback.setVisible(devModeOn);
    }

    /**
     * Registers both listeners, which stay active until onStop removes them.
     */
    public void onStart() {
        EventBus.getInstance().register(AccountInfo.class, accountEventListener);
        EventBus.getInstance().register(NetworkChangeEvent.class, channelEventListener);

        // roomJoined becomes true as soon as the request is sent, before the service answers, so
        // isJoined does not mean the entry succeeded.
        if (roomId != 0) {
            logMessage("----requestJoinRoom-----");
            requestJoinRoom(roomId);
            roomJoined = true;
        }
    }

    /**
     * The listeners are removed first so a network change can no longer restart the push during
     * teardown.
     */
    public void onStop() {
        EventBus.getInstance().unregister(AccountInfo.class, accountEventListener);
        EventBus.getInstance().unregister(NetworkChangeEvent.class, channelEventListener);

        // 停止推流
        pusher.stopPushing();
        // 停止屏幕捕捉
        pusher.stopScreenCapture();
        // 清空推流监听器
        pusher.clearPushListener();
        // 停止上报
        statsReporter.reset();

        // 退出房间
        leaveRoom();
        // leaveRoom stops the RTMP live before closeRoom leaves the room, both using the ids
        // stored by the entry callback.
        closeRoom();

        // After this, logMessage writes only to Logger.
        if (liveCallback != null) {
            liveCallback = null;
        }
        //清空外部监听器
        pusher.setExternalListener(null);
        if (liveMonitor != null) {
            liveMonitor.flushStats();
        }
    }

    /**
     * Reporting is unregistered before the pusher pauses, and resumePush reverses both steps in
     * the opposite order. The pusher also mutes audio while paused.
     */
    public void pausePush() {
        statsReporter.unregister();
        pusher.pausePush();
    }

    public void resumePush() {
        pusher.resumePush();
        statsReporter.resume();
    }

    public long getRoomId() {
        return roomId;
    }

    public void setEventListener(GameLiveEventListener callback) {
        this.gameLiveListener = callback;
    }

    /**
     * Stores the config and hands it to LivePusher, which reapplies it only when equals finds it
     * different.
     */
    public void setStreamConfig(StreamConfig streamConfig) {
        this.streamConfig = streamConfig;
        pusher.setStreamConfig(streamConfig);
    }

    /**
     * Returns a copy, so a caller's changes take effect only when passed back through
     * setStreamConfig.
     */
    public StreamConfig getStreamConfig() {
        return streamConfig.copy();
    }

    /**
     * 请求进入房间
     *
     */
    private void requestJoinRoom(final long roomId) {
        if (roomId != 0) {
            LiveServiceLocator.getRoomService().enterProxyRoom(roomId, 2, new RoomCallback.RoomEnterCallback() {
                @Override
                public void onSuccess(long roomId, long subRoomId) {
                    // The ids from the service replace the requested ones, so leaving, closing and
                    // the account check use the values the service returned.
                    GameLiveController.this.roomId = roomId;
                    GameLiveController.this.subRoomId = subRoomId;
                    Bundle param = new Bundle();
                    param.putLong("roomId", roomId);
                    param.putLong("subRoomId", subRoomId);
                    dispatchLiveEvent(1003, param);
                    requestPushUrl(roomId, subRoomId);
                }

                @Override
                public void onFailed(int errorCode) {
                    // The raw error code is itself dispatched as the event id.
                    dispatchLiveEvent(errorCode, null);
                }

                @Override
                public void onRequestFailed(int code, String errorMsg) {
                    // 进房错误
                    dispatchLiveEvent(2101, null);
                }

                @Override
                public void onRequestTimeOut() {
                    // 进房超时
                    dispatchLiveEvent(2102, null);
                }
            });
        }
    }

    private void requestPushUrl(final long roomId, final long subRoomId) {
        // Called only from the entry success callback, so roomId and subRoomId are the values the
        // service returned.
        LiveServiceLocator.getRoomService().startRtmpLive(roomId, subRoomId, 6, new RoomCallback.RoomErrorCallback() {
            @Override
            public void onLiveStarted(int videoId, String pushUrl) {
                // The URL is stored before pushing so restartPush can reuse it after a disconnect
                // or on network recovery.
                GameLiveController.this.pushUrl = pushUrl;
                GameLiveController.this.videoId = videoId;
                pusher.startScreenCapture();// 开始捕捉屏幕
                pusher.startPushing(pushUrl); // 开始推流
                if (liveCallback != null) {
                    liveCallback.showStreamInfo(AccountSessionImpl.getInstance().getUid(), roomId, subRoomId, pushUrl);
                }
                // Dispatched after startPushing, whatever that call returned.
                dispatchLiveEvent(1004, null);
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                // 请求推流地址失败
                dispatchLiveEvent(2201, null);
            }

            @Override
            public void onRequestTimeOut() {
                // 请求推流地址超时
                dispatchLiveEvent(2202, null);
            }
        });
    }

    /**
     * 输出调试日志
     *
     */
    private void logMessage(String message) {
        // Writes to Logger on every call; appends to the debug view only while one is attached.
        Logger.info("ANCHOR_MODULE", message);
        if (liveCallback != null) {
            liveCallback.appendLog(message);
        }
    }

    /**
     * 退出房间
     */
    private void leaveRoom() {
        LiveServiceLocator.getRoomService().stopRtmpLive(roomId, subRoomId, null);
    }

    /**
     * 关闭房间
     */
    private void closeRoom() {
        LiveServiceLocator.getRoomService().leaveRoom(roomId, 2, null);
    }

    /**
     * 接收直播事件，由LiveMaster进一步处理
     *
     */
    private void dispatchLiveEvent(int evtId, Bundle bundle) {
        // A null bundle is replaced with an empty one, so the listener never receives null.
        if (bundle == null) {
            bundle = new Bundle();
        }

        String eventMsg = LiveEventMessages.getEventMessage(evtId);
        logMessage("onLiveEvent:" + eventMsg);
        
        // With no listener the event is still logged but goes nowhere else.
        if (gameLiveListener != null) {
            gameLiveListener.onGameLiveEvent(evtId, bundle);
        }
    }

    /**
     * 获取下一个事件编号
     *
     */
    private int nextSeq() {
        // Post-increment, so the first push event gets 0, the next 1, and so on.
        return eventSeq++;
    }

    /**
     * 直播事件回调
     *
     */
    @Override
    public void onPushEvent(int evtId, Bundle param) {
        // param must be non-null, because getString is called on it directly.
        String desc = param.getString(TXLiveConstants.EVT_MSG);
        logMessage(String.format("onPushEvent:%s(%d)", desc, evtId));
        // The same serial goes to the heartbeat report and to the monitor event, so the two
        // records can be matched.
        int serial = nextSeq();

        // 记录推流事件
        statsReporter.reportEvent(videoId, serial, evtId, desc);

        // 上报EVENT信息
        new MonitorEvent("monitor_rtmp_event")
                .putAttr("user_id", AccountSessionImpl.getInstance().getUid())
                .putAttr("seq_num", serial) // 事件序号
                .putAttr("video_id", videoId) // 视频编号
                .putAttr("event_code", evtId) // 事件编号
                .putAttr("event_desc", desc) // 事件描述
                .push();

        // 推流事件转换为直播事件
        ValueHolder valueHolder = new ValueHolder();
        // Each listed push code maps to one live-event id. Only -1307 and 1102 also post a
        // ValueHolder on the EventBus, and codes not listed are only logged and reported.
        switch (evtId) {
            case -1310:
                dispatchLiveEvent(6003, null);
                break;
            case -1309:
                dispatchLiveEvent(6002, null);
                break;
            case -1308:
                dispatchLiveEvent(6001, null);
                break;
            case -1307: {
                // 断开连接，尝试重连
                // At most 20 restarts are attempted while the network is available. The count
                // resets only on push event 1002. If the network is down, no attempt is used up.
                // For example, after 20 restarts with no 1002 in between, the 21st disconnect
                // dispatches 2007.
                if (reconnectCount < 20) {
                    // 4004 is dispatched before the restart attempt, even when no network is
                    // available and no restart happens.
                    dispatchLiveEvent(4004, null);
                    if (NetworkUtil.isNetworkAvailable()) {
                        reconnectCount++;
                        restartPush();
                    }
                    valueHolder.value = 4004;
                    EventBus.getInstance().post(valueHolder);
                } else {
                    dispatchLiveEvent(2007, null);
                    valueHolder.value = 2007;
                    EventBus.getInstance().post(valueHolder);
                }
                // A disconnect is recorded for every -1307, whether or not the cap has been
                // reached.
                if (liveMonitor != null) {
                    liveMonitor.recordDisconnect();
                }
                break;
            }
            case -1302:
                dispatchLiveEvent(2402, null);
                break;
            case -1301:
                dispatchLiveEvent(2401, null);
                break;
            case 1002: {
                dispatchLiveEvent(4111, null);
                // Uses the pusher's current config. For example, quality 1 with screenMode 0
                // resolves to code 4, so the heartbeat gets 960 by 540.
                statsReporter.requestHeartbeat(pusher.getStreamConfig().getVideoWidth(), pusher.getStreamConfig().getVideoHeight());
                reconnectCount = 0;
                break;
            }
            case 1003:
                dispatchLiveEvent(1008, null);
                break;
            case 1005:
                dispatchLiveEvent(4002, null);
                break;
            case 1006:
                dispatchLiveEvent(4001, null);
                break;
            case 1101:
                dispatchLiveEvent(3001, null);
                // Besides dispatching 3001, this stops the reporter's subscription and records a
                // lag sample.
                statsReporter.unsubscribe();
                if (liveMonitor != null) {
                    liveMonitor.recordLag();
                }
                break;
            case 1102:
                if (liveMonitor != null) {
                    liveMonitor.recordReconnect();
                }
                dispatchLiveEvent(4003, null);
                valueHolder.value = 4003;
                EventBus.getInstance().post(valueHolder);
                break;
            case 1103: {
                // 关闭硬件加速
                StreamConfig conf = pusher.getStreamConfig();
                conf.setHardwareAcceleration(false);
                pusher.setStreamConfig(conf);
                break;
            }
            default:
                break;
        }
    }

    private void restartPush() {
        logMessage("rePushLive " + pushUrl);
        // Without a stored URL nothing starts. The URL is set only in onLiveStarted.
        if (!StringUtil.isEmpty(pushUrl)) {
            pusher.startPushing(pushUrl);
        }
    }

    /**
     * 推流状态反馈
     *
     */
    @Override
    public void onNetStatus(Bundle bundle) {
        // A null bundle is ignored entirely: no debug text, no reports and no 5001 event.
        if (bundle == null) {
            return;
        }
        // buildStatsText is also where liveMonitor samples are added, so samples are collected
        // only while a debug view is attached.
        if (liveCallback != null && pusher != null) {
            String info = buildStatsText(bundle);
            liveCallback.setStatusText(info);
        }

        MediaStatus mediaStatus = new MediaStatus();
        mediaStatus.setServerIp(bundle.getString(TXLiveConstants.NET_STATUS_SERVER_IP));
        mediaStatus.setCpuUsage(bundle.getString(TXLiveConstants.NET_STATUS_CPU_USAGE));
        mediaStatus.setVideoWidth(bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH));
        mediaStatus.setVideoHeight(bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT));
        mediaStatus.setNetSpeed(bundle.getInt(TXLiveConstants.NET_STATUS_NET_SPEED));
        mediaStatus.setVideoBitrate(bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_BITRATE));
        mediaStatus.setAudioBitrate(bundle.getInt(TXLiveConstants.NET_STATUS_AUDIO_BITRATE));
        mediaStatus.setVideoFps(bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_FPS));
        mediaStatus.setCacheSize(bundle.getInt(TXLiveConstants.NET_STATUS_CACHE_SIZE));
        mediaStatus.setDropCount(bundle.getInt(TXLiveConstants.NET_STATUS_CODEC_DROP_CNT));
        mediaStatus.setNetJitter(bundle.getInt(TXLiveConstants.NET_STATUS_NET_JITTER));
        // Copies the fields into a MediaStatus for the heartbeat reporter. Keys missing from the
        // Bundle read as 0 for ints and null for strings.
        statsReporter.reportStatus(mediaStatus);

        // 上报网络质量
        StatHolder statHolder = new StatHolder();
        // Only the upload speed is posted, as StatHolder.count.
        statHolder.count = bundle.getInt(TXLiveConstants.NET_STATUS_NET_SPEED);
        EventBus.getInstance().post(statHolder);

        if (gameLiveListener != null) {
            // 5001 bypasses dispatchLiveEvent, so it is not passed to logMessage and it carries
            // the SDK bundle unchanged.
            gameLiveListener.onGameLiveEvent(5001, bundle);
        }
        Logger.verbose("ROOM_MONITOR", LiveStatsFormatter.formatQualityInfo("GAME_LIVE_MODULE", bundle));
    }

    private String buildStatsText(Bundle bundle) {
        String statsString;
        if (bundle == null) {
            statsString = "Info Is Null";
        } else {
            int width = bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH);
            int height = bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT);
            int netSpeed = bundle.getInt(TXLiveConstants.NET_STATUS_NET_SPEED);
            int audioBitrate = bundle.getInt(TXLiveConstants.NET_STATUS_AUDIO_BITRATE);
            int videoBitrate = bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_BITRATE);
            int videoFps = bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_FPS);
            int jitter = bundle.getInt(TXLiveConstants.NET_STATUS_NET_JITTER);
            String serverIp = bundle.getString(TXLiveConstants.NET_STATUS_SERVER_IP);
            if (liveMonitor != null) {
                liveMonitor.addSample(videoFps, netSpeed, videoBitrate, audioBitrate, width, height, serverIp, jitter);
            }
            // Eleven left-aligned, padded columns: three rows of three values, then the server IP
            // beside a trailing empty string that fills the final %-12s.
            statsString = String.format("%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-12s",
                    "CPU : " + bundle.getString(TXLiveConstants.NET_STATUS_CPU_USAGE), // CPU使用率
                    "分辨率 : " + width + "*" + height, // 分辨率
                    "上行速度 : " + netSpeed + "Kbps", // 上行速度
                    "音频码率 : " + audioBitrate + "Kbps", // 音频码率
                    "视频码率 : " + videoBitrate + "Kbps", // 视频码率
                    "帧率 : " + videoFps, // 帧率
                    "抖动 : " + jitter, // 抖动
                    "编码队列 : " + bundle.getInt(TXLiveConstants.NET_STATUS_CODEC_CACHE) + "|" + bundle.getInt(TXLiveConstants.NET_STATUS_CACHE_SIZE), // 队列长度
                    "编码丢帧 : " + bundle.getInt(TXLiveConstants.NET_STATUS_CODEC_DROP_CNT) + "|" + bundle.getInt(TXLiveConstants.NET_STATUS_DROP_SIZE), // 丢帧数目
                    "服务器IP : " + serverIp, // 服务器IP
                    ""
            );
        }
        return statsString;
    }

    /**
     * 请求结果回调
     */
    @Override
    public void onRequestFailed(int code, String message) {
        // Only code 500 produces an event; other failure codes from the media callback are
        // ignored.
        if (code == 500) {
            dispatchLiveEvent(2501, null);
        }
    }

    @Override
    public void onSuccess() {
        // pass
    }

    @Override
    public void onRequestTimeOut() {
        // pass
    }

    public boolean isPaused() {
        return pusher.isPaused();
    }

    public boolean isJoined() {
        return roomJoined;
    }
}
