// Stand-in for the camera recorder of Tencent's UGC video SDK (com.tencent.ugc), which is not
// published. A plain stand-in: no camera opens and no frames are encoded. startRecord and
// resumeRecord begin a part, report its first sound (the first-PCM listener) and the recorded time
// as it passes (every 100 ms, on the main thread); pauseRecord ends the part, writes its file next
// to the video path it was given and adds it to the parts list (event 1); stopRecord ends the part
// and reports the video at the given path, joined from the parts' files, as complete, with the
// recorded sound (an empty file) and the music played (a copy of its file) where it was asked to
// keep them.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.audio.TXCAudioUGCRecorder;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TXUGCRecord {
    public static final int ENCODE_SPEED_SLOWEST = 0;
    public static final int ENCODE_SPEED_SLOW = 1;
    public static final int ENCODE_SPEED_FAST = 3;
    public static final int ENCODE_SPEED_FASTEST = 4;

    private static TXUGCRecord instance;
    private final TXUGCPartsManager partsManager = new TXUGCPartsManager();
    private String bgmPath;
    private String originAudioPath;
    private String bgmAudioPath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXRecordCommon.ITXVideoRecordListener listener;
    private TXRecordCommon.RecordFirstPcmListener firstPcmListener;
    private String videoPath;
    private String coverPath;
    private long partStartMs = -1;
    private long autoPauseMs;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (partStartMs < 0) {
                return;
            }
            long total = partsManager.getDuration() + System.currentTimeMillis() - partStartMs;
            if (autoPauseMs > 0 && total >= autoPauseMs) {
                pauseRecord();
                return;
            }
            if (listener != null) {
                listener.onRecordProgress(total);
            }
            mainHandler.postDelayed(this, 100);
        }
    };

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) {
            instance = new TXUGCRecord();
        }
        return instance;
    }

    public void init() {
    }

    public TXUGCPartsManager getPartsManager() {
        return partsManager;
    }

    public TXCAudioUGCRecorder getTXCAudioUGCRecorder() {
        return TXCAudioUGCRecorder.getInstance();
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        this.listener = listener;
    }

    public void setRecordFirstPcmListener(TXRecordCommon.RecordFirstPcmListener listener) {
        firstPcmListener = listener;
    }

    public void setHomeOrientation(int orientation) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setVideoFilePath(String path) {
        videoPath = path;
    }

    /** The recorded sound is kept at path (here: none is recorded, the file is empty). */
    public void enableWriteAudioFile(boolean enable, String folder, String path, boolean enable2, String folder2, String path2) {
        originAudioPath = enable ? path : null;
    }

    /** The music played while recording is kept at path. */
    public void enableAxtractAudio(boolean enable, String path) {
        bgmAudioPath = enable ? path : null;
    }

    public void startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
    }

    public void startCameraCustomPreview(TXRecordCommon.TXUGCCustomConfig config, TXCloudVideoView view) {
    }

    public void stopCameraPreview() {
    }

    public void pauseCapture() {
    }

    public void resumeCapture() {
    }

    public void switchCamera(boolean front) {
    }

    public boolean toggleTorch(boolean enable) {
        return false;
    }

    public void setAspectRatio(int ratio) {
    }

    public void setRecordSpeed(int speed) {
    }

    public void setMute(boolean mute) {
    }

    public void setAutoPausePosition(long position) {
        autoPauseMs = position;
    }

    public void setBeautyDepth(int style, int beauty, int whitening, int ruddy) {
    }

    public void setEyeScaleLevel(float level) {
    }

    public void setFaceScaleLevel(float level) {
    }

    public void setFaceVLevel(int level) {
    }

    public void setFaceShortLevel(int level) {
    }

    public void setChinLevel(int level) {
    }

    public void setNoseSlimLevel(int level) {
    }

    public void setFilter(Bitmap bitmap) {
    }

    public void setSpecialRatio(float ratio) {
    }

    public void setMotionTmpl(String path) {
    }

    public void setMotionMute(boolean mute) {
    }

    /** Returns the music's duration in ms, 0 when none is set or it cannot be read. */
    public int setBGM(String path) {
        bgmPath = path;
        if (path == null) {
            return 0;
        }
        return (int) Math.max(0, com.tencent.liteav.audio.TXCUGCBGMPlayer.getDurationMS(path));
    }

    public String getBGMPath() {
        return bgmPath;
    }

    public boolean playBGMFromTime(int startTimeMs, int endTimeMs) {
        return false;
    }

    public void pauseBGM() {
    }

    public void resumeBGM() {
    }

    public void stopBGM() {
    }

    /** Begins a part of the video at videoPath; -1 while a part is being recorded. */
    public int startRecord(String videoPath, String bgmPath, String coverPath) {
        if (partStartMs >= 0) {
            return -1;
        }
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        return resumeRecord();
    }

    /** Ends the part being recorded and joins the parts into the video path. */
    public int stopRecord() {
        endPart();
        final TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        result.videoPath = videoPath;
        result.coverPath = coverPath;
        try (FileOutputStream out = new FileOutputStream(videoPath)) {
            for (String part : partsManager.getPartsPathList()) {
                out.write(Files.readAllBytes(new File(part).toPath()));
            }
            if (originAudioPath != null) {
                new FileOutputStream(originAudioPath).close();
                result.joinOriginalAudioPath = originAudioPath;
            }
            if (bgmPath != null && bgmAudioPath != null) {
                Files.copy(new File(bgmPath).toPath(), new File(bgmAudioPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
                result.joinBGMAudioPath = bgmAudioPath;
            }
        } catch (Exception e) {
            result.retCode = -1;
            result.descMsg = String.valueOf(e);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecordComplete(result);
                }
            }
        });
        return 0;
    }

    /** Ends the part being recorded and reports it (event 1). */
    public int pauseRecord() {
        if (endPart()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRecordEvent(1, new Bundle());
                    }
                }
            });
        }
        return 0;
    }

    /** Begins the next part; -1 while a part is being recorded or with no video path. */
    public int resumeRecord() {
        if (partStartMs >= 0 || videoPath == null) {
            return -1;
        }
        partStartMs = System.currentTimeMillis();
        mainHandler.postDelayed(progress, 100);
        final TXRecordCommon.RecordFirstPcmListener pcm = firstPcmListener;
        if (pcm != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    pcm.onFirstPcm();
                }
            });
        }
        return 0;
    }

    /** Writes the part's file and adds it to the parts list; false when none was recorded. */
    private boolean endPart() {
        if (partStartMs < 0) {
            return false;
        }
        long duration = System.currentTimeMillis() - partStartMs;
        partStartMs = -1;
        mainHandler.removeCallbacks(progress);
        String path = videoPath.replace(".mp4", "") + "_part" + partsManager.getPartInfoList().size() + ".mp4";
        try {
            new FileOutputStream(path).close();
            partsManager.addClipInfo(new PartInfo(path, duration));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void post(Runnable task) {
        mainHandler.post(task);
    }

    public void release() {
        endPart();
        listener = null;
    }
}
