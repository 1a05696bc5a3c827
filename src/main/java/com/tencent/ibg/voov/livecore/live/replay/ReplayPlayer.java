/*
 * Plays a recorded broadcast made of one or more video ranges. setLiveId starts a fetch of the
 * range list, and when it arrives the first range plays through TXPlayerWrapper, which forwards
 * player events back here. Player events and network status are logged to an optional DebugView
 * and sent to MonitorCenter and PlayerStatsReporter. Player events are also turned into replay
 * codes for the ReplayEventListener. When a PlayerCallback is set, network status also produces
 * high or normal CPU-load signals. release detaches and drops the player, so playRange calls made
 * afterwards do nothing.
 */
package com.tencent.ibg.voov.livecore.live.replay;

import android.content.Context;
import android.os.Bundle;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.live.LiveEventMessages;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.LiveStatsFormatter;
import com.tencent.ibg.voov.livecore.live.LiveVideoView;
import com.tencent.ibg.voov.livecore.live.config.PlayConfig;
import com.tencent.ibg.voov.livecore.live.debug.DebugView;
import com.tencent.ibg.voov.livecore.live.visitor.PlayerStatsReporter;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorCenter;
import com.tencent.rtmp.ITXLivePlayListener;

public class ReplayPlayer implements ReplayEvents, ITXLivePlayListener {
    private TXPlayerWrapper player;
    /**
     * -1 means no replay is selected; stop resets it so that a fetch answered later no longer
     * matches and is dropped.
     */
    private int liveId = -1;
    private ReplayVideoInfo replayInfo;

    private ReplayEventListener eventListener;
    private DebugView statusListener;
    private LiveVideoView videoView;

    /**
     * Index into replayInfo's range list of the range last started by playRange; playCurrentRange
     * reads it.
     */
    private int currentIndex;
    private PlayerCallback callback = null;

    public ReplayPlayer(Context context) {
        player = new TXPlayerWrapper(context);
        player.setListener(this);
    }

    public void setVideoView(LiveVideoView videoView) {
        this.videoView = videoView;

        if (player != null) {
            player.setVideoView(videoView);
        }
    }

    /**
     * Setting the id starts an asynchronous fetch, and playback begins only if that fetch succeeds
     * with a matching id.
     */
    public void setLiveId(int liveId) {
        this.liveId = liveId;
        fetchReplayInfo();
    }

    public void setPlayConfig(PlayConfig playConfig) {
        if (player != null) {
            player.setPlayConfig(playConfig);
        }
    }

    public void resumeView() {
        if (videoView != null) {
            videoView.onResume();
        }
    }

    public void pauseView() {
        if (videoView != null) {
            videoView.onPause();
        }
    }

    /**
     * The listener is cleared before stop so no event raised while stopping reaches this object;
     * nulling player makes playRange skip any fetch result that arrives afterwards.
     */
    public void release() {
        if (player != null) {
            player.setListener(null);
            player.stop();
            player.setVideoView(null);
            player = null;
        }

        if (videoView != null) {
            videoView.onDestroy();
            videoView = null;
        }
        PlayerStatsReporter.reportStats("monitor_replay_txplayer_info");
    }

    /**
     * Only reapplies the render mode from the current range's width and height; playback is not
     * restarted.
     */
    public void playCurrentRange() {
        if (replayInfo != null && replayInfo.getRangeVideoInfos().size() > currentIndex) {
            int width = replayInfo.getRangeVideoInfos().get(currentIndex).getWidth();
            int height = replayInfo.getRangeVideoInfos().get(currentIndex).getHeight();
            player.updateRenderMode(width, height);
        }
    }

    /**
     * The listener must be non-null because its visibility is set right away.
     */
    public void setStatusListener(boolean isVisible, DebugView listener) {
        statusListener = listener;
        statusListener.setVisible(isVisible);
    }

    public int getRangeCount() {
        if (replayInfo != null) {
            return replayInfo.getRangeVideoInfos().size();
        }
        return 0;
    }

    public ReplayVideoInfo getReplayInfo() {
        return replayInfo;
    }

    public void setEventListener(ReplayEventListener listener) {
        eventListener = listener;
    }

    protected void fetchReplayInfo() {
        LiveServiceLocator.getReplayInfoFetcher().fetchVideoInfo(liveId, new ReplayInfoFetcher.FetchCallback() {
            @Override
            public void onSuccess(ReplayVideoInfo info) {
                // A reply for a different id, such as one requested before stop or before another
                // setLiveId, is ignored and no event is sent.
                if (info != null && info.getVideoId() == liveId) {
                    replayInfo = info;
                    playRange(0);
                    // Event 1007 goes out after playRange(0) has been called with the new info.
                    dispatchEvent(1007, null);
                }
            }

            @Override
            public void onFailure() {
                // Fetch failure reaches the listener as replay event 2006, and no retry is made.
                dispatchEvent(2006, null);
            }
        });
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        // progress events arrive frequently and are not logged
        if (2005 != event) {
            logMessage(String.format("onPlayEvent:%s(%d)", bundle.getString("EVT_MSG"), event));
        }

        // Mapped player events (2003 to 4102, 2004 to 4103, 2005 to 4109, 2006 to 4106) are
        // dispatched without a second log line, since the raw event was logged above; -2301 only
        // reports to the monitor and is not forwarded.
        switch (event) {
            case -2301:
                MonitorCenter.recordDuration("monitor_replay_txplayer_connect", "CDN_MODULE",
                        "disconnect_cost", "disconnect!");
                MonitorCenter.reportNow("monitor_replay_txplayer_connect");
                break;

            case 2003:
                dispatchEventWithLog(4102, bundle, false);
                MonitorCenter.recordDuration("monitor_replay_txplayer_connect", "CDN_MODULE",
                        "first_i_frame_cost", "get first Frame!");
                MonitorCenter.reportNow("monitor_replay_txplayer_connect");
                break;

            case 2004:
                dispatchEventWithLog(4103, bundle, false);
                break;

            case 2005:
                dispatchEventWithLog(4109, bundle, false);
                break;

            case 2006:
                dispatchEventWithLog(4106, bundle, false);
                break;

            default:
                break;
        }
        // Every event, mapped or not, is passed to the stats reporter.
        PlayerStatsReporter.reportPlayEvent(event, bundle, "monitor_replay_txplayer_info");
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        if (statusListener != null) {
            statusListener.setStatusText(formatNetStatus(bundle));
        }
        // The CPU string is parsed only when a callback listens for load changes.
        if (callback != null){
            String cpuUsage = bundle.getString("CPU_USAGE");
            this.checkCpuUsage(cpuUsage);
        }
        // The live id is recorded with each status update so that monitor entries can be matched
        // to a replay.
        MonitorCenter.recordAttr("monitor_replay_txplayer_info", "live_id", liveId);
        PlayerStatsReporter.reportNetStatus(bundle, "monitor_replay_txplayer_info");
        Logger.verbose("ROOM_MONITOR", LiveStatsFormatter.formatQualityInfo("REPLAY_MODULE", bundle));
    }

