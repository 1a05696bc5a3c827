/*
 * Fragment that offers time effects in the short-video editor: none, reverse, and a repeat mode
 * whose one-second range is chosen with a slider placed on the host's progress bar. The host
 * activity must implement VideoEditHost, which supplies the progress controller and the play-state
 * callbacks. setEditLogic must be called before any button or the slider is used, because every
 * mode change goes through that presenter. The mode field records the active effect, and each
 * switch first undoes the old effect through clearCurrentMode, then applies the new one while
 * playback is stopped and restarted around it.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.edit.logic.ShortVideoEditPresenter;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.EffectBtn;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress.ProgressController;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress.RepeatSliderViewContainer;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress.SlideChangeListener;
import com.tencent.ugc.TXVideoEditConstants;

import java.util.ArrayList;
import java.util.List;

public class TCTimeFragment extends Fragment implements View.OnClickListener {
    private EffectBtn noneBtn;
    private EffectBtn reverseBtn;
    private LinearLayout btnLayout;

    /**
     * The cast requires the attached activity to implement VideoEditHost; otherwise it throws
     * ClassCastException.
     */
    private VideoEditHost getEditHost() {
        return (VideoEditHost) getActivity();
    }

    private RepeatSliderViewContainer repeatSlider;

    private static final int SLOMO_MODE_REPEAT      = 2;
    private static final int SLOMO_MODE_REVERSE     = 3;
    // -1 means no time effect is applied
    private int   mode = -1;
    private ProgressController progressController;

    /**
     * Start of the repeated range in ms. Every repeat the fragment applies spans 1000 ms from this
     * point.
     */
    private long repeatStartMs;
    /**
     * Time of the last accepted button click, used for the one-second debounce in onClick.
     */
    private long lastClickMs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_time, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller is fetched before initViews and setupRepeatSlider because the slider is
        // attached to it and resetButtons calls setReverse on it.
        progressController = getEditHost().getVideoProgressController();
        initViews(view);
        setupRepeatSlider();
        // Starts with no effect: none selected, reverse off, slider hidden.
        resetButtons();
    }

    private ShortVideoEditPresenter editLogic;

    public void setEditLogic(ShortVideoEditPresenter editLogic) {
        this.editLogic = editLogic;
    }

    private void initViews(View view) {
        btnLayout = view.findViewById(R.id.effect_btn_layout);

        noneBtn = createEffectBtn(R.drawable.none, LanguageHelper.getString(R.string.ID_SHORT_VIDEO_EDIT_EFFECT_TIME_NONE), R.color.text_color_black_t80, R.id.effect_time_none);
        reverseBtn = createEffectBtn(R.drawable.reverse, LanguageHelper.getString(R.string.ID_SHORT_VIDEO_EDIT_EFFECT_TIME_REVERSE), R.color.light_wave_press_t80, R.id.effect_time_reverse);

        // Index -1 appends the view, so none comes before reverse.
        btnLayout.addView(noneBtn, -1);
        btnLayout.addView(reverseBtn, -1);
        noneBtn.init();
        reverseBtn.init();
    }

    private EffectBtn createEffectBtn(int drawableId, String text, int imgId, int id) {
        EffectBtn btn = new EffectBtn(getActivity());
        btn.setImgResId(drawableId);
        btn.setEffectString(text);
        // The third argument carries a color resource, which becomes the button's shade color.
        btn.setShadeColorResId(imgId);
        btn.setId(id);
        btn.setOnClickListener(this);
        btn.setLayoutParams(createBtnLayoutParams());
        return btn;
    }

    @NonNull
    private LinearLayout.LayoutParams createBtnLayoutParams() {
        // Spreads three buttons of width dimen_23a across the screen with four equal gaps. On a
        // 1080 px screen with 240 px buttons the gap is (1080 - 720) / 4 = 90 px, applied as each
        // button's left margin.
        int rightPadding = (DeviceInfo.getScreenWidth(getActivity()) - LanguageHelper.getDimension(R.dimen.dimen_23a) * 3) / 4;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LanguageHelper.getDimension(R.dimen.dimen_23a),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = rightPadding;
        return layoutParams;
    }

    private void setupRepeatSlider() {
        // Default repeat start of one second, used until the user drags the slider.
        repeatStartMs = 1000;

        repeatSlider = new RepeatSliderViewContainer(getContext());
        repeatSlider.setStartTimeMs(repeatStartMs);
        repeatSlider.setOnSlideChangedListener(new SlideChangeListener() {
            @Override
            public void onSlideChanged(long timeMs) {

            }

            @Override
            public void onSlideStart() {
                // Pausing both the preview and the host's play state keeps the video still while
                // the slider moves.
                editLogic.pausePreviewEdit();
                getEditHost().onPausePlay(false);
            }

            @Override
            public void onSlideEnd(long timeMs) {
                // On release, the chosen time becomes the new repeat start. The old effect is
                // cleared, a one-second repeat from that time is applied, and the preview, host
                // and progress bar all jump to it.
                repeatStartMs = timeMs;
                clearCurrentMode();
                mode = SLOMO_MODE_REPEAT;
                applyRepeat(timeMs, timeMs + 1000);
                editLogic.seekTo(timeMs);
                getEditHost().onSeek();
                progressController.setCurrentTime(timeMs);

            }
        });
        progressController.addSliderView(repeatSlider);
        // Kept hidden until repeat mode is chosen; onHiddenChanged and showRepeatSlider make it
        // visible again.
        repeatSlider.setVisibility(View.GONE);
    }

    private void applyRepeat(long startTime, long endTime) {
        List<TXVideoEditConstants.TXRepeat> list = new ArrayList<TXVideoEditConstants.TXRepeat>();
        TXVideoEditConstants.TXRepeat repeat1 = new TXVideoEditConstants.TXRepeat();
        repeat1.startTime = startTime;
        repeat1.endTime = endTime;
        // The range is set to play three times, and the list sent holds only this one range.
        repeat1.repeatTimes = 3;
        list.add(repeat1);
        editLogic.setRepeatRanges(list);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (null != repeatSlider) {
            if (hidden) {
                repeatSlider.setVisibility(View.GONE);
            } else {
                // When the fragment is shown again, the slider appears only if repeat is still the
                // active effect.
                if (mode == SLOMO_MODE_REPEAT) {
                    repeatSlider.setVisibility(View.VISIBLE);
                } else {
                    repeatSlider.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // clicks less than a second after the previous one are ignored
        switch (v.getId()) {
            case R.id.effect_time_none:
                // None does nothing when no effect is active. Otherwise it resets the buttons,
                // clears the effect and plays from 0 to the full duration.
                if (mode == -1 || System.currentTimeMillis() - lastClickMs < 1000) {
                    return;
                } else {
                    lastClickMs = System.currentTimeMillis();
                }
                resetButtons();
                editLogic.stopPlayback();
                getEditHost().onStopPlay();
                clearCurrentMode();
                mode = -1;
                editLogic.playRange(0, getTotalDurationMs());
                getEditHost().onStartPlay();
                break;
            case R.id.effect_time_repeat:
                // Clearing before applying keeps effects from stacking. If reverse is active,
                // clearCurrentMode turns it off before the repeat range is set.
                if (mode == SLOMO_MODE_REPEAT || System.currentTimeMillis() - lastClickMs < 1000) {
                    return;
                } else {
                    lastClickMs = System.currentTimeMillis();
                }
                editLogic.stopPlayback();
                getEditHost().onStopPlay();
                showRepeatSlider();
                clearCurrentMode();
                mode = SLOMO_MODE_REPEAT;
                applyRepeat(repeatStartMs, repeatStartMs + 1000);
                // Progress moves back to 0 before playback restarts with the repeat range applied.
                progressController.setCurrentTime(0);
                editLogic.startPlayback();
                getEditHost().onStartPlay();
                break;
            case R.id.effect_time_reverse:
                if (mode == SLOMO_MODE_REVERSE || System.currentTimeMillis() - lastClickMs < 1000) {
                    return;
                } else {
                    lastClickMs = System.currentTimeMillis();
                }
                editLogic.stopPlayback();
                getEditHost().onStopPlay();
                showReverseMode();
                clearCurrentMode();
                mode = SLOMO_MODE_REVERSE;
                editLogic.setReversePlay(true);
                progressController.setReverse(true);
                // Playback is stopped again after reverse is set and then started, so the preview
                // begins in reverse.
                editLogic.stopPlayback();
                getEditHost().onStopPlay();
                editLogic.startPlayback();
                getEditHost().onStartPlay();
                break;
        }
    }

    /**
     * Undoes only the active effect and does nothing when mode is -1. Both helpers also set mode
     * back to -1.
     */
    private void clearCurrentMode() {
        switch (mode) {
            case SLOMO_MODE_REPEAT:
                clearRepeatMode();
                break;
            case SLOMO_MODE_REVERSE:
                clearReverseMode();
                break;
        }
    }

    /**
     * Public reset to the no-effect state. Unlike the none button, it does not stop or restart
     * playback.
     */
    public void resetState() {
        resetButtons();
        clearCurrentMode();
    }

    private void clearRepeatMode() {
        mode = -1;
        editLogic.setRepeatRanges(null);
    }

    private void clearReverseMode() {
        mode = -1;
        editLogic.setReversePlay(false);
    }

    private void resetButtons() {
        noneBtn.select();
        reverseBtn.unselect();
        repeatSlider.setVisibility(View.GONE);
        progressController.setReverse(false);
    }

    private void showRepeatSlider() {
        noneBtn.unselect();
        reverseBtn.unselect();
        if (repeatSlider.getVisibility() == View.GONE) {
            repeatSlider.setStartTimeMs(repeatStartMs);
            repeatSlider.setVisibility(View.VISIBLE);
        }
        progressController.setReverse(false);
    }

    private void showReverseMode() {
        noneBtn.unselect();
        reverseBtn.select();
        repeatSlider.setVisibility(View.GONE);
    }

    /**
     * Returns -1 for no effect, 2 for repeat or 3 for reverse.
     */
    public int getMode() {
        return mode;
    }

    /**
     * Full video length from the presenter, used as the end of the range played when effects are
     * cleared.
     */
    private long getTotalDurationMs() {
        return editLogic.getVideoDuration();
    }
}
