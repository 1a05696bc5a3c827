/*
 * Joins a draft's clips into one file with TXVideoJoiner and then, depending on the interact type,
 * reports that file or feeds it with a second video into a MediaFormater pass. join builds the
 * joiner and a JoinerListener. The listener's onJoinComplete reports failure, succeeds directly
 * for type 0, or calls imitateVideo (type 1) or mergeVideo (type 2), then releases the joiner. The
 * fields joiner, joinerListener and formatter hold only the latest job, so a new join replaces the
 * references of one still running.
 */
package com.tencent.livemaster.business.shortvideo.join;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.shortvideo.model.IntPair;
import com.tencent.ibg.voov.shortvideo.generate.MediaFormater;
import com.tencent.ibg.voov.shortvideo.generate.MediaResourceFactory;
import com.tencent.ibg.voov.shortvideo.generate.encoder.VideoOutputConfig;
import com.tencent.ibg.voov.shortvideo.resource.MediaResource;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.shortvideo.edit.logic.VideoSdkInitializer;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoFileUtil;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoMetadataUtil;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoJoiner;

import java.io.IOException;
import java.util.List;

public class VideoJoinManager implements VideoJoiner {

    private TXVideoJoiner joiner;
    private JoinerListener joinerListener;
    private MediaFormater formatter;
    /**
     * The tag and prefix pair used by every Logger.info call in this class.
     */
    private String draftTag = "SHORT_VIDEO_DRAFT";
    private String logTag = "ShortVideoJoinManager";

    @Override
    public void join(String draftId, int interactType, List<String> videoPaths,
                     final String interactPath, JoinCallback joinAsyncCallback) {

        // videoPaths must be non-null, because its size is read for the log before anything else
        // runs.
        Logger.info(draftTag, logTag + "joinDraft interactType = " + interactType +
                " , pathList = " + videoPaths.size() +
                " , interactPath = " + interactPath);

        // Joiner creation and setup run under the instance lock, the same lock that cancelJoin
        // takes.
        synchronized (this) {

            joiner = new TXVideoJoiner(CustomApplication.getInstance());

            // The path for the joined file; imitateVideo and mergeVideo call generateVideoPath
            // again for their own output.
            String videoOutputPath = ShortVideoFileUtil.generateVideoPath(draftId);

            joinerListener = new JoinerListener(draftId,
                    videoOutputPath, interactType, interactPath, joinAsyncCallback);

            // Config parameters for video joiner SDK
            int ret = joiner.setVideoPathList(videoPaths);

            // A non-zero return from setVideoPathList aborts before joining and reports failure at
            // once, on the caller's thread.
            if (ret == 0) {
                joiner.setVideoJoinerListener(joinerListener);
                joiner.joinVideo(2, videoOutputPath);
            } else {
                onJoinFailed(joinAsyncCallback);
            }
        }
    }

    private void imitateVideo(final String draftId, final String joinedVideoPath,
                              final String videoOriginalPath, JoinCallback callback) {

        // Initializes the video SDK before a MediaFormater is built.
        VideoSdkInitializer.initialize(CustomApplication.getInstance());

        formatter = new MediaFormater();
        final String outputPath = ShortVideoFileUtil.generateVideoPath(draftId);

        try {
            // Takes the joined video and the second path; an IOException here reports onFailed,
            // and nothing else starts.
            MediaResource mediaResource =
                    MediaResourceFactory.buildMediaResourceVideoWithOtherSound(joinedVideoPath,
                            videoOriginalPath, 2);

            formatter.setFormatProcessListener(new MediaFormater.FormatProcessListener() {
                @Override
                public void onProcess(final float progress) {
                    // Progress and completion are posted through TaskExecutor instead of calling
                    // the callback inside the formatter's listener.
                    TaskExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // Progress arrives as a float and is scaled to a percent: 0.37
                                // becomes 37.
                                callback.onProgress((int) (progress * 100));
                            }
                        }
                    });
                }

