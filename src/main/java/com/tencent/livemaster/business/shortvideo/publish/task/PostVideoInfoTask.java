/*
 * Sends the details of an already uploaded short video to the short-video service so it is
 * published, then reports how that went. A caller fills a PostInput, passes it with a PostCallback
 * to setup, then calls execute. execute checks the required fields, starts a timer and sends one
 * publishShortVideoWithOptions request. That request's anonymous callback ends the timer, sends
 * monitor and analytics events and forwards the outcome to the PostCallback. The input and
 * callback fields are the only state that setup, execute and the reply callback share.
 */
package com.tencent.livemaster.business.shortvideo.publish.task;

import com.tencent.customview.AtUserRange;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.publish.base.ErrorCodes;
import com.tencent.livemaster.report.shortvideoupload.ShortVideoReport;

import java.util.List;

/**
 * 描述：发布短视频
 */
public class PostVideoInfoTask extends ErrorCodes {
    /**
     * Both fields are written only by setup and are read again inside the reply callback.
     * Replacing them while a request is pending changes what that reply reports and whom it
     * notifies.
     */
    private PostInput input;
    private PostCallback callback;

    public PostVideoInfoTask() {

    }

    public void setup(PostInput input, PostCallback callback) {
        this.input = input;
        this.callback = callback;
    }

