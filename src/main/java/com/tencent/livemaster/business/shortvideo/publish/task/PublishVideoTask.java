/*
 * Uploads a local video file and its cover through VideoUploader and passes the result to a
 * PublishDelegate. After setup supplies a PublishInput and a delegate, execute checks the
 * credentials and paths, starts a timer and asks a new uploader to publish, with this task as its
 * listener. A nonzero return from publishVideo is reported as a failure at once. Otherwise the
 * uploader calls back through onUploadProgress and onPublishComplete, which end the timer, send an
 * analytics event and hand on the resulting URLs.
 */
package com.tencent.livemaster.business.shortvideo.publish.task;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.customview.AtUserRange;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.publish.base.ErrorCodes;
import com.tencent.livemaster.business.shortvideo.publish.videoupload.VideoUploadTypes;
import com.tencent.livemaster.business.shortvideo.publish.videoupload.VideoUploader;

import java.util.List;

/**
 * Publish任务
 **/
public class PublishVideoTask extends ErrorCodes implements VideoUploadTypes.UploadListener {
    /**
     * Public, unlike the delegate. The listener methods read only the delegate, never input.
     */
    public PublishInput input;
    private PublishDelegate delegate;

    public PublishVideoTask() {

    }

    public void setup(PublishInput input, PublishDelegate delegate) {
        this.input = input;
        this.delegate = delegate;
    }

    public void execute() {
        Logger.info("SHORTVIDEO_MODULE", "PublishVideoTask start input =" + (input != null ? input.toString() : "null"));

        if (null == input) {
            if (delegate != null) {
                delegate.onPublishFailed(ErrorCode.NO_INPUT, "no Input");
            }
            return;
        }

        // secretId and signature are the two values SignatureTask hands to
        // SignatureCallback.onSuccess. Unless both are present no upload starts, and the first
        // missing one is the one reported.
        if (StringUtil.isEmpty(input.secretId)) {
            if (delegate != null) {
                delegate.onPublishFailed(ErrorCode.NO_SECRET_ID, "no secretid id name");
            }
            return;
        }

        if (StringUtil.isEmpty(input.signature)) {
            if (delegate != null) {
                delegate.onPublishFailed(ErrorCode.NO_SIGNATURE, "no signature name");
            }
            return;
        }

        if (StringUtil.isEmpty(input.videoPath)) {
            if (delegate != null) {
                delegate.onPublishFailed(ErrorCode.NO_VIDEO_PATH, "no video path name");
            }
            return;
        }

        if (StringUtil.isEmpty(input.coverPath)) {
            if (delegate != null) {
                delegate.onPublishFailed(ErrorCode.NO_COVER_PATH, "no cover path ");
            }
            return;
        }

        // 开始上传上报
        new MonitorEvent("monitor_shortvideo_upload_start")
                .putAttr("video_path", input.videoPath)
                .sendNow();

        Logger.beginTiming("SHORTVIDEO_MODULE", "monitor_shortvideo_upload_end", "start upload");
        // A new uploader is built on every execute call, given the login service's uid as a
        // string.
        VideoUploader uploader = new VideoUploader(AppContext.getContext(),
                "" + ServiceLocator.getLoginService().getUid());
        VideoUploadTypes.UploadOptions uploadOptions = new VideoUploadTypes.UploadOptions();
        // The listener is registered before publishVideo is called, so this upload's progress and
        // completion reach this task.
        uploader.setListener(this);
        // Only the two credentials and the two paths are copied into the options. videoWidth,
        // videoHeight, musicId, desc, regexDesc and atUins are not used by this task.
        uploadOptions.secretId = input.secretId;
        uploadOptions.signature = input.signature;
        uploadOptions.videoPath = input.videoPath;
        uploadOptions.coverPath = input.coverPath;

        int result = uploader.publishVideo(uploadOptions);
        // On a nonzero result the timer is closed here and a monitor event carries the raw result.
        // The delegate gets PUBLISH_FAILED, with the result only in the message; for example,
        // result 3 becomes code 10004 with message "publishCode code =3".
        if (result != 0) {
            long duration = Logger.endTiming("SHORTVIDEO_MODULE",
                    "monitor_shortvideo_upload_end", "publish failed! errorCode " + result);

            new MonitorEvent("monitor_shortvideo_upload_end")
                    .putAttr("video_path", input.videoPath)
                    .putAttr("is_user_deleted", 1)
                    .putAttr("ret_code", result)
                    .putAttr("desc_msg", "publish failed!")
                    .putAttr("video_url", input.videoPath)
                    .putAttr("duration", duration)
                    .sendNow();

            if (delegate != null) {
                delegate.onPublishFailed(ErrorCode.PUBLISH_FAILED, "publishCode code =" + result);
            }
        }
    }

    @Override
    public void onUploadProgress(long currentSize, long totalSize) {
        // Multiplying before dividing keeps integer precision: 512 of 2048 gives 100*512/2048 =
        // 25, while dividing first would give 0.
        int progress = (int) (100 * currentSize / totalSize);
        if (delegate != null) {
            delegate.onProgress(progress);
        }

    }

