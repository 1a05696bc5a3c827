package com.tencent.livemaster.business.shortvideo.music.ui.category;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.live.plugin.task.RoomTaskUtils;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress.SlideChangeListener;
import com.tencent.livemaster.business.shortvideo.music.logic.DraftMusicSelection;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFileHelper;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicPlayer;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCutSeekBar;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicDraftList;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicShortVideoActivity;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicItemViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicNormalViewModel;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * music列表holder。
 */

public class MusicItemViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener, MusicCategoryBinder {
    private TextView timeView;//音乐总时长
    private TextView titleView;
    private TextView singerView;
    private TextView uploadUserView;
    private ImageView videoListButton;
    private ProgressBar progressBar;
    private ImageView checkBox;//是否选中

    private TextView timeDescView;//滑动区间的起止时间
    private MusicCutSeekBar cutSeekBar;
    private TextView confirmView;
    private RelativeLayout buttonLayout;
    private LinearLayout downloadingLayout;//下载中
    private LinearLayout downloadErrLayout;//下载失败

    /**
     * The view model from the last bind; the click and slide handlers read it, so they depend on
     * bindItem having run first.
     */
    private MusicNormalViewModel selectedMusic;
    private MusicDraftList adapterCallback;

    /**
     * Start offset in milliseconds chosen on the seek bar; it is the playback start and the
     * confirmed start time, and bindItem resets it to 0 when insertItem returns false.
     */
    private long seekPosition;
    /**
     * Obtained once from the adapter callback, so every holder built with that callback plays
     * through the same instance; onSlideEnd checks it for null, onClick does not.
     */
    private MusicPlayer cutController;

    public MusicItemViewHolder2(View itemView, MusicDraftList adapterCallback) {
        super(itemView);
        titleView = itemView.findViewById(R.id.music_title);
        singerView = itemView.findViewById(R.id.singer_name);
        timeView = itemView.findViewById(R.id.music_time);
        progressBar = itemView.findViewById(R.id.music_progress);
        checkBox = itemView.findViewById(R.id.music_checkbox);
        videoListButton = itemView.findViewById(R.id.music_video_list);

        timeDescView = itemView.findViewById(R.id.music_time_desc_tv);
        uploadUserView = itemView.findViewById(R.id.music_upload_user);
        buttonLayout = itemView.findViewById(R.id.music_btn_layout);
        confirmView = itemView.findViewById(R.id.music_confirm_tv);
        downloadingLayout = itemView.findViewById(R.id.music_downloading_layout);
        downloadErrLayout = itemView.findViewById(R.id.music_download_err_layout);


        // Shows a zero start time until the user slides.
        timeDescView.setText(RoomTaskUtils.formatTime(0));
        this.adapterCallback = adapterCallback;
        cutController = adapterCallback.getMusicPlayer();

        // Must run after adapterCallback is assigned, because the seek bar's minimum duration
        // comes from adapterCallback.getDuration().
        initSeekBar(itemView);

        // All three views route to onClick, which switches on the view id, so a tap on the row is
        // handled only if the row's own id is music_container.
        itemView.setOnClickListener(this);
        videoListButton.setOnClickListener(this);
        buttonLayout.setOnClickListener(this);
    }

    private void initSeekBar(View itemView) {
        cutSeekBar = itemView.findViewById(R.id.music_range_seekBar);
        cutSeekBar.setMinMusicDuration(adapterCallback.getDuration());
        cutSeekBar.setOnSlideChangedListener(new SlideChangeListener() {
            @Override
            public void onSlideStart() {

            }

            @Override
            public void onSlideChanged(long timeMs) {//slide
                // The cast applies before the division, so the label gets whole seconds; e.g.
                // 65400 ms becomes 65.
                timeDescView.setText(RoomTaskUtils.formatTime((int) timeMs / 1000));
                seekPosition = timeMs;
            }

            @Override
            public void onSlideEnd(long timeMs) {
                timeDescView.setText(RoomTaskUtils.formatTime((int) timeMs / 1000));
                seekPosition = timeMs;
                selectedMusic.getDraftMusicInfo().setSelectStartTime((int) timeMs);
                if (cutController != null) {
                    if (MusicFileHelper.isMusicFileExists(selectedMusic.getDraftMusicInfo().getMusicId()))
                        cutController.play(MusicFileHelper.getMusicFilePath(selectedMusic.getDraftMusicInfo().getMusicId()), (int) timeMs);
                }
            }
        });
    }