    private void logMessage(String text) {
        if (statusListener != null) {
            statusListener.appendLog(text);
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * An index past the end, a missing player or a missing range list is ignored and leaves
     * currentIndex unchanged. The two isUnset calls use the same metric keys that onPlayEvent
     * records on first frame and on disconnect, labelled with the range url.
     */
    public void playRange(int index) {
        if (player != null && replayInfo != null) {
            if (replayInfo.getRangeVideoInfos().size() > index) {
                currentIndex = index;
                String url = replayInfo.getRangeVideoInfos().get(index).getUrl();
                int width = replayInfo.getRangeVideoInfos().get(index).getWidth();
                int height = replayInfo.getRangeVideoInfos().get(index).getHeight();
                MonitorCenter.isUnset("monitor_replay_txplayer_connect", "CDN_MODULE",
                        "first_i_frame_cost", "play cdn video " + url);
                MonitorCenter.isUnset("monitor_replay_txplayer_connect", "CDN_MODULE",
                        "disconnect_cost", "play cdn video " + url);
                player.play(url, width, height);
            }
        }
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    /**
     * Resetting liveId makes the fetch callback reject any info that is still in flight.
     */
    public void stop() {
        liveId = -1;
        player.stop();
    }

    public void seek(int time) {
        player.seek(time);
    }

    private void dispatchEvent(int eventCode, Bundle bundle) {
        dispatchEventWithLog(eventCode, bundle, true);
    }

    /**
     * shouldLog is false for events coming from onPlayEvent, which has already logged the raw
     * player event.
     */
    private void dispatchEventWithLog(int eventCode, Bundle bundle, boolean shouldLog) {
        if (shouldLog) {
            logMessage("onPlayEvent:" + LiveEventMessages.getEventMessage(eventCode));
        }
        if (eventListener != null) {
            eventListener.onReplayEvent(eventCode, bundle);
        }
    }

    /**
     * Builds a fixed-width text table for the debug view: three rows of three columns, then a row
     * holding the server IP. Any missing int key reads as 0.
     */
    private String formatNetStatus(Bundle status) {
        int cachSize = status.getInt("CACHE_SIZE");
        int dropSize = status.getInt("DROP_SIZE");
        int netSpeed = status.getInt("NET_SPEED");
        int videoWidth = status.getInt("VIDEO_WIDTH");
        int videoHeight = status.getInt("VIDEO_HEIGHT");
        int audioBitrate = status.getInt("AUDIO_BITRATE");
        int videoBitrate = status.getInt("VIDEO_BITRATE");
        int codecCachSize = status.getInt("CODEC_CACHE");
        int codecDropSize = status.getInt("CODEC_DROP_CNT");
        int netJitter = status.getInt("NET_JITTER");
        String serverIP = status.getString("SERVER_IP");
        int fps = status.getInt("VIDEO_FPS");
        String audioInfo = "";
        String strStatus = String.format(
                "%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-12s",
                "CPU : " + status.getString("CPU_USAGE"),
                "分辨率 : " + videoWidth + "*" + videoHeight,
                "下行速度 : " + netSpeed + "Kbps",

                "音频码率 : " + audioBitrate + "Kbps",
                "视频码率 : " + videoBitrate + "Kbps",
                "帧率 : " + fps,

                "抖动 : " + netJitter,
                "编码队列 : " + codecCachSize + "|" + cachSize,
                "编码丢帧 : " + codecDropSize + "|" + dropSize,

                "服务器IP : " + serverIP,
                audioInfo);
        return strStatus;
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = null;
        this.callback = callback;
    }

    public interface PlayerCallback {
        void onHighLoad();
        void onNormalLoad();
    }

    /**
     * Splits on '/' and '%' and parses the last piece. For example, '12/30%' gives 12 and 30; 30
     * is not above 70, so onNormalLoad runs. '85%' gives 85, so onHighLoad runs. Text that yields
     * no number throws, the exception is caught, and neither method is called.
     */
    private void checkCpuUsage(String cpuUsage) {
        String[] strings = cpuUsage.split("\\/|%");
        try {
            int cpuPercent = Integer.parseInt(strings[strings.length-1]);
            if (cpuPercent > 70) {
                callback.onHighLoad();
            } else {
                callback.onNormalLoad();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
