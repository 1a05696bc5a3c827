/*
 * Drives the audio of a short-video edit built from recorded audio. Voice comes from a file joined
 * during recording, and music comes either from a track picked in the music list or from a
 * recorded music file; both are read per draft through the shared short-video service. startMusic
 * loads those paths and flags, sets up voice and music on the TXVideoEditer, takes any pending
 * selection and subscribes to selection, track-volume and original-audio switch events, and
 * stopMusic unsubscribes all three. Only switch events write the voice flag back into the draft.
 * Volumes are held on a 0–100 scale, while the editer receives 0–1.
 */
package com.tencent.livemaster.business.shortvideo.edit.bgm;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.tencent.customview.BaseClickStatusImageView;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.music.logic.DraftMusicSelection;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFileHelper;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicSelectionState;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicTrackParams;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCategoryListActivity;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicControlDialogFragment;
import com.tencent.ugc.TXVideoEditer;

import java.io.File;

public class MusicVoiceBgmController implements View.OnClickListener, MusicClipController {

    private Context context;

    private String draftId;
    private TXVideoEditer editer;

    private BaseClickStatusImageView bgmButton;
    private LinearLayout volumeLayout;

    private DraftMusicInfo musicInfo;

    private boolean enabled = true;

    // 拍摄时音频信息
    private String joinOriginAudioPath;
    private boolean isRecordOriginAudioEnabled;
    private String joinBgmAudioPath;
    private boolean isRecordBgmAudioEnabled;

    /**
     * Voice on/off state, written only in applyVoiceState. It is sent to the volume dialog and to
     * the click report.
     */
    private boolean isVoiceEnabled;
    /**
     * True when music is playing, either from a picked track (applyMusic) or from the recorded
     * music file. It picks the button look at start and is passed to the volume dialog.
     */
    private boolean isBgmEnabled;

    public MusicVoiceBgmController(Context context, String draftId, TXVideoEditer editer, View parent) {
        this.context = context;
        this.draftId = draftId;
        this.editer = editer;
        // Both views must exist under parent, because listeners are set on them straight away and
        // a missing id makes findViewById return null.
        bgmButton = parent.findViewById(R.id.btn_short_video_edit_bgm);
        bgmButton.setOnClickListener(this);
        volumeLayout = parent.findViewById(R.id.btn_short_video_edit_music_volume_layout);
        volumeLayout.setOnClickListener(this);
    }

