// Stand-in for the camera recorder of Tencent's UGC video SDK (com.tencent.ugc), which is not
// published. A plain stand-in: no camera opens and nothing records (startRecord answers -1); the
// parts list and settings the app hands it are kept.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.liteav.audio.TXCAudioUGCRecorder;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXUGCRecord {
    public static final int ENCODE_SPEED_SLOWEST = 0;
    public static final int ENCODE_SPEED_SLOW = 1;
    public static final int ENCODE_SPEED_FAST = 3;
    public static final int ENCODE_SPEED_FASTEST = 4;

    private static TXUGCRecord instance;
    private final TXUGCPartsManager partsManager = new TXUGCPartsManager();
    private String bgmPath;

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
    }

    public void setRecordFirstPcmListener(TXRecordCommon.RecordFirstPcmListener listener) {
    }

    public void setHomeOrientation(int orientation) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setVideoFilePath(String path) {
    }

    public void enableWriteAudioFile(boolean enable, String folder, String path, boolean enable2, String folder2, String path2) {
    }

    public void enableAxtractAudio(boolean enable, String path) {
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

    /** Recording is not available: -1. */
    public int startRecord(String videoPath, String bgmPath, String coverPath) {
        return -1;
    }

    public int stopRecord() {
        return 0;
    }

    public int pauseRecord() {
        return 0;
    }

    public int resumeRecord() {
        return -1;
    }

    public void release() {
    }
}
