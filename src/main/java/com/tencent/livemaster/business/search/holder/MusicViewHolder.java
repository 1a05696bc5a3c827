package com.tencent.livemaster.business.search.holder;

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
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppFragment;
import com.tencent.livemaster.business.live.plugin.task.RoomTaskUtils;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.search.adapter.ItemSelectListener;
import com.tencent.livemaster.business.search.model.SearchItem;
import com.tencent.livemaster.business.search.model.SearchMusicItem;
import com.tencent.livemaster.business.search.utils.HighLightTextView;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress.SlideChangeListener;
import com.tencent.livemaster.business.shortvideo.music.logic.DraftMusicSelection;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicDataSource;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFileHelper;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicPlayer;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCategoryListActivity;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCategorySearchListFragment;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCutSeekBar;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicDraftList;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicShortVideoActivity;
import com.tencent.livemaster.business.shortvideo.music.ui.behavior.BehaviorInfo;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicSelectable;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemSelectListener, MusicDataSource.MusicCollectCallback {

    private HighLightTextView titleView;
    private HighLightTextView singerView;
    private TextView timeView;
    private ProgressBar progressBar;
    private ImageView checkBox;
    private ImageView videoListButton;
    private TextView uploaderView;
    private TextView timeDescView;
    private RelativeLayout buttonLayout;
    private TextView confirmView;
    private LinearLayout downloadingLayout;
    private LinearLayout downloadErrorLayout;
    private ImageView favButton;
    private NetworkBaseImageView coverView;
    private ImageView playStatusView;

    /**
     * Owning list adapter. Its insertItem and removeItem answers decide the expanded and checked
     * states, and it receives every selection change.
     */
    private MusicDraftList adapter;

    /**
     * The currently bound item. The delayed and posted runnables read this field when they run,
     * not when they are created, so a rebind in between makes them act on the new item.
     */
    private MusicSelectable item;

    /**
     * Holds the confirm button, the download states and the seek bar. It is visible only while the
     * adapter's insertItem answers true for this row.
     */
    private RelativeLayout controlLayout;

    /**
     * Taken from the adapter at construction. applySelection uses it to play and deselectMusic
     * uses it to release.
     */
    private MusicPlayer player;
    private MusicCutSeekBar seekBar;
    /**
     * Clip start in milliseconds. The slider callbacks and the posted layout runnable write it,
     * and applySelection reads it as both the play offset and the draft start time.
     */
    private long startPosition;

    public MusicViewHolder(View itemView, final MusicDraftList adapter) {
        super(itemView);

        titleView = itemView.findViewById(R.id.music_title);
        singerView = itemView.findViewById(R.id.singer_name);
        timeView = itemView.findViewById(R.id.music_time);
        progressBar = itemView.findViewById(R.id.music_progress);
        checkBox = itemView.findViewById(R.id.music_checkbox);
        videoListButton = itemView.findViewById(R.id.music_video_list);
        uploaderView = itemView.findViewById(R.id.music_upload_user);
        timeDescView = itemView.findViewById(R.id.music_time_desc_tv);
        buttonLayout = itemView.findViewById(R.id.music_btn_layout);
        confirmView = itemView.findViewById(R.id.music_confirm_tv);
        downloadingLayout = itemView.findViewById(R.id.music_downloading_layout);
        downloadErrorLayout = itemView.findViewById(R.id.music_download_err_layout);
        coverView = itemView.findViewById(R.id.music_cover);
        playStatusView = itemView.findViewById(R.id.music_play_status);
        favButton = itemView.findViewById(R.id.music_category_fav);
        favButton.setOnClickListener(this);

        // The start-time label begins at zero until the slider or a bind moves it.
        timeDescView.setText(RoomTaskUtils.formatTime(0));

        // The adapter must be stored before setupSeekBar runs, because that method reads
        // adapter.getDuration(). Swapping these steps would dereference a null adapter.
        this.adapter = adapter;
        player = adapter.getMusicPlayer();

        setupSeekBar(itemView);

        videoListButton.setOnClickListener(this);
        buttonLayout.setOnClickListener(this);

        controlLayout = itemView.findViewById(R.id.music_ctr_layout);
        // The row, the favorite button, the video list button and the button layout all share
        // onClick, which dispatches on the view id.
        itemView.setOnClickListener(this);
    }

    private void setupSeekBar(View itemView) {
        seekBar = itemView.findViewById(R.id.music_range_seekBar);

        // The adapter's duration sets the shortest clip the slider allows.
        seekBar.setMinMusicDuration(adapter.getDuration());

        seekBar.setOnSlideChangedListener(new SlideChangeListener() {
            @Override
            public void onSlideStart() {

            }

            @Override
            public void onSlideChanged(long time) {
                // The cast binds before the division, so a slider time of 65400 ms shows as 65
                // seconds. startPosition keeps the full milliseconds.
                timeDescView.setText(RoomTaskUtils.formatTime((int)time / 1000));
                startPosition = time;
            }

            @Override
            public void onSlideEnd(long time) {
                // Releasing the slider also restarts playback from the new start through
                // applySelection. Dragging only updates the label and the position.
                timeDescView.setText(RoomTaskUtils.formatTime((int)time / 1000));
                startPosition = time;
                applySelection();
            }
        });
    }

    @Override
    public void onItemSelected(SearchItem item) {
        // Items that are not MusicSelectable are ignored entirely.
        if (item instanceof MusicSelectable) {
            // The item is stored before the null check on its music info. Clicks therefore act on
            // it even when the row's views are left unbound.
            this.item = (MusicSelectable) item;
            ShortVideoMusicInfo videoMusicInfo = ((MusicSelectable) item).getDraftMusicInfo().getShortVideoMusicInfo();
            if (videoMusicInfo == null) {
                return;
            }

            String logoUrl = UrlTemplates.buildOpsUrl(videoMusicInfo.getCoverKey(), 90);
            coverView.loadImage(logoUrl, R.drawable.default_music_cover);

            if (StringUtil.isEmpty(videoMusicInfo.getMusicName())) {
                titleView.setText(LanguageHelper.getString(R.string.ID_MUSIC_UPLOAD_UNKNOWN_MUSIC));
            } else {
                titleView.highlight(videoMusicInfo.getMusicName().trim(), this.item.getSubtitle());
            }

            if (!StringUtil.isEmpty(videoMusicInfo.getSingerName())) {
                singerView.highlight(videoMusicInfo.getSingerName(), this.item.getSubtitle());
            } else {
                singerView.setText(LanguageHelper.getString(R.string.ID_MUSIC_UPLOAD_UNKNOWN_SINGER));
            }

            // The duration is in seconds here, as the seek bar setup below multiplies the same
            // value by 1000.
            timeView.setText(RoomTaskUtils.formatTime((int)(videoMusicInfo.getDuration())));

            if (!StringUtil.isEmpty(videoMusicInfo.getCopyRightInfo())) {
                uploaderView.setVisibility(View.VISIBLE);
                String copyright = String.format(LanguageHelper.getString(R.string.ID_MUSIC_COPYRIGHT_TIPS), videoMusicInfo.getCopyRightInfo());
                uploaderView.setText(copyright);
            } else {
                uploaderView.setVisibility(View.GONE);
            }

            // A row with no videos keeps its video list button but shows it tinted. openVideoList
            // then shows a toast instead of navigating.
            if (videoMusicInfo.getVideoCount() == 0) {
                videoListButton.setColorFilter(LanguageHelper.getColor(R.color.text_color_black_t50));
            } else {
                videoListButton.clearColorFilter();
            }

            // The checkbox follows the adapter's removeItem answer for this item.
            if (adapter.removeItem(this.item)) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }

            // When insertItem answers true for this item and position, the row is drawn expanded
            // with its control layout. Otherwise it collapses and its loading flag is cleared.
            if (adapter.insertItem(this.item, getAdapterPosition())) {
                // A downloaded item is ready: the confirm view shows and the slider may move.
                // Otherwise the slider is locked, and the row shows download progress if the item
                // is selected or the error layout if it is not.
                if (isMusicSelected()) {
                    buttonLayout.setEnabled(true);
                    confirmView.setVisibility(View.VISIBLE);
                    downloadingLayout.setVisibility(View.GONE);
                    downloadErrorLayout.setVisibility(View.GONE);
                    seekBar.setCanMove(true);
                } else {
                    confirmView.setVisibility(View.GONE);
                    seekBar.setCanMove(false);
                    //是否正在正在下载中
                    if (this.item.isSelected()) {
                        buttonLayout.setEnabled(false);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(((MusicSelectable) item).getProgress());
                        downloadingLayout.setVisibility(View.VISIBLE);
                        downloadErrorLayout.setVisibility(View.GONE);
                    } else {
                        buttonLayout.setEnabled(true);
                        downloadingLayout.setVisibility(View.GONE);
                        downloadErrorLayout.setVisibility(View.VISIBLE);
                    }
                }

                controlLayout.setVisibility(View.VISIBLE);

                // The duration is widened to long before the multiply, so 180 seconds becomes
                // 180000 ms in long arithmetic.
                seekBar.setMusicDuration((long) (this.item.getDraftMusicInfo().getShortVideoMusicInfo().getDuration()) * 1000);

                // Posting defers the slider positioning until the seek bar's queue runs, after the
                // duration set above has been applied.
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        // start from the beginning when less than 5 seconds remain after the capture position
                        float startTime = MusicViewHolder.this.item.getDraftMusicInfo().getShortVideoMusicInfo().getmCapturePosition();
                        // For a 180-second track, a capture position of 178 gives 183 > 180 and
                        // resets the start to 0. A position of 170 gives 175 and is kept.
                        if (startTime + 5.0F
                                > MusicViewHolder.this.item.getDraftMusicInfo().getShortVideoMusicInfo().getDuration()) {
                            startTime = 0;
                        }

                        seekBar.setmStartTimeMs(0);
                        seekBar.setProgressFraction(startTime);
                        // The cast truncates before scaling, so a capture position of 12.7 seconds
                        // gives a startPosition of 12000 ms.
                        startPosition = (long) startTime * 1000;
                    }
                });
            } else {
                // A collapsed row drops its loading flag and resets the slider, so
                // refreshPlayState below shows the play icon.
                this.item.setLoading(false);
                seekBar.setmStartTimeMs(0);
                seekBar.setProgressFraction(0);
                controlLayout.setVisibility(View.GONE);
            }
            // Both calls run on every music bind, expanded or not, so the favorite and play icons
            // never keep a recycled row's state.
            updateCollectIcon();
            refreshPlayState();
        }
    }

    private void refreshPlayState() {
        // Loading items show the pause drawable, and all others show the play drawable.
        if (item.isLoading()) {
            setPlayIcon(true);
        } else {
            setPlayIcon(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The first branch fires only if the row view carries the music_container id.
        if (v.getId() == R.id.music_container) {
            toggleSelection();
        } else if (v.getId() == R.id.music_btn_layout) {
            // For a downloaded item this button confirms the choice. Playback stops, and 500 ms
            // later a DraftMusicSelection with the item's draft info and the adapter's source type
            // is posted.
            if (isMusicSelected()) {
                //取消选择
                deselectMusic();
                TaskExecutor.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DraftMusicSelection event = new DraftMusicSelection();
                        event.musicInfo = item.getDraftMusicInfo();
                        event.sourceType = adapter.getSourceType();
                        EventBus.getInstance().post(event);
                    }
                }, 500);
                refreshVideoList();
            } else {
                //选中
                if (!item.isSelected()) {
                    // An item that is not yet downloaded and not selected is marked selected and
                    // added to the adapter. One already selected, and so downloading per the check
                    // in onItemSelected, is left alone.
                    item.setSelected(true);
                    adapter.notifyDataSetChanged();
                    adapter.addItem(item);
                }
            }
        } else if (v.getId() == R.id.music_video_list) {
            // The analytics event is sent before openVideoList checks whether the music has an id
            // or any videos.
            reportDetailEvent();
            openVideoList();
        } else if (v.getId() == R.id.music_category_fav){ // 收藏
            reportCollectEvent();
            // The service is asked for the opposite of the current favorite flag, with this holder
            // as the callback. The local flag only flips in onPostMusicCollectSuccess.
            boolean isCollect = ((SearchMusicItem)item).getExtraInfo().isFavorite();
            ServiceLocator.getMusicCategoryService().collectMusic(RequestTag.fromObject(this),
                    item.getDraftMusicInfo().getMusicId(), !isCollect, this);
        }
    }

    /**
     * Tapping a collapsed row plays the clip if it is downloaded, and selects it otherwise.
     * Tapping an expanded row stops playback if it is loading, and plays otherwise.
     */
    private void toggleSelection() {
        if (!adapter.insertItem(item, this.getAdapterPosition())) {
            if (isMusicSelected()) {
                applySelection();
            } else {
                selectMusic();
            }
        } else {
            if (item.isLoading()) {
                //取消选择
                deselectMusic();
            } else {
                applySelection();
            }
        }

        // A row that is still collapsed asks the adapter to rebind all rows, so onItemSelected can
        // redraw it in its new state.
        if (controlLayout.getVisibility() == View.GONE) {
            adapter.notifyDataSetChanged();
        }
    }

    private void openVideoList() {
        ShortVideoMusicInfo musicInfo = item.getDraftMusicInfo().getShortVideoMusicInfo();
        // Without music info or a music id nothing happens, and no enable event is reported.
        if (musicInfo == null  || StringUtil.isEmpty(musicInfo.getMusicId())) {
            return;
        }

        // Reported as 1 when the video list opens and as 0 when the toast is shown instead.
        int enable = 1;
        if (musicInfo.getVideoCount() == 0) {
            enable = 0;
            ToastBuilder.info(LanguageHelper.getString(R.string.ID_MUSIC_NO_VIDEO)).setDuration(5000).show();
        } else {
            MusicShortVideoActivity.jumpActivity(this.itemView.getContext(), item.getDraftMusicInfo().getMusicId());
            refreshVideoList();
        }
        reportVideoListEnable(enable);
    }

    private void reportVideoListEnable(int enable){
        JSONObject params = new JSONObject();
        try {
            params.put("is_enable", enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsUtil.reportEvent("MUSICSELECTPAGE-DETAILBTN",params);
    }

    private boolean isMusicSelected() {
        // "Selected" here means downloaded. The item's own selected flag marks a download in
        // progress instead.
        return item.isDownloaded();
    }

    private void selectMusic() {
        // Marks the item selected and hands its music id and row position to the adapter's
        // setMusicPath. Nothing is played here.
        item.setSelected(true);

        adapter.addItem(item);

        String path = item.getDraftMusicInfo().getMusicId();
        adapter.setMusicPath(path, getAdapterPosition());
    }

    private void applySelection() {
        // The loading flag and pause icon are set first. Then startPosition is recorded as the
        // draft start time, the local file for the music id plays from that offset, and the draft
        // music and its id are registered with the adapter.
        item.setLoading(true);
        setPlayIcon(true);
        item.getDraftMusicInfo().setSelectStartTime((int) startPosition);

        player.play(MusicFileHelper.getMusicFilePath(item.getDraftMusicInfo().getMusicId()), (int) startPosition);

        adapter.addDraftMusic(item.getDraftMusicInfo());

        String path = item.getDraftMusicInfo().getMusicId();
        adapter.setMusicPath(path, getAdapterPosition());
    }

    private void deselectMusic() {
        // Clears the loading flag, shows the play icon and releases the player obtained from the
        // adapter.
        item.setLoading(false);
        setPlayIcon(false);
        player.release();
    }

    @Override
    public void onPostMusicCollectSuccess() {
        // Only a SearchMusicItem carries the favorite flag, so other items get no icon change and
        // no event.
        if (item instanceof SearchMusicItem) {
            boolean isCollect = ((SearchMusicItem) item).getExtraInfo().isFavorite();
            ((SearchMusicItem) item).getExtraInfo().setFavorite(!isCollect);
            updateCollectIcon();

            BehaviorInfo info = new BehaviorInfo();
            info.text = ((SearchMusicItem) item).getMusicInfo().getMusicId();
            // The count reflects the new state. An item that was not a favorite becomes one and
            // posts 1, and unfavoriting posts 0.
            info.count = isCollect ? 0 : 1;
            EventBus.getInstance().post(info);
        }
    }

    @Override
    public void onPostMusicCollectFailure(int code) {
        // Failure and timeout leave the favorite flag and the icon unchanged.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();
    }

    @Override
    public void onPostMusicCollectTimeout() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();
    }

    private void refreshVideoList() {
        // The search keyword is saved only when the host is a MusicCategoryListActivity whose
        // current fragment is the search list fragment. In any other context this does nothing.
        if (itemView.getContext() instanceof MusicCategoryListActivity) {
            BaseAppFragment base = ((MusicCategoryListActivity) itemView.getContext()).getmCurrentFragment();
            if (base instanceof MusicCategorySearchListFragment) {
                ((MusicCategorySearchListFragment) base).saveKeyword();
            }
        }
    }

    private void setPlayIcon(boolean isPlay) {
        // True shows the pause drawable while playback runs, and false shows the play drawable.
        if (isPlay) {
            playStatusView.setImageResource(R.drawable.icon_music_category_header_pause_nor);
        } else {
            playStatusView.setImageResource(R.drawable.icon_music_category_header_play_nor);
        }
    }

    private void updateCollectIcon(){
        // Items that are not a SearchMusicItem leave the favorite icon as it was.
        if(item instanceof SearchMusicItem){
            boolean isCollect = ((SearchMusicItem)item).getExtraInfo().isFavorite();
            if(isCollect){
                favButton.setImageResource(R.drawable.music_category_collection_sel);
            } else {
                favButton.setImageResource(R.drawable.music_category_collection_nor);
            }
        }
    }

    /**
     * 	《截取歌曲--点击收藏》
     *
     * 	字段名称			说明
     * 	category_id		对应的分类
     * 	music_id		对应的音乐
     */
    private void reportCollectEvent(){
        // The event key is the item's page key plus "-COLLECTBTN", and category_id is taken from
        // the item's title.
        if(item instanceof SearchMusicItem){
            new AnalyticsEventBuilder().setEventKey(((SearchMusicItem)item).getPageKey() + "-COLLECTBTN")
                    .putAttribute("category_id", ((SearchMusicItem)item).getTitle()).putAttribute("music_id", ((SearchMusicItem)item).getMusicInfo().getMusicId()).push();
        }
    }

    /**
     * 	《截取歌曲--点击详情》
     *
     * 	字段名称			说明
     * 	category_id		对应的分类
     * 	music_id		对应的音乐
     */
    private void reportDetailEvent(){
        // Same shape as the collect event, with "-DETAILBTN" appended to the page key.
        if(item instanceof SearchMusicItem){
            new AnalyticsEventBuilder().setEventKey(((SearchMusicItem)item).getPageKey() + "-DETAILBTN")
                    .putAttribute("category_id", ((SearchMusicItem)item).getTitle()).putAttribute("music_id", ((SearchMusicItem)item).getMusicInfo().getMusicId()).push();
        }
    }
}
