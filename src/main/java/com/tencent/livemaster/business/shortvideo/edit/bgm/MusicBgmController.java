/*
 * Drives background music for a short-video edit in which the video's own track plays as the
 * original sound. It wires the music and volume buttons, pushes the chosen music and the volumes
 * into the TXVideoEditer, and keeps the music button's spinning or still look in step. startMusic
 * sets up the editer from the draft's music, takes any pending selection, then subscribes to
 * selection and track-volume events on the EventBus, and stopMusic unsubscribes them, so the two
 * calls must be paired. Volumes are kept here on a 0–100 scale, while the editer receives 0–1.
 */
package com.tencent.livemaster.business.shortvideo.edit.bgm;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.tencent.customview.BaseClickStatusImageView;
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
import com.tencent.livemaster.business.shortvideo.music.logic.MusicTrackParams;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCategoryListActivity;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicControlDialogFragment;
import com.tencent.ugc.TXVideoEditer;

public class MusicBgmController implements View.OnClickListener, MusicClipController {

    private Context context;

    private String draftId;
    private TXVideoEditer editer;

    private BaseClickStatusImageView bgmButton;
    private LinearLayout volumeLayout;

    /**
     * Music now applied, or null when there is none. applyMusic sets it and clearMusic nulls it;
     * getMusicInfo, the volume dialog, the music list and the posted MusicHolder all read it.
     */
    private DraftMusicInfo musicInfo;

    /**
     * Copied onto the music button only inside updateBgmView, so a change made through setEnabled
     * shows after the next view refresh.
     */
    private boolean enabled = true;

    public MusicBgmController(Context context, String draftId, TXVideoEditer editer, View parent) {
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
     * Order matters here. The draft's own music is applied first. A pending source-type-1 selection
     * then overrides it and is cleared. Only after that are the bus listeners registered.
     */
    @Override
    public void startMusic() {
        // 允许音乐循环播放
        editer.setBGMLoop(true);

        // The original track starts at full volume: the field holds 100 on the scale the getters
        // report, while the editer gets 1 on its 0–1 scale.
        videoVolume = 100;
        editer.setVideoVolume(1);
        // Draft music present: load it and show the spinning icon. Otherwise mute the music track
        // and show the still icon.
        if (musicInfo != null) {
            applyMusic(musicInfo);
            updateBgmView(true);
        } else {
            clearMusic();
            updateBgmView(false);
        }

        DraftMusicSelection selection = ServiceLocator.getMusicCategoryService().getSelectionState();
        // Only selections with source type 1 are taken here. Others stay pending in the service.
        if (selection != null && selection.sourceType == 1) {
            handleMusicEvent(selection);
            // Clearing the pending state stops the same selection from being applied again on a
            // later startMusic.
            ServiceLocator.getMusicCategoryService().setSelectionState(null);
        }
        // These registrations stay active until stopMusic removes them.
        EventBus.getInstance().register(DraftMusicSelection.class, musicEventListener);
        EventBus.getInstance().register(MusicTrackParams.class, musicVolumeEventListener);
    }

    @Override
    public void stopMusic() {
        EventBus.getInstance().unregister(DraftMusicSelection.class, musicEventListener);
        EventBus.getInstance().unregister(MusicTrackParams.class, musicVolumeEventListener);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public float getOriginVolume() {
        // Reported on the 0–100 scale, for example 100 after startMusic.
        return videoVolume;
    }

    @Override
    public float getBgmVolume() {
        return bgmVolume;
    }

    private float videoVolume = 0;
    private float bgmVolume = 0;

    /**
     * Takes a 0–1 level. For example, 0.3 goes to the editer unchanged and is stored as 30 for
     * getOriginVolume.
     */
    public void setVideoVolume(float videoVolume) {
        this.videoVolume = videoVolume * 100;
        editer.setVideoVolume(videoVolume);
    }

    public void setBgmVolume(float bgmVolume) {
        this.bgmVolume = bgmVolume * 100;
        editer.setBGMVolume(bgmVolume);
    }

    /**
     * Accepts only source type 1, the value onClick passes to the music list. After applying or
     * clearing, it posts a MusicHolder with the resulting musicInfo, which is null when the music
     * was cleared.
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
     * Track index 1 is the music track, and any other index is treated as the video's own track.
     * Volume arrives on the 0–1 scale.
     */
    private EventListener<MusicTrackParams> musicVolumeEventListener = new EventListener<MusicTrackParams>() {
        @Override
        public void onEvent(MusicTrackParams musicTrackParams) {
            if (musicTrackParams.trackIndex == 1) {
                setBgmVolume(musicTrackParams.volume);
            } else {
                setVideoVolume(musicTrackParams.volume);
            }
        }
    };

    /**
     * The playing state loads rotate_music with a linear interpolator so the icon spins at an even
     * speed. The still state clears the animation before it swaps the icon.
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
     * Unsets the editer's BGM before setting the file for the music id. It then sets the play
     * range from the selected start time, and resets the music to full volume (1 in the editer,
     * 100 here).
     */
    private void applyMusic(DraftMusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        musicInfo.setMusicFromRecord(false);
        editer.setBGM(null);
        editer.setBGM(MusicFileHelper.getMusicPath(musicInfo.getMusicId()));
        // The cast truncates the duration before the multiply, so a duration of 15.7 gives 15 *
        // 1000 = 15000 as the second argument.
        editer.setBGMStartTime(
                musicInfo.getSelectStartTime(),
                (long) musicInfo.getShortVideoMusicInfo().getDuration() * 1000L);
        editer.setBGMVolume(1);
        bgmVolume = 100;
    }

    /**
     * Removes the file, mutes the track and drops musicInfo, so the dialog, the music list and
     * MusicHolder all see no music.
     */
    private void clearMusic() {
        editer.setBGM(null);
        editer.setBGMVolume(0);
        bgmVolume = 0;
        musicInfo = null;
    }

    /**
     * A null musicInfo in the selection means the music was removed, so it takes the clear path.
     */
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
                // Passes 1, the same source type value the selection listeners accept back.
                MusicCategoryListActivity.jumpToActivity(context, musicInfo, 1);
                break;
            case R.id.btn_short_video_edit_music_volume_layout:
                // The context is cast to BaseAppActivity, so this controller has to be built with
                // one. The second flag reflects whether any music is applied.
                MusicControlDialogFragment.show(((BaseAppActivity) context).getSupportFragmentManager(),
                        true, musicInfo != null, false);
                // In this mode all three extras are sent as a fixed 0.
                EventReporter.create("click_event")
                        .setEventKey(EventNames.PUBLISH_VOLUME_CLICK)
                        .putExtra("originAudioEnable", 0)
                        .putExtra("interactType", 0)
                        .putExtra("interactVideoID", 0)
                        .report();
                break;
        }
    }
}
