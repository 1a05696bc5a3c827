/*
 * Drives the timed-recording panel: a slider to pick a point past what is already recorded, a
 * waveform showing the recorded and music spans, and a music preview. The constructor finds the
 * views and wires the dismiss area and the record button. setMusicInfo and then bind must run
 * before show, hide, updateRecorded, onMusicChanged or any slider callback, because bind creates
 * the wave controller and the player. Slider callbacks update selectedPosition, and a finished
 * drag replays the music from the recorded point to the selection. unbind stops playback and drops
 * the bus listeners.
 */
package com.tencent.livemaster.business.shortvideo.record.ui.widget.timing;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.music.logic.DraftMusicSelection;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFileHelper;
import com.tencent.livemaster.business.shortvideo.music.logic.PlayerEngine;
import com.tencent.livemaster.business.shortvideo.record.logic.music.DraftMusicHolder;
import com.tencent.livemaster.business.shortvideo.record.ui.RecordView;
import com.tencent.ugc.TXVideoInfoReader;

import java.text.DecimalFormat;

public class RecordTimingPresenter implements ScrollBtn.OnScrollBtnChangeListener {

    private Context context;
    private View rootView;
    private RecordView recordController;

    private TextView startTimeView;
    private TextView endTimeView;
    private MusicWaveView waveView;
    private ScrollBtn scrollBtn;
    private TextView positionView;

    private RelativeLayout timingContainer;
    private FrameLayout emptyContainer;
    private Button timingButton;

    private DraftMusicInfo musicInfo;
    private ProgressWaveController waveController;

    /**
     * Positions and durations are milliseconds on the recording timeline. totalDuration is the
     * denominator of every ratio, so it must not be zero.
     */
    private long totalDuration;
    private long initialPosition;
    private long startLimitMs;
    private long recordedPosition;
    /**
     * The chosen point. hide resets it to totalDuration.
     */
    private long selectedPosition;

    private PlayerEngine musicPlayer;

    /**
     * True between show and hide; it gates resume and pause.
     */
    private boolean visible;

    private EventListener<DraftMusicSelection> musicEventListener = new EventListener<DraftMusicSelection>() {
        @Override
        public void onEvent(DraftMusicSelection event) {
            // Only selections of source type 0 are handled. A null musicInfo is passed on as null.
            if (event.sourceType != 0) {
                return;
            }
            if (event.musicInfo == null) {
                onMusicChanged(null);
            } else {
                onMusicChanged(event.musicInfo);
            }
        }
    };

    /**
     * Every posted holder updates the music, including one with a null musicInfo.
     */
    private EventListener<DraftMusicHolder> recordEventListener = new EventListener<DraftMusicHolder>() {
        @Override
        public void onEvent(DraftMusicHolder event) {
            onMusicChanged(event.musicInfo);
        }
    };

