/*
 * Turns player and page events into analytics reports for short videos. onPageSelected makes a
 * video current, resets the per-video counters and registers for app state changes. onPlayEvent
 * updates those counters and reports first frame, stalls and warnings, and onPageLoaded reports
 * the current video's watch time and unregisters. Watch time is the loop count times the duration
 * plus the last progress, and every report of it feeds a static running total that fires a
 * one-time event once it passes 60 seconds. Because that total and its flag are static, all
 * instances share them for the life of the process.
 */
package com.tencent.livemaster.business.shortvideo.report;

import android.os.Bundle;

import com.tencent.ibg.tcbusiness.appstate.AppStateListener;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.voov.analytics.AppsFlyerHelper;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorCenter;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.livemaster.business.home.tab.shortvideo.ui.recommand.ShortVideoRecommendHolder;
import com.tencent.livemaster.business.home.tabs.shortvideopage.report.RcmReportUtil;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.callback.ShortVideoCallback;

public class PlaybackReporter implements AppStateListener, ShortVideoCallback {

    protected int loopCount = 0; // 开始滑走的循环列表次数
    protected float progressSeconds = 0; // 退出滑走的播放进度
    protected SVBaseModel currentModel; // 当前播放的视频
    private boolean firstFrameShown = false; // 第一帧是否显示
    private boolean playing = false; // 是否正在播放
    /**
     * Static, so it is set once for the whole process and resetState never clears it.
     */
    protected static boolean oneMinReported = false; // 是否已上报时间超过1分钟
    /**
     * Grows from both slide-away and app-state reports, in seconds.
     */
    protected static float totalWatchSeconds = 0; // 视频播放时长累计

    @Override
    public void onPlayEvent(int event, Bundle param, SVBaseModel detail) {
        switch (event) {
            case 2003: { // 播放视频首帧
                firstFrameShown = true;
                String videoId = detail.getId();
                String action = "first_i_frame_cost" + videoId;
                String msg = videoId + "get first Frame!";
                // The returned cost is treated as seconds and multiplied by 1000 for the
                // millisecond duration below.
                float cost = MonitorCenter.recordDuration(
                        "monitor_shortvideo_txplayer_connect",
                        "CDN_MODULE",
                        action,
                        msg
                );
                EventReporter.create("video_firstframe")
                        .setVideoId(videoId)
                        .setDurationMs((long) (cost * 1000))
                        .setErrCode(0)
                        .putExtra("width", detail.getSummary().getVideoWidth())
                        .putExtra("height", detail.getSummary().getVideoHeight())
                        .report();
                EventReporter.create("behavior_watch_video").reportImmediate(); // 观看视频事件，实时上报
                break;
            }
            case 2005: { // 播放进度
                // Only the latest progress is kept, in seconds: 4500 ms becomes 4.5.
                progressSeconds = param.getInt("EVT_PLAY_PROGRESS_MS") / 1000f;
                break;
            }
            case 2006: { // 一轮播放结束，循环次数加一
                loopCount++;
                break;
            }
            case 2007: { // 播放加载中（卡顿）
                // A stall counts only while this page is playing, before any loop has finished and
                // after the first frame, so loading before the first frame is not reported.
                if (playing && loopCount == 0 && firstFrameShown) {
                    String videoId = detail.getId();
                    EventReporter.create("video_playlag")
                            .setVideoId(videoId)
                            .report();
                }
                break;
            }
        }
        // 视频播放警告通知事件上报
        if (event >= 2101 && event <= 3003) {
            if (loopCount == 0) {
                String videoId = detail.getId();
                EventReporter.create("video_warning")
                        .setVideoId(videoId)
                        .setEventNumId(event)
                        .putExtra("width", detail.getSummary().getVideoWidth())
                        .putExtra("height", detail.getSummary().getVideoHeight())
                        .report();
            }
        }
    }

    @Override
    public void onPageSelected(SVBaseModel selected) {
        playing = true;
        currentModel = selected;
        resetState();

        // 开始统计首帧耗时
        final String videoId = selected.getId();
        // Keyed by the same three strings that the first-frame case passes to recordDuration, so
        // both sides must stay in step.
        MonitorCenter.isUnset("monitor_shortvideo_txplayer_connect", "CDN_MODULE", "first_i_frame_cost" + videoId);
        RcmReportUtil.reportClick(selected);
        // Registration lasts until onPageLoaded or onPageDestroyed removes it; until then, each
        // app state change also adds watch time.
        AppStateManager.getInstance().addListener(this);

        // The recommendation holder is posted on the event bus only when the model has recommend
        // info.
        if (selected.getRecommendInfo() != null) {
            ShortVideoRecommendHolder holder = new ShortVideoRecommendHolder(selected.getRecommendInfo());
            EventBus.getInstance().post(holder);
        }
        AppsFlyerHelper.trackEvent("shortvideo_watch");
    }

    @Override
    public void onPageUnselected(SVBaseModel unSelected) {

    }

    @Override
    public void onPageReleased(SVBaseModel released) {

    }

    @Override
    public void onPageLoaded(SVBaseModel detail) {
        // Skipped when no page is current, for example a second onPageLoaded with no new
        // selection, so each selection is reported once; the detail argument, not currentModel, is
        // what gets reported.
        if (currentModel != null) {
            reportPlayback(detail);
        }
        AppStateManager.getInstance().removeListener(this);
        currentModel = null;
        playing = false;
    }

    @Override
    public void onPageDestroyed(SVBaseModel detail) {
        // Unregisters and clears without reporting, unlike onPageLoaded.
        AppStateManager.getInstance().removeListener(this);
        currentModel = null;
        playing = false;
    }

    /**
     * Clears the per-video counters but not playing or the static totals.
     */
    private void resetState() {
        loopCount = 0;
        progressSeconds = 0;
        firstFrameShown = false;
    }

    protected void reportPlayback(SVBaseModel detail) {
        if (detail != null) {
            float duration = detail.getSummary() != null ? detail.getSummary().getDuration() : 0;
            // A 15 s video looped twice and left at 4.5 s gives 2 * 15 + 4.5 = 34.5 seconds; a
            // missing summary makes the duration 0, so only progress counts.
            float watchSeconds = loopCount * duration + progressSeconds;
            // 滑出回调
            RcmReportUtil.reportSeeOver(detail, duration, loopCount, watchSeconds);
            accumulateWatchTime(watchSeconds);
        }
    }

    @Override
    public void onAppStateChange(boolean inForeground) {
        // Each change to foreground or background adds the current watch time to the total, but
        // only a move to background sends the report.
        if (currentModel != null) {
            float duration = currentModel.getSummary() != null ? currentModel.getSummary().getDuration() : 0;
            float watchSeconds = loopCount * duration + progressSeconds;
            if (!inForeground) {
                RcmReportUtil.reportEnterBackground(currentModel, duration, loopCount, watchSeconds);
            }
            accumulateWatchTime(watchSeconds);
        }
    }

    private void accumulateWatchTime(float seconds) {
        totalWatchSeconds += seconds;
        // The test is strictly above 60, so a total of exactly 60 does not fire, and once fired
        // the static flag stops it from firing again.
        if (!oneMinReported && totalWatchSeconds > 60) {
            AppsFlyerHelper.trackEvent("shortvideo_one_min");
            oneMinReported = true;
        }
    }
}
