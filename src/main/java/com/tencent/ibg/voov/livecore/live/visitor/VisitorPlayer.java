/*
 * Wraps one TXLivePlayer for a viewer. It builds the player's settings from a PlayConfig, starts
 * and stops the stream, picks a render mode from screen orientation and video shape, and retries
 * after drops. It registers itself as the SDK listener and forwards every play and network event
 * to an optional outer listener. Connect and disconnect events schedule replayTask on TaskExecutor
 * 5 s later, while begin and first-frame events cancel it and reset the retry count. play stores
 * the url and size even when it returns early, so later replays and config changes reuse them.
 */
package com.tencent.ibg.voov.livecore.live.visitor;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.R;
import com.tencent.ibg.voov.livecore.live.LiveVideoView;
import com.tencent.ibg.voov.livecore.live.config.PlayConfig;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorCenter;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;

public class VisitorPlayer implements VisitorPlayable , ITXLivePlayListener
{
    private TXLivePlayer txPlayer;
    private Context context;
    private ITXLivePlayListener playListener;
    private String url;
    private PlayConfig playConfig;
    private int videoWidth;
    private int videoHeight;

    /**
     * Counts replayTask runs since the last begin or first-frame event; those events reset it to
     * 0, and so does giving up.
     */
    private int retryCount = 0;

    /**
     * The task does not reschedule itself: each run calls play, and the next run is queued only
     * when a later 2001 or -2301 event arrives.
     */
    private Runnable replayTask = new Runnable()
    {
        @Override
        public void run()
        {
            Logger.info("VISITOR_MODULE", "RePlayTask is Running!");
            retryCount++;
            // The 21st run gives up. It sends event -100 with a localized EVT_MSG to the outer
            // listener and resets the count, so a later disconnect starts a new series of 20.
            if (retryCount > 20) {
                if (playListener != null) {
                    Bundle param = new Bundle();
                    String string = LanguageHelper.getString(R.string.error_live_retry_times);
                    param.putString("EVT_MSG", string);
                    playListener.onPlayEvent(-100, param);
                    streaming = false;
                }
                retryCount = 0;

                TaskExecutor.getInstance().cancel(this);
            } else {
                if (!TextUtils.isEmpty(url)) {
                    play(url, videoWidth, videoHeight);
                } else {
                    Logger.wtf("VISITOR_MODULE", "mUrl is Null,Can't RePlay!!!");
                }
            }
        }
    };
    /**
     * playing means a play was requested and not stopped, even if that play returned early in
     * background; streaming tracks whether the stream is taken to be live and is what isStreaming
     * returns.
     */
    private boolean playing = false;
    private boolean streaming = false;

    public VisitorPlayer(Context context)
    {
        txPlayer = new TXLivePlayer(context);

        this.context = context;

        playConfig = new PlayConfig();

        applyPlayConfig();

        txPlayer.setPlayListener(this);
    }

    /**
     * A null or equal config is ignored. Otherwise an active playback is stopped, the SDK is
     * reconfigured, and the stored url is played again.
     */
    public void setPlayConfig(PlayConfig playConfig)
    {
        if (null == playConfig) {
            return;
        }
        if (playConfig.equals(this.playConfig)) {
            return;
        }

        this.playConfig = playConfig;

        // 切换配置，应等到下一次重新播放时生效
        boolean oldWorking = playing;
        if (oldWorking) {
            stop();
        }

        applyPlayConfig();

        if (oldWorking) {
            play(url, videoWidth, videoHeight);
        }
    }

    private void applyPlayConfig()
    {
        // A new TXLivePlayConfig is built each time, so this method takes only these four settings
        // from playConfig.
        TXLivePlayConfig config = new TXLivePlayConfig();
        config.setConnectRetryCount(playConfig.getConnectRetryCount());

        config.setAutoAdjustCacheTime(
                playConfig.isAutoAdjustCacheTime());
        config.setMinAutoAdjustCacheTime(
                playConfig.getMinAutoAdjustCacheTime());
        config.setMaxAutoAdjustCacheTime(
                playConfig.getMaxAutoAdjustCacheTime());

        txPlayer.setConfig(config);

        // 兼容性考虑，4.3以下继续用软解
        boolean enableHwDecode = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 ? false
            : playConfig.isEnableHardwareDecode();

        txPlayer.enableHardwareDecode(enableHwDecode);
    }

    public void setPlayerView(LiveVideoView videoView)
    {
        txPlayer.setPlayerView(videoView);
    }