    public RecordTimingPresenter(Context context, RecordView recordController, View rootView,
                                 long totalDuration, long initialPosition, long startLimitMs, long recordedPosition) {
        this.context = context;
        this.rootView = rootView;
        this.recordController = recordController;

        startTimeView = this.rootView.findViewById(R.id.tv_start_time);
        endTimeView = this.rootView.findViewById(R.id.tv_end_time);
        waveView = this.rootView.findViewById(R.id.music_wave);
        scrollBtn = this.rootView.findViewById(R.id.scroll_btn);
        positionView = this.rootView.findViewById(R.id.tv_position);

        timingContainer = this.rootView.findViewById(R.id.layout_record_timing_container);

        emptyContainer = this.rootView.findViewById(R.id.layout_record_timing_empty);
        // ACTION_DOWN on the empty area closes the panel and brings back the other widgets.
        // Returning false leaves the touch unconsumed.
        emptyContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hide();
                    RecordTimingPresenter.this.recordController.showWidgetsLayout();
                }
                return false;
            }
        });

        timingButton = this.rootView.findViewById(R.id.btn_timing_record);
        timingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report fires only when the selection differs from totalDuration, the value
                // hide leaves behind.
                if (selectedPosition != totalDuration) {
                    EventReporter.create("click_event")
                            .setEventKey(EventNames.RECORD_FIXEDPOINT_RECORD)
                            .report();
                }

                recordController.startCountDown();

                // The event is posted before hide, because hide resets selectedPosition to
                // totalDuration.
                TimingSeekEvent event = new TimingSeekEvent();
                event.positionMs = selectedPosition;
                EventBus.getInstance().post(event);

                hide();
            }
        });

        this.totalDuration = totalDuration;
        this.initialPosition = initialPosition;
        this.startLimitMs = startLimitMs;
        this.recordedPosition = recordedPosition;
        // The selection starts at initialPosition until a drag or hide changes it.
        this.selectedPosition = initialPosition;
    }

    public void setMusicInfo(DraftMusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }


    public void bind() {
        float startRatio = ratioOf(musicInfo);
        float startLimitRatio = startLimitMs / (float) totalDuration;
        // e.g. recordedPosition 6000 of a 15000 total gives 0.4.
        float endRatio = recordedPosition / (float) totalDuration;

        // The arguments become the wave limit (music span), the active limit (startLimitMs) and
        // the played limit (recorded part), in that order.
        waveController = new ProgressWaveController(startRatio, startLimitRatio, endRatio);
        waveView.setWaveViewController(waveController);

        // e.g. 15000 shows as 15.0.
        endTimeView.setText(new DecimalFormat("0.0").format(totalDuration / 1000f));

        scrollBtn.setRecordedRatio(endRatio);
        layoutSlider(initialPosition);

        musicPlayer = new PlayerEngine("record_timing");
        musicPlayer.setPositionListener(new PlayerEngine.PositionListener() {
            @Override
            public void onPosition(final int position) {
                // The update is handed to TaskExecutor instead of running in the player callback.
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.verbose("RecordTimingPlugin", "curPosMs " + position);
                        if (musicInfo != null) {
                            // Converts a music-file position to the recording timeline and moves
                            // the active limit while the preview plays, e.g. position 26000 with
                            // selection start 20000 and total 15000 gives 0.4.
                            waveController.setEndRatio((position - musicInfo.getSelectStartTime()) / (float) totalDuration);
                            waveView.invalidate();
                        }
                    }
                });
            }
        });

        // Registered after the controller exists, because both listeners reach onMusicChanged,
        // which uses it.
        EventBus.getInstance().register(DraftMusicSelection.class, musicEventListener);
        EventBus.getInstance().register(DraftMusicHolder.class, recordEventListener);
    }

    /**
     * Stops the player and drops its listener only if bind created it. The bus listeners are
     * unregistered in every case.
     */
    public void unbind() {
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.setPositionListener(null);
        }
        EventBus.getInstance().unregister(DraftMusicSelection.class, musicEventListener);
        EventBus.getInstance().unregister(DraftMusicHolder.class, recordEventListener);
    }

    public void onMusicChanged(DraftMusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        // Only the wave limit is recomputed; the slider and the played part stay as they are.
        float startRatio = ratioOf(this.musicInfo);
        waveController.setStartRatio(startRatio);
        waveView.invalidate();
    }

    public void updateRecorded(int position) {
        recordedPosition = position;
        // e.g. position 6000 of 15000 moves both the slider floor and the played limit to 0.4.
        float endRatio = recordedPosition / (float) totalDuration;
        scrollBtn.setRecordedRatio(endRatio);
        waveController.setRecordedRatio(endRatio);
        waveView.invalidate();
    }

    /**
     * Needs bind first, because playSelection uses the player.
     */
    public void show() {
        timingContainer.setVisibility(View.VISIBLE);
        playSelection();

        visible = true;

        EventReporter.create("click_event")
                .setEventKey(EventNames.RECORD_TIMER_BOTTON)
                .report();
    }

    /**
     * Replays the preview only while the panel is shown and after bind.
     */
    public void resume() {
        if (visible && musicPlayer != null) {
            playSelection();
        }
    }

    public void pause() {
        if (visible && musicPlayer != null) {
            musicPlayer.stop();
        }
    }

    /**
     * Requires bind, since the player is stopped without a null check.
     */
    public void hide() {
        timingContainer.setVisibility(View.GONE);
        musicPlayer.stop();
        resetToRecorded();

        visible = false;
    }

    /**
     * Moves the slider to the end and clears the active span by setting its ratio to 0.
     */
    public void resetToRecorded() {
        selectedPosition = totalDuration;
        layoutSlider(totalDuration);
        resetWave();
    }

    @Override
    public void onScrollStart() {
        // Stops any preview while the user drags.
        musicPlayer.stop();
    }

    @Override
    public void onScroll(int leftMargin, float ratio) {
        // e.g. ratio 0.5 of 15000 selects 7500.
        selectedPosition = Math.round(totalDuration * ratio);
        updateTimeLabel(leftMargin, ratio);
    }

    @Override
    public void onScrollEnd(int leftMargin, float ratio) {
        selectedPosition = Math.round(totalDuration * ratio);
        // Clears the active span, then plays from the recorded point to the new selection.
        resetWave();
        playSelection();
    }

    /**
     * Places the time label at the slider's left margin and shows the time in seconds with one
     * decimal, e.g. ratio 0.5 of 15000 shows 7.5.
     */
    private void updateTimeLabel(int leftMargin, float ratio) {
        RelativeLayout.MarginLayoutParams layoutParams =
                (RelativeLayout.MarginLayoutParams) positionView.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        positionView.setLayoutParams(layoutParams);
        positionView.setText(new DecimalFormat("0.0").format(totalDuration * ratio / 1000f));
    }

    /**
     * Share of the recording the music covers: 0 with no music or a missing local file, 1 for type
     * 1, and otherwise the clamped playable length over totalDuration.
     */
    private float ratioOf(DraftMusicInfo musicInfo) {
        float ratio = 0;
        if (musicInfo != null) {
            if (musicInfo.getType() == 1) {
                ratio = 1.0f;
            } else {
                if (MusicFileHelper.isMusicFileExists(musicInfo.getMusicId())) {
                    ratio = clampedDuration(musicInfo) / (float) totalDuration;
                }
            }
        }
        return ratio;
    }

    /**
     * Length of the file after the selection start, in the same unit as that start, capped at
     * totalDuration, e.g. file 40000, start 30000 and total 15000 give 10000, a ratio of about
     * 0.67.
     */
    private long clampedDuration(@NonNull DraftMusicInfo musicInfo) {
        String musicPath = MusicFileHelper.getMusicFilePath(musicInfo.getMusicId());
        long pathDuration = TXVideoInfoReader.getInstance().getVideoFileInfo(musicPath).duration - musicInfo.getSelectStartTime();
        return Math.min(pathDuration, totalDuration);
    }

    public void layoutSlider(long position) {
        // The track is taken as the screen width less dimen_24a. The slider can travel that width
        // less SLIDER_WIDTH, e.g. 600 px of travel and position 7500 of 15000 give a left margin
        // of 300.
        int width = DeviceInfo.getScreenWidth(context) - LanguageHelper.getDimen(R.dimen.dimen_24a);
        position = Math.min(position, totalDuration);
        final float ratio = position / (float) totalDuration;
        int left = Math.round((width - ScrollBtn.SLIDER_WIDTH) * ratio);
        scrollBtn.setSliderLeftMargin(left);
        // The minimum gap as a ratio, e.g. 500 / 15000 ≈ 0.033, the same 500 used as the preview
        // threshold in playSelection.
        scrollBtn.setMinPausedDuration(500f / totalDuration);
        // Set again on every layout, so the listener comes back after ScrollBtn clears it on
        // detach.
        scrollBtn.setOnScrollBtnChangeListener(this);
        updateTimeLabel(left, position / (float) totalDuration);
    }

    private void resetWave() {
        waveController.setEndRatio(0);
        waveView.invalidate();
    }

    /**
     * Plays from the selection start plus recordedPosition to the selection start plus
     * selectedPosition, and only when that span is at least 500. Type 1 plays the music's file
     * URL. Other types need the local file and a selection within clampedDuration. e.g. recorded
     * 6000 and selected 6400 play nothing.
     */
    private void playSelection() {
        if (musicInfo != null) {
            if (musicInfo.getType() == 1) {
                if ((selectedPosition - recordedPosition) >= 500) {
                    musicPlayer.play(context,
                            (int) (musicInfo.getSelectStartTime() + recordedPosition),
                            (int) (musicInfo.getSelectStartTime() + selectedPosition),
                            Uri.parse(musicInfo.getShortVideoMusicInfo().getFileUrl()),
                            true,
                            3);
                }
            } else {
                if (MusicFileHelper.isMusicFileExists(musicInfo.getMusicId())) {
                    if (selectedPosition <= clampedDuration(musicInfo)) {
                        if ((selectedPosition - recordedPosition) >= 500) {
                            musicPlayer.play(context,
                                    (int) (musicInfo.getSelectStartTime() + recordedPosition),
                                    (int) (musicInfo.getSelectStartTime() + selectedPosition),
                                    Uri.parse(MusicFileHelper.getMusicFilePath(musicInfo.getMusicId())),
                                    true,
                                    3);
                        }
                    }
                }
            }
        }
    }
}