                @Override
                public void onComplete() {
                    TaskExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.info(draftTag, logTag + "imitateVideo onJoinComplete videoOutputPath = " +
                                    outputPath);
                            if (callback != null) {
                                callback.onSuccess(outputPath);
                            }
                            // The listener reference is dropped only after onSuccess has run.
                            joinerListener = null;
                        }
                    });
                }
            });
            // No output config is passed here, unlike in mergeVideo.
            formatter.startJoinVideo(mediaResource, outputPath, null);
        } catch (IOException e) {
            e.printStackTrace();
            joinerListener = null;
            if (callback != null) {
                callback.onFailed();
            }
        }
    }

    private void mergeVideo(final String draftId, final String joinedVideoPath,
                            final String videoOriginalPath,
                            JoinCallback callback) {
        VideoSdkInitializer.initialize(CustomApplication.getInstance());

        formatter = new MediaFormater();
        final String outputPath = ShortVideoFileUtil.generateVideoPath(draftId);

        // Only the second value of the encode config is used, as the output bitrate.
        IntPair encodeParam = ShortVideoMetadataUtil.getVideoEncodeConfig();

        VideoOutputConfig outputConfig = new VideoOutputConfig();
        outputConfig.setVideoBitrate(encodeParam.getSecond());

        try {
            MediaResource mediaResource =
                    MediaResourceFactory.buildSplitJoinMediaResource(joinedVideoPath, false,
                            videoOriginalPath, true);

            formatter.setFormatProcessListener(new MediaFormater.FormatProcessListener() {
                @Override
                public void onProcess(final float progress) {
                    TaskExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onProgress((int) (progress * 100));
                            }

                        }
                    });
                }

                @Override
                public void onComplete() {
                    TaskExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.info(draftTag, logTag + "mergeVideo onJoinComplete videoOutputPath = " +
                                    outputPath);
                            if (callback != null) {
                                callback.onSuccess(outputPath);
                            }
                            joinerListener = null;
                        }
                    });
                }
            });
            // Unlike imitateVideo, the output is encoded with the bitrate config built above.
            formatter.startJoinVideo(mediaResource, outputPath, outputConfig);
        } catch (IOException e) {
            e.printStackTrace();
            joinerListener = null;
            if (callback != null) {
                callback.onFailed();
            }
        }
    }

    /**
     * Receives the joiner result and runs the follow-up step of the interact type.
     */
    private class JoinerListener implements TXVideoJoiner.TXVideoJoinerListener {

        private String draftId;
        private String outputPath;
        /**
         * A value of 0, 1 or 2 selects the follow-up in onJoinComplete; any other value reports
         * nothing to the callback.
         */
        private int joinType;
        private String interactPath;
        private JoinCallback callback;

        public JoinerListener(String draftId, String videoPath,
                              int actionType, String inpactPath, JoinCallback asyncCallback) {
            super();
            this.draftId = draftId;
            this.outputPath = videoPath;
            this.joinType = actionType;
            this.interactPath = inpactPath;
            this.callback = asyncCallback;
        }

        /**
         * 视频合成的进度.
         */
        @Override
        public void onJoinProgress(float progress) {
        }

        /**
         * 视频合成完成
         *
         * @param result 合成后的结果.
         */
        @Override
        public void onJoinComplete(TXVideoEditConstants.TXJoinerResult result) {
            // Join progress is never forwarded, so type 0 jobs produce no onProgress calls, and
            // types 1 and 2 report only the formatter pass.
            Logger.info(draftTag, logTag + "joinDraft join Complete [retCode] " + result.retCode);
            // A non-zero retCode goes to onJoinFailed, which also releases the joiner.
            if (result.retCode != 0) {
                onJoinFailed(callback);
            } else {
                switch (joinType) {
                    case 0:
                        if (callback != null) {
                            callback.onSuccess(outputPath);
                        }
                        // Type 0 finishes here, so the listener reference is cleared now; types 1
                        // and 2 clear it when their formatter pass completes or fails.
                        joinerListener = null;
                        break;
                    case 1:
                        imitateVideo(draftId, this.outputPath, interactPath, callback);
                        break;
                    case 2:
                        mergeVideo(draftId, this.outputPath, interactPath, callback);
                        break;
                    default:
                        break;
                }

                // The joiner is released after any follow-up has been started, for all three types
                // and for unknown ones.
                cancelJoin();
            }
        }
    }

    private void onJoinFailed(JoinCallback joinAsyncCallback) {
        cancelJoin();
        joinerListener = null;
        // There is no null check, so the callback must be non-null on this path, unlike in the
        // formatter callbacks.
        joinAsyncCallback.onFailed();
    }

    private synchronized void cancelJoin() {
        if (joiner != null) {
            // Cancels, detaches the listener and drops the reference; a second call finds null and
            // does nothing.
            joiner.cancel();
            joiner.setVideoJoinerListener(null);
            joiner = null;
        }
    }
}
