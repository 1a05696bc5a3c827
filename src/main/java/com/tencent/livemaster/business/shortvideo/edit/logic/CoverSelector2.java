/*
 * Runs the choose-cover page of the short video editor: it pulls 19 scaled sample frames from the
 * video on a background thread, shows every third one in seven thumbnails, and lets a slider or a
 * thumbnail tap pick a cover time. Each pick clamps the time and restarts a 70 ms timer that keeps
 * asking the editor SDK to preview a few frames around that time. bindViews must run first and
 * setListener before show or hide. show starts playback, onPlayRealStarted pauses it at the picked
 * time, and Done posts a CoverSelectedEvent before hide resets the state.
 */
package com.tencent.livemaster.business.shortvideo.edit.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.edit.bgm.ShortVideoEditView.EditPageCallback;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.ScrollCoverBtn;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CoverSelector2 implements View.OnClickListener, TXVideoEditer.TXVideoPlayRealStartedDelegate {

    /**
     * show calls onPreviewStarted and hide calls onPreviewStopped without a null check, so a
     * listener must be set before either runs.
     */
    public interface CoverPreviewListener {
        void onPreviewStarted();

        void onPreviewStopped();
    }

    /**
     * Posted on the EventBus when Done is tapped; timeMs carries coverMs as clamped by setPickMs.
     */
    public class CoverSelectedEvent {

        public long timeMs;
    }

    private FrameLayout videoViewContainer;

    private ImageView frameImage1;
    private ImageView frameImage2;
    private ImageView frameImage3;
    private ImageView frameImage4;
    private ImageView frameImage5;
    private ImageView frameImage6;
    private ImageView frameImage7;

    private TextView backText;
    private TextView doneText;

    private ScrollCoverBtn scrollCoverBtn;

    /**
     * Written by the background extraction thread and read on the UI thread, which is why the list
     * is synchronized. Slot i holds the frame at i × duration/18, or null if that frame could not
     * be read, so there are at most 19 slots.
     */
    private List<Bitmap> frames = Collections.synchronizedList(new ArrayList<Bitmap>());
    private Timer playTimer;
    /**
     * Cover time in ms as last clamped by setPickMs; hide and release set it back to 0.
     */
    private long coverMs;

    // Offsets cycled around the picked time so the cover preview keeps moving
    private long[] previewOffsetsMs = {0, 70, 140, 210, 280, 210, 140, 70};
    /**
     * Counts the ticks of the current timer and is set back to 0 on each new pick; tick 9 reads
     * offset slot 9 % 8 = 1, which is 70 ms.
     */
    private int previewIndex = 0;

    private Context context;
    private View rootView;
    private TXVideoEditer videoEditor;
    private TXVideoEditConstants.TXVideoInfo videoInfo;
    private String videoPath;

    /**
     * True between show and hide; it gates onPlayRealStarted and the *IfPreviewing methods.
     */
    private boolean previewing;
    private CoverPreviewListener listener;
    private EditPageCallback editSession;

    public CoverSelector2(View root, TXVideoEditer editor, String videoPath, TXVideoEditConstants.TXVideoInfo videoInfo) {
        context = root.getContext();
        this.videoEditor = editor;
        this.rootView = root;
        this.videoInfo = videoInfo;
        this.videoPath = videoPath;
    }

    /**
     * Must be called before show and before any click or scroll can arrive, since every view field
     * stays null until then. Extraction starts at the end, so the thumbnails fill in later from
     * the UI thread.
     */
    public void bindViews() {
        rootView.setVisibility(View.GONE);
        videoViewContainer = rootView.findViewById(R.id.video_view_container);
        frameImage1 = rootView.findViewById(R.id.image_1);
        frameImage2 = rootView.findViewById(R.id.image_2);
        frameImage3 = rootView.findViewById(R.id.image_3);
        frameImage4 = rootView.findViewById(R.id.image_4);
        frameImage5 = rootView.findViewById(R.id.image_5);
        frameImage6 = rootView.findViewById(R.id.image_6);
        frameImage7 = rootView.findViewById(R.id.image_7);
        backText = rootView.findViewById(R.id.tv_choose_cover_back);
        doneText = rootView.findViewById(R.id.tv_choose_cover_done);
        scrollCoverBtn = rootView.findViewById(R.id.scroll_btn);
        scrollCoverBtn.setOnScrollBtnChangeListener(new ScrollCoverBtn.ScrollBtnChangeListener() {
            @Override
            public void onScrollStarted() {
            }

            @Override
            public void onScrollChanged(float centerPosRatio) {
                // Example: ratio 0.5 on a 10000 ms video gives sample 9 for the slider image and
                // cover time 5000 ms.
                int index = toSampleIndex(centerPosRatio);
                Logger.verbose("CoverPageModule", new Object[]{"onScrollChanged centerPosRatio = " + centerPosRatio + " , index = " + index});
                // The frame may not be extracted yet, or may be a null slot; then the slider keeps
                // its old image but the time still updates.
                if (hasFrame(index)) {
                    scrollCoverBtn.setImageView(frames.get(index));
                }
                selectCoverTime((long) toTimeMs(centerPosRatio));
            }

            @Override
            public void onScrollStopped(float centerPosRatio) {
                int index = toSampleIndex(centerPosRatio);
                if (hasFrame(index)) {
                    scrollCoverBtn.setImageView(frames.get(index));
                }
                selectCoverTime((long) toTimeMs(centerPosRatio));
            }
        });

        backText.setOnClickListener(this);
        doneText.setOnClickListener(this);
        rootView.setOnClickListener(this);
        frameImage1.setOnClickListener(this);
        frameImage2.setOnClickListener(this);
        frameImage3.setOnClickListener(this);
        frameImage4.setOnClickListener(this);
        frameImage5.setOnClickListener(this);
        frameImage6.setOnClickListener(this);
        frameImage7.setOnClickListener(this);

        loadSampleFrames();
    }

    /**
     * Recycles every extracted bitmap before clearing the list, so any view still showing one of
     * them must not be drawn again. The timer is also stopped so no more previewAtTime calls
     * arrive.
     */
    public void release() {
        for (int i = 0; i < frames.size(); i++) {
            Bitmap frame = frames.get(i);
            if (frame != null) {
                frame.recycle();
            }
        }
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        coverMs = 0;
        frames.clear();
        listener = null;
        editSession = null;
    }

    /**
     * Resets the SDK preview into this page's container and plays from 0. playback pauses on the
     * first real frame in onPlayRealStarted.
     */
    public void show() {
        rootView.setVisibility(View.VISIBLE);
        previewing = true;
        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.renderMode = 2;
        param.videoView = videoViewContainer;
        videoEditor.resetPreview(param);
        videoEditor.setBgColor(0.063f, 0.035f, 0.215f);
        // Registered before playback starts so the first-frame callback can reach
        // onPlayRealStarted; hide removes it again.
        videoEditor.addFirstFrameDelegate(this);
        videoEditor.startPlayFromTime(0, videoInfo.duration);
        listener.onPreviewStarted();
    }

    /**
     * Puts the slider back on the first thumbnail, stops the timer and playback and clears
     * coverMs, so the next show starts from a fresh pick.
     */
    public void hide() {
        scrollCoverToSample(0);
        rootView.setVisibility(View.GONE);
        previewing = false;
        coverMs = 0;
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        videoEditor.removeFirstFrameDelegate(this);
        videoEditor.stopPlay();
        videoEditor.setBgColor(0, 0, 0);
        listener.onPreviewStopped();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_cover_back:
                hideIfPreviewing();
                break;
            case R.id.tv_choose_cover_done:
                // The event is built and posted before hide() runs, because hide sets coverMs back
                // to 0.
                CoverSelectedEvent event = new CoverSelectedEvent();
                event.timeMs = coverMs;
                EventBus.getInstance().post(event);
                EventReporter.create("click_event").setEventKey(EventNames.PUBLISH_COVER_CHOOSE_SUCC).report();
                hide();
                break;
            // Thumbnail n maps to selectSample(n - 1); selectSample moves the slider and previews
            // at the matching time.
            case R.id.image_1:
                selectSample(0);
                break;
            case R.id.image_2:
                selectSample(1);
                break;
            case R.id.image_3:
                selectSample(2);
                break;
            case R.id.image_4:
                selectSample(3);
                break;
            case R.id.image_5:
                selectSample(4);
                break;
            case R.id.image_6:
                selectSample(5);
                break;
            case R.id.image_7:
                selectSample(6);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayRealStarted() {
        if (previewing) {
            videoEditor.pausePlay();
            selectCoverTime(coverMs);
        }
    }

    public void setListener(CoverPreviewListener listener) {
        this.listener = listener;
    }

    public boolean hideIfPreviewing() {
        if (previewing) {
            hide();
            return true;
        }
        return false;
    }

    /**
     * Playback restarts from 0, and the still-registered delegate then pauses it at coverMs again.
     */
    public boolean restartIfPreviewing() {
        if (previewing) {
            startPreview();
            return true;
        }
        return false;
    }

    public boolean stopIfPreviewing() {
        if (previewing) {
            stopPreview();
            return true;
        }
        return false;
    }

    /**
     * Every pick goes through here: the time is clamped first, so the timer task captures the
     * clamped coverMs.
     */
    private void selectCoverTime(long ms) {
        setPickMs(ms);
        startPreviewTimer();
    }

    /**
     * Cancels any running timer so only one task calls previewAtTime. The first tick runs at once,
     * then one every 70 ms, so the 8-step offset cycle repeats every 560 ms.
     */
    private void startPreviewTimer() {
        if (playTimer != null) {
            playTimer.cancel();
        }
        previewIndex = 0;
        playTimer = new Timer();
        playTimer.schedule(new PreviewTimerTask(coverMs), 0, 70);
    }

    private final class PreviewTimerTask extends TimerTask {
        /**
         * Captured when the task is made, so a later pick needs a new task, which
         * startPreviewTimer creates.
         */
        private long baseMs;

        public PreviewTimerTask(long ms) {
            baseMs = ms;
        }

        @Override
        public void run() {
            // Runs on the Timer thread. Example: baseMs 3000 on tick 4 previews 3000 + 280 = 3280
            // ms, and tick 8 goes back to 3000.
            long ms = baseMs + previewOffsetsMs[previewIndex % previewOffsetsMs.length];
            videoEditor.previewAtTime(ms);
            previewIndex++;
        }
    }

    /**
     * Clamps to the range [500, duration - 1000]. On a 10000 ms video, 9700 becomes 9000, 200
     * becomes 500 and 4000 stays as is.
     */
    private void setPickMs(long ms) {
        coverMs = ms;
        // Keep the picked time away from the very end and the very start of the video
        if (coverMs > videoInfo.duration - 1000) {
            coverMs = videoInfo.duration - 1000;
        } else if (coverMs < 500) {
            coverMs = 500;
        }
        Logger.verbose("CoverPageModule", new Object[]{"updatePickMs input = " + ms + " , output = " + coverMs});
    }

    /**
     * Extraction runs only while the list is empty, so calling bindViews again after the frames
     * exist does not extract them again.
     */
    private void loadSampleFrames() {
        if (frames == null || frames.isEmpty()) {
            TaskExecutor.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    extractSampleFrames(videoPath);
                }
            });
        }
    }

    private void extractSampleFrames(String videoPath) {
        MediaMetadataRetriever mmr = null;
        try {
            Matrix mtx = new Matrix();
            // Each frame is scaled to 0.3 of its size, so a 1080×1920 frame is stored as 324×576.
            mtx.postScale(0.3F, 0.3F);
            long startTs = System.currentTimeMillis();
            Logger.verbose("CoverPageModule", new Object[]{"getSampleImage start ts = " + startTs});
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);
            // 19 samples need 18 gaps: a 9000 ms video gives step 500, so samples fall at 0, 500,
            // … 9000 ms.
            int count = 19;
            // The duration comes from the file's own metadata, not from videoInfo; an unparsable
            // value throws and ends up in the catch below.
            int duration = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int step = duration / (count - 1);
            for (int index = 0; index < count; index++) {
                long tsMs = step * index;
                Logger.verbose("CoverPageModule", new Object[]{"getSampleImage tsMs = " + tsMs});
                Bitmap bitmap = mmr.getFrameAtTime(tsMs * 1000); // 方法参数的单位为 us 微秒、千分之一毫秒、百万分之一秒
                if (bitmap == null) {
                    // A null frame keeps its slot as null, so the list position still matches the
                    // sample index.
                    frames.add(null);
                    continue;
                }
                frames.add(scaleBitmap(bitmap, mtx));
                // Only called for frames that are not null, so a thumbnail whose frame failed
                // keeps whatever image it had.
                onFrameExtracted(index);
            }
            Logger.verbose("CoverPageModule", new Object[]{"getSampleImage end duration = " + (System.currentTimeMillis() - startTs) + " , size = " + frames.get(0).getByteCount()});
        } catch (Exception exception) {
            Logger.wtf("CoverPageModule", "getSampleImage Exception " + exception.getMessage());
        } finally {
            // Release runs on success and on failure, and its own exception is logged without
            // being thrown.
            if (mmr != null) {
                try {
                    mmr.release();
                } catch (Exception releaseException) {
                    Logger.wtf("CoverPageModule", "getSampleImage release Exception " + releaseException.getMessage());
                }
            }
        }
    }

    /**
     * Called on the extraction thread for each frame that is not null. Frame 0 also sets the scale
     * type, and every third frame (0, 3, … 18) fills thumbnail index/3. Both updates go through
     * the UI thread.
     */
    private void onFrameExtracted(int index) {
        if (index == 0) {
            TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyFirstFrame();
                }
            });
        }
        if (index % 3 == 0) {
            TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.verbose("CoverPageModule", new Object[]{"chooseImageView =  " + index});
                    showSampleFrame(index);
                }
            });
        }
    }

    /**
     * Chooses one scale type from frame 0 for the slider and all thumbnails. A 324×576 frame has a
     * ratio of 1.78, which is ≥ 1.5, so it uses CENTER_CROP; a 324×182 frame has a ratio of 0.56,
     * so it uses CENTER.
     */
    private void applyFirstFrame() {
        scrollCoverBtn.setImageView(frames.get(0));
        int width = frames.get(0).getWidth();
        int height = frames.get(0).getHeight();
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
        if (width > 0 && height > 0) {
            if ((float) height / (float) width >= 1.5f) {
                scaleType = ImageView.ScaleType.CENTER_CROP;
            } else {
                scaleType = ImageView.ScaleType.CENTER;
            }
        }
        scrollCoverBtn.setScaleType(scaleType);

        frameImage1.setScaleType(scaleType);
        frameImage2.setScaleType(scaleType);
        frameImage3.setScaleType(scaleType);
        frameImage4.setScaleType(scaleType);
        frameImage5.setScaleType(scaleType);
        frameImage6.setScaleType(scaleType);
        frameImage7.setScaleType(scaleType);
    }

    private void startPreview() {
        videoEditor.startPlayFromTime(0, videoInfo.duration);
    }

    /**
     * Stops the timer and playback but leaves previewing set, so restartIfPreviewing can resume
     * later.
     */
    private void stopPreview() {
        if (playTimer != null) {
            playTimer.cancel();
        }
        videoEditor.stopPlay();
    }

    /**
     * Frame indices 0–2 map to thumbnail 1, 3–5 to thumbnail 2, and so on up to 18 for thumbnail
     * 7. It is only called with multiples of 3, so each thumbnail gets exactly one frame.
     */
    private void showSampleFrame(int index) {
        if (index < frames.size()) {
            switch (index / 3) {
                case 0:
                    frameImage1.setImageBitmap(frames.get(index));
                    break;
                case 1:
                    frameImage2.setImageBitmap(frames.get(index));
                    break;
                case 2:
                    frameImage3.setImageBitmap(frames.get(index));
                    break;
                case 3:
                    frameImage4.setImageBitmap(frames.get(index));
                    break;
                case 4:
                    frameImage5.setImageBitmap(frames.get(index));
                    break;
                case 5:
                    frameImage6.setImageBitmap(frames.get(index));
                    break;
                case 6:
                    frameImage7.setImageBitmap(frames.get(index));
                    break;
            }
        }
    }

    private Bitmap scaleBitmap(Bitmap bitmap, Matrix mtx) {
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
        return bitmap;
    }

    /**
     * False when the slot has not been filled yet or holds null, so callers never pass null to the
     * slider.
     */
    private boolean hasFrame(int index) {
        return (index <= (frames.size() - 1) && frames.get(index) != null);
    }

    /**
     * The time comes from the ratio the slider reports after moving, not from the sample's own
     * timestamp.
     */
    private void selectSample(int index) {
        float ratio = scrollCoverToSample(index);
        selectCoverTime(toTimeMs(ratio));
    }

    /**
     * Thumbnail n shows frame n × 3, so the slider image follows that frame. The returned ratio is
     * whatever ScrollCoverBtn reports for that slider position.
     */
    private float scrollCoverToSample(int index) {
        float ratio = scrollCoverBtn.setSliderPosition(index);
        Logger.verbose("CoverPageModule", new Object[]{"resetScrollCover ratio = " + ratio});
        int frameIndex = index * 3;
        if (hasFrame(frameIndex)) {
            scrollCoverBtn.setImageView(frames.get(frameIndex));
        }
        return ratio;
    }

    /**
     * Rounds to the nearest ms: ratio 0.25 on a 10000 ms video gives 2500.
     */
    private int toTimeMs(float ratio) {
        return Math.round(ratio * videoInfo.duration);
    }

    /**
     * Maps the ratio range 0–1 onto the 19 frame slots 0–18: ratio 0.5 gives 9, and ratio 0.03
     * rounds 0.54 up to 1.
     */
    private int toSampleIndex(float ratio) {
        return Math.round(ratio * 18);
    }
}
