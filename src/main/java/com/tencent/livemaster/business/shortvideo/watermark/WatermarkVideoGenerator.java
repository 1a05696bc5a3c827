/*
 * Burns a watermark with the user's ID into a local video using TXVideoEditer and reports progress
 * and results through GenerateCallback. One shared instance holds the preview settings, enabled
 * flag, user ID, current editor and callback, so init must run before generate. When disabled,
 * generate reports the video as skipped and only scans the source file. Editor callbacks are
 * reposted through TaskExecutor before reaching the callback. getCurrentLogFile releases the
 * editor and drops the shared instance.
 */
package com.tencent.livemaster.business.shortvideo.watermark;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

/**
 * @Title: WatermarkVideoGenerator
 * @Package com.tencent.livemaster.business.shortvideo.watermark
 */


public class WatermarkVideoGenerator implements TXVideoEditer.TXVideoGenerateListener {
    /**
     * Created on the first getInstance call. getCurrentLogFile sets it back to null, so the next
     * getInstance returns a fresh object that must be initialised again.
     */
    private static WatermarkVideoGenerator instance;
    /**
     * Built by init through setupPreview. generate passes it to initWithPreview, so it is null if
     * init was never called.
     */
    private TXVideoEditConstants.TXPreviewParam previewParam;
    private String outputPath;
    /**
     * Returned by isInitialized. When false, generate does no editing and calls onSkipped instead.
     */
    private boolean enabled = false;
    private long userId;

    private WatermarkVideoGenerator() {
    }

    public static WatermarkVideoGenerator getInstance() {
        if (instance == null)
            instance = new WatermarkVideoGenerator();
        return instance;
    }

    /**
     * Replaced by a new editor on each enabled generate call, so only the latest one is released
     * by getCurrentLogFile.
     */
    private TXVideoEditer editer;
    private GenerateCallback callback;

    public void init(FrameLayout layout, Context context, boolean enabled, long userId) {
        setupPreview(layout);
        this.enabled = enabled;
        this.userId = userId;
    }

    public boolean isInitialized() {
        return enabled;
    }

    /**
     * The listener is detached before release so that no generate callback reaches the dropped
     * instance. Clearing the singleton means the next getInstance needs init again.
     */
    public void getCurrentLogFile() {
        if (editer != null) {
            editer.setVideoGenerateListener(null);
            editer.release();
        }
        instance = null;
    }

    private void setupPreview(FrameLayout videoView) {
        previewParam = new TXVideoEditConstants.TXPreviewParam();
        previewParam.videoView = videoView;
        previewParam.renderMode = 2;
    }

    public void generate(Context context, String videoPath, String outputPath, GenerateCallback callback) {
        this.callback = callback;
        this.outputPath = outputPath;
        // Disabled path: the source video is reported and scanned unchanged. The scan runs only
        // when a callback was given.
        if (!enabled) {
            if (this.callback != null) {
                this.callback.onSkipped(videoPath);
                AlbumHelper.scanMediaFile(videoPath);
            }
            return;
        }
        editer = new TXVideoEditer(context);
        editer.setVideoPath(videoPath);
        editer.initWithPreview(previewParam);

        // Video info is read after the editor is set up. If it is null, onFailed is called and no
        // video is generated.
        TXVideoEditConstants.TXVideoInfo info = TXVideoInfoReader.getInstance().getVideoFileInfo(videoPath);
        if (info == null) {
            if (null != callback) {
                callback.onFailed();
            }
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The water_view layout is inflated detached, filled with "ID:" plus userId, measured
            // UNSPECIFIED to get its natural size, laid out, and copied into a bitmap before its
            // drawing cache is destroyed.
            LinearLayout exportLinearLayout = (LinearLayout) inflater.inflate(R.layout.water_view, null);
            TextView textView = exportLinearLayout.findViewById(R.id.user_id);
            textView.setText("ID:" + userId);
            exportLinearLayout.setDrawingCacheEnabled(true);
            exportLinearLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            exportLinearLayout.layout(0, 0, exportLinearLayout.getMeasuredWidth(), exportLinearLayout.getMeasuredHeight());
            Bitmap bitmapWatermark = Bitmap.createBitmap(exportLinearLayout.getDrawingCache());
            exportLinearLayout.destroyDrawingCache();
            editer.setWaterMark(bitmapWatermark, computeWatermarkRect(info.width, info.height));
            // Cutting from 0 to the full duration keeps the entire video.
            editer.setCutFromTime(0, info.duration);
            editer.setVideoGenerateListener(this);
            int videoResolution = -1;
            // Picks the code passed to generateVideo from the source size. For example, 360x640
            // gives 0 and passes 1, 540x960 gives 1 and passes 2, and 1080x1920 gives 2 and passes
            // 3. Sizes matching no branch, such as 600x600 or 400x800, keep -1 and pass 2.
            if (info.width < 480 && info.height <= 640) {
                videoResolution = 0;
            } else if (info.width >= 480 && info.width < 720 && info.height > 640 && info.height <= 960) {
                videoResolution = 1;
            } else if (info.width >= 720) {
                videoResolution = 2;
            }
            Logger.debug("SHORT_VIDEO_DOWNLOAD", "ShortVideoAddWater addWater videoResolution = " + videoResolution);
            if (videoResolution == -1) {
                editer.generateVideo(2, outputPath, false);
            } else if (videoResolution == 0) {
                editer.generateVideo(1, outputPath, false);
            } else if (videoResolution == 1) {
                editer.generateVideo(2, outputPath, false);
            } else if (videoResolution == 2) {
                editer.generateVideo(3, outputPath, false);
            }

        }
    }

