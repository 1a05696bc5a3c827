/*
 * Shows the selected track as a panel with title, cover, a range time bar, start and end labels,
 * and cancel and use buttons, and plays a looping preview of the chosen range. setMusicItem or
 * setMusicInfo caps the range length from config and track length, computes startPlayTime and
 * endPlayTime in milliseconds, fills the views and starts a preview, downloading the file first
 * when it is missing. Playback runs on the shared MusicPreviewManager through a PlaybackListener,
 * whose progress calls seek back to the selected start once endPlayTime is reached. Dragging the
 * time bar calls onPlayPositionChanged, which rewrites the range on the DraftMusicInfo and seeks
 * there. The use button posts the range as a DraftMusicSelection on the EventBus.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.appstate.AppStateListener;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.plugin.task.RoomTaskUtils;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.music.logic.DraftMusicSelection;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicDownloadTask;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFileHelper;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicPanelCallback;
import com.tencent.livemaster.business.live.game.vc.MarqueeTextView;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCategoryListActivity;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicSelectable;
import com.tencent.livemaster.config.shortvideo.ShortVideoConfig;

import java.io.File;
import java.lang.ref.WeakReference;

public class MusicSelectedPlugin extends RelativeLayout implements View.OnClickListener, AppStateListener, MusicPanelCallback.MusicTrackListener,
        TimeBarScrollProcessor.MusicMoveListener {
    private RelativeLayout topContainer;
    private LinearLayout bottomContainer;
    private RelativeLayout bottomLayout;

    private TextView startTitle;
    private TextView endTitle;
    private MusicTimeBarView timeBar;

    private MusicSelectable musicItem;
    private DraftMusicInfo musicInfo;
    private MarqueeTextView titleText;
    private NetworkBaseImageView coverImage;
    private ImageView playStatus;

    private ProgressBar progressBar;

    private Button cancelButton;
    private Button useButton;

    /**
     * Longest selectable range in milliseconds; applyMaxDuration replaces it on each new
     * selection.
     */
    private int maxShowDuration = 15 * 1000;
    /**
     * A capture position becomes the start only if more than this many milliseconds of track
     * follow it.
     */
    private int minTailDuration = 5 * 1000;

    /**
     * Copied into each DraftMusicSelection this panel posts.
     */
    private int sourceType = 0;

    public MusicSelectedPlugin(Context context) {
        super(context);
    }

    public MusicSelectedPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicSelectedPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.topContainer = findViewById(R.id.music_container_top);
        this.bottomContainer = findViewById(R.id.music_container_bottom);
        this.timeBar = findViewById(R.id.music_time_bar);
        this.bottomLayout = findViewById(R.id.music_bottom_layout);
        topContainer.setOnClickListener(this);
        // swallow all touches so they do not reach the views below the panel
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        initViews();
    }

    private void initViews() {
        this.titleText = findViewById(R.id.music_info_title);
        this.coverImage = findViewById(R.id.music_cover);
        coverImage.setOnClickListener(this);

        this.cancelButton = findViewById(R.id.music_selected_cancel);
        this.useButton = findViewById(R.id.music_selected_use);
        cancelButton.setOnClickListener(this);
        useButton.setOnClickListener(this);

        this.progressBar = findViewById(R.id.music_progress);

        this.startTitle = findViewById(R.id.music_start_title);
        this.endTitle = findViewById(R.id.music_end_title);

        this.playStatus = findViewById(R.id.music_play_status);
        playStatus.setOnClickListener(this);
    }

    private void updateUseButton() {
        // Enabled only when a selection exists and its file is on disk, so it is rechecked after
        // each download.
        useButton.setEnabled(musicInfo != null && MusicFileHelper.isMusicFileExists(musicInfo.getMusicId()));
    }

    public void register() {
        AppStateManager.getInstance().addListener(this);
    }

    private void setupTimeBar(String path, int duration, int lengthLimit) {
        // The bar width is the screen width minus a fixed side margin; prepareTimeBar computes it
        // the same way.
        int width = DeviceInfo.getScreenWidth(getContext()) - LanguageHelper.getDimension(R.dimen.dimen_27a);
        int lineInterval = LanguageHelper.getDimension(R.dimen.dimen_10a);
        timeBar.init(path, duration, lengthLimit, width, lineInterval);
    }

    private void refreshTimeBar() {
        if (musicInfo != null) {
            // The track duration is in seconds and is turned into rounded milliseconds for the
            // bar.
            setupTimeBar(MusicFileHelper.getMusicPath(musicInfo.getMusicId()), Math.round(musicInfo.getShortVideoMusicInfo().getDuration() * 1000),
                    maxShowDuration);
            timeBar.setMusicID(musicInfo.getMusicId());
        }
    }

    private void setTitle(String title) {
        this.titleText.setText(title);
    }

    private void loadCover(String coverKey) {
        // A new cover hides both the progress bar and the play icon; startPreview shows the
        // progress bar again if a download starts.
        this.coverImage.loadImage(UrlTemplates.buildOpsUrl(coverKey, 90), R.drawable.default_music_cover);
        setProgressVisible(false);
        setPlayStatusVisible(false);
    }

    private void setProgressVisible(boolean isVisible) {
        if (isVisible) {
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    private void setPlayStatusVisible(boolean isVisable) {
        if (isVisable) {
            if (this.playStatus != null) {
                this.playStatus.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.playStatus != null) {
                this.playStatus.setVisibility(View.GONE);
            }
        }
    }

    private void updateTimeLabels() {
        if (musicInfo != null) {
            // The start label floors to whole seconds by integer division while the end label
            // rounds, e.g. 20500 and 35500 ms show as 20 and 36 s.
            startTitle.setText(String.format(LanguageHelper.getString(R.string.ID_MUSIC_CHOOSE_RANGE_START), RoomTaskUtils
                    .formatTime(musicInfo.startPlayTime / 1000)));
            endTitle.setText(RoomTaskUtils.formatTime(Math.round(musicInfo.endPlayTime / 1000.0f)));
        }
    }
    
    public void setMusicItem(MusicSelectable musicItem) {
        // Reselecting the same instance does nothing, so the preview keeps running.
        if (musicItem == null || musicItem == this.musicItem) {
            return;
        }

        // Stops the previous track's preview before switching.
        if (MusicPreviewManager.getInstance().isPlaying()) {
            releasePlayer();
        }

        this.musicItem = musicItem;
        this.musicInfo = musicItem.getDraftMusicInfo();
        if (this.musicInfo != null) {
            // Must follow the musicInfo assignment, since it caps against this track, and precede
            // initStartEndTime, which adds the cap to the start.
            applyMaxDuration();
            initStartEndTime(0);
            setVisibility(View.VISIBLE);
            setTitle(musicInfo.getShortVideoMusicInfo().getMusicName());
            loadCover(musicInfo.getShortVideoMusicInfo().getCoverKey());
            updateTimeLabels();
            refreshTimeBar();
            updateUseButton();
            startPreview();
        }
    }

    /**
     * Converts the configured limit from seconds to milliseconds and caps it at the track length,
     * e.g. a 15 s limit on a 10.5 s track gives 10500.
     */
    private void applyMaxDuration() {
        ShortVideoConfig config = ServiceLocator.getShortVideoConfigProvider().getShortVideoConfig();
        Logger.debug("SV_MUSIC", "initMaxDuration  MAX_SHOW_DURATION default = " + maxShowDuration);
        maxShowDuration = config.getMusicConfig().maxDuration * 1000;
        Logger.debug("SV_MUSIC", "initMaxDuration  MAX_SHOW_DURATION config = " + maxShowDuration);
        if (musicInfo != null && maxShowDuration > musicInfo.getShortVideoMusicInfo().getDuration() * 1000) {
            maxShowDuration = (int) (musicInfo.getShortVideoMusicInfo().getDuration() * 1000);
        }
    }

    /**
     * Picks the range start in seconds, then sets startPlayTime and endPlayTime in milliseconds as
     * start plus maxShowDuration, cut at the track end. A nonzero playTime is used as given;
     * otherwise the capture position is used when no start was selected and more than
     * minTailDuration follows it. E.g. a 60 s track with capture 20 s and a 15000 ms cap gives
     * 20000 to 35000; capture 58 s leaves only 2000 ms, so the range is 0 to 15000.
     */
    private void initStartEndTime(int playTime) {
        if (musicInfo != null) {
            int startTime = 0;

            if (musicInfo.getShortVideoMusicInfo().getmCapturePosition() > 0 && musicInfo.getSelectStartTime() == 0) {
                int duration = (int) (musicInfo.getShortVideoMusicInfo().getDuration() * 1000);
                int capturePosition = (int) musicInfo.getShortVideoMusicInfo().getmCapturePosition() * 1000;
                if (capturePosition > 0 && duration > 0 && duration - capturePosition > minTailDuration) {
                    startTime = (int) musicInfo.getShortVideoMusicInfo().getmCapturePosition();
                }

            }

            Logger.debug("SV_MUSIC", "initStartEndTime  startTime = " + startTime);
            if (playTime == 0) {
                musicInfo.setSelectStartTime(startTime);
            } else {
                musicInfo.setSelectStartTime(playTime);
            }
            // The cast applies before the multiplication, so the start is taken in whole seconds.
            int endTime = (int) musicInfo.getSelectStartTime() * 1000 + maxShowDuration;

            // Clamps the end so a late start yields a shorter range rather than one running past
            // the track.
            if (endTime > musicInfo.getShortVideoMusicInfo().getDuration() * 1000) {
                endTime = Math.round(musicInfo.getShortVideoMusicInfo().getDuration() * 1000);
            }
            musicInfo.startPlayTime = (int) musicInfo.getSelectStartTime() * 1000;
            musicInfo.endPlayTime = endTime;
            Logger.debug("SV_MUSIC", "initStartEndTime  startPlayTime = " + musicInfo.startPlayTime);
            Logger.debug("SV_MUSIC", "initStartEndTime  endPlayTime = " + musicInfo.endPlayTime);
        }
    }
    
    /**
     * Unlike setMusicItem, this keeps musicItem and the running player as they are and passes a
     * play time taken from the info's current select start.
     */
    public void setMusicInfo(DraftMusicInfo musicInfo) {

        if (musicInfo == null || musicInfo == this.musicInfo) {
            return;
        }


        this.musicInfo = musicInfo;
        applyMaxDuration();
        initStartEndTime((int) this.musicInfo.getSelectStartTime() / 1000);
        setVisibility(View.VISIBLE);
        setTitle(this.musicInfo.getShortVideoMusicInfo().getMusicName());
        loadCover(this.musicInfo.getShortVideoMusicInfo().getCoverKey());
        updateTimeLabels();
        refreshTimeBar();
        updateUseButton();
        startPreview();
    }

    public void setmSourceType(int sourceType) {
        this.sourceType = sourceType;
    }



    /**
     * Plays at once when the service reports the file downloaded. Otherwise it starts a download
     * and shows progress, unless the item is already loading; onMusicUpdated runs this again
     * afterwards.
     */
    private void startPreview() {
        if (musicInfo != null) {
            if (ServiceLocator.getMusicService().isMusicDownloaded(musicInfo.getMusicId())) {
                startPlayback();
            } else {
                if (musicItem == null || !musicItem.isLoading()) {
                    downloadMusic();
                    setProgressVisible(true);
                }
            }
        }
    }

    private void downloadMusic() {
        if (this.musicItem != null) {
            ServiceLocator.getMusicService().downloadMusic(musicItem, this);
        }
    }

    private void cancelDownload() {
        ServiceLocator.getMusicService().cancelAll();
    }

    /**
     * Hides the panel and forgets the selection without touching playback, so the next
     * setMusicItem is never treated as a repeat.
     */
    public void clear() {
        setVisibility(View.GONE);
        musicInfo = null;
        musicItem = null;
    }

    /**
     * Pairs with register, and also cancels downloads through the music service.
     */
    public void unregister() {
        AppStateManager.getInstance().removeListener(this);

        cancelDownload();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_cover:
            case R.id.music_play_status:
                // Cover and play icon both toggle the preview.
                if (MusicPreviewManager.getInstance().isPlaying()) {
                    pause();
                } else {
                    play();
                }
                break;
            case R.id.music_container_top:
                // The top bar slides the panel between its two positions.
                if (this.expanded) {
                    collapse();
                } else {
                    expand();
                }
                break;
            case R.id.music_selected_cancel:
                EventReporter.create("click_event").setEventKey(EventNames.VIDEO_MUSIC_CANCEL).report();
                clear();
                MusicPreviewManager.getInstance().pause();
                // Posts a selection without setting musicInfo, carrying only the source type.
                DraftMusicSelection selection = new DraftMusicSelection();
                selection.sourceType = sourceType;
                EventBus.getInstance().post(selection);
                break;
            case R.id.music_selected_use:
                EventReporter.create("click_event").setEventKey(EventNames.VIDEO_MUSIC_CONFIRM).setMusicId(musicInfo.getMusicId())
                        .setDurationMs((long) (musicInfo.getShortVideoMusicInfo().getDuration() * 1000)).report();
                // Stops and releases the preview before the selection is handed on.
                releasePlayer();

                musicInfo.setSelectStartTime(musicInfo.startPlayTime);
                DraftMusicSelection selection2 = new DraftMusicSelection();
                selection2.musicInfo = musicInfo;
                selection2.sourceType = sourceType;
                EventBus.getInstance().post(selection2);

                // The same selection object is also recorded with the category service.
                ServiceLocator.getMusicCategoryService().setSelectionState(selection2);

                // Choosing also closes the picker only when the panel is hosted by
                // MusicCategoryListActivity.
                if (getContext() instanceof MusicCategoryListActivity) {
                    ((MusicCategoryListActivity) getContext()).removeAllFragment();
                    ((MusicCategoryListActivity) getContext()).finish();
                }
                break;
        }
    }

    /**
     * Shows the play icon so the user can resume; does nothing when not playing.
     */
    public void pause() {
        if (MusicPreviewManager.getInstance().isPlaying()) {
            setPlayStatusVisible(true);
            MusicPreviewManager.getInstance().pause();
        }
    }

    /**
     * Resumes through stopPlayback, which calls start on the shared player.
     */
    public void play() {
        if (!MusicPreviewManager.getInstance().isPlaying()) {
            setPlayStatusVisible(false);
            stopPlayback();
        }
    }


    /**
     * After a 500 ms delay on the task executor, hides progress and runs startPreview again, which
     * now finds the file and plays; the use button is rechecked too.
     */
    @Override
    public void onMusicUpdated(MusicDownloadTask task) {

        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                setProgressVisible(false);
                startPreview();
                updateUseButton();
            }
        }, 500L);
    }

    @Override
    public void onMusicProgress(MusicDownloadTask task, int totalNum, int finish) {

    }
    
    @Override
    public void onMusicStateChanged(int state, MusicDownloadTask task) {

    }
    

    @Override
    public void onAppStateChange(boolean isForeground) {
        // Returning to the foreground resumes even if the user had paused before leaving, since
        // play only checks isPlaying.
        if (isForeground) {
            play();
        } else {
            pause();
        }
    }


    /**
     * Blocks a second slide while one runs; both flags change only when an animation ends, so
     * clicks during the 250 ms are ignored.
     */
    private boolean animating = false;
    private boolean expanded = false;

    /**
     * Moves the panel down by a fixed dimension; collapse moves it back by the same amount, so the
     * relative translations stay balanced.
     */
    public void expand() {
        if (!animating && !expanded) {
            animating = true;
            ViewCompat.animate(this).translationYBy(LanguageHelper.getDimension(R.dimen.dimen_47a)).setDuration(250)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {

                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            animating = false;
                            expanded = true;
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    });
        }
    }

    public void collapse() {
        if (!animating && expanded) {
            animating = true;
            ViewCompat.animate(this).translationYBy(-LanguageHelper.getDimension(R.dimen.dimen_47a)).setDuration(250)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {

                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            animating = false;
                            expanded = false;
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    });
        }
    }


    /**
     * Receives the new range from the time bar, which gets this panel as its move listener in
     * prepareTimeBar.
     */
    @Override
    public void onPlayPositionChanged(int start, int end) {
        updateRange(start, end);
    }

    @Override
    public void onPlayerReady() {

    }

    /**
     * Track length in milliseconds; needs a selection, since musicInfo is dereferenced without a
     * check.
     */
    public int getDuration() {
        return (int) (musicInfo.getShortVideoMusicInfo().getDuration() * 1000);
    }

    public void setOnclickListener(OnClickListener listener) {
        setOnClickListener(listener);

    }

    /**
     * Rebuilds the bar, then installs a listener whose first progress callback rebuilds it again.
     * A missing file or any exception reaches onError, which stops the shared player. A nonzero
     * select start, in seconds, is sought to right after start.
     */
    public void startPlayback() {
        prepareTimeBar();
        PlaybackListener listener = new PlaybackListener(this, true);

        MusicPreviewManager.getInstance().setCallback(listener);

        try {
            String filePath = MusicFileHelper.getMusicPath(musicInfo.getMusicId());
            if (new File(filePath).exists()) {
                MusicPreviewManager.getInstance().prepare(filePath);
                MusicPreviewManager.getInstance().setVolume(0.5f, 0.5f);
                MusicPreviewManager.getInstance().start();
                if (musicInfo.getSelectStartTime() * 1000 > 0) {
                    seekToPlay((int) musicInfo.getSelectStartTime() * 1000);
                }
            } else {
                if (listener != null) {
                    listener.onError();
                }
            }
        } catch (Throwable t) {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Detaches the callback before stopping and releasing, so no further progress reaches a
     * listener for this panel; then resets the bar.
     */
    public void releasePlayer() {
        MusicPreviewManager.getInstance().setCallback(null);
        MusicPreviewManager.getInstance().stop();
        MusicPreviewManager.getInstance().release();
        if (timeBar != null) {
            timeBar.reset();
        }
    }

    /**
     * Besides initialising the bar, this moves it to the selected start, shows the paused position
     * and makes this panel the bar's move listener, so drags reach onPlayPositionChanged.
     */
    private void prepareTimeBar() {
        int width = DeviceInfo.getScreenWidth(getContext()) - LanguageHelper.getDimension(R.dimen.dimen_27a);
        int lineInterval = LanguageHelper.getDimension(R.dimen.dimen_10a);
        if (musicInfo != null) {
            int duration = Math.round(musicInfo.getShortVideoMusicInfo().getDuration() * 1000);
            String path = MusicFileHelper.getMusicPath(musicInfo.getMusicId());
            timeBar.init(path, duration, maxShowDuration, width, lineInterval);
            if (musicInfo.getSelectStartTime() * 1000 > 0) {
                timeBar.setCurrentPosition((int) musicInfo.getSelectStartTime() * 1000);
            }

            // When paused, the bar shows where playback stopped rather than the start.
            if (MusicPreviewManager.getInstance().isPaused()) {
                timeBar.setProgress((int) MusicPreviewManager.getInstance().getCurrentPosition(), duration);
            }

            timeBar.setOnMusicMoveListener(this);

        }
    }

    /**
     * Labels floor the start and round the end, e.g. 12345 to 27500 ms show 12 and 28 s. The info
     * keeps exact milliseconds but whole seconds as select start, and playback resumes at the new
     * start only when not paused.
     */
    private void updateRange(int start, int end) {
        if (startTitle != null) {
            startTitle.setText(String.format(LanguageHelper.getString(R.string.ID_MUSIC_CHOOSE_RANGE_START),
                    RoomTaskUtils.formatTime((int) (start / 1000f))));
        }
        if (endTitle != null) {
            endTitle.setText(RoomTaskUtils.formatTime(Math.round(end / 1000f)));
        }

        if (musicInfo != null) {
            musicInfo.startPlayTime = start;
            musicInfo.endPlayTime = end;
            musicInfo.setSelectStartTime((int) (start / 1000f));
            Logger.debug("SV_MUSIC", "seekToPlay  star =" + start);
            MusicPreviewManager.getInstance().seekTo(start);

            if (!MusicPreviewManager.getInstance().isPaused()) {
                MusicPreviewManager.getInstance().start();
                setPlayStatusVisible(false);
            }
        }

    }

    /**
     * A start with a fraction of a second loops back to the floored second: startPlayTime 12345
     * gives select start 12 and a seek to 12000. A zero duration skips the check.
     */
    private void onPlayProgress(int currentPostion) {
        // loop back to the selected start once the end of the range is reached
        if (musicInfo != null && musicInfo.getShortVideoMusicInfo().getDuration() != 0) {
            if (currentPostion >= musicInfo.endPlayTime) {
                seekToPlay((int) musicInfo.getSelectStartTime() * 1000);
            }
        }

    }

    private void stopPlayback() {

        MusicPreviewManager.getInstance().start();
        setPlayStatusVisible(false);

    }

    /**
     * start always follows the seek, so the play icon is hidden here as well.
     */
    private void seekToPlay(int info) {
        Logger.debug("SV_MUSIC", "seekToPlay  star =" + info);
        MusicPreviewManager.getInstance().seekTo(info);
        MusicPreviewManager.getInstance().start();
        setPlayStatusVisible(false);
    }

    public DraftMusicInfo getmShortVideoMusicInfo() {
        return musicInfo;
    }

    /**
     * Holds the panel through a weak reference, so the callback set on the shared manager does not
     * keep the view reachable; callbacks that need the panel check for a cleared reference.
     */
    public static class PlaybackListener implements MusicPreviewManager.PlaybackCallback {

        private WeakReference<MusicSelectedPlugin> pluginRef;
        // when set, the first progress callback sets up the time bar again
        private boolean tag = false;

        public PlaybackListener(MusicSelectedPlugin player, boolean tag) {
            this.pluginRef = new WeakReference<>(player);
            this.tag = tag;
        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onDuration(int duration) {
        }

        @Override
        public void onComplete() {
            // Restarts from the selected start when the track ends, but not while tag is still
            // set, that is before the first progress callback.
            if (!tag) {
                MusicSelectedPlugin plugin = pluginRef.get();
                Logger.debug("SV_MUSIC", "seekToPlay  onCompleted =");
                if (plugin != null) {
                    plugin.seekToPlay((int) plugin.getmShortVideoMusicInfo().getSelectStartTime() * 1000);
                }
            }
        }

        @Override
        public void onProgress(int currentPostion,int duration) {
            MusicSelectedPlugin plugin = pluginRef.get();
            if (plugin != null) {
                // Runs once per listener: tag is cleared right after, so the bar is rebuilt on the
                // first progress only.
                if (tag) {
                    plugin.prepareTimeBar();
                    tag = false;
                }
                plugin.onPlayProgress(currentPostion);
                plugin.timeBar.setProgress(currentPostion,duration);
            }
        }

        @Override
        public void onError(int... info) {
            // Ignores the error details and only stops the shared player; the panel itself is not
            // told.
            MusicPreviewManager.getInstance().stop();
        }

    }


}