    @Override
    public void bindItem(MusicItemViewModel itemViewModel) {
        if (itemViewModel instanceof MusicNormalViewModel) {
            selectedMusic = (MusicNormalViewModel) itemViewModel;
            // A false result resets the slide offset, so a holder reused for another row does not
            // keep an earlier start time.
            if (!adapterCallback.insertItem(selectedMusic, getLayoutPosition())) {
                seekPosition = 0;
            }
            ShortVideoMusicInfo shortVideoMusicInfo = ((MusicNormalViewModel) itemViewModel).getDraftMusicInfo().getShortVideoMusicInfo();
            if (shortVideoMusicInfo != null) {
                // An empty name falls back to a localized unknown-music string; a non-empty name
                // is trimmed before display.
                if (StringUtil.isEmpty(shortVideoMusicInfo.getMusicName())) {
                    titleView.setText(LanguageHelper.getString(R.string.ID_MUSIC_UPLOAD_UNKNOWN_MUSIC));
                } else {
                    titleView.setText(shortVideoMusicInfo.getMusicName().trim());
                }
                if (!StringUtil.isEmpty(shortVideoMusicInfo.getSingerName())) {
                    singerView.setText(shortVideoMusicInfo.getSingerName());
                } else {
                    singerView.setText(LanguageHelper.getString(R.string.ID_MUSIC_UPLOAD_UNKNOWN_SINGER));
                }
                // The duration is formatted here as whole seconds, matching the seek bar below,
                // which receives it multiplied by 1000.
                timeView.setText(RoomTaskUtils.formatTime((int) shortVideoMusicInfo.getDuration()));
                if (!StringUtil.isEmpty(shortVideoMusicInfo.getCopyRightInfo())) {
                    uploadUserView.setVisibility(View.VISIBLE);
                    uploadUserView.setText(String.format(LanguageHelper.getString(R.string.ID_MUSIC_COPYRIGHT_TIPS), shortVideoMusicInfo.getCopyRightInfo()));

                } else {//版权信息为空
                    uploadUserView.setVisibility(View.GONE);
                }
                // Music with no videos gets a dimmed icon; the click handler checks the same count
                // and shows a toast instead of opening the list.
                if (shortVideoMusicInfo.getVideoCount() == 0) {
                    videoListButton.setColorFilter(LanguageHelper.getColor(R.color.text_color_black_t50));
                } else {
                    videoListButton.clearColorFilter();
                }

                // The checkbox shows or hides according to the boolean returned by removeItem.
                if (adapterCallback.removeItem(selectedMusic)) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
                // The trimming area appears only when insertItem returns true for this item and
                // position; otherwise all three trimming views are hidden.
                if (adapterCallback.insertItem(selectedMusic, getLayoutPosition())) {
                    buttonLayout.setVisibility(View.VISIBLE);
                    timeDescView.setVisibility(View.VISIBLE);
                    // Seconds are converted to milliseconds for the seek bar; e.g. a duration of
                    // 30 becomes 30000.
                    cutSeekBar.setMusicDuration((long) selectedMusic.getDraftMusicInfo().getShortVideoMusicInfo().getDuration() * 1000);
                    cutSeekBar.setVisibility(View.VISIBLE);
                    //下载完成，可操作
                    if (selectedMusic.isDownloaded()) {
                        buttonLayout.setEnabled(true);
                        confirmView.setVisibility(View.VISIBLE);
                        downloadingLayout.setVisibility(View.GONE);
                        downloadErrLayout.setVisibility(View.GONE);
                        // Sliding is allowed only once the file is downloaded, since the end of a
                        // slide plays the local file.
                        cutSeekBar.setCanMove(true);
                    } else {//没下载
                        confirmView.setVisibility(View.GONE);
                        cutSeekBar.setCanMove(false);
                        // Not downloaded and not loading is treated as a failed download; that
                        // layout keeps the button enabled so a tap retries.
                        if (selectedMusic.isLoading()) {
                            //下载loading
                            buttonLayout.setEnabled(false);
                            // The button is disabled while loading, and the progress comes from
                            // the view model, so each rebind during the download refreshes it.
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(((MusicNormalViewModel) itemViewModel).getProgress());
                            downloadingLayout.setVisibility(View.VISIBLE);
                            downloadErrLayout.setVisibility(View.GONE);
                        } else {//下载失败
                            buttonLayout.setEnabled(true);
                            downloadingLayout.setVisibility(View.GONE);
                            downloadErrLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {//不显示截取栏视图
                    buttonLayout.setVisibility(View.GONE);
                    timeDescView.setVisibility(View.GONE);
                    cutSeekBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_container:
                // Acts only when insertItem returns false for this row; setMusicPath receives the
                // music id and position before either branch runs.
                if (!adapterCallback.insertItem(selectedMusic, getLayoutPosition())) {
                    adapterCallback.setMusicPath(selectedMusic.getDraftMusicInfo().getMusicId(), getLayoutPosition());
                    //如果音乐未下载，再次点击下载
                    if (!selectedMusic.isDownloaded()) {//下载，播放
                        // Loading is flagged before addItem, so the rebind triggered by
                        // notifyDataSetChanged below shows the downloading layout.
                        selectedMusic.setLoading(true);
                        adapterCallback.addItem(selectedMusic);
                    } else {//已下载
                        // Already downloaded, so playback starts at the last seek offset and the
                        // music info is added to the drafts.
                        cutController.play(MusicFileHelper.getMusicFilePath(selectedMusic.getDraftMusicInfo().getMusicId()), (int) seekPosition);
                        //添加到草稿箱
                        adapterCallback.addDraftMusic(selectedMusic.getDraftMusicInfo());
                    }
                    // Rebinds every row, which refreshes the trimming area and download state each
                    // holder shows.
                    adapterCallback.notifyDataSetChanged();
                }
                return;
            case R.id.music_btn_layout:
                if (selectedMusic.isDownloaded()) {//已下载 暂停播放，确认选择
                    // The start time is written from seekPosition before the player is released.
                    selectedMusic.getDraftMusicInfo().setSelectStartTime((int) seekPosition);
                    cutController.release();
                    // The selection is posted on the EventBus after a 500 ms delay on the
                    // TaskExecutor, and the music info and source type are read when the task
                    // runs, not at the time of the tap.
                    TaskExecutor.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DraftMusicSelection selection = new DraftMusicSelection();
                            selection.musicInfo = selectedMusic.getDraftMusicInfo();
                            selection.sourceType = adapterCallback.getSourceType();
                            EventBus.getInstance().post(selection);
                        }
                    }, 500);
                    return;
                } else {
                    // A tap while loading does nothing; otherwise the download restarts with the
                    // same loading flag and addItem call as a row tap, with the list refreshed
                    // first here.
                    if (!selectedMusic.isLoading()) {//下载失败，重新下载
                        selectedMusic.setLoading(true);
                        adapterCallback.notifyDataSetChanged();
                        adapterCallback.addItem(selectedMusic);
                    }
                }
                return;
            case R.id.music_video_list:
                boolean videoList = false;
                ShortVideoMusicInfo shortVideoMusicInfo = selectedMusic.getDraftMusicInfo().getShortVideoMusicInfo();
                // When there is no music info or its id is empty, nothing happens and no event is
                // reported.
                if (shortVideoMusicInfo != null && !StringUtil.isEmpty(shortVideoMusicInfo.getMusicId())) {
                    if (shortVideoMusicInfo.getVideoCount() == 0) {
                        videoList = false;
                        ToastBuilder.info(LanguageHelper.getString(R.string.ID_MUSIC_NO_VIDEO))
                                .setDuration(5 * 1000).show();
                    } else {
                        videoList = true;
                        MusicShortVideoActivity.jumpActivity(itemView.getContext(), selectedMusic.getDraftMusicInfo().getMusicId());
                    }

                    // Reports whether the list could be opened as is_enable 1 or 0; a
                    // JSONException only prints its stack trace, and the event is still sent.
                    JSONObject jsonObject = new JSONObject();
                    int _videoList = videoList ? 1 : 0;
                    try {
                        jsonObject.put("is_enable", _videoList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AnalyticsUtil.reportEvent("MUSICSELECTPAGE-DETAILBTN", jsonObject);

                }
                return;
        }
    }
}