    public void setMusicInfo(DraftMusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    @Override
    public DraftMusicInfo getMusicInfo() {
        return musicInfo;
    }

    /**
     * initRecordInfo must run first because initVoice and initBgm read the paths and flags it
     * loads. A pending source-type-1 selection is consumed and cleared before the listeners are
     * registered.
     */
    @Override
    public void startMusic() {
        initRecordInfo();
        initBgmVolumeMute();
        initVoice();
        initBgm();
        // Reads the isBgmEnabled value that initBgm has just set, so this call must come after it.
        updateBgmView(isBgmEnabled);

        DraftMusicSelection selection = ServiceLocator.getMusicCategoryService().getSelectionState();
        // Same source-type filter as musicEventListener. Clearing the state stops the selection
        // from being reapplied on a later start.
        if (selection != null && selection.sourceType == 1) {
            handleMusicEvent(selection);
            ServiceLocator.getMusicCategoryService().setSelectionState(null);
        }
        EventBus.getInstance().register(DraftMusicSelection.class, musicEventListener);
        EventBus.getInstance().register(MusicTrackParams.class, musicVolumeEventListener);
        // Only this mode listens for original-audio switch events.
        EventBus.getInstance().register(MusicSelectionState.class, recordEventListener);
    }

    /**
     * Loads the draft's recorded-audio flags and joined-file paths into fields. Empty or missing
     * paths are handled later by the existence checks in initVoice and initBgm.
     */
    private void initRecordInfo() {
        isRecordOriginAudioEnabled = ServiceLocator.getShortVideoSharedService().isEditOriginAudioEnable(draftId);
        joinOriginAudioPath = ServiceLocator.getShortVideoSharedService().getJoinOriginAudioPath(draftId);
        isRecordBgmAudioEnabled = ServiceLocator.getShortVideoSharedService().isEditBgmAudioEnable(draftId);
        joinBgmAudioPath = ServiceLocator.getShortVideoSharedService().getJoinBgmAudioPath(draftId);
        Logger.info("SHORT_VIDEO_EDIT",
                "ShortVideoEditRecordMusicPlugin init mIsRecordOriginAudioEnable = " + isRecordOriginAudioEnabled
                        + " , mJoinOriginAudioPath = " + joinOriginAudioPath
                        + " , mIsRecordBgmAudioEnable = " + isRecordBgmAudioEnabled
                        + " , mJoinBgmAudioPath = " + joinBgmAudioPath
                        + " , mSelectedShortVideoMusicInfo = " + musicInfo
                        + " , isMusicFromRecord = " + (musicInfo == null || musicInfo.isMusicFromRecord()));
    }

    /**
     * Only turns BGM looping off, unlike MusicBgmController, which loops.
     */
    private void initBgmVolumeMute() {
        // 不允许音乐循环播放
        editer.setBGMLoop(false);
    }

    /**
     * Priority order: a picked track in the draft wins. Otherwise the recorded music file is used
     * only when its flag is on and the file exists. Every other case leaves music at volume 0 with
     * isBgmEnabled false.
     */
    private void initBgm() {
        // draft 中从包中选择音乐并应用
        if (musicInfo != null && !musicInfo.isMusicFromRecord()) {
            applyMusic(musicInfo);
            return;
        }

        if (isRecordBgmAudioEnabled) {
            // When the flag is on but the path is empty or the file is missing, it logs and falls
            // back to the muted state.
            if (!StringUtil.isEmpty(joinBgmAudioPath) && new File(joinBgmAudioPath).exists()) {
                editer.setBGM(joinBgmAudioPath);
                editer.setBGMVolume(1);
                bgmVolume = 100;
                isBgmEnabled = true;
            } else {
                Logger.wtf("SHORT_VIDEO_EDIT",
                        "ShortVideoEditPreview initAudio isEditBgmAudioEnable = true , joinBgmAudioPath = " + joinBgmAudioPath);
                editer.setBGMVolume(0);
                bgmVolume = 0;
                isBgmEnabled = false;
            }
        } else {
            editer.setBGMVolume(0);
            bgmVolume = 0;
            isBgmEnabled = false;
        }
    }

    private void initVoice() {
        // The video's own track is muted because the voice plays from the separate joined file.
        editer.setVideoVolume(0);
        if (!StringUtil.isEmpty(joinOriginAudioPath) && new File(joinOriginAudioPath).exists()) {
            editer.setVoice(joinOriginAudioPath);
        } else {
            Logger.wtf("SHORT_VIDEO_EDIT",
                    "ShortVideoEditPreview initAudio isEditOriginAudioEnable = true , joinOriginAudioPath = " + joinOriginAudioPath);
            applyVoiceState(false, false);
            editer.setVoice(null);
        }
        // Decides the final voice state in both branches from the recorded flag. It passes false
        // so that reading the draft at start does not write it back.
        applyVoiceState(isRecordOriginAudioEnabled, false);
    }

    @Override
    public void stopMusic() {
        EventBus.getInstance().unregister(DraftMusicSelection.class, musicEventListener);
        EventBus.getInstance().unregister(MusicTrackParams.class, musicVolumeEventListener);
        EventBus.getInstance().unregister(MusicSelectionState.class, recordEventListener);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public float getOriginVolume() {
        // Voice volume on the 0–100 scale: 100 or 0 after a switch, or a level set through
        // setVoiceVolume.
        return voiceVolume;
    }

    @Override
    public float getBgmVolume() {
        return bgmVolume;
    }


    private float voiceVolume = 0;
    private float bgmVolume = 0;

    /**
     * Takes a 0–1 level. For example, 0.4 is passed on and stored as 40. It does not change
     * isVoiceEnabled.
     */
    public void setVoiceVolume(float voiceVolume) {
        this.voiceVolume = voiceVolume * 100;
        editer.setVoiceVolume(voiceVolume);
    }

    public void setBgmVolume(float bgmVolume) {
        this.bgmVolume = bgmVolume * 100;
        editer.setBGMVolume(bgmVolume);
    }

    /**
     * Accepts source type 1, the value onClick passes. After the change it posts a MusicHolder
     * with the resulting musicInfo, which is null when the music was cleared.
     */
    private EventListener<DraftMusicSelection> musicEventListener = new EventListener<DraftMusicSelection>() {
        @Override
        public void onEvent(DraftMusicSelection selection) {
            if (selection.sourceType == 1) {
                handleMusicEvent(selection);
                MusicHolder holder = new MusicHolder();
                holder.musicInfo = musicInfo;
                EventBus.getInstance().post(holder);
            }
        }
    };

    /**
     * Track index 1 is music, and any other index is the recorded voice. Volume arrives on the 0–1
     * scale.
     */
    private EventListener<MusicTrackParams> musicVolumeEventListener = new EventListener<MusicTrackParams>() {
        @Override
        public void onEvent(MusicTrackParams musicTrackParams) {
            if (musicTrackParams.trackIndex == 1) {
                setBgmVolume(musicTrackParams.volume);
            } else {
                setVoiceVolume(musicTrackParams.volume);
            }
        }
    };

    /**
     * Reports the switch with the draft's interaction video id and the new state as 1 or 0. It
     * then applies the state and saves it to the draft.
     */
    private EventListener<MusicSelectionState> recordEventListener = new EventListener<MusicSelectionState>() {
        @Override
        public void onEvent(MusicSelectionState state) {
            EventReporter.create("click_event")
                    .setEventKey(EventNames.PUBLISH_ORIGIN_AUDIO_SWITCH_CLICK)
                    .putExtra("interactVideoID", ServiceLocator.getShortVideoSharedService().getInteractVideoId(draftId))
                    .putExtra("originAudioEnable", state.enabled ? 1 : 0)
                    .report();
            setVoiceEnabled(state.enabled);
        }
    };

    /**
     * The playing state spins the icon with rotate_music under a linear interpolator. The still
     * state clears the animation before it swaps the icon.
     */
    private void updateBgmView(boolean playing) {
        if (playing) {
            // 设置为旋转样式
            bgmButton.setImageResource(R.drawable.selector_music_bg);
            Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_music);
            if (rotate != null) {
                rotate.setInterpolator(new LinearInterpolator());
                bgmButton.startAnimation(rotate);
            }
        } else {
            // 设置为音符静止样式
            bgmButton.clearAnimation();
            bgmButton.setImageResource(R.drawable.selector_music_not_play_bg);
        }
        bgmButton.setEnabled(enabled);
    }

    /**
     * Sets a picked track the same way MusicBgmController does: the duration is truncated before
     * the multiply by 1000, and music goes to full volume. It also sets isBgmEnabled for the
     * dialog.
     */
    private void applyMusic(DraftMusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        musicInfo.setMusicFromRecord(false);
        editer.setBGM(null);
        editer.setBGM(MusicFileHelper.getMusicPath(musicInfo.getMusicId()));
        editer.setBGMStartTime(
                musicInfo.getSelectStartTime(),
                (long) musicInfo.getShortVideoMusicInfo().getDuration() * 1000L
        );
        editer.setBGMVolume(1);
        bgmVolume = 100;
        isBgmEnabled = true;
    }

    /**
     * Only mutes music and drops musicInfo. Whatever BGM file the editer already holds stays
     * loaded at volume 0.
     */
    private void clearMusic() {
        editer.setBGMVolume(0);
        bgmVolume = 0;
        musicInfo = null;
        isBgmEnabled = false;
    }

    private void handleMusicEvent(DraftMusicSelection selection) {
        if (selection.musicInfo != null) {
            applyMusic(selection.musicInfo);
            updateBgmView(true);
        } else {
            clearMusic();
            updateBgmView(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_short_video_edit_bgm:
                MusicCategoryListActivity.jumpToActivity(context, musicInfo, 1);
                break;
            case R.id.btn_short_video_edit_music_volume_layout:
                // The third flag is true only when the draft's interaction type is 2. The report
                // sends that type, the interaction video id and the voice state as 1 or 0.
                MusicControlDialogFragment.show(((BaseAppActivity) context).getSupportFragmentManager(),
                        isVoiceEnabled, isBgmEnabled, ServiceLocator.getShortVideoSharedService().getInteractType(draftId) == 2);
                EventReporter.create("click_event")
                        .setEventKey(EventNames.PUBLISH_VOLUME_CLICK)
                        .putExtra("originAudioEnable", isVoiceEnabled ? 1 : 0)
                        .putExtra("interactType", ServiceLocator.getShortVideoSharedService().getInteractType(draftId))
                        .putExtra("interactVideoID", ServiceLocator.getShortVideoSharedService().getInteractVideoId(draftId))
                        .report();
                break;
        }
    }

    /**
     * The public entry point, and the only one that persists the voice flag to the draft.
     */
    public void setVoiceEnabled(boolean isVoiceEnabled) {
        applyVoiceState(isVoiceEnabled, true);
    }

    /**
     * Sets the voice to 1 or 0 in the editer and mirrors it as 100 or 0. With shouldPersist, it
     * stores the flag for draftId, saves the model and notifies that the draft changed, in that
     * order.
     */
    private void applyVoiceState(boolean isVoiceEnabled, boolean shouldPersist) {
        this.isVoiceEnabled = isVoiceEnabled;
        editer.setVoiceVolume(isVoiceEnabled ? 1 : 0);
        this.voiceVolume = isVoiceEnabled ? 100 : 0;

        if (shouldPersist) {
            ServiceLocator.getShortVideoSharedService().setEditOriginAudioEnable(draftId, isVoiceEnabled);
            ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(draftId);
            ServiceLocator.getShortVideoSharedService().notifyDraftChanged();
        }
    }
}
