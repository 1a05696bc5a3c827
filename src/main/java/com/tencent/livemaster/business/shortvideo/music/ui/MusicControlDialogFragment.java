/*
 * Bottom-sheet dialog with two volume sliders, one for the original sound and one for the
 * background music, plus an optional switch that turns the original sound on or off. Its host must
 * be a ShortVideoEditorActivity, which supplies both starting volumes. Slider changes post
 * MusicTrackParams on the event bus, using track index 0 for the original and 1 for the
 * background, and the switch posts a MusicSelectionState. The three options travel as fragment
 * arguments written by show and read back in onCreateDialog before the views are built.
 */
package com.tencent.livemaster.business.shortvideo.music.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.common.ui.ShortVideoDialogFragemnt;
import com.tencent.livemaster.business.shortvideo.edit.ui.ShortVideoEditorActivity;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicSelectionState;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicTrackParams;

public class MusicControlDialogFragment extends ShortVideoDialogFragemnt {

    private SeekBar originSeekBar;
    private SeekBar bgmSeekBar;
    /**
     * Starts from the isOriginSeekEnable argument and is flipped by the switch; it decides whether
     * the original slider is enabled and which label and icon are shown.
     */
    private boolean isOriginSoundOn;
    private boolean isBgmSeekEnabled;
    private TextView originAudioLabel;
    private ImageView originAudioSwitchIcon;
    private LinearLayout originSwitchLayout;
    private boolean isShowOriginSwitch;


    /**
     * Creates a new dialog only when no fragment with this tag exists or the existing one is not
     * visible, so repeated calls do not stack copies.
     */
    public static void show(FragmentManager fragmentManager, boolean isOriginSeekEnable, boolean isBgmSeekEnable, boolean isShowOriginSwitch) {
        if (fragmentManager.findFragmentByTag("short_video_music_control") == null || !fragmentManager.findFragmentByTag("short_video_music_control").isVisible()) {
            MusicControlDialogFragment musicControlDialogFragment = new MusicControlDialogFragment();

            Bundle bundle = new Bundle();
            bundle.putBoolean("isOriginSeekEnable", isOriginSeekEnable);
            bundle.putBoolean("isBgmSeekEnable", isBgmSeekEnable);
            bundle.putBoolean("isShowOriginSwitch", isShowOriginSwitch);

            musicControlDialogFragment.setArguments(bundle);
            musicControlDialogFragment.show(fragmentManager, "short_video_music_control");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        Dialog mDialog = new Dialog(getActivity(),R.style.Actionsheet_Theme);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.setContentView(getLayoutResId());

        mDialog.setCanceledOnTouchOutside(true);

        // Must run before initViews, which reads all three flags.
        loadArguments();

        initViews(mDialog);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window is taller when the switch row is visible.
        wlp.height = isShowOriginSwitch ? LanguageHelper.getDimension(R.dimen.dimen_56a) : LanguageHelper.getDimension(R.dimen.dimen_45a);
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.PopupAnimation);

        return mDialog;
    }

    private void loadArguments() {
        isOriginSoundOn = getArguments().getBoolean("isOriginSeekEnable");
        isBgmSeekEnabled = getArguments().getBoolean("isBgmSeekEnable");
        isShowOriginSwitch = getArguments().getBoolean("isShowOriginSwitch");
    }

    protected void initViews(final Dialog dialog){
        originSeekBar = dialog.findViewById(R.id.music_volume_origin_seek);
        // No listener is attached yet, so this reset posts nothing; the next line then overrides
        // its 100 or 0 with the activity's current volume.
        setSeekBarEnabled(originSeekBar, isOriginSoundOn);
        originSeekBar.setProgress((int)((ShortVideoEditorActivity)getActivity()).getOriginVolume());

        bgmSeekBar = dialog.findViewById(R.id.music_volume_bgm_seek);
        setSeekBarEnabled(bgmSeekBar, isBgmSeekEnabled);
        bgmSeekBar.setProgress((int)((ShortVideoEditorActivity)getActivity()).getBgmVolume());

        originAudioLabel = dialog.findViewById(R.id.tv_origin_audio_control);

        originAudioSwitchIcon = dialog.findViewById(R.id.switch_origin_audio_control);

        originSwitchLayout = dialog.findViewById(R.id.switch_origin_audio_control_layout);
        originSwitchLayout.setVisibility(isShowOriginSwitch ? View.VISIBLE : View.GONE);
        originSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling setSeekBarEnabled now, with the listener attached, resets progress to
                // 100 or 0. When that changes the value, it also posts a track 0 volume of 1.0 or
                // 0.0.
                isOriginSoundOn = !isOriginSoundOn;

                setSeekBarEnabled(originSeekBar, isOriginSoundOn);

                updateOriginLabel();

                MusicSelectionState state = new MusicSelectionState();
                state.enabled = isOriginSoundOn;
                EventBus.getInstance().post(state);
            }
        });

        // A single params object is reused for every post from this slider, so subscribers receive
        // the same instance each time.
        final MusicTrackParams originParams = new MusicTrackParams();
        originSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                originParams.trackIndex = 0;
                // Progress from 0 to 100 maps to a volume from 0.0 to 1.0, so 35 becomes 0.35.
                // fromUser is not checked, so changes made in code also post.
                originParams.volume = progress * 1.0f / 100;

                EventBus.getInstance().post(originParams);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        final MusicTrackParams bgmParams = new MusicTrackParams();
        bgmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same mapping as the original slider, but tagged as track 1, the background
                // music.
                bgmParams.trackIndex = 1;
                bgmParams.volume = progress * 1.0f / 100;

                EventBus.getInstance().post(bgmParams);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Brings the label and icon in line with the initial flag before the dialog is shown.
        updateOriginLabel();
    }


    private void updateOriginLabel(){
        originAudioLabel.setText(isOriginSoundOn ? LanguageHelper.getString(R.string.ID_SHORT_VIDEO_PUBLISH_ORISOUND) : LanguageHelper.getString(R.string.ID_SHORT_VIDEO_PUBLISH_ORISOUND_ClOSE));
        originAudioSwitchIcon.setImageResource(isOriginSoundOn ? R.drawable.icon_com_mic_nor : R.drawable.icon_com_mic_down);
    }

    /**
     * Enabling also sets progress to 100 and disabling sets it to 0; the thumb drawable is swapped
     * to match.
     */
    private void setSeekBarEnabled(SeekBar seekBar, boolean enabled){
        seekBar.setEnabled(enabled);
        seekBar.setProgress(enabled ? 100 : 0);
        seekBar.setThumb(enabled ? LanguageHelper.getDrawable(R.drawable.live_seekbar_thumb) : LanguageHelper.getDrawable(R.drawable.live_seekbar_thumb_unavailable));
    }

    /**
     * Layout used by onCreateDialog; subclasses can return a different one.
     */
    protected int getLayoutResId() {
        return R.layout.layout_music_control;
    }
}
