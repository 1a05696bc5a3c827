/*
 * Runs one video upload as a chain of three tasks and reports to a PublishCallback. setup hashes
 * the video, records its file name and prepares a SignatureTask, and start runs that task. Its
 * success starts a PublishVideoTask with the returned app id and signature, and that task's
 * completion starts a PostVideoInfoTask with the upload result plus the metadata kept in params.
 * Error, progress and cancel callbacks are forwarded to the PublishCallback, and a post timeout is
 * reported as onCancel.
 */
package com.tencent.livemaster.business.shortvideo.publish;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.customview.AtUserRange;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.voov.analytics.AppsFlyerHelper;
import com.tencent.livemaster.business.shortvideo.publish.base.ErrorCodes;
import com.tencent.livemaster.business.shortvideo.publish.task.PostVideoInfoTask;
import com.tencent.livemaster.business.shortvideo.publish.task.PublishVideoTask;
import com.tencent.livemaster.business.shortvideo.publish.task.SignatureTask;
import com.tencent.livemaster.business.shortvideo.util.FileDigestUtil;

import java.io.File;
import java.util.List;

public class UploadTask extends ErrorCodes implements PostVideoInfoTask.PostCallback,
        PublishVideoTask.PublishDelegate, SignatureTask.SignatureCallback {

    private SignatureTask signatureTask;
    private UploadParams params;
    private PublishCallback callback;

    private String fileName;
    /**
     * Set by cancel and checked only at the start of the two stage-handoff callbacks. Nothing here
     * stops a stage that is already running, and error, progress and final-success callbacks are
     * forwarded regardless.
     */
    private boolean cancelled = false;

    /**
     * Mutable holder for everything one upload needs. musicId, desc, interactVideoId and regexDesc
     * default to empty strings while the other strings start null, and setup overwrites fileSha.
     */
    public static class UploadParams {
        public String videoPath;
        public String coverPath;
        public String tag;
        public int videoWidth;
        public int videoHeight;
        public String fileSha;
        public float duration;
        public String musicId = "";
        public String desc = "";
        public String interactVideoId = "";
        public int interactType = 0;
        public int screenshotStartTs;
        public String regexDesc = "";
        public List<AtUserRange> atUins;

        @Override
        public String toString() {
            return "Input{" +
                    "videoPath='" + videoPath + '\'' +
                    ", coverPath='" + coverPath + '\'' +
                    ", tag='" + tag + '\'' +
                    ", videoWidth=" + videoWidth +
                    ", videoHeight=" + videoHeight +
                    ", fileSha='" + fileSha + '\'' +
                    ", duration=" + duration +
                    ", musicId='" + musicId + '\'' +
                    ", desc='" + desc + '\'' +
                    ", interactVideoId='" + interactVideoId + '\'' +
                    ", interactType='" + interactType + '\'' +
                    ", regexDesc='" + regexDesc + '\'' +
                    ", atUins='" + atUins + '\'' +
                    '}';
        }
    }

    /**
     * Must run before start. The caller's params object is kept and changed in place: fileSha is
     * replaced by a SHA1 of the whole video file, computed here on the calling thread.
     */
    public void setup(UploadParams params, PublishCallback callback) {
        this.params = params;
        this.params.fileSha = computeFileSha(this.params.videoPath);
        this.callback = callback;

        // The name is the last path segment, e.g. /sdcard/v/a.mp4 gives a.mp4, and it is sent with
        // the hash to the signature stage.
        this.fileName = getFileName(this.params.videoPath);

        signatureTask = new SignatureTask();
        SignatureTask.SignatureInput input = new SignatureTask.SignatureInput();
        input.fileName = fileName;
        input.fileSha = this.params.fileSha;
        input.videoPath = params.videoPath;
        signatureTask.setup(input, this);
    }

    private String getFileName(String path) {
        File file = new File(path);
        return file.getName();
    }

    private String computeFileSha(String path) {
        return FileDigestUtil.computeHash(new File(path), "SHA1");
    }

    /**
     * The signature stage succeeded. The app id is passed to the upload stage as its secretId,
     * together with the signature and the files and text to upload.
     */
    @Override
    public void onSuccess(String appId,String signature) {
        if (cancelled) {
            return;
        }
        PublishVideoTask publishTask = new PublishVideoTask();
        PublishVideoTask.PublishInput publishInput = new PublishVideoTask.PublishInput();
        publishInput.secretId = appId;
        publishInput.signature = signature;
        publishInput.videoPath = params.videoPath;
        publishInput.coverPath = params.coverPath;
        publishInput.musicId = params.musicId;
        publishInput.desc = params.desc;
        publishInput.regexDesc = params.regexDesc;
        publishInput.atUins = params.atUins;

        Logger.debug("SignatureTask", "videoPath=" + params.videoPath);
        Logger.debug("SignatureTask", "coverPath=" + params.coverPath);
        Logger.debug("SignatureTask", "musicId=" + params.musicId);

        publishTask.setup(publishInput, this);
        publishTask.execute();
    }

    @Override
    public void onError(int errCode, String errMsg) {
        if (callback != null) {
            callback.onError(errCode, errMsg);
        }
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * The upload stage finished. The returned id, URLs and region go to the metadata post along
     * with the dimensions, hash, duration, text and interaction fields kept in params. The post
     * input's ossKey field is filled from regexDesc.
     */
    @Override
    public void onPublishComplete(String videoId, String videoUrl, String coverUrl, String region) {
        if (cancelled) {
            return;
        }
        PostVideoInfoTask postVideoInfoTask = new PostVideoInfoTask();
        PostVideoInfoTask.PostInput input = new PostVideoInfoTask.PostInput();
        input.videoId = videoId;
        input.videoUrl = videoUrl;
        input.coverUrl = coverUrl;
        input.videoPath = params.videoPath;
        input.tags = params.tag;
        input.videoWidth = params.videoWidth;
        input.videoHeight = params.videoHeight;
        input.fileSha = params.fileSha;
        input.duration = params.duration;
        input.musicId = params.musicId;
        input.videoDesc = params.desc;
        input.ossKey = params.regexDesc;
        input.atUsers = params.atUins;
        input.uploadRegion = region;
        input.interactVideoId = params.interactVideoId;
        input.interactType = params.interactType;
        input.screenshotStartTsMS = params.screenshotStartTs;

        Logger.debug("PostVideoInfoTask", "videoPath  =" + params.videoPath);
        Logger.debug("PostVideoInfoTask", "tag        =" + params.tag);
        Logger.debug("PostVideoInfoTask", "videoWidth =" + params.videoWidth);
        Logger.debug("PostVideoInfoTask", "videoHeight=" + params.videoHeight);
        Logger.debug("PostVideoInfoTask", "fileSha    =" + params.fileSha);
        Logger.debug("PostVideoInfoTask", "duration   =" + params.duration);
        Logger.debug("PostVideoInfoTask", "coverUrl   =" + params.coverPath);
        Logger.debug("PostVideoInfoTask", "musicId    =" + params.musicId);
        Logger.debug("PostVideoInfoTask", "interactVideoId    =" + params.interactVideoId);
        Logger.debug("PostVideoInfoTask", "interactType    =" + params.interactType);

        postVideoInfoTask.setup(input, this);
        postVideoInfoTask.execute();
    }

    @Override
    public void onPublishFailed(int code, String errMsg) {
        if (callback != null) {
            callback.onError(code, errMsg);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    /**
     * The final stage succeeded. A shortvideo_publish event goes to Firebase Analytics and
     * AppsFlyer before the callback is told; the cancelled flag is not checked here.
     */
    @Override
    public void onSuccess(String videoId, String videoUrl, String coverUrl, String msg) {
        Logger.info("SHORTVIDEO_MODULE", "onPostVideoInfoSuccess videoID:" + videoId);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppContext.getContext());
        mFirebaseAnalytics.logEvent("shortvideo_publish", null);
        AppsFlyerHelper.trackEvent("shortvideo_publish");
        if (callback != null) {
            callback.onSuccess(videoId, videoUrl, coverUrl);
        }
    }

    @Override
    public void onPostFailed(int errCode, String errMsg) {
        Logger.wtf("SHORTVIDEO_MODULE", "onPostVideoInfoFailed :" + errCode + ",errMsg:" + errMsg);
        if (callback != null) {
            callback.onError(errCode, errMsg);
        }
    }

    /**
     * A post timeout is reported through onCancel rather than onError, so callers see it as a
     * cancellation.
     */
    @Override
    public void onPostTimeout() {
        Logger.wtf("SHORTVIDEO_MODULE", "onPostVideoInfoTimeout");
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * Without a prior setup, signatureTask is null and this call only logs. The log line prints
     * all params, including desc and the file hash.
     */
    public void start() {
        Logger.info("SHORTVIDEO_MODULE", "PublishTask start input =" + (params != null ? params.toString() : "null"));
        if (signatureTask != null) {
            signatureTask.execute();
        }
    }

    /**
     * Takes effect only if called before the signature or upload stage reports success.
     */
    public void cancel() {
        cancelled = true;
    }

}
