/*
 * Drives export of an edited video through the editor SDK and turns its progress and completion
 * reports into GenerateCallback calls. init must run first: it creates the EffectProcessor, hooks
 * it into the editor's preview and generate texture callbacks, and subscribes to filter events.
 * generateVideo starts a first pass. When isSave is true, that pass finishes, and 100 ms later a
 * second pass with a watermark starts, so progress is split 0–50 and 50–100. The flags generating,
 * isSave and mNeedAddWater carry state between passes. Most callback calls are posted through
 * TaskExecutor.
 */
package com.tencent.livemaster.business.shortvideo.edit.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.voov.livecore.live.media.MediaModels;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.shortvideo.model.IntPair;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.util.ErrorCodeMapper;
import com.tencent.livemaster.business.shortvideo.util.FilterBitmapLoader;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoEventReporter;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoFileUtil;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoMetadataUtil;
import com.tencent.livemaster.business.shortvideo.watermark.AlbumHelper;
import com.tencent.livemaster.business.shortvideo.watermark.WatermarkVideoGenerator;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.report.shortvideoupload.ShortVideoReport;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.xffects.EffectProcessor;

import java.util.List;

/**
 * 视频生成处理类
 */

public class VideoGenerateController implements TXVideoEditer.TXVideoGenerateListener {

    /**
     * Shared by both passes, filter changes and the watermark. release clears only its generate
     * listener.
     */
    private TXVideoEditer videoEditer;

    private TXVideoEditer.TXVideoCustomProcessListener previewProcessListener;
    private TXVideoEditer.TXVideoCustomProcessListener generateProcessListener;

    private Context context;
    private EffectProcessor effectProcessor;

    /**
     * Receives every generated frame's texture and timestamp, and later writes the cover
     * thumbnail.
     */
    private CoverSelector coverExtractor;
    private boolean loop;

    /**
     * True from generateVideo until success or cancel. It blocks re-entry and is checked again
     * after the 100 ms watermark delay, so a cancel in that gap stops the second pass.
     */
    private boolean generating;
    /**
     * When true, a watermark pass follows the first pass.
     */
    private boolean isSave;
    private Bitmap waterMarkBitmap;
    /**
     * Output of the watermark pass. After success it is handed to the media scanner.
     */
    private String filePath;
    /**
     * Set only in generateVideo, so the reported time_cost covers both passes.
     */
    private long generateStartTime;

    private GenerateCallback callback;
    private NecessaryVideoInfo necessaryVideoInfo;
    private TXVideoEditConstants.TXVideoInfo videoInfo;
    /**
     * Output of the first pass. Both the cover and the path sent to onSuccess are taken from this,
     * even after a watermark pass.
     */
    private String generateFilePath;

    /**
     * Filter changes from the EventBus are applied to the editor and recorded under reportTag. It
     * is registered in init and unregistered in release.
     */
    private EventListener<MediaModels.FilterSettings> filterSubscriber = new EventListener<MediaModels.FilterSettings>() {
        @Override
        public void onEvent(MediaModels.FilterSettings event) {
            videoEditer.setFilter(event.bitmap);
            ShortVideoReport.setPublishFilterId(reportTag, event.type + "");
        }
    };
    /**
     * False during the first pass and true during the watermark pass. It selects the progress
     * range and the completion branch.
     */
    private boolean mNeedAddWater = false;
    private String reportTag;

    /**
     * Only stores the editor. Nothing is wired until init.
     */
    public VideoGenerateController(Context context, TXVideoEditer editer) {
        this.context = context;
        videoEditer = editer;
        coverExtractor = new CoverSelector();
    }

    public void init(TXVideoEditConstants.TXVideoInfo videoInfo, NecessaryVideoInfo necessaryVideoInfo, GenerateCallback callback) {
        this.videoInfo = videoInfo;
        this.necessaryVideoInfo = necessaryVideoInfo;
        this.callback = callback;
        coverExtractor.setCoverWidth(this.videoInfo.width);
        coverExtractor.setCoverHeight(this.videoInfo.height);

        // Effects are built with the video's duration, so videoInfo must be assigned before this
        // line.
        effectProcessor = new EffectProcessor(this.necessaryVideoInfo.getText(), getDuration());
        effectProcessor.setListener(new EffectProcessor.Listener() {
            @Override
            public void onPreviewStart() {
                // callback is read when the task runs rather than when it is posted, so a release
                // in between drops the event.
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (VideoGenerateController.this.callback != null)
                            VideoGenerateController.this.callback.onPreviewStart();
                    }
                });
            }