    @Override
    public void onPublishComplete(VideoUploadTypes.UploadResult txPublishResult, Intent data) {
        // A null result only logs an error and returns, so the delegate is not notified.
        if (txPublishResult == null) {
            Logger.error("SHORTVIDEO_MODULE", "txPublishResult is Null!!!");
            return;
        }

        Logger.info("SHORTVIDEO_MODULE", "onPublishComplete txPublishResult," + txPublishResult.toString());

        // These defaults stand when the Intent or its Bundle is missing; the report then has size,
        // speed and percentage of zero.
        String fileId = "";
        String videoUrl = "";
        String coverUrl = "";
        String reqServerIp = "";
        String reqTime = "";
        String fileSize = "0";
        String reqTimeCost = "";
        String reqType = "";
        String extrasJsonStr = "";
        String regionStr = "";
        int isCosAcc = 0;
        int percentage = 0;
        int uploadSpeedKPS = 0;
        videoUrl = txPublishResult.videoUrl;
        coverUrl = txPublishResult.coverUrl;
        // The result's message field serves as the picture URL list and is passed on as
        // pictureUrl.
        String pictureUrls = txPublishResult.message;
        long duration = Logger.endTiming("SHORTVIDEO_MODULE",
                "monitor_shortvideo_upload_end", "upload complete!");
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                fileId = bundle.getString("fileId");
                // fileSize arrives as a decimal string and is turned into kilobytes below by
                // integer division: "2097152" becomes 2048, and anything under 1024 becomes 0.
                fileSize = bundle.getString("fileSize", "0");
                reqType = bundle.getString("reqType");
                reqTime = bundle.getString("reqTime");
                reqTimeCost = bundle.getString("reqTimeCost");
                reqServerIp = bundle.getString("reqServerIp");
                regionStr = bundle.getString("cosRegion");
                isCosAcc = bundle.getInt("useCosAcc", 0);
                percentage = bundle.getInt("percentage", 0);
                uploadSpeedKPS = bundle.getInt("uploadSpeed", 0);
                extrasJsonStr = bundle.toString();
            }
        }
        // The event is sent before the URL check, so incomplete results are reported too. It uses
        // the result's code as the error code and its fileId as the error description.
        EventReporter.create("video_cloudupload")
                .setVideoSizeKb(Integer.valueOf(fileSize) / 1024)
                .setPictureSizeKb(0)
                .setVideoUrl(videoUrl)
                .setPictureUrl(pictureUrls)
                .setEventType(isCosAcc)
                .setEventKey(regionStr)
                .setDurationMs(duration)
                .setErrCode(txPublishResult.code)
                .setErrDesc(txPublishResult.fileId)
                .setPercentage(percentage)
                .setUploadSpeed(uploadSpeedKPS)
                .setStringData(extrasJsonStr)
                .report();


        // Success needs videoUrl, coverUrl and the message all non-empty. Otherwise the delegate
        // gets the uploader's own code rather than an ErrorCode constant.
        if (StringUtil.isEmpty(videoUrl)
                || StringUtil.isEmpty(coverUrl)
                || StringUtil.isEmpty(pictureUrls)) {
            Logger.error("SHORTVIDEO_MODULE", "onPublishVideoFailed for videoId  videoUrl  coverUrl is null");
            if (delegate != null) {
                delegate.onPublishFailed(txPublishResult.code, " videoId  videoUrl  coverUrl is null");
            } else {
                Logger.error("SHORTVIDEO_MODULE", "mIPublishVideoDelegate is null");
            }
            return;
        }

        if (delegate != null) {
            // regionStr, read from the cosRegion extra, is passed in the parameter named
            // shareappid.
            delegate.onPublishComplete(videoUrl, coverUrl, pictureUrls, regionStr);
        } else {
            Logger.error("SHORTVIDEO_MODULE", "mIPublishVideoDelegate is null");
        }
    }

    /**
     * execute reads only secretId, signature, videoPath and coverPath; the other fields are
     * carried and logged.
     */
    public static class PublishInput {
        public String secretId;
        public String signature;
        public String videoPath;
        public String coverPath;
        public int videoWidth;
        public int videoHeight;
        public String musicId;
        public String desc;
        public String regexDesc = "";
        public List<AtUserRange> atUins;

        @Override
        public String toString() {
            return "Input{" +
                    "secretId='" + secretId + '\'' +
                    ", signature='" + signature + '\'' +
                    ", videoPath='" + videoPath + '\'' +
                    ", coverPath='" + coverPath + '\'' +
                    ", videoWidth=" + videoWidth +
                    ", videoHeight=" + videoHeight +
                    ", musicId='" + musicId + '\'' +
                    ", desc='" + desc + '\'' +
                    ", regexDesc='" + regexDesc + '\'' +
                    ", atUins='" + atUins + '\'' +
                    '}';
        }
    }


    /**
     * onPublishFailed comes from execute's checks, a nonzero publishVideo result, or missing URLs
     * in onPublishComplete.
     */
    public interface PublishDelegate {
        void onProgress(int uploadProgress);

        void onPublishComplete(String videoUrl, String coverUrl, String pictureUrl, String shareappid);

        void onPublishFailed(int code, String msg);
    }

}
