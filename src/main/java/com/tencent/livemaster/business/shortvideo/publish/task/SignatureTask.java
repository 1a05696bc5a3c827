/*
 * Asks the short-video service for an upload secretId and signature for one video file, then
 * reports the outcome. setup stores a SignatureInput and a SignatureCallback. execute checks
 * fileName, videoPath and fileSha in that order, records the start time and sends
 * requestSignature. Each of the three reply methods sends a monitor event and a video_uploadsign
 * analytics event timed from startTime, then calls the matching callback method.
 */
package com.tencent.livemaster.business.shortvideo.publish.task;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.publish.base.ErrorCodes;

public class SignatureTask extends ErrorCodes {
    /**
     * Both fields are public and read again inside the reply callback. Reassigning them while a
     * request is pending changes which file name is reported and which callback is notified.
     */
    public SignatureCallback callback;
    public SignatureInput input;

    /**
     * Set just before the request and subtracted from the clock in every reply. Calling execute
     * again before a reply arrives moves it, so the earlier reply is timed from the later start.
     */
    protected long startTime = 0L;

    public SignatureTask() {

    }

    public void setup(SignatureInput input, SignatureCallback callback) {
        this.callback = callback;
        this.input = input;
    }

    public void execute() {
        Logger.info("SHORTVIDEO_MODULE", "SignatureTask start input =" + (input != null ? input.toString() : "null"));

        // The first empty value ends execute with its ErrorCode: NO_INPUT, then NO_FILE_NAME,
        // NO_VIDEO_PATH and NO_FILE_SHA. No monitor or analytics events are sent for these.
        if (null == input) {
            if (callback != null) {
                callback.onError(ErrorCode.NO_INPUT, "no Input");
            }
            return;
        }

        if (StringUtil.isEmpty(input.fileName)) {
            if (callback != null) {
                callback.onError(ErrorCode.NO_FILE_NAME, "no File name");
            }
            return;
        }

        if (StringUtil.isEmpty(input.videoPath)) {
            if (callback != null) {
                callback.onError(ErrorCode.NO_VIDEO_PATH, "no Video path ");
            }
            return;
        }

        if (StringUtil.isEmpty(input.fileSha)) {
            if (callback != null) {
                callback.onError(ErrorCode.NO_FILE_SHA, "no file sha");
            }
            return;
        }
        startTime = System.currentTimeMillis();
        ServiceLocator.getShortVideoCommonService().requestSignature(RequestTag.fromObject(this),
                input.fileName,
                input.fileSha,
                input.videoPath,
                new ShortVideoRequestApi.ReportCallback() {
                    @Override
                    public void onFailed(int code) {
                        new MonitorEvent("monitor_shortvideo_upload_signature")
                                .putAttr("error_code", code)
                                .push();
                        EventReporter.create("video_uploadsign")
                                .setDurationMs(System.currentTimeMillis() - startTime)
                                .setErrCode(code)
                                .report();

                        if (callback != null) {
                            // The server's code is passed on unchanged, with an empty message.
                            callback.onError(code, "");
                        }
                    }

                    @Override
                    public void onResult(String secretId, String signature) {
                        // The success monitor event carries the file name instead of an error
                        // code, and analytics records code 0.
                        new MonitorEvent("monitor_shortvideo_upload_signature")
                                .putAttr("video_name", input.fileName)
                                .push();
                        EventReporter.create("video_uploadsign")
                                .setDurationMs(System.currentTimeMillis() - startTime)
                                .setErrCode(0)
                                .report();

                        if (callback != null) {
                            // These are the two values PublishVideoTask.execute requires before it
                            // starts an upload.
                            callback.onSuccess(secretId, signature);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Uses the same fixed pair as PostVideoInfoTask: 900000 for the monitor
                        // and -10000 for analytics. It ends in onCancel.
                        new MonitorEvent("monitor_shortvideo_upload_signature")
                                .putAttr("error_code", 900000)
                                .push();
                        EventReporter.create("video_uploadsign")
                                .setDurationMs(System.currentTimeMillis() - startTime)
                                .setErrCode(-10000)
                                .report();
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });
    }

    public static class SignatureInput {
        public String fileName;
        public String fileSha;
        public String videoPath;

        @Override
        public String toString() {
            return "Input{" +
                    "fileName='" + fileName + '\'' +
                    ", fileSha='" + fileSha + '\'' +
                    ", videoPath='" + videoPath + '\'' +
                    '}';
        }
    }

    /**
     * onError receives both local validation codes from ErrorCode and codes from the server's
     * onFailed reply.
     */
    public interface SignatureCallback {
        void onSuccess(String secretId, String signature);

        void onError(int code, String msg);

        void onCancel();
    }

}