    @Override
    public void onGenerateProgress(float progress) {
        // The SDK's fraction is scaled and truncated, so 0.456 becomes 45.
        final int percent = (int) (progress * 100);
        // The callback field is read when the runnable runs, not when it is posted, so a later
        // generate call can redirect pending progress.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgress(percent);
                }
            }
        });
    }

    @Override
    public void onGenerateComplete(final TXVideoEditConstants.TXGenerateResult result) {

        Logger.debug("SHORT_VIDEO_DOWNLOAD", "onGenerateComplete result = " + result.retCode);
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // A retCode of 0 means success. The output file is scanned into the media library
                // only when a callback is set.
                if (result.retCode == 0) {
                    if (callback != null) {
                        callback.onSuccess(outputPath);
                        AlbumHelper.scanMediaFile(outputPath);
                    }
                } else {
                    if (null != callback) {
                        callback.onFailed();
                    }
                }
            }
        });
    }

    @NonNull
    public static TXVideoEditConstants.TXRect computeWatermarkRect(int videoWidth, int videoHeight) {

        TXVideoEditConstants.TXRect rect = new TXVideoEditConstants.TXRect(); // SDK 内部使用比例 0 ~ 1 坐标定位logo显示位置
        Logger.debug("SHORT_VIDEO_DOWNLOAD", "ShortVideoAddWater addWater getRect  videoWidth =" + videoWidth + "   videoHeight=" + videoHeight);
        int sw = DeviceInfo.getScreenWidth(AppContext.getContext());
        int sh = DeviceInfo.getScreenHeight(AppContext.getContext()) - getStatusBarHeight();
        float videoRatio = (float) videoWidth / (float) videoHeight;
        float screenRatio = (float) sw / (float) sh;

        if (videoWidth > 0 && videoHeight > 0) {
            if (videoRatio < screenRatio) {
                rect.x = 0.688f;
                rect.y = 0.860f;
                rect.width = 0.264f;
                Logger.debug("SHORTVIDEO_EDITOR", "ShortVideoAddWater addWater postion a x =" + rect.x + " y =" + rect.y + "  width =" + rect.width);
            } else if (videoWidth < videoHeight) {
                rect.x = 0.688f;
                rect.y = 0.860f;
                rect.width = 0.264f;
                Logger.debug("SHORTVIDEO_EDITOR", "ShortVideoAddWater addWater postion a x =" + rect.x + " y =" + rect.y + "  width =" + rect.width);
            } else {
                rect.x = 0.825f;
                rect.y = 0.750f;
                rect.width = 0.148f;
                Logger.debug("SHORTVIDEO_EDITOR", "ShortVideoAddWater addWater postion b x =" + rect.x + " y =" + rect.y + "  width =" + rect.width);

            }

        } else {
            rect.x = 0.688f;
            rect.y = 0.860f;
            rect.width = 0.264f;
            Logger.debug("SHORTVIDEO_EDITOR", "addWater postion c x =" + rect.x + " y =" + rect.y + "  width =" + rect.width);
        }
        return rect;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels.
     */
    private static int getStatusBarHeight() {
        Resources resources = CustomApplication.getInstance().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * onSkipped is called when watermarking is disabled. onFailed is called when the video info
     * can't be read or the SDK returns a nonzero retCode.
     */
    public interface GenerateCallback {
        void onSuccess(String outputPath);

        void onFailed();

        void onProgress(int percent);

        void onSkipped(String videoPath);
    }
}
