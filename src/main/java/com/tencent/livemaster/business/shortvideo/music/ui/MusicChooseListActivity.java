/*
 * Shows a pull-to-refresh list of music for a short video, with the track chosen earlier and an
 * optional user upload pinned at the top. A refresh asks the music service for page type 0. A
 * load-more asks for type 1, passing the cursor and offset saved from the last success. The
 * success callback rebuilds the first page or appends later pages, while a failure or timeout
 * falls back to a list holding only the earlier selection. The adapter shares this activity's
 * MusicPlayer, which is released on pause and restarted on resume for the adapter's pending track,
 * and any DraftMusicSelection posted on the event bus closes the screen.
 */
package com.tencent.livemaster.business.shortvideo.music.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.base.BasePullListViewActivity;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;
import com.tencent.livemaster.business.shortvideo.music.logic.DraftMusicSelection;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFileHelper;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicPlayer;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicRequestService;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicNormalViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicSectionViewModel;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MusicChooseListActivity extends BasePullListViewActivity implements MusicRequestService.ListCallback {

    /**
     * Kept as its concrete type so that createAdapter, finish and onResume can reach its draft
     * music, player and download calls; it stays null until createAdapter runs.
     */
    private MusicListAdapter2 listPlugin;

    /**
     * Set once any first page, fetched or fallback, has been shown, so that a later failure leaves
     * the current list in place.
     */
    private boolean hasLoadedList ;
    /**
     * Paging state copied from each successful response and sent back unchanged by onLoadMore.
     */
    private String loadCursor;
    private int loadOffset;

    /**
     * Default only; initIntentData replaces it with the configured seconds times 1000, so 8
     * seconds becomes 8000 ms.
     */
    private long requestTimeoutMs = 5 * 1000L;

    public static final int SOURCETYPE_RECORD = 0;
    public static final int SOURCETYPE_EDIT = 1;

    private int sourceType;

    /**
     * Defaults to true when the extra is absent; in edit mode it decides whether the section
     * header is added.
     */
    private boolean isBgmOrigin;

    private DraftMusicInfo selectedMusic;// 从视频编辑页带过来的之前已经选择了的音乐
    private DraftMusicInfo userUploadMusic;
    private MusicPlayer musicPlayer;

    /**
     * Opens the list with a slide-up animation; context must be a BaseAppActivity or the cast
     * throws ClassCastException. The upload extra is only put when it is non-null.
     */
    public static void jumpToActivity(Context context, ShortVideoMusicInfo currentSelectedMusic, ShortVideoMusicInfo userUploadMusic, int sourceType){
        Intent intent = new Intent(context,MusicChooseListActivity.class);
        intent.putExtra("VIDEO_MUSIC_CURRENT_SELECTED_MUSIC",currentSelectedMusic);
        if(userUploadMusic != null) {
            intent.putExtra("VIDEO_MUSIC_USER_UPLOAD_MUSIC", userUploadMusic);
        }
        intent.putExtra("VIDEO_MUSIC_SOURCE_TYPE", sourceType);
        context.startActivity(intent);
        ((BaseAppActivity)context).overridePendingTransition(R.anim.selectsheet_push_bottom_in, 0);
    }

    /**
     * Same as the four-argument overload but also passes isBgmOrigin, which that overload leaves
     * to default to true.
     */
    public static void jumpToActivity(Context context, ShortVideoMusicInfo currentSelectedMusic, ShortVideoMusicInfo userUploadMusic, int sourceType, boolean isBgmOrigin){
        Intent intent = new Intent(context,MusicChooseListActivity.class);
        intent.putExtra("VIDEO_MUSIC_CURRENT_SELECTED_MUSIC",currentSelectedMusic);
        if(userUploadMusic != null) {
            intent.putExtra("VIDEO_MUSIC_USER_UPLOAD_MUSIC", userUploadMusic);
        }
        intent.putExtra("VIDEO_MUSIC_SOURCE_TYPE", sourceType);
        intent.putExtra("VIDEO_MUSIC_EDIT_IS_BGM_ORIGIN", isBgmOrigin);
        context.startActivity(intent);
        ((BaseAppActivity)context).overridePendingTransition(R.anim.selectsheet_push_bottom_in, 0);
    }

    @Override
    public void initIntentData() {
        selectedMusic = getIntent().getParcelableExtra("VIDEO_MUSIC_CURRENT_SELECTED_MUSIC");
        if(getIntent().getParcelableExtra("VIDEO_MUSIC_USER_UPLOAD_MUSIC") != null) {
            userUploadMusic = getIntent().getParcelableExtra("VIDEO_MUSIC_USER_UPLOAD_MUSIC");
        }

        // A missing source type falls back to record mode.
        sourceType = getIntent().getIntExtra("VIDEO_MUSIC_SOURCE_TYPE", SOURCETYPE_RECORD);

        requestTimeoutMs = ServiceLocator.getShortVideoConfigProvider().getShortVideoConfig().getMusicTimeoutSeconds() * 1000L;

        isBgmOrigin = getIntent().getBooleanExtra("VIDEO_MUSIC_EDIT_IS_BGM_ORIGIN", true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chosse_music_list;
    }

    @Override
    protected void initViews() {
        // Must exist before createAdapter runs, because createAdapter hands this instance to the
        // adapter; it is therefore set ahead of super.initViews.
        musicPlayer = new MusicPlayer(this);
        super.initViews();
        setupToolbar();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbarTitle.setText(LanguageHelper.getString(R.string.ID_MUSIC_LIST_TITLE));

        recyclerView.addItemDecoration(new DividerBuilder(this).size(LanguageHelper.getDimension(R.dimen.dimen_list_divider)).showLastDivider().color(LanguageHelper.getColor(R.color.text_color_super_deep_gray)).margin(LanguageHelper.getDimension(R.dimen.dimen_4a)).build());

        // Starts loading the first page as soon as the screen opens.
        refreshLayout.autoRefresh();


        if (emptyView != null) {
            emptyView.setEmptyText(LanguageHelper.getString(R.string.ID_PROFILE_NO_CONTENT));
        }

        // Registered here and removed in onDestroy; while registered, any DraftMusicSelection post
        // closes this screen.
        EventBus.getInstance().register(DraftMusicSelection.class, finishListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes null instead of savedInstanceState, so the base class gets no saved state to
        // restore after recreation.
        super.onCreate(null);
    }

    @Override
    protected void onDestroy(){
        // Cancels every request tagged with this activity, so no list callback lands on a
        // destroyed screen.
        ServiceLocator.getMusicService().cancelByTag(RequestTag.fromObject(this));
        EventBus.getInstance().unregister(DraftMusicSelection.class, finishListener);
        super.onDestroy();
    }

    @Override
    protected BaseLiveAdapter createAdapter() {
        listPlugin = new MusicListAdapter2(this, sourceType, requestTimeoutMs);
        listPlugin.setDraftMusic(selectedMusic);
        listPlugin.setPlayer(musicPlayer);
        return listPlugin;
    }

    @Override
    public void onRefresh() {
        // Type 0 with no cursor and offset 0 asks for the first page; the same type comes back in
        // the callback and selects replace rather than append.
        ServiceLocator.getMusicService()
                .getMusicList(RequestTag.fromObject(this), 0, null, 0, this);
    }

    @Override
    public void onLoadMore() {
        ServiceLocator.getMusicService().getMusicList(RequestTag.fromObject(this), 1, loadCursor,
                loadOffset, this);
    }

    @Override
    public void onGetMusicListSuccess(List<PageKeyHolder> items, int type, String cursor, int offset,
                                      boolean hasMore) {
        // Runs for every page, so the selected track is dropped from whichever page contains it
        // and is shown only once, at the top.
        filterCheckedModel(items);

        if (type == 0) {
            // The upload is pinned unless the selected track's music source is 1; the selected
            // track is inserted at index 0 afterwards and so sits above it. With both present in
            // record mode the order becomes section, selected, upload, fetched items.
            if (userUploadMusic != null && (selectedMusic ==null||selectedMusic.getShortVideoMusicInfo().getMusicSource() != 1)){
                items.add(0, new MusicNormalViewModel(userUploadMusic.getShortVideoMusicInfo()));
            }
            if (selectedMusic != null ) {
                items.add(0, new MusicNormalViewModel(selectedMusic.getShortVideoMusicInfo()));
            }
            if (sourceType == SOURCETYPE_RECORD && !items.isEmpty()) {// 录制、拍照有“站内音乐”标签
                items.add(0, new MusicSectionViewModel());
            }else if(sourceType == SOURCETYPE_EDIT && !items.isEmpty() && isBgmOrigin){// 视频编辑选择背景音乐且原声配乐都为ON、才有站内音乐标签
                items.add(0, new MusicSectionViewModel());
            }
        }

        // Page type 0 replaces the adapter's items and marks the list as loaded; any other type
        // appends.
        if (type == 0) {
            adapter.setItems(items);
            hasLoadedList = true;
        } else {
            adapter.appendItems(items);
        }

        loadCursor = cursor;
        loadOffset = offset;

        // hasMore tells the refresh layout whether another load-more is allowed.
        refreshLayout.finishLoading(hasMore);
    }

    /**
     * Scans for the first MusicNormalViewModel whose music id matches selectedMusic, swaps
     * selectedMusic for that item's draft info and removes the item, stopping at the first match.
     * It does nothing when selectedMusic is null or no id matches.
     */
    public void filterCheckedModel(List<PageKeyHolder> items) {
        if (selectedMusic != null) {
            for(int i = 0 ;i < items.size(); i++){

                if(items.get(i) instanceof MusicNormalViewModel
                        && selectedMusic.getMusicId().equals(((MusicNormalViewModel) items.get(i)).getDraftMusicInfo().getMusicId())){
                    MusicNormalViewModel model = (MusicNormalViewModel) items.get(i);
                    selectedMusic = model.getDraftMusicInfo();// 返回从远程返回的那个music
                    items.remove(model);
                    break;
                }
            }
        }
    }

    @Override
    public void onGetMusicListFailure(int type) {
        // The fallback is built only before any list has been shown; later failures keep what is
        // already displayed.
        if (!hasLoadedList) {
            List<PageKeyHolder> holderList = new ArrayList<>();
            if (selectedMusic != null){// 显示之前选择的bgm在站内音乐列表头
                holderList.add(0, new MusicNormalViewModel(selectedMusic.getShortVideoMusicInfo()));
            }if(sourceType == SOURCETYPE_RECORD && !holderList.isEmpty()){// 录制、拍照有“站内音乐”标签
                holderList.add(0, new MusicSectionViewModel());
            }else if(sourceType == SOURCETYPE_EDIT  && !holderList.isEmpty() && isBgmOrigin){// 视频编辑选择背景音乐且原声配乐都为ON、才有站内音乐标签
                holderList.add(0, new MusicSectionViewModel());
            }
            adapter.setItems(holderList);
            hasLoadedList = true;
        }

        adapter.notifyDataSetChanged();
        // Passing false stops further load-more after a failure.
        refreshLayout.finishLoading(false);
    }

    @Override
    public void onGetMusicListTimeout() {
        // A timeout is handled as a failure; the type argument is not read by the failure handler.
        onGetMusicListFailure(0);
    }


    @Override
    public void finish() {
        // Cancels the adapter's downloads before closing; the null check covers a finish that runs
        // before createAdapter.
        if (listPlugin != null) {
            listPlugin.cancelDownloads();
        }
        super.finish();
        // Slide-down exit that pairs with the slide-up used when the screen was opened.
        overridePendingTransition(0,R.anim.selectsheet_push_bottom_out);
    }

    private EventListener<DraftMusicSelection> finishListener = new EventListener<DraftMusicSelection>(){
        @Override
        public void onEvent(DraftMusicSelection subscriber) {
            finish();
        }
    };

    @Override
    protected void onPause() {
        // Released on every pause; onResume restarts only the adapter's pending track.
        musicPlayer.release();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if(musicPlayer != null && listPlugin != null && listPlugin.getPendingDraftMusic() != null) {
            // Plays the local file for the pending track's id, starting at its selected start time
            // cast to int.
            musicPlayer.play(MusicFileHelper.getMusicFilePath(listPlugin.getPendingDraftMusic().getMusicId()), (int) listPlugin.getPendingDraftMusic().getSelectStartTime());
        }
        super.onResume();
    }

    public int getSourceType() {
        return sourceType;
    }
}
