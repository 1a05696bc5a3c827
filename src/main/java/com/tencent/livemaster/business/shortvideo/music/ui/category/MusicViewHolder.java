/*
 * Binds one music row in a RecyclerView and handles its taps: previewing, selecting or
 * downloading, confirming a choice, opening the video list and toggling favorite. bindItem reads
 * the MusicSelectable's music info, and the result of adapter.insertItem(item, position) decides
 * whether the row shows the expanded control area (seek bar and button) or hides it.
 * seekPositionMs is shared by the seek bar callbacks, bindItem and playItem, which plays the music
 * file from that offset through the player taken from the adapter. A button tap on a downloaded
 * item stops playback, then 500 ms later posts a DraftMusicSelection on the event bus and passes
 * it to the category service. Favorite taps call the category service with this holder as the
 * callback, and the local flag flips only on success.
 */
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
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.live.plugin.task.RoomTaskUtils;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.search.utils.HighLightTextView;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress.SlideChangeListener;
import com.tencent.livemaster.business.shortvideo.music.logic.DraftMusicSelection;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFileHelper;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicPlayer;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicDataSource.MusicCollectCallback;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCutSeekBar;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicShortVideoActivity;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicDraftList;
import com.tencent.livemaster.business.shortvideo.music.ui.behavior.BehaviorInfo;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicEntranceViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicItemViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicSelectable;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        MusicCollectCallback, MusicCategoryBinder {

    private HighLightTextView titleView;
    private HighLightTextView singerView;
    private TextView timeView;
    private ProgressBar progressBar;
    private ImageView checkBox;
    private ImageView videoListButton;
    private TextView uploadUserView;
    private TextView confirmView;
    private ImageView favView;
    private TextView timeDescView;
    private RelativeLayout buttonLayout;
    private LinearLayout downloadingLayout;
    private LinearLayout downloadErrLayout;
    private NetworkBaseImageView coverView;
    private ImageView playStatusView;
    private RelativeLayout controlLayout;

    private MusicCutSeekBar seekBar;
    /**
     * Last bound item; every click handler and deferred runnable reads this field rather than a
     * captured copy.
     */
    private MusicSelectable item;
    private MusicDraftList adapter;
    private MusicPlayer playController;

    /**
     * Playback start offset in milliseconds, set by bindItem and the seek bar and read by
     * playItem.
     */
    private long seekPositionMs;

    public MusicViewHolder(View itemView, MusicDraftList adapter) {
        super(itemView);
        titleView = itemView.findViewById(R.id.music_title);
        singerView = itemView.findViewById(R.id.singer_name);
        timeView = itemView.findViewById(R.id.music_time);
        progressBar = itemView.findViewById(R.id.music_progress);
        checkBox = itemView.findViewById(R.id.music_checkbox);
        videoListButton = itemView.findViewById(R.id.music_video_list);
        uploadUserView = itemView.findViewById(R.id.music_upload_user);
        timeDescView = itemView.findViewById(R.id.music_time_desc_tv);
        buttonLayout = itemView.findViewById(R.id.music_btn_layout);
        confirmView = itemView.findViewById(R.id.music_confirm_tv);
        downloadingLayout = itemView.findViewById(R.id.music_downloading_layout);
        downloadErrLayout = itemView.findViewById(R.id.music_download_err_layout);
        coverView = itemView.findViewById(R.id.music_cover);
        playStatusView = itemView.findViewById(R.id.music_play_status);
        favView = itemView.findViewById(R.id.music_category_fav);
        favView.setOnClickListener(this);
        // Starts the slider label at zero until the seek bar reports a position.
        timeDescView.setText(RoomTaskUtils.formatTime(0));

        this.adapter = adapter;
        // Taken once from the adapter at construction; playItem and stopItem both use this player.
        playController = adapter.getMusicPlayer();

        // Must run after adapter is assigned, because initSeekBar reads adapter.getDuration().
        initSeekBar(itemView);

        videoListButton.setOnClickListener(this);
        buttonLayout.setOnClickListener(this);
        controlLayout = itemView.findViewById(R.id.music_ctr_layout);
        itemView.setOnClickListener(this);
    }

    private void initSeekBar(View itemView) {
        seekBar = itemView.findViewById(R.id.music_range_seekBar);
        // Sets the seek bar's minimum music duration from the adapter's value.
        seekBar.setMinMusicDuration(adapter.getDuration());
        seekBar.setOnSlideChangedListener(new SlideChangeListener() {
            @Override
            public void onSlideStart() {
            }

            @Override
            public void onSlideChanged(long timeMs) {
                // timeMs is in milliseconds and the label shows whole seconds, e.g. 65400 ms shows
                // 65 s.
                timeDescView.setText(RoomTaskUtils.formatTime((int) timeMs / 1000));
                seekPositionMs = timeMs;
            }

            @Override
            public void onSlideEnd(long timeMs) {
                // Same label and offset update as onSlideChanged, then playback restarts from the
                // released position.
                timeDescView.setText(RoomTaskUtils.formatTime((int) timeMs / 1000));
                seekPositionMs = timeMs;
                playItem();
            }
        });
    }

    @Override
    public void bindItem(MusicItemViewModel viewModel) {
        // Models that are not MusicSelectable are ignored and leave the row unchanged.
        if (viewModel instanceof MusicSelectable) {
            item = (MusicSelectable) viewModel;
            ShortVideoMusicInfo draftMusicInfo = ((MusicSelectable) viewModel).getDraftMusicInfo().getShortVideoMusicInfo();
            // The item is still recorded above, but with no music info every view keeps its
            // earlier content.
            if (draftMusicInfo == null) {
                return;
            }

            // Loads the cover URL built from the cover key and 90, with the default music cover
            // used as the placeholder.
            coverView.loadImage(UrlTemplates.buildOpsUrl(draftMusicInfo.getCoverKey(), 90),
                    R.drawable.default_music_cover);
            if (StringUtil.isEmpty(draftMusicInfo.getMusicName())) {
                titleView.setText(LanguageHelper.getString(R.string.ID_MUSIC_UPLOAD_UNKNOWN_MUSIC));
            } else {
                titleView.setText(draftMusicInfo.getMusicName().trim());
            }
            if (!StringUtil.isEmpty(draftMusicInfo.getSingerName())) {
                singerView.setText(draftMusicInfo.getSingerName());
            } else {
                singerView.setText(LanguageHelper.getString(R.string.ID_MUSIC_UPLOAD_UNKNOWN_SINGER));
            }
            // Duration is in whole seconds here, so it goes to formatTime without conversion.
            timeView.setText(RoomTaskUtils.formatTime((int) draftMusicInfo.getDuration()));

            if (!StringUtil.isEmpty(draftMusicInfo.getCopyRightInfo())) {
                uploadUserView.setVisibility(View.VISIBLE);
                uploadUserView.setText(String.format(LanguageHelper.getString(R.string.ID_MUSIC_COPYRIGHT_TIPS), draftMusicInfo.getCopyRightInfo()));
            } else {
                uploadUserView.setVisibility(View.GONE);
            }

            // Each branch sets or clears the tint, so a recycled row never keeps the grey look
            // from an earlier item.
            if (draftMusicInfo.getVideoCount() == 0) {
                videoListButton.setColorFilter(itemView.getResources().getColor(R.color.text_color_black_t50));
            } else {
                videoListButton.clearColorFilter();
            }

            // The checkbox is shown only when adapter.removeItem(item) returns true.
            if (adapter.removeItem(item)) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            // When adapter.insertItem returns true for this position, the control area is shown
            // and filled in below; otherwise it is hidden.
            if (adapter.insertItem(item, getAdapterPosition())) {
                // Downloaded: the confirm button is live and the seek bar can be dragged.
                if (isItemDownloaded()) {
                    buttonLayout.setEnabled(true);
                    confirmView.setVisibility(View.VISIBLE);
                    downloadingLayout.setVisibility(View.GONE);
                    downloadErrLayout.setVisibility(View.GONE);
                    seekBar.setCanMove(true);
                } else {
                    confirmView.setVisibility(View.GONE);
                    seekBar.setCanMove(false);
                    // Not yet downloaded and selected means a download is under way. The button is
                    // disabled and the item's progress is shown.
                    if (item.isSelected()) {
                        buttonLayout.setEnabled(false);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(((MusicSelectable) viewModel).getProgress());
                        downloadingLayout.setVisibility(View.VISIBLE);
                        downloadErrLayout.setVisibility(View.GONE);
                    } else {
                        buttonLayout.setEnabled(true);
                        downloadingLayout.setVisibility(View.GONE);
                        downloadErrLayout.setVisibility(View.VISIBLE);
                    }
                }
                controlLayout.setVisibility(View.VISIBLE);
                // The seek bar takes milliseconds, so a duration of 30 s becomes 30000.
                seekBar.setMusicDuration((long) item.getDraftMusicInfo().getShortVideoMusicInfo().getDuration() * 1000);
                // Deferred with post so it runs on the UI thread after this bind; it reads the
                // item field at that moment.
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        float startPos = item.getDraftMusicInfo().getShortVideoMusicInfo().getmCapturePosition();
                        // Restart from the beginning when less than 5 seconds would remain
                        if (startPos + 5 > item.getDraftMusicInfo().getShortVideoMusicInfo().getDuration()) {
                            startPos = 0;
                        }
                        seekBar.setmStartTimeMs(0);
                        seekBar.setProgressFraction(startPos);
                        // The offset uses the start position shown on the bar, e.g. 27 s becomes 27000 ms.
                        seekPositionMs = (long) startPos * 1000;
                    }
                });
            } else {
                // A hidden row is marked not loading, so refreshPlayIcon below shows the play
                // icon.
                item.setLoading(false);
                // A capture position of 12 s becomes 12000 ms, so a later row tap that calls
                // playItem starts there.
                seekPositionMs = (long) item.getDraftMusicInfo().getShortVideoMusicInfo().getmCapturePosition() * 1000;
                seekBar.setmStartTimeMs(0);
                seekBar.setProgressFraction(0);
                controlLayout.setVisibility(View.GONE);
            }

            refreshFavIcon();
            refreshPlayIcon();
        }
    }

    private void refreshPlayIcon() {
        if (item.isLoading()) {
            setPlayIcon(true);
        } else {
            setPlayIcon(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Row tap, since itemView registers this listener in the constructor.
            case R.id.music_container:
                handleRowClick();
                break;
            case R.id.music_btn_layout:
                // A downloaded item confirms the selection. Otherwise the first tap marks it
                // selected, refreshes the whole list and passes it to the adapter.
                if (isItemDownloaded()) {
                    stopItem();
                    // Runs 500 ms after stopItem on TaskExecutor and reads item at that time.
                    TaskExecutor.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DraftMusicSelection draftMusicSelection = new DraftMusicSelection();
                            draftMusicSelection.musicInfo = item.getDraftMusicInfo();
                            draftMusicSelection.sourceType = adapter.getSourceType();
                            EventBus.getInstance().post(draftMusicSelection);
                            ServiceLocator.getMusicCategoryService().setSelectionState(draftMusicSelection);
                        }
                    }, 500);
                } else if (!item.isSelected()) {
                    item.setSelected(true);
                    adapter.notifyDataSetChanged();
                    adapter.addItem(item);
                }
                break;
            case R.id.music_video_list:
                reportDetailClick();
                onVideoListClick();
                break;
            case R.id.music_category_fav:
                reportCollectClick();
                // The service is asked for the opposite of the current flag; the flag itself
                // changes only in onPostMusicCollectSuccess.
                boolean isFav = ((MusicEntranceViewModel) item).getExtraInfo().isFavorite();
                ServiceLocator.getMusicCategoryService().collectMusic(
                        RequestTag.fromObject(this), item.getDraftMusicInfo().getMusicId(), !isFav, this);
                break;
        }
    }

    /**
     * For a hidden row, a downloaded item plays and any other item is selected. For a shown row,
     * the tap toggles between stop and play based on the loading flag.
     */
    private void handleRowClick() {
        if (!adapter.insertItem(item, getAdapterPosition())) {
            if (isItemDownloaded()) {
                playItem();
            } else {
                selectItem();
            }
        } else {
            if (item.isLoading()) {
                stopItem();
            } else {
                playItem();
            }
        }
        // If the control area was hidden at bind time, the whole list is refreshed so this row is
        // rebound with its new state.
        if (controlLayout.getVisibility() == View.GONE) {
            adapter.notifyDataSetChanged();
        }
    }


    private void onVideoListClick(){
        ShortVideoMusicInfo draftMusicInfo = item.getDraftMusicInfo().getShortVideoMusicInfo();
        // Nothing happens, not even the report, without music info and a non-empty music id.
        if(draftMusicInfo != null && !StringUtil.isEmpty(draftMusicInfo.getMusicId())){
            int enable = 0;
            if(draftMusicInfo.getVideoCount() == 0){
                // With no videos a 5000 ms toast is shown and the report records 0; otherwise the
                // video list opens and the report records 1.
                ToastBuilder.info(LanguageHelper.getString(R.string.ID_MUSIC_NO_VIDEO)).setDuration(5000).show();
            } else {
                enable = 1;
                MusicShortVideoActivity.jumpActivity(itemView.getContext(), item.getDraftMusicInfo().getMusicId());
            }
            reportDetailButton(enable);
        }
    }

    private void reportDetailButton(int enable) {
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put declares JSONException; if it is thrown, the trace is printed and the
        // event is still sent.
        try {
            jsonObject.put("is_enable", enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsUtil.reportEvent("MUSICSELECTPAGE-DETAILBTN", jsonObject);
    }

    private boolean isItemDownloaded() {
        return item.isDownloaded();
    }

    /**
     * Marks the item selected and hands its music id and current position to the adapter, without
     * starting playback.
     */
    private void selectItem() {
        item.setSelected(true);
        adapter.addItem(item);
        String musicId = item.getDraftMusicInfo().getMusicId();
        adapter.setMusicPath(musicId, getAdapterPosition());
    }

    /**
     * Sets the loading flag and pause icon before playing, stores the offset as the draft's start
     * time, plays the local file for the music id from that offset, then registers the draft and
     * its path with the adapter.
     */
    private void playItem() {
        item.setLoading(true);
        setPlayIcon(true);
        item.getDraftMusicInfo().setSelectStartTime((int)seekPositionMs);
        playController.play(MusicFileHelper.getMusicFilePath(item.getDraftMusicInfo().getMusicId()), (int) seekPositionMs);
        adapter.addDraftMusic(item.getDraftMusicInfo());
        String musicId = item.getDraftMusicInfo().getMusicId();
        adapter.setMusicPath(musicId, getAdapterPosition());

    }

    /**
     * Clears the loading flag and icon, then releases the shared player.
     */
    private void stopItem() {
        item.setLoading(false);
        setPlayIcon(false);
        playController.release();
    }

    /**
     * Flips the favorite flag only after the service reports success. It then posts a BehaviorInfo
     * whose count is 1 when the item just became a favorite (isFav was false) and 0 when it was
     * removed.
     */
    @Override
    public void onPostMusicCollectSuccess() {
        if (item instanceof MusicEntranceViewModel) {
            boolean isFav = ((MusicEntranceViewModel) item).getExtraInfo().isFavorite();
            ((MusicEntranceViewModel) item).getExtraInfo().setFavorite(!isFav);
            refreshFavIcon();

            BehaviorInfo behaviorInfo = new BehaviorInfo();
            behaviorInfo.text = ((MusicEntranceViewModel) item).getDraftInfo().getMusicId();
            behaviorInfo.count = isFav ? 0 : 1;
            EventBus.getInstance().post(behaviorInfo);
        }
    }

    @Override
    public void onPostMusicCollectFailure(int code) {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();
    }

    @Override
    public void onPostMusicCollectTimeout() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();
    }

    /**
     * True shows the pause drawable and false shows the play drawable.
     */
    private void setPlayIcon(boolean isPlaying) {
        if (isPlaying) {
            playStatusView.setImageResource(R.drawable.icon_music_category_header_pause_nor);
        } else {
            playStatusView.setImageResource(R.drawable.icon_music_category_header_play_nor);
        }
    }

    /**
     * Items that are not MusicEntranceViewModel leave the icon as it was.
     */
    private void refreshFavIcon() {
        if (item instanceof MusicEntranceViewModel) {
            if (((MusicEntranceViewModel) item).getExtraInfo().isFavorite()) {
                favView.setImageResource(R.drawable.music_category_collection_sel);
            } else {
                favView.setImageResource(R.drawable.music_category_collection_nor);
            }
        }
    }

    /**
     * The event key is the page key plus "-COLLECTBTN", with the category and music ids as
     * attributes; other item types send nothing.
     */
    private void reportCollectClick() {
        if (item instanceof MusicEntranceViewModel) {
            new AnalyticsEventBuilder()
                    .setEventKey(((MusicEntranceViewModel) item).getPageKey() + "-COLLECTBTN")
                    .putAttribute("category_id", ((MusicEntranceViewModel) item).getFileName())
                    .putAttribute("music_id", ((MusicEntranceViewModel) item).getDraftInfo().getMusicId()).push();
        }
    }

    /**
     * Same as reportCollectClick but with the "-DETAILBTN" suffix. It is sent before
     * onVideoListClick, so it is sent even when that method does nothing.
     */
    private void reportDetailClick() {
        if (item instanceof MusicEntranceViewModel) {
            new AnalyticsEventBuilder()
                    .setEventKey(((MusicEntranceViewModel) item).getPageKey() + "-DETAILBTN")
                    .putAttribute("category_id", ((MusicEntranceViewModel) item).getFileName())
                    .putAttribute("music_id", ((MusicEntranceViewModel) item).getDraftInfo().getMusicId()).push();
        }
    }
}
