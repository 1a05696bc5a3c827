/*
 * Re-encodes a local video with TXVideoEditer into a given output file and picks a generation
 * level from the source width and height. Progress, success and failure go to one
 * PreProcessListener. A single shared processor keeps the editer, output path and listener from
 * the latest preProcess call, and the generate callbacks read those fields, so preProcess must run
 * before any callback can report. Callbacks are handed to TaskExecutor before they reach the
 * listener, and a successful output is also given to AlbumHelper.scanMediaFile.
 */
package com.tencent.livemaster.business.shortvideo.edit.logic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.watermark.AlbumHelper;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

public class ShortVideoPreProcessor implements TXVideoEditer.TXVideoGenerateListener {
    private TXVideoEditer editer;
    private String outputPath;
    private long userId;
    private static ShortVideoPreProcessor instance;
    private TXVideoEditConstants.TXPreviewParam previewParam;

    public interface PreProcessListener {
        void onError();

        void onProgress(int item);

        void onSuccess(String path);
    }

    private PreProcessListener listener;

    private ShortVideoPreProcessor() {
    }

    /**
     * Builds the processor on the first call and again after release clears it. Until then, every
     * call returns the same object.
     */
    public static ShortVideoPreProcessor getInstance() {
        if (instance == null) {
            instance = new ShortVideoPreProcessor();
        }
        return instance;
    }

    /**
     * Clears the editer's generate listener before releasing it. Nulling the shared instance makes
     * the next getInstance build a fresh processor.
     */
    public void release() {
        if (editer != null) {
            editer.setVideoGenerateListener(null);
            editer.release();
        }

        instance = null;
    }

    /**
     * The listener and output path are stored first because the generate callbacks read them from
     * these fields. If the file info cannot be read, onError is called right away, before this
     * method returns, and no generation starts.
     */
    public void preProcess(Context context, final String path, String outpath, final PreProcessListener listener) {
        this.listener = listener;
        this.outputPath = outpath;

        editer = new TXVideoEditer(context);
        editer.setVideoPath(path);

        editer.initWithPreview(previewParam);
        editer.setRenderMode(1);

        TXVideoEditConstants.TXVideoInfo videoInfo = TXVideoInfoReader.getInstance().getVideoFileInfo(path);
        if (videoInfo == null) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }

        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.water_view, null);
        TextView userName = view.findViewById(R.id.user_id);
        userName.setText("ID:" + userId);

        // 计算出控件需要的宽和高
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                      View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // Cuts from 0 to the full duration, so the output covers the whole source clip.
        editer.setCutFromTime(0, videoInfo.duration);
        editer.setVideoGenerateListener(this);

        // Stays -1 when no band matches. For 600x400, the first test fails on width and the second
        // on height (400 is not above 640), and the third fails because 600 is below 720. For
        // 400x600 the value is 0, for 540x960 it is 1, and for 720x1280 it is 2.
        int videoResolution = -1;

        if ((videoInfo.width < 480) && (videoInfo.height <= 640)) {
            videoResolution = 0;
        } else if ((videoInfo.width >= 480) && (videoInfo.width < 720) && (videoInfo.height > 640)
                && (videoInfo.height <= 960)) {
            videoResolution = 1;
        } else if (videoInfo.width >= 720) {
            videoResolution = 2;
        }

        Logger.debug("SHORT_VIDEO_DOWNLOAD", "ShortVideoPreProcess preProcess videoResolution = " + videoResolution);

        // pick the compression level from the source resolution
        if (videoResolution == -1) {
            editer.generateVideo(2, outputPath, true);
        } else if (videoResolution == 0) {
            editer.generateVideo(1, outputPath, true);
        } else if (videoResolution == 1) {
            editer.generateVideo(2, outputPath, true);
        } else if (videoResolution == 2) {
            editer.generateVideo(3, outputPath, true);
        }

    }

    @Override
    public void onGenerateProgress(float progress) {
        // Scales the fractional progress to a percent and truncates it, so 0.456 becomes 45.
        final int percent = (int) (progress * 100);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(percent);
                }
            }
        });
    }

    @Override
    public void onGenerateComplete(final TXVideoEditConstants.TXGenerateResult result) {
        Logger.debug("SHORT_VIDEO_DOWNLOAD", "onGenerateComplete result = " + result.retCode);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A retCode of 0 is the only success, and any other code goes to onError.
                // outputPath is read when the task runs. The media scan happens only when a
                // listener is set.
                if (result.retCode == 0) {
                    if (listener != null) {
                        listener.onSuccess(outputPath);
                        AlbumHelper.scanMediaFile(outputPath);
                    }
                } else {
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }
        });
    }
}
