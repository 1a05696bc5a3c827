/*
 * Wraps the camera recorder so screens can drive short-video capture: preview, beauty effects,
 * background music, and segmented recording with pause, resume and deletion of parts. init must
 * run first; it creates the recorder that nearly every other method checks and that unInit
 * releases and clears. initData restores clips and raw-audio parts kept from an earlier session.
 * Beauty settings are cached in a BeautyParams object and replayed when preview starts. setBGM
 * records the music path, start offset and loop length that startRecord and playBGMFromTime use to
 * keep the music in step with footage already recorded.
 */
package com.tencent.ibg.voov.livecore.shortvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.shortvideo.model.VideoConfig;
import com.tencent.liteav.audio.TXCUGCBGMPlayer;
import com.tencent.liteav.audio.impl.Record.AudioFiles.AudioPartInfo;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.PartInfo;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 短视频录制，封装 TXUGCRecord
 */
public class ShortVideoRecorder {
    private String TAG = "SHORT_VIDEO_RECORD";

    /**
     * Wall-clock time in ms of the last pauseRecord call, which resumeRecord compares against; it
     * stays 0 until the first pause.
     */
    private long pauseTimeMs;
    /**
     * Created in init and set back to null by unInit, so most methods do nothing while no recorder
     * exists.
     */
    private TXUGCRecord recorder;
    private Context context;
    private VideoConfig config;
    
    /**
     * Holds every beauty value set so far, including values set before init or preview, so
     * applyBeautyParams can push the full set to the recorder once preview starts.
     */
    private BeautyParams beautyParams = new BeautyParams();
    private int bgmLoopDurationMs;//BGM 播放单次时长，其值等于总体时长减去起始时间
    private int bgmStartTimeMs;//BGM 开始时间
    private int bgmDurationMs;//BGM 总体时长
    private String originAudioFolder; //原声存放目录，主要用于原声的合成
    private String originAudioPath; //原声临时保存路径，主要用于原声的合成
    private String bgmPath;//BGM 路径
    private String bgmAudioPath;//BGM 提取的音频存放路径
    private String videoPath; //视频存储路径

    /**
     * 录制 回调
     */
    private TXRecordCommon.ITXVideoRecordListener recordListener;

    /**
     * Must be called before any other method: it takes the recorder instance for this context,
     * registers the listener and applies the home-key and render orientations from the config.
     */
    public void init(Context context, VideoConfig config, TXRecordCommon.ITXVideoRecordListener recordListener) {
        Logger.debug(TAG, "[ShortVideoRecorder] init");
        recorder = TXUGCRecord.getInstance(context);
        recorder.init();
        this.recordListener = recordListener;
        this.config = config;
        recorder.setVideoRecordListener(this.recordListener);
        //设置 Home 键的方向
        recorder.setHomeOrientation(config.getHomeOrientation());
        //设置图像渲染时的方向
        recorder.setRenderRotation(config.getRenderRotation());
        this.context = context;
    }

    /**
     * Call after init, since it uses the recorder directly; it sets the output path, turns on raw
     * audio file writing into the given folder and path, then re-registers saved video and audio
     * parts.
     */
    public int initData(List<PartInfo> parts, ArrayList<String> originAudioPaths, String videoPath,
            String originAudioFolder, String originAudioPath, String bgmAudioPath) {
        Logger.info(TAG, "[ShortVideoRecorder] initData [videoPath] " + videoPath
                + " [originAudioPartFolder] " + originAudioFolder + " [originAudioPath] " + originAudioPath
                + " [bgmAudioPath] " + bgmAudioPath);
        this.videoPath = videoPath;
        this.originAudioFolder = originAudioFolder;
        this.originAudioPath = originAudioPath;
        this.bgmAudioPath = bgmAudioPath;
        //设置视频保存路径
        recorder.setVideoFilePath(this.videoPath);
        //设置是否合成原始pcm音频
        recorder.enableWriteAudioFile(true, this.originAudioFolder, this.originAudioPath, false, null, null);
        //恢复视频段数据
        if (parts != null) {
            // Null entries and parts whose file no longer exists are skipped, so only clips still
            // on disk are restored and their durations counted.
            for (int i = 0; i < parts.size(); i++) {
                PartInfo partInfo = parts.get(i);
                if (partInfo != null && partInfo.getPath() != null && (new File(partInfo.getPath())).exists()) {
                    recorder.getPartsManager().addClipInfo(parts.get(i));
                    Logger.info(TAG, "[ShortVideoRecorder] addClipInfo [filePath] "
                            + parts.get(i).getPath()
                            + " [duration] "
                            + parts.get(i).getDuration());
                }
            }
        }
        //恢复原声段数据
        if (originAudioPaths != null) {
            // Each surviving path is wrapped in a new AudioPartInfo, keeping the restored audio
            // parts in the same order as the list passed in.
            for (int i = 0; i < originAudioPaths.size(); i++) {
                String filePath = originAudioPaths.get(i);
                if (filePath != null && (new File(filePath)).exists()) {
                    AudioPartInfo audioPartInfo = new AudioPartInfo();
                    audioPartInfo.setPath(filePath);
                    recorder.getTXCAudioUGCRecorder().getAudioPartsManager().addClipInfo(audioPartInfo);
                    Logger.info(TAG, "[ShortVideoRecorder] addOriginAudioInfo [filePath] " + filePath);
                }
            }
        }
        // Always returns 0; skipped parts are not reported to the caller.
        return 0;
    }