            @Override
            public void onPreviewStop() {
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (VideoGenerateController.this.callback != null)
                            VideoGenerateController.this.callback.onPreviewStop();
                    }
                });
            }
        });
        previewProcessListener = new TXVideoEditer.TXVideoCustomProcessListener() {
            @Override
            public int onTextureCustomProcess(final int texture, final int width, final int height, long timestampUs) {
                // Posts onFrameRendered for each preview frame, then returns the texture with
                // effects applied. Timestamps go from microseconds to milliseconds, for example
                // 1,500,000 to 1500.
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (VideoGenerateController.this.callback != null)
                            VideoGenerateController.this.callback.onFrameRendered();
                    }
                });
                return effectProcessor.renderPreview(texture, width, height, timestampUs / 1000, getDuration());
            }

            @Override
            public void onTextureDestroyed() {
                effectProcessor.releasePreview();
            }
        };

        generateProcessListener = new TXVideoEditer.TXVideoCustomProcessListener() {
            @Override
            public int onTextureCustomProcess(int texture, int width, int height, long timestampUs) {
                // The effect output is both encoded and given to the cover selector with its
                // millisecond time, so the cover includes effects.
                int result = effectProcessor.renderGenerate(texture, width, height, timestampUs / 1000, getDuration());
                coverExtractor.extractCover(result, timestampUs / 1000);
                return result;
            }

            @Override
            public void onTextureDestroyed() {
                effectProcessor.releaseGenerate();
            }
        };

        // Only the texture listeners are set here. The generate listener is attached when
        // generation starts.
        videoEditer.setGenerateVideoProcessListener(generateProcessListener);
        videoEditer.setPreviewVideoProcessListener(previewProcessListener);
        EventBus.getInstance().register(MediaModels.FilterSettings.class, filterSubscriber);
    }

    /**
     * Clearing callback first makes every already-posted task a no-op.
     */
    public void release() {
        callback = null;
        EventBus.getInstance().unregister(MediaModels.FilterSettings.class, filterSubscriber);
        videoEditer.setVideoGenerateListener(null);
    }

    public void setLooping(boolean looping) {
        loop = looping;
        // effectProcessor is created in init, so this and the other effect calls below need init
        // first.
        effectProcessor.setLooping(looping);
    }

    public void resumePlayback() {
        effectProcessor.setPreviewEnabled(true);
    }

    public void setRepeatPlay(List<TXVideoEditConstants.TXRepeat> repeats) {
        videoEditer.setRepeatPlay(repeats);
    }

    /**
     * 设置封面的时间
     */
    public void setCoverTime(long time) {
        coverExtractor.setCoverSelectPtsMs(time);
    }

    /**
     * 播放过程中实时应用滤镜
     *
     * @param index 滤镜位置
     */
    public void applyFilter(final int index) {
        videoEditer.setFilter(new FilterBitmapLoader().getFilterBitmap(context.getResources(), index));
        ShortVideoReport.setPublishFilterId(reportTag, index + "");
    }

    /**
     * 生成短视频
     */
    public void generateVideo(final boolean isSave) {
        // A call made during either pass is ignored, including one made from inside onSuccess,
        // because generating is cleared only after that callback.
        if (generating) {
            return;
        }

        Logger.info("SHORT_VIDEO_EDIT", "startGenerateVideo");
        this.isSave = isSave;
        generating = true;
        generateStartTime = System.currentTimeMillis();

        String targetDir = ShortVideoFileUtil.generateGeneratedVideoPath();
        generateFilePath = targetDir;
        // generating is already true, so cancelGenerate resets state and calls onCancel.
        if (TextUtils.isEmpty(targetDir)) {
            cancelGenerate();
            return;
        }

        // Exports the whole clip, from 0 to the duration. The duration is 0 if init never ran.
        videoEditer.setCutFromTime(0, getDuration());
        videoEditer.setVideoGenerateListener(VideoGenerateController.this);
        effectProcessor.prepareGenerate();
        // 执行滤镜导出
        encodeVideo(targetDir);
    }

    /**
     * 取消短视频的生成
     */
    public void cancelGenerate() {
        // Does nothing unless generating, so repeated cancels call onCancel at most once per run.
        // onCancel runs on the calling thread, not through TaskExecutor.
        if (generating) {
            generating = false;
            //取消生成短视频
            if (videoEditer != null) {
                videoEditer.cancel();
            }
            mNeedAddWater = false;
            isSave = false;
            // Clears the chosen cover bitmap so the next run starts without a cover.
            coverExtractor.setCoverSelectBitmap((Bitmap) null);
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    public EffectProcessor getEffectProcessor() {
        return effectProcessor;
    }

    public void pauseEffects() {
        effectProcessor.stopPreview();
    }

    public void resumeEffects() {
        effectProcessor.apply();
    }

    public void startEffect(String id, long startsAt) {
        effectProcessor.startEffect(id, startsAt);
    }

    public boolean endEffect(long timeMs) {
        return effectProcessor.endEffect(timeMs);
    }


    private void encodeVideo(String targetDir) {
        // The config pair's second value sets the bitrate, and its first value is passed as
        // generateVideo's first argument.
        IntPair videoBitRate = ShortVideoMetadataUtil.getVideoPublishConfig();
        videoEditer.setVideoBitrate(videoBitRate.getSecond());
        videoEditer.generateVideo(videoBitRate.getFirst(), targetDir, false);
    }

    private long getDuration() {
        if (videoInfo == null) {
            return 0;
        }
        return videoInfo.duration;
    }

    @Override
    public void onGenerateProgress(final float progress) {

        Logger.verbose("SHORT_VIDEO_EDIT", "onGenerateProgress " + "[mNeedAddWater] " + mNeedAddWater + " , [isSave]" + isSave + " , [progress] " + progress);

        // isSave and mNeedAddWater are read when the task runs. For a progress of 0.4, the first
        // pass with save shows 20, the watermark pass shows 70, and a run without save shows 40.
        TaskExecutor.getInstance().post(new Runnable() {
            int progressValue;
            @Override
            public void run() {
                if (isSave) {
                    // 需要水印
                    if (mNeedAddWater) {
                        progressValue = (int) (50 + progress * 100 / 2);
                    } else {
                        progressValue = (int) (progress * 100 / 2);
                    }
                } else {
                    progressValue = (int) (progress * 100);
                }
                if (callback != null)
                    callback.onProgress(progressValue);
            }
        });
    }

    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {

        Logger.info("SHORT_VIDEO_EDIT", "onGenerateComplete " + "[mNeedAddWater] " + mNeedAddWater + " , [isSave]" + isSave);

        // 如果生成视频出错则上报错误
        if (result.retCode < 0) {
            onGenerateFailed(result);
            return;
        }

        if (isSave) {
            if (!mNeedAddWater) {
                // The first pass with save writes no cover yet. It only schedules the watermark
                // pass.
                scheduleWaterMarkGeneration();
            } else {
                // The watermark pass finished. The cover is taken from the first-pass file, which
                // is also the path reported as the result.
                String coverPath = coverExtractor.saveCoverThumbnail(generateFilePath);
                Logger.info("SHORT_VIDEO_EDIT", "mCoverExtractor getCoverFilePath coverPath " + coverPath);
                onGenerateSucceeded(generateFilePath, coverPath);
            }
        } else {
            String coverPath = coverExtractor.saveCoverThumbnail(generateFilePath);
            Logger.info("SHORT_VIDEO_EDIT", "mCoverExtractor getCoverFilePath coverPath " + coverPath);
            onGenerateSucceeded(generateFilePath, coverPath);
        }
    }

    private void scheduleWaterMarkGeneration() {
        // The delay is 100 ms. A cancel or release during it makes the task return without
        // starting the second pass.
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!generating || callback == null) {
                    return;
                }
                callback.onProgress(50);
                startWaterMarkGenerate();
            }
        }, 100);
    }

    private void reportGenerateMonitor() {
        long timeCost = System.currentTimeMillis() - generateStartTime;

        Bundle bundle = new Bundle();
        // ret_code is always "0" because this runs only on success. is_add_water carries isSave.
        bundle.putString("ret_code", String.valueOf(0));
        bundle.putLong("time_cost", timeCost);
        bundle.putBoolean("is_add_water", isSave);
        FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent("short_video_generate_monitor", bundle);
    }

    /**
     * 启动水印视频的生成
     */
    private void startWaterMarkGenerate() {
        Logger.info("SHORT_VIDEO_EDIT", "startAddWaterGenerateVideo");
        // Set before encoding so that progress and completion take the watermark branches.
        mNeedAddWater = true;
        generating = true;
        filePath = ShortVideoFileUtil.generateVoovVideoPath();
        if (TextUtils.isEmpty(filePath)) {
            cancelGenerate();
            return;
        }
        // The watermark is sized from the source video's width and height, and the same editor is
        // used for the encode.
        addWaterMark(videoEditer, videoInfo.width, videoInfo.height);
        // 执行滤镜导出
        encodeVideo(filePath);
    }

    /**
     * 视频生成失败
     */
    private void onGenerateFailed(final TXVideoEditConstants.TXGenerateResult result) {
        Logger.info("SHORT_VIDEO_EDIT", "onGenerateVideoFailed");

        // The reported event uses -1 plus the mapped code. The toast and cancel are posted, and
        // cancelGenerate then calls onCancel.
        int errorCode = ErrorCodeMapper.mapErrorCode(result.retCode);
        ShortVideoEventReporter.reportEvent("short_video_generate_monitor", -1, errorCode);

        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ToastBuilder.build(LanguageHelper.getString(R.string.ID_VIDEO_EDIT_FAILED)).show();
                cancelGenerate();
            }
        });
    }

    /**
     * 视频生成成功
     */
    private void onGenerateSucceeded(final String videoOutputPath, final String coverPath) {
        Logger.info("SHORT_VIDEO_EDIT", "onGenerateVideoSuccess " + "videoOutputPath = " + videoOutputPath + " , coverPath = " + coverPath);
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // onSuccess runs while generating is still true. Only afterwards is the flag
                // cleared, ending the run.
                reportGenerateMonitor();

                if (callback != null) {
                    callback.onProgress(100);
                    callback.onSuccess(videoOutputPath, coverPath);
                }

                generating = false;

                // The scan covers the watermarked file at filePath, not the path passed to
                // onSuccess.
                if (mNeedAddWater) {
                    AlbumHelper.scanMediaFile(filePath);
                    mNeedAddWater = false;
                }
            }
        });
    }

    private void addWaterMark(TXVideoEditer generator, int width, int height) {
        // Inflates the watermark layout off-screen and shows the login user's uid in it.
        LinearLayout tl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.water_view, null);
        ((TextView) tl.findViewById(R.id.user_id)).setText("ID:" + ServiceLocator.getLoginService().getUid());
        tl.setDrawingCacheEnabled(true);
        // Measured with UNSPECIFIED, so the view takes its natural size, and it is laid out at
        // that size before its drawing cache is copied.
        tl.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tl.layout(0, 0, tl.getMeasuredWidth(), tl.getMeasuredHeight());
        // A copy is taken so that the cache can be destroyed on the next line while the bitmap is
        // still used.
        waterMarkBitmap = Bitmap.createBitmap(tl.getDrawingCache());
        tl.destroyDrawingCache();

        // Position and size inside the frame come from WatermarkVideoGenerator, based on the
        // video's width and height.
        TXVideoEditConstants.TXRect rect = WatermarkVideoGenerator.computeWatermarkRect(width, height);
        generator.setWaterMark(waterMarkBitmap, rect);
    }

    public void setReportTag(String reportTag) {
        this.reportTag = reportTag;
    }

    public interface GenerateCallback {
        void onCancel();

        /**
         * Receives whole percentages from 0 to 100. With save, 50 marks the start of the watermark
         * pass.
         */
        void onProgress(int percent);

        void onSuccess(String videoOutputPath, String coverPath);

        void onPreviewStart();

        void onPreviewStop();

        void onFrameRendered();
    }
}
