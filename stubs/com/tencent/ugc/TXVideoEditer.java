// Stand-in for the video editor of Tencent's UGC video SDK (com.tencent.ugc), which is not
// published. A plain stand-in: it previews nothing, and every generate or process request ends
// at once with GENERATE_RESULT_FAILED, reported on the main thread.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TXVideoEditer {
    public interface TXThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }

    public interface TXVideoCustomProcessListener {
        int onTextureCustomProcess(int texture, int width, int height, long timestampUs);

        void onTextureDestroyed();
    }

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    public interface TXVideoPlayRealStartedDelegate {
        void onPlayRealStarted();
    }

    public interface TXVideoPreviewListener {
        void onPreviewProgress(int timeMs);

        void onPreviewFinished();

        void onError(Exception e);
    }

    public interface TXVideoProcessListener {
        void onProcessProgress(float progress);

        void onProcessComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXVideoGenerateListener generateListener;
    private TXVideoProcessListener processListener;

    public TXVideoEditer(Context context) {
    }

    public void setVideoPath(String path) {
    }

    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
    }

    public void resetPreview(TXVideoEditConstants.TXPreviewParam param) {
    }

    public void setRenderMode(int mode) {
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        generateListener = listener;
    }

    public void setVideoProcessListener(TXVideoProcessListener listener) {
        processListener = listener;
    }

    public void setThumbnail(TXVideoEditConstants.TXThumbnail thumbnail) {
    }

    public void setThumbnailListener(TXThumbnailListener listener) {
    }

    public void setGenerateVideoProcessListener(TXVideoCustomProcessListener listener) {
    }

    public void setPreviewVideoProcessListener(TXVideoCustomProcessListener listener) {
    }

    public void addFirstFrameDelegate(TXVideoPlayRealStartedDelegate delegate) {
    }

    public void removeFirstFrameDelegate(TXVideoPlayRealStartedDelegate delegate) {
    }

    public void clearFirstFrameDelegate() {
    }

    public void startPlayFromTime(long startTimeMs, long endTimeMs) {
    }

    public void previewAtTime(long timeMs) {
    }

    public void pausePlay() {
    }

    public void resumePlay() {
    }

    public void stopPlay() {
    }

    public void setBgColor(float red, float green, float blue) {
    }

    public void setBGM(String path) {
    }

    public void setBGMLoop(boolean loop) {
    }

    public void setBGMStartTime(long startTimeMs, long endTimeMs) {
    }

    public void setBGMVolume(float volume) {
    }

    public void setVideoVolume(float volume) {
    }

    public void setVoice(String path) {
    }

    public void setVoiceVolume(float volume) {
    }

    public void setFilter(Bitmap bitmap) {
    }

    public void setWaterMark(Bitmap bitmap, TXVideoEditConstants.TXRect rect) {
    }

    public void setRepeatPlay(List<TXVideoEditConstants.TXRepeat> repeats) {
    }

    public void setReverse(boolean reverse) {
    }

    public void setCutFromTime(long startTimeMs, long endTimeMs) {
    }

    public void setVideoBitrate(int bitrate) {
    }

    public void generateVideo(int resolution, final String outputPath, boolean fastMode) {
        final TXVideoGenerateListener listener = generateListener;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onGenerateComplete(failure());
                }
            });
        }
    }

    public void processVideo() {
        final TXVideoProcessListener listener = processListener;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProcessComplete(failure());
                }
            });
        }
    }

    public void cancel() {
    }

    public void release() {
        generateListener = null;
        processListener = null;
    }

    private static TXVideoEditConstants.TXGenerateResult failure() {
        TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
        result.retCode = TXVideoEditConstants.GENERATE_RESULT_FAILED;
        result.descMsg = "video editing SDK not available";
        return result;
    }
}