    /**
     * Keeps the listener even when no recorder exists, but it only reaches the recorder if init
     * has already run.
     */
    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener recordListener) {
        this.recordListener = recordListener;
        if (recorder != null) {
            recorder.setVideoRecordListener(recordListener);
        }
    }

    /**
     * Stops preview and music, resets the motion template and mute state, deletes every recorded
     * part and unregisters both listeners before releasing the recorder.
     */
    public void unInit() {
        Logger.debug(TAG, "[ShortVideoRecorder] unInit");
        if (recorder != null) {
            recorder.stopCameraPreview();
            recorder.stopBGM();
            recorder.setMotionTmpl(""); //设置动效名称
            recorder.setMute(false);
            recorder.getPartsManager().deleteAllParts();//删除所有视频段
            recorder.setVideoRecordListener(null); //注销录制 Listener
            recorder.setRecordFirstPcmListener(null); //注销录制过程中第一帧音频数据的回调
            recorder.release(); //释放 SDK实例
            // After this, calls become no-ops until init runs again; config is cleared as well, so
            // startPreview needs a fresh init.
            recorder = null;
        }
        config = null;
        recordListener = null;
    }

    /**
     * 切换前后置摄像头
     *
     * @param front 是否前置摄像头
     */
    public boolean switchCamera(boolean front) {
        if (recorder != null) {
            recorder.switchCamera(front);
        }
        // Returns the requested side as given, whether or not a recorder existed to switch.
        return front;
    }

    /**
     * 设置美颜级别，特效
     *
     * @param beautyLevel 美颜等级
     * @param whiteLevel  美白等级
     */
    public void setBeautyDepthPair(int beautyLevel, int whiteLevel) {
        // Updates only the level and whitening values, reusing the cached style and ruddiness;
        // nothing is cached when the recorder is null.
        if (this.recorder != null) {
            beautyParams.beautyLevel = beautyLevel;
            beautyParams.whitenLevel = whiteLevel;
            recorder.setBeautyDepth(beautyParams.beautyStyle, beautyLevel, whiteLevel, beautyParams.ruddyLevel);
        }
    }

    /**
     * @param beautyStyle    磨皮算法
     * @param beautyLevel    美颜等级
     * @param whiteLevel     美白等级
     * @param ruddinessLevel 红润等级
     */
    public void setBeautyDepth(int beautyStyle, int beautyLevel, int whiteLevel, int ruddinessLevel) {
        // Unlike setBeautyDepthPair, this always caches the values, so they still take effect at
        // the next startPreview if no recorder exists yet.
        beautyParams.beautyStyle = beautyStyle;
        beautyParams.beautyLevel = beautyLevel;
        beautyParams.whitenLevel = whiteLevel;
        beautyParams.ruddyLevel = ruddinessLevel;
        if (this.recorder != null) {
            recorder.setBeautyDepth(beautyStyle, beautyLevel, whiteLevel, ruddinessLevel);
        }
    }

    /**
     * 大眼特效
     *
     * @param eyeScaleLevel 大眼等级
     */
    public void setEyeScaleLevel(float eyeScaleLevel) {
        beautyParams.eyeScaleLevel = eyeScaleLevel;
        if (recorder != null) {
            recorder.setEyeScaleLevel(eyeScaleLevel);
        }
    }

    /**
     * V脸特效
     *
     * @param faceVLevel V脸等级
     */
    public void setFaceVLevel(int faceVLevel ) {
        beautyParams.faceVLevel = faceVLevel;
        if (recorder != null) {
            recorder.setFaceVLevel(faceVLevel);
        }
    }

    /**
     * 设置瘦脸特效
     *
     * @param faceScaleLevel 瘦脸等级
     */
    public void setFaceScaleLevel(float faceScaleLevel) {
        beautyParams.faceScaleLevel = faceScaleLevel;
        if (recorder != null) {
            recorder.setFaceScaleLevel(faceScaleLevel);
        }
    }

    /**
     * 设置滤镜
     *
     * @param filterImage    滤镜图片
     * @param lookupStrength 滤镜浓度
     */
    public void setFilter(Bitmap filterImage, float lookupStrength) {
        beautyParams.filter = filterImage;
        beautyParams.specialRatio = lookupStrength;
        if (recorder != null) {
            recorder.setFilter(filterImage);
            recorder.setSpecialRatio(lookupStrength);
        }
    }

    /**
     * 设置动效名称，并将动效静音
     *
     * @param tmplName 动效名称
     */
    public void setMotionTmpl(String tmplName) {
        // Cached so applyBeautyParams can restore the template; motion sound is muted each time a
        // template is applied to a live recorder.
        beautyParams.motionTmpl = tmplName;
        if (recorder != null) {
            recorder.setMotionTmpl(tmplName);
            recorder.setMotionMute(true);
        }
    }

    /**
     * 设置背景音乐
     *
     * @return 返回 0 表示成功
     *      -1 表示失败
     */
    public int setBGM(String bgmPath, int bgmStartTimeMs) {
        //bgmPath 为 null 表示取消 BGM;
        if (bgmPath != null) {
            // Only used to reject a start time at or past the track length. The stored durations
            // come from the recorder's own setBGM result below.
            int duration = (int) TXCUGCBGMPlayer.getDurationMS(bgmPath);
            // Example: a 30000 ms track with a start time of 5000 gives 25000; a start of 30000 or
            // more gives 0 or less and is rejected.
            int loopDuration = duration - bgmStartTimeMs;
            // Returns -1 when the start time is at or past the track length, leaving nothing to
            // loop, or when init has not run.
            if (loopDuration <= 0 || recorder == null) {
                return -1;
            }
            // Clears any previous track before loading the new one.
            recorder.setBGM(null);
            // The value returned by the recorder is taken as the full track length, and the loop
            // length is derived from it rather than from the probe above.
            bgmDurationMs = recorder.setBGM(bgmPath);
            bgmLoopDurationMs = bgmDurationMs - bgmStartTimeMs;
            this.bgmPath = bgmPath;
            this.bgmStartTimeMs = bgmStartTimeMs;
            // Turns on extraction of the music's audio into bgmAudioPath, which initData sets.
            recorder.enableAxtractAudio(true, bgmAudioPath);
            return 0;
        } else {
            // A null path cancels the music: the loop length is set to 0 so playBGMFromTime skips
            // wrapping, and extraction is turned off.
            recorder.setBGM(null);
            bgmLoopDurationMs = 0;
            this.bgmPath = null;
            this.bgmStartTimeMs = bgmStartTimeMs;
            recorder.enableAxtractAudio(false, null);
            return 0;
        }
    }

    /**
     * BGM 播放定位
     * @param currentVideoPartDuration 已经录制视频片段时长
     *                                 单位 ： 毫秒
     * @return 是否成功
     */
    public boolean playBGMFromTime(int currentVideoPartDuration) {
        boolean ret = false;
        if (recorder != null) {
            //如果视频片段大于单次 BGM 的播放时长，BGM 定位就按视频片段时长对 BGM 时长取余处理
            if (bgmLoopDurationMs > 0 && currentVideoPartDuration >= bgmLoopDurationMs) {
                // Wraps the recorded time into one loop, e.g. with a 25000 ms loop and 60000 ms
                // recorded, 60000 % 25000 gives 10000.
                currentVideoPartDuration = currentVideoPartDuration % bgmLoopDurationMs;
            }
            // Starts the music at the configured start time first; the offset below is applied
            // only if this succeeds.
            ret = recorder.playBGMFromTime(bgmStartTimeMs, bgmDurationMs);
            // When footage already exists, the shared music player is stopped and restarted at
            // start time plus offset, e.g. 5000 + 10000 = 15000 ms, so the music continues from
            // where the recorded parts end.
            if (ret && (currentVideoPartDuration > 0)) {
                TXCUGCBGMPlayer.getInstance().stopPlay();
                TXCUGCBGMPlayer.getInstance().playFromTime(bgmStartTimeMs + currentVideoPartDuration, bgmDurationMs);
                TXCUGCBGMPlayer.getInstance().startPlay(bgmPath);
            }
            Logger.info(TAG, "[ShortVideoRecorder][BGM] playBGMFromTime [recordedTimeMs] " + currentVideoPartDuration + " [mBGMStartTimeMs] " + bgmStartTimeMs);
        }
        return ret;
    }

    public TXUGCRecord getUGCRecord() {
        return recorder;
    }

    /**
     * The config is updated too, so startPreview applies the same speed later.
     */
    public void setRecordSpeed(int mode) {
        if (recorder != null) {
            recorder.setRecordSpeed(mode);
            config.setRecordSpeed(mode);
        }
    }



    /**
     * Stores the chosen camera side in the config, starts the camera with either a simple or a
     * custom configuration, then sets the aspect ratio and replays the cached beauty settings.
     */
    public void startPreview(TXCloudVideoView videoView, boolean front) {
        if (recorder != null) {
            config.setFront(front);
            int value = config.getRecommendQuality();
            // A non-negative recommended quality selects the simple preset; a negative one selects
            // the custom path, which uses bitrate, GOP, FPS and resolution from the config.
            if (value >= 0) {
                TXRecordCommon.TXUGCSimpleConfig simpleConfig = new TXRecordCommon.TXUGCSimpleConfig();
                simpleConfig.videoQuality = value;
                simpleConfig.minDuration = config.getMinDuration();
                simpleConfig.maxDuration = config.getMaxDuration();
                simpleConfig.isFront = config.isFront();
                simpleConfig.needEdit = config.isNeedEditer();
                recorder.setRecordSpeed(config.getRecordSpeed());
                recorder.startCameraSimplePreview(simpleConfig, videoView);
                recorder.setAspectRatio(config.getAspectRatio());
            } else {
                TXRecordCommon.TXUGCCustomConfig customConfig = new TXRecordCommon.TXUGCCustomConfig();
                // Resolution values 0, 1 and 2 pass through unchanged, and any other value falls
                // back to 1.
                switch (config.getRecordResolution()) {
                    case 0:
                        customConfig.videoResolution = 0;
                        break;
                    case 1:
                        customConfig.videoResolution = 1;
                        break;
                    case 2:
                        customConfig.videoResolution = 2;
                        break;
                    default:
                        customConfig.videoResolution = 1;
                        break;
                }
                customConfig.minDuration = config.getMinDuration();
                customConfig.maxDuration = config.getMaxDuration();
                customConfig.videoBitrate = config.getBiteRate();
                customConfig.videoGop = config.getGop();
                customConfig.videoFps = config.getFps();
                customConfig.isFront = config.isFront();
                customConfig.needEdit = config.isNeedEditer();
                recorder.setRecordSpeed(config.getRecordSpeed());
                recorder.startCameraCustomPreview(customConfig, videoView);
                recorder.setAspectRatio(config.getAspectRatio());
            }
            // Applied after the camera starts, so effects chosen before preview also show in this
            // preview.
            applyBeautyParams();
        }
    }

    /**
     * Pushes every cached beauty field to the recorder, including the face-short, chin and nose
     * values, which only this method sends.
     */
    private void applyBeautyParams() {
        if (recorder != null) {
            recorder.setBeautyDepth(beautyParams.beautyStyle, beautyParams.beautyLevel, beautyParams.whitenLevel, beautyParams.ruddyLevel);
            recorder.setFaceScaleLevel(beautyParams.faceScaleLevel);
            recorder.setEyeScaleLevel(beautyParams.eyeScaleLevel);
            recorder.setFilter(beautyParams.filter);
            recorder.setSpecialRatio(beautyParams.specialRatio);
            recorder.setMotionTmpl(beautyParams.motionTmpl);
            recorder.setFaceShortLevel(beautyParams.faceShortLevel);
            recorder.setFaceVLevel(beautyParams.faceVLevel);
            recorder.setChinLevel(beautyParams.chinLevel);
            recorder.setNoseSlimLevel(beautyParams.noseSlimLevel);
        }
    }

    public void resumePreview() {
        if (recorder != null) {
            recorder.resumeCapture();
        }
    }

    public void pausePreview() {
        if (recorder != null) {
            recorder.pauseCapture();
        }
    }

    public void stopPreview() {
        if (recorder != null) {
            recorder.stopCameraPreview();
        }
    }

    public void setRecordFirstPcmListener(TXRecordCommon.RecordFirstPcmListener listener) {
        if (recorder != null) {
            recorder.setRecordFirstPcmListener(listener);
        }
    }

    /**
     * Returns -1006 without recording if init has not run; otherwise it returns the recorder's own
     * start result.
     */
    public int startRecord(String videoPath, String bgmPath) {
        int ret = -1006;
        if (recorder == null) {
            return ret;
        }
        this.videoPath = videoPath;
        // The cover image sits next to the video, e.g. "/a/clip.mp4" becomes "/a/clip.jpg".
        String coverPath = this.videoPath.replace(".mp4", ".jpg");
        ret = recorder.startRecord(videoPath, bgmPath, coverPath);
        if (ret == 0) {
            // Checks the bgmPath field stored by setBGM, not the bgmPath argument passed to the
            // recorder above.
            if (!TextUtils.isEmpty(this.bgmPath)) {
                recorder.setBGM(this.bgmPath);
                // Seeks the music to the total length of parts already recorded, so a new part
                // carries on the track rather than restarting it.
                playBGMFromTime(recorder.getPartsManager().getDuration());
            }
        }
        Logger.debug(TAG, "startRecord [result]" + ret);
        return ret;
    }

    /**
     * Pauses the music before recording stops, so no audio keeps playing after the final part is
     * closed.
     */
    public void stopRecord(boolean delClip) {
        if (recorder != null) {
            recorder.pauseBGM();
            recorder.stopRecord();
        }
    }

    /**
     * The pause time is recorded after the recorder pauses, and resumeRecord uses it for its
     * minimum gap.
     */
    public void pauseRecord() {
        if (recorder != null) {
            recorder.pauseBGM();
            int result = recorder.pauseRecord();
            Logger.debug(TAG, "pauseRecord [result]" + result);
            pauseTimeMs = System.currentTimeMillis();
        }
    }

    public int resumeRecord() {
        if (recorder == null) {
            return -1006;
        }

        //暂停后过快恢复录制则拒绝
        if ((System.currentTimeMillis() - pauseTimeMs) <= 300L) {
            // Example: pausing at t and resuming at t + 250 ms returns -1008 without touching the
            // recorder; a gap over 300 ms proceeds.
            return -1008;
        }

        int result = recorder.resumeRecord();
        // Music resumes only if recording actually resumed, so the two stay in step.
        if (result == 0) {
            recorder.resumeBGM();
        }
        Logger.debug(TAG, "resumeRecord [result]" + result);
        return result;
    }

    public void deleteLastPart() {
        if (recorder != null) {
            recorder.getPartsManager().deleteLastPart();
        }
    }

    /**
     * Counts recorded video parts by their path list, giving 0 when there is no recorder.
     */
    public int getPartsCount() {
        if (recorder != null) {
            List<String> partsPathList = recorder.getPartsManager().getPartsPathList();
            return partsPathList.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns the path of the most recent raw audio part, or null when there is no recorder or no
     * audio part yet.
     */
    public String getLastAudioPartPath() {
        String filePath = null;
        if (recorder != null) {
            List<AudioPartInfo> audioPartInfoList = recorder.getTXCAudioUGCRecorder().getAudioPartsManager().getPartInfoList();
            if (audioPartInfoList != null && !audioPartInfoList.isEmpty()) {
                filePath = audioPartInfoList.get(audioPartInfoList.size() - 1).getPath();
            }
        }
        return filePath;
    }

    public void setAutoPausePosition(long maxRecordFileSize) {
        recorder.setAutoPausePosition(maxRecordFileSize);
    }

    /**
     * Default state is beauty style 1, every level 0, an empty motion template and no filter, so a
     * preview started without any setter calls applies these neutral values.
     */
    public static class BeautyParams {
        public int beautyStyle = 1; //美颜风格
        public int beautyLevel = 0; //美颜的等级
        public int whitenLevel = 0; //美白的等级
        public int ruddyLevel = 0; //红润等级
        public float eyeScaleLevel = 0; //大眼等级
        public int faceVLevel = 0; //V脸等级
        public float faceScaleLevel = 0; //瘦脸等级
        public int noseSlimLevel = 0; //瘦鼻等级
        public int chinLevel = 0; //下巴拉伸或收缩
        public int faceShortLevel = 0; //短脸
        public String motionTmpl = ""; //动效名
        public Bitmap filter; //滤镜图片
        public float specialRatio; //滤镜程度
    }
}