    public void execute() {
        Logger.info("SHORTVIDEO_MODULE", "PostVideoInfoTask start input =" + (input != null ? input.toString() : "null"));

        // Checks run in a fixed order: input, videoPath, videoId, videoUrl, coverUrl. The first
        // empty one is reported with its ErrorCode and ends execute, so an input missing both
        // videoId and coverUrl yields only NO_VIDEO_ID. ErrorCode is reachable unqualified because
        // the class extends ErrorCodes.
        if (null == input) {
            if (callback != null) {
                callback.onPostFailed(ErrorCode.NO_INPUT, "no Input");
            }
            return;
        }

        // videoPath is not sent in the request; the success path uses it to look up and then
        // delete the local upload record.
        if (StringUtil.isEmpty(input.videoPath)) {
            if (callback != null) {
                callback.onPostFailed(ErrorCode.NO_VIDEO_PATH, "no videoPath");
            }
            return;
        }

        if (StringUtil.isEmpty(input.videoId)) {
            if (callback != null) {
                callback.onPostFailed(ErrorCode.NO_VIDEO_ID, "no videoId");
            }
            return;
        }

        if (StringUtil.isEmpty(input.videoUrl)) {
            if (callback != null) {
                callback.onPostFailed(ErrorCode.NO_VIDEO_URL, "no videoUrl");
            }
            return;
        }

        if (StringUtil.isEmpty(input.coverUrl)) {
            if (callback != null) {
                callback.onPostFailed(ErrorCode.NO_COVER_URL, "no coverUrl");
            }
            return;
        }

        // The timer is closed by whichever of onPublished, onFailed or onCancel runs, and the
        // elapsed time it returns feeds the monitor and analytics durations.
        Logger.beginTiming("SHORTVIDEO_MODULE", "monitor_shortvideo_publish_end", "publish complete!");
        // Only the four fields checked above are validated; fileSha, tags, musicId and the other
        // fields reach the service as they are, null or zero included.
        ServiceLocator.getShortVideoCommonService().publishShortVideoWithOptions(RequestTag.fromObject(this),
                input.videoId,
                input.videoUrl,
                input.coverUrl,
                input.tags,
                input.musicId,
                input.duration,
                input.videoWidth,
                input.videoHeight,
                input.fileSha,
                input.videoDesc,
                input.ossKey,
                input.atUsers,
                input.uploadRegion,
                input.interactVideoId,
                input.interactType,
                input.screenshotStartTsMS,
                new ShortVideoRequestApi.PublishProgressCallback() {
                    @Override
                    public void onPublished(final String code) {
                        long duration = Logger.endTiming("SHORTVIDEO_MODULE",
                                "monitor_shortvideo_publish_end", "publish complete!");

                        // The report runs on TaskExecutor while the PostCallback is told at once,
                        // so onSuccess can return before the analytics event is sent.
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The record is read before deleteRecordById removes it, and its
                                // JSON goes into the report as string data with error code 0.
                                String stringData = ShortVideoReport.getRecordJson(input.videoPath);
                                EventReporter.create("click_event")
                                        .setEventKey("video_publish")
                                        .setVideoId(input.videoId)
                                        .setDurationMs(duration)
                                        .putExtra("interactType", input.interactType)
                                        .setStringData(stringData)
                                        .setErrCode(0)
                                        .report();
                                ShortVideoReport.deleteRecordById(input.videoPath);
                            }
                        });
                        if (callback != null) {
                            // The string the service passed to onPublished becomes the first
                            // argument, and input.tags becomes the parameter named shareappid.
                            callback.onSuccess(code, input.videoUrl, input.coverUrl, input.tags);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        long duration = Logger.endTiming("SHORTVIDEO_MODULE",
                                "monitor_shortvideo_publish_end", "publish failed!");

                        // The server's code is sent unchanged to the monitor, to analytics and to
                        // onPostFailed, rather than a constant from ErrorCode.
                        new MonitorEvent("monitor_shortvideo_publish_end")
                                .putAttr("error_code", code)
                                .putAttr("duration", duration)
                                .sendNow();

                        EventReporter.create("video_publish")
                                .setDurationMs(duration)
                                .setErrCode(code)
                                .report();

                        if (callback != null) {
                            callback.onPostFailed(code, "onPublishShortVideoFailed");
                        }
                    }

                    @Override
                    public void onCancel() {
                        long duration = Logger.endTiming("SHORTVIDEO_MODULE",
                                "monitor_shortvideo_publish_end", "publish failed!");

                        // Cancel uses fixed codes: 900000 for the monitor and -10000 for
                        // analytics, the same pair SignatureTask sends. It ends in onPostTimeout, not
                        // onPostFailed.
                        new MonitorEvent("monitor_shortvideo_publish_end")
                                .putAttr("error_code", 900000)
                                .putAttr("duration", duration)
                                .sendNow();

                        EventReporter.create("video_publish")
                                .setDurationMs(duration)
                                .setErrCode(-10000)
                                .report();

                        if (callback != null) {
                            callback.onPostTimeout();
                        }
                    }
                });
    }

    /**
     * Carries everything execute sends. videoPath, videoId, videoUrl and coverUrl must be
     * non-empty; the rest may stay at their defaults of null or zero.
     */
    public static class PostInput {
        public String videoId;      // 视频id
        public String videoPath;    // 视频 PATH
        public String videoUrl;     // 视频地址
        public String coverUrl;     // 封面地址
        public String tags;         // 标签
        public int videoWidth;
        public int videoHeight;
        public String fileSha;      // 视频文件SHA
        public float duration;     // 视频时长
        public String musicId;     // 配乐Id
        public String videoDesc;   // 视频描述
        public String uploadRegion;
        public String ossKey;
        /**
         * 艾特用户信息
         **/
        public List<AtUserRange> atUsers;
        /**
         * interactVideoId and interactType go into the request, and interactType is also added to
         * the success analytics event as an extra.
         */
        public String interactVideoId;
        public int interactType;//互动类型
        public int screenshotStartTsMS; //截图时间戳

        @Override
        public String toString() {
            // Builds the text logged when execute starts. It leaves out ossKey and atUsers and
            // prints interactType and screenshotStartTsMS inside quotes.
            return "Input{" +
                    "videoId='" + videoId + '\'' +
                    ", videoPath='" + videoPath + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", coverUrl='" + coverUrl + '\'' +
                    ", tags='" + tags + '\'' +
                    ", videoWidth=" + videoWidth +
                    ", videoHeight=" + videoHeight +
                    ", fileSha='" + fileSha + '\'' +
                    ", duration=" + duration +
                    ", musicId='" + musicId + '\'' +
                    ", videoDesc='" + videoDesc + '\'' +
                    ", uploadRegion='" + uploadRegion + '\'' +
                    ", interactVideoId='" + interactVideoId + '\'' +
                    ", interactType='" + interactType + '\'' +
                    ", screenshotStartTsMS='" + screenshotStartTsMS + '\'' +
                    '}';
        }
    }

    /**
     * Each path through execute and its reply callback ends in at most one of these methods, and
     * none is called when the callback is null.
     */
    public interface PostCallback {
        void onSuccess(String videoId, String videoUrl, String coverUrl, String shareappid);

        void onPostFailed(int code, String msg);

        /**
         * Reached only from the service's onCancel reply, not from the validation checks or a
         * server failure.
         */
        void onPostTimeout();
    }
}