    public void setPlayListener(ITXLivePlayListener listener)
    {
        this.playListener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        updateRenderMode(videoWidth, videoHeight);
    }

    public void stop()
    {
        stopPlayback(false);
    }

    /**
     * Also cancels any pending replayTask, so a queued retry cannot undo an explicit stop.
     */
    public void stopPlayback(boolean isNeedclearLastImg)
    {
        playing = false;
        streaming = false;
        if (txPlayer != null) {
            txPlayer.stopPlay(isNeedclearLastImg);
        }
        if (replayTask != null) {
            TaskExecutor.getInstance().cancel(replayTask);
        }
    }

    @Override
    public void play(String url, int videoWidth, int videoHeight)
    {
        playing = true;
        this.url = url;
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;

        // In background the request is remembered, but nothing starts and streaming stays as it
        // was.
        if (!AppStateManager.isForeground()) {
            Logger.info("VISITOR_MODULE", "cannot play video when on background!");
            return;
        }

        if (txPlayer != null) {
            // Paired with recordDuration on the same monitor and keys in onPlayEvent, which
            // reports the first-frame and disconnect costs.
            MonitorCenter.isUnset("monitor_txplayer_connect", "CDN_MODULE",
                "first_i_frame_cost",
                "play cdn video "
                    + this.url);
            MonitorCenter.isUnset("monitor_txplayer_connect", "CDN_MODULE",
                "disconnect_cost",
                "play cdn video "
                    + this.url);

            // Stops any current session first, keeping its last frame, so each replay from
            // replayTask starts from a stopped player.
            txPlayer.stopPlay(false);

            txPlayer.startPlay(this.url, 1);// 连接成功之前设置渲染方式

            streaming = true;
        }

        updateRenderMode(this.videoWidth, this.videoHeight);
    }

    /**
     * Example: in portrait, a 720x1280 or square video gets mode 0 and a 1280x720 video gets mode
     * 1; in landscape, every size gets mode 1.
     */
    private void updateRenderMode(int videoWidth, int videoHeight)
    {
        if (txPlayer != null) {
            int orientation = context.getResources().getConfiguration().orientation;
            // 竖屏且视频不是横向时铺满屏幕，否则按分辨率适配
            if (orientation == Configuration.ORIENTATION_PORTRAIT
                && videoWidth <= videoHeight) {
                txPlayer.setRenderMode(0);
            } else {
                txPlayer.setRenderMode(1);
            }
        }
    }

    public void pause()
    {
        if (txPlayer != null) {
            txPlayer.pause();
        }
    }

    public void resume()
    {
        if (txPlayer != null) {
            txPlayer.resume();
        }
    }

    public boolean isStreaming()
    {
        return streaming;
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle)
    {
        // The outer listener sees each event before the retry handling below reacts to it.
        if (playListener != null) {
            playListener.onPlayEvent(event, bundle);
        }

        switch (event) {
            case 2004:
                if (replayTask != null) {
                    TaskExecutor.getInstance().cancel(replayTask);
                }
                retryCount = 0;
                break;
            case 2003:
                streaming = true;
                if (replayTask != null) {
                    TaskExecutor.getInstance().cancel(replayTask);
                }
                retryCount = 0;
                MonitorCenter.recordDuration("monitor_txplayer_connect", "CDN_MODULE",
                    "first_i_frame_cost",
                    "received first iFrame");
                MonitorCenter.reportNow("monitor_txplayer_connect");

                break;
            case -2301:
                MonitorCenter.recordDuration("monitor_txplayer_connect", "CDN_MODULE",
                    "disconnect_cost", "disconnect!");
                MonitorCenter.reportNow("monitor_txplayer_connect");
                streaming = false;

                if (replayTask != null) {
                    TaskExecutor.getInstance().cancel(replayTask);
                    // Cancelling first replaces any queued run, so a new drop pushes the retry
                    // back to 5 s from now.
                    TaskExecutor.getInstance().postDelayed(replayTask, 5 * 1000);
                }

                break;
            // A connect also arms the retry, so if no begin or first frame follows within 5 s, the
            // stream is played again.
            case 2001:
                if (replayTask != null) {
                    TaskExecutor.getInstance().cancel(replayTask);
                    TaskExecutor.getInstance().postDelayed(replayTask, 5 * 1000);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetStatus(Bundle param)
    {
        if (playListener != null) {
            playListener.onNetStatus(param);
        }
    }
}
