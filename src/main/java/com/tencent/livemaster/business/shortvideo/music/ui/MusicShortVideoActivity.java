/*
 * Shows a music detail page: a collapsing header with the cover, title and author or uploader of
 * one track, and a three-column grid of short videos that use it. The music id comes from the
 * launch intent; the detail and video-list requests both carry it, and their callbacks fill the
 * header and the adapter. Paging state (pageCursor, listTimeStampParams) is kept from each list
 * response and sent back on load-more. A single MediaPlayer previews the track, which is
 * downloaded first if no local file exists, with playback tracked by three boolean flags. The
 * collect state is changed from the menu and kept in sync through BehaviorInfo events on the event
 * bus.
 */
package com.tencent.livemaster.business.shortvideo.music.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.live.system.AlertDialogs;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.share.ShareMusicShortVideoPlatformDialog;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;
import com.tencent.livemaster.business.shortvideo.edit.ui.ShortVideoEditorActivity;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicDataSource;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicDownloadTask;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFileHelper;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicRequestService;
import com.tencent.livemaster.business.shortvideo.music.ui.behavior.BehaviorInfo;
import com.tencent.livemaster.business.shortvideo.record.ShortVideoPermissionChecker;
import com.tencent.livemaster.business.shortvideo.record.ui.ShortVideoRecordActivity;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.LoadingDialog;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;
import com.tencent.livemaster.kernel.utils.WebUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for header scrolling, pull-to-refresh, load-more, clicks, the music
 * service callbacks and the loading dialog's close button, so every response lands in the methods
 * below.
 */
public class MusicShortVideoActivity extends BaseAppActivity implements AppBarLayout.OnOffsetChangedListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreListener, MusicDataSource.MusicCollectCallback,
        MusicRequestService.MusicDetailCallback, MusicRequestService.MusicShortVideoCallback, LoadingDialog.OnCloseListener {
    private static final String TAG = MusicShortVideoActivity.class.getSimpleName();

    private ImageView coverImage;
    private ImageView detailCoverImage;
    private TextView titleView;
    private TextView authorInfoView;
    private TextView copyrightView;
    private TextView uploaderView;   // 原创音乐的上传者显示
    private ImageView playControlView;
    private EmptyRecyclerView recyclerView;
    private EmptyResultView emptyView;
    private RelativeLayout jooxButton;
    private GridLayoutManager layoutManager;
    /**
     * Paging params from the last list response that had any. onLoadMore reads its item id and
     * timestamp, and it stays null until such a response arrives.
     */
    private BaseListTimeStampParams listTimeStampParams;
    private ArrayList<PageKeyParams> items = new ArrayList<>();
    private VOOVSwipeRefreshLayout refreshLayout;
    private VideoListAdapter adapter;
    private AppBarLayout appBarLayout;
    /**
     * Null until the detail request succeeds; menu, click and download handlers check it before
     * use.
     */
    private ShortVideoMusicInfo musicInfo;
    private String musicId;
    /**
     * Server cursor from the last successful list response; both refresh and load-more send it
     * back as it stands.
     */
    private String pageCursor;
    /**
     * First video of the latest refresh; the share dialog takes its cover URL, or an empty string
     * when it is null.
     */
    private VOOVShortVideoEntranceInfo entranceInfo;
    /**
     * Assigned only in onCreateOptionsMenu, so updateCollectIcon checks it for null in case the
     * detail arrives before the menu exists.
     */
    private MenuItem collectMenuItem;
    private MediaPlayer mediaPlayer;
    /**
     * True once setDataSource and prepare have both succeeded; startMusicPlayback skips preparing
     * while it is set.
     */
    private boolean isPrepared;
    /**
     * The download started by startDownloadMusic; onClickCloseBtn stops it.
     */
    private MusicDownloadTask musicDownloader;
    /**
     * Set by startMusicPlayback and cleared only by the completion listener; pausing leaves it
     * true, so toggleMusicPlayback can tell pause from stop.
     */
    private boolean isPlaying;
    /**
     * Only consulted while isPlaying is true: true after pause, false after resume.
     */
    private boolean isPaused;
    /**
     * Created lazily in startDownloadMusic; the download listener and onClickCloseBtn dismiss it.
     */
    private LoadingDialog loadingDialog;

    /**
     * The extra key "MUSIC_ID" must match the key loadMusicIdFromIntent reads.
     */
    public static void jumpActivity(Context context, String musicId) {
        Intent intent = new Intent(context, MusicShortVideoActivity.class);
        intent.putExtra("MUSIC_ID", musicId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The music id is read before bindViews so that any refresh started once the views are
        // bound already has an id to request. The event bus listener registered at the end is
        // removed in onDestroy.
        super.onCreate(savedInstanceState);
        Logger.info("MUSIC_PLAY_MODULE", "onCreate");
        setContentView(R.layout.activity_music_short_video_layout);
        loadMusicIdFromIntent();
        bindViews();
        setupRecyclerView();
        initMediaPlayer();
        EventBus.getInstance().register(BehaviorInfo.class, eventListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String getPageName() {
        return EventNames.MUSIC_VIDEO;
    }

    /**
     * One player serves the whole activity; releaseMediaPlayer frees it in onDestroy.
     */
    public void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        Logger.info("MUSIC_PLAY_MODULE", "init MediaPlayer");
    }


    /**
     * musicId stays null when there is no intent or no "MUSIC_ID" extra.
     */
    private void loadMusicIdFromIntent() {
        if (getIntent() != null) {
            musicId = getIntent().getStringExtra("MUSIC_ID");
        }
    }

    /**
     * The titles double as identifiers: onMenuItemClick switches on them, so "COLLCET_BTN" and
     * "SHARE_BTN" must stay spelled exactly as in its case labels.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        collectMenuItem = menu.add("COLLCET_BTN").setIcon(R.drawable.music_category_collection_nor);
        collectMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem moreMenu = menu.add("SHARE_BTN").setIcon(R.drawable.btn_party_share_nor);
        moreMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    private void bindViews() {
        coverImage = findViewById(R.id.music_cover);
        detailCoverImage = findViewById(R.id.music_detail_cover);
        titleView = findViewById(R.id.music_title);
        authorInfoView = findViewById(R.id.author_info);
        copyrightView = findViewById(R.id.copyright_info);
        // toolbar and toolbarTitle are looked up here as well as in setupToolbar, because
        // onOffsetChanged reads them before the first detail response calls setupToolbar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        uploaderView = findViewById(R.id.uploader_info);
        playControlView = findViewById(R.id.music_play_control);
        playControlView.setOnClickListener(this);
        recyclerView = findViewById(R.id.pull_recycler_view);
        emptyView = findViewById(R.id.empty_view);
        findViewById(R.id.start_short_video).setOnClickListener(this);
        jooxButton = findViewById(R.id.music_joox_btn);
        jooxButton.setOnClickListener(this);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        toolbar.setOnMenuItemClickListener(this);
        // Starts the refresh indicator at once and routes pull and load-more gestures to onRefresh
        // and onLoadMore.
        if (refreshLayout != null) {
            refreshLayout.triggerRefresh();
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);
        }
        appBarLayout = findViewById(R.id.appbar_layout);
        if (appBarLayout != null) {
            // Header scrolling drives the toolbar title fade and whether pull-to-refresh is
            // allowed.
            appBarLayout.addOnOffsetChangedListener(this);
        }

    }

    /**
     * Builds a three-column grid. The span lookup gives each VOOVShortVideoEntranceInfo one
     * column, so three videos fit in a row, and any other item all three columns. For example, a
     * position whose item is a video returns 1, and a non-video item returns 3 and fills the row.
     */
    private void setupRecyclerView() {
        if (recyclerView != null) {
            if (emptyView != null) {
                recyclerView.setEmptyView(emptyView);
                emptyView.setDescription(LanguageHelper.getString(R.string.ID_MUSIC_LIST_NO_DATA));
            }
            BizViewHolderFactory holderFactory = new BizViewHolderFactory(this);
            adapter = new VideoListAdapter(holderFactory, true);
            // The factory is created first and the adapter is attached to it afterwards, because
            // each needs a reference to the other.
            holderFactory.attachAdapter(adapter);
            layoutManager = new GridLayoutManager(this, 3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return adapter != null && adapter.getItem(position) instanceof VOOVShortVideoEntranceInfo ? 1 : 3;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            // The wrapper gets the same span count, 3, as the layout manager.
            recyclerView.setAdapter(new PullRefreshAdapter(adapter, 3));
            recyclerView.addItemDecoration(new ListPaddingDecoration(getResources().getDimensionPixelSize(R.dimen.dimen_home_list_padding)));
        }
    }


    @Override
    public void setupToolbar(String toolbarTitle) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        this.toolbarTitle.setText(toolbarTitle);
        toolbar.setNavigationIcon(R.drawable.toolbar_ic_back_selector);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        hideCollapsingTitle();
    }

    private void hideCollapsingTitle() {
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapse_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
    }

    /**
     * Sends two independent requests. Both are tagged with this activity so that cancelByTag in
     * onDestroy can drop them. Operation 0 marks a refresh, so the success callback replaces the
     * list; no item id and a timestamp of 0 are sent.
     */
    @Override
    public void onRefresh() {
        //request music detail info
        ServiceLocator.getMusicService().getMusicDetailInfo(RequestTag.fromObject(this), musicId, this);
        //request music relate list
        ServiceLocator.getMusicService().getMusicShortVideos(RequestTag.fromObject(this), musicId, pageCursor, 0, null, 0, this);
    }

    /**
     * Operation 1 makes the callback append. The item id and timestamp come from
     * listTimeStampParams, which must already be set by an earlier successful response.
     */
    @Override
    public void onLoadMore() {
        //request music relate list
        ServiceLocator.getMusicService().getMusicShortVideos(RequestTag.fromObject(this), musicId, pageCursor, 1, listTimeStampParams.getItemId(), listTimeStampParams.getItemTs(), this);
    }

    @Override
    public void onRequestMusicDetailInfoSuccess(ShortVideoMusicInfo info) {
        this.musicInfo = info;
        bindMusicDetail();
        if (this.musicInfo != null) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    updateCollectIcon(musicInfo.getIsFav());
                }
            });
        }
    }

    @Override
    public void onRequestMusicDetailInfoFailure(String errorMsg) {
        ToastBuilder.create(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED))
                .show();
        refreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
        if (coverImage != null) {
            coverImage.setImageResource(R.drawable.default_music_cover);
        }
    }

    @Override
    public void onRequestMusicDetailInfoTimeout() {
        ToastBuilder.create(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT))
                .show();
        refreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
        if (coverImage != null) {
            coverImage.setImageResource(R.drawable.default_music_cover);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getTitle().toString()) {
            case "COLLCET_BTN":
                LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
                    @Override
                    public void onLoginSuccess() {
                        if (musicInfo == null) {
                            return;
                        }
                        int isAdd = musicInfo.getIsFav() == 0 ? 0 : 1;
                        if( isAdd == 0 ){
                            EventReporter.create("click_event").setEventKey(EventNames.MUSIC_FAVOURITE).setMusicId(musicInfo.getMusicId()).report();
                        }
                        ServiceLocator.getMusicCategoryService().collectMusic(RequestTag.fromObject(this),
                                musicInfo.getMusicId(), (isAdd == 0) ? true : false, MusicShortVideoActivity.this);
                    }
                }).login(this);
                break;
            case "SHARE_BTN":
                if (musicInfo == null) {
                    break;
                }
                // Share goes ahead without a list; the cover URL is then empty.
                String musicCoverUrl = (entranceInfo == null) ? "" : entranceInfo.getCoverUrl();
                EventReporter.create("click_event").setEventKey(EventNames.MUSIC_SHARE).setMusicId(musicInfo.getMusicId()).report();
                ShareMusicShortVideoPlatformDialog.newInstance(musicInfo, musicCoverUrl).show(getSupportFragmentManager(), "share_dialog");
                break;
        }
        return super.onMenuItemClick(item);
    }

    private void bindMusicDetail() {
        if (musicInfo != null) {
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(R.drawable.default_music_cover).placeholder(R.drawable.default_music_cover);
            // Glide is called only while the activity is alive.
            if (ActivityUtils.isActivityAlive(this)) {
                Glide.with(this).load(UrlTemplates.buildOpsUrl(musicInfo.getCoverKey(), 640)).apply(options).into(coverImage);
                Glide.with(this).load(UrlTemplates.buildOpsUrl(musicInfo.getCoverKey(), 640)).apply(options).into(detailCoverImage);
            }
            switch (musicInfo.getMusicSource()) {
                case 0:
                    if (musicInfo.getSingerName() != null) {
                        authorInfoView.setText(musicInfo.getSingerName().trim());
                        authorInfoView.setVisibility(View.VISIBLE);
                    }

                    if (musicInfo.getMusicName() != null) {
                        titleView.setText(musicInfo.getMusicName().trim());
                        titleView.setVisibility(View.VISIBLE);
                        setupToolbar(musicInfo.getMusicName().trim());
                    }

                    if (musicInfo.getCopyRightInfo() != null && !StringUtil.isEmpty(musicInfo.getCopyRightInfo().trim())) {
                        copyrightView.setText(String.format(LanguageHelper.getString(R.string.ID_MUSIC_COPYRIGHT_TIPS),
                                musicInfo.getCopyRightInfo().trim()));
                        copyrightView.setVisibility(View.VISIBLE);
                    } else {
                        copyrightView.setVisibility(View.GONE);
                    }
                    break;

                case 1:
                    musicInfo.setMusicName(LanguageHelper.getString(R.string.ID_MUSIC_ORIGINAL_MUSIC_NAME));
                    if (ActivityUtils.isActivityAlive(this)) {
                        Glide.with(this).load(UrlTemplates.buildHpUrl(musicInfo.getMusicUploaderHeadKey(), 156)).into(coverImage);
                        Glide.with(this).load(UrlTemplates.buildHpUrl(musicInfo.getMusicUploaderHeadKey(), 640)).into(detailCoverImage);
                    }

                    if (musicInfo.getUploadName() != null) {
                        // The uploader name is wrapped in a font tag so that Html.fromHtml styles
                        // only the name inside the formatted sentence.
                        String uploaderNickName = " <font color='#00FFC3'>" + musicInfo.getUploadName() + "</font> ";
                        uploaderView.setText(Html.fromHtml(String.format(LanguageHelper.getString(R.string.ID_MUSIC_SOURCE_TIPS),
                                uploaderNickName)));
                        uploaderView.setVisibility(View.VISIBLE);
                        uploaderView.setOnClickListener(this);
                    }
                    // This runs even when the upload name is null; String.format then renders it
                    // as "null".
                    setupToolbar(String.format(LanguageHelper.getString(R.string.ID_MUSIC_SOURCE_TIPS),
                            musicInfo.getUploadName()));
                    break;
            }

            // jooxButton is visible only when the detail carries a non-empty URL, which onClick
            // opens in the browser.
            if (StringUtil.isEmpty(musicInfo.getmJooxUrl())) {
                jooxButton.setVisibility(View.GONE);
            } else {
                jooxButton.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onRequestMusicShortVideoSuccess(ArrayList<VOOVShortVideoEntranceInfo> videoList, int operation, final BaseListTimeStampParams params, String cursor) {
        if (videoList == null) {
            refreshLayout.completeLoadMore(false);
        } else {
            pageCursor = cursor;
            if (operation == 0) {
                adapter.clearItems();
                adapter.setItems(videoList);
                if (videoList != null && videoList.size() > 0) {
                    this.entranceInfo = videoList.get(0);
                }
            } else {
                adapter.appendItems(videoList);
            }

            if (params != null) {
                listTimeStampParams = params;
                refreshLayout.completeLoadMore(!listTimeStampParams.isDataEnd());
            } else {
                refreshLayout.completeLoadMore(false);
            }
        }
    }

    @Override
    public void onRequestMusicShortVideoFailure(String errorMsg) {
        ToastBuilder.create(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED))
                .show();
        refreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestMusicShortVideoTimeout() {
        ToastBuilder.create(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT))
                .show();
        refreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * toolbarTitleHeight is how far the header's bottom is from the toolbar. Example: app bar 600,
     * toolbar 100. At offset 0 the value is 500, above 100, so the title is hidden. At -450 it is
     * 50, so the alpha is 0.5. At -500 it is 0, so the alpha is 1.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        float toolbarTitleHeight = appBarLayout.getHeight() - toolbar.getHeight() + verticalOffset;
        if (toolbarTitleHeight > toolbar.getHeight()) {
            ViewCompat.setAlpha(toolbarTitle, 0);
        } else {
            ViewCompat.setAlpha(toolbarTitle, 1 - (toolbarTitleHeight / toolbar.getHeight()));
        }

        // Offsets are 0 when the header is fully expanded and negative once it is scrolled, so
        // pull-to-refresh only works at the very top.
        refreshLayout.setEnabled(verticalOffset >= 0);
    }

    /**
     * Despite the name, it also closes screens. It returns true as soon as any live editor
     * activity, or a record activity that already has recorded parts, is found. Otherwise it
     * finishes every record activity without parts. If it finished any, it also finishes each
     * MusicCategoryListActivity whose source type is 0, then returns false. Cleared weak
     * references give null, which fails every instanceof check and is skipped.
     */
    private boolean hasAnyVisibleRecordingActivity() {
        boolean needFinishInvisible = false;
        List<WeakReference<Activity>> list = CustomApplication.getInstance().getActivityList();
        for (WeakReference<Activity> weakReference : list) {
            Activity each = weakReference.get();
            if (each instanceof ShortVideoEditorActivity ||
                    (each instanceof ShortVideoRecordActivity && ((ShortVideoRecordActivity) each).isHasRecordPart())) {
                return true;
            }
        }
        for (WeakReference<Activity> weakReference : list) {
            Activity each = weakReference.get();
            if (each instanceof ShortVideoRecordActivity && !((ShortVideoRecordActivity) each).isHasRecordPart()) {
                each.finish();
                needFinishInvisible = true;
            }
        }
        if (needFinishInvisible) {
            for (WeakReference<Activity> weakReference : list) {
                Activity each = weakReference.get();
                if (each instanceof MusicCategoryListActivity &&
                        ((MusicCategoryListActivity) each).getSourceType() == 0) {
                    each.finish();
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_short_video: {
                reportRecordClick(v);
                LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
                    @Override
                    public void onLoginSuccess() {
                        EventReporter.create("click_event").setEventKey(EventNames.VIDEOENTRY_MUSIC_RECORD).report();
                        startShortVideoRecord();
                    }
                }).login(this);
                break;
            }
            case R.id.music_play_control:
                JSONObject eventParams = new JSONObject();
                try {
                    eventParams.put("music_id", musicId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                v.setTag(R.id.event_params, eventParams);
                v.setTag(R.id.event_page_id, "MUSICDETAILPAGE");
                v.setTag(R.id.event_key_id, "MUSICPLAYBTN");
                toggleMusicPlayback();
                break;
            case R.id.uploader_info:
                if (musicInfo != null) {
                    UserProfileActivity.jumpToActivity(this, musicInfo.getUploadUin(),
                            UrlTemplates.buildHpUrl(musicInfo.getMusicUploaderHeadKey(), 80));
                    EventReporter.create("click_event").setEventKey(EventNames.MUSIC_NICKNAME).setMusicId(musicInfo.getMusicId()).report();
                }
                break;
            case R.id.music_joox_btn:
                if (musicInfo != null && !StringUtil.isEmpty(musicInfo.getmJooxUrl())) {
                    Logger.debug("alex", "joox url=" + musicInfo.getmJooxUrl());
                    WebUtils.openUrlInBrowser(this, musicInfo.getmJooxUrl());
                    EventReporter.create("click_event").setEventKey(EventNames.MUSIC_JOOX).setMusicId(musicInfo.getMusicId()).report();
                }
            default:
                break;
        }
    }

    /**
     * Shows one of three outcomes: a toast when a recording screen is already open, the permission
     * check when the track comes from the song book, or a toast saying the music info cannot be
     * used.
     */
    private void startShortVideoRecord() {
        if (hasAnyVisibleRecordingActivity()) {
            ToastBuilder.create(LanguageHelper.getString(R.string.ID_MUSIC_RECORD_EXISTED))
                    .show();
        } else if (musicInfo != null && musicInfo.isFromSongBook()) {
            ShortVideoPermissionChecker.check(this, null, musicInfo.getMusicId());
        } else {
            // 歌曲信息不可用
            ToastBuilder.create(LanguageHelper.getString(R.string.ID_MUSIC_NO_MUSIC_INFO_TIPS))
                    .show();
        }
    }


    /**
     * With a local file: not playing starts, playing and paused resumes, playing and not paused
     * pauses. Without one, MusicPermissionHelper handles the download with the listener below, and
     * playback starts only if the file exists once the download completes.
     */
    private void toggleMusicPlayback() {
        Logger.info("MUSIC_PLAY_MODULE", "[onClickMusicControl] " +
                "isPrepared = " + isPrepared + "," +
                "isPlaying = " + isPlaying + "," +
                "isPaused = " + isPaused);
        // 判断是否已经下载成功了
        if (MusicFileHelper.isMusicFileExists(musicId)) { // 本地有音乐文件
            if (!isPlaying) {
                startMusicPlayback();
                EventReporter.create("click_event").setEventKey(EventNames.MUSIC_PLAY).setMusicId(musicId).report();
            } else {
                if (isPaused) {
                    resumeMusicPlayback();
                    EventReporter.create("click_event").setEventKey(EventNames.MUSIC_PLAY).setMusicId(musicId).report();
                } else {
                    pauseMusicPlayback();
                }
            }
        } else {
            // 下载音乐
            MusicPermissionHelper.requestDownloadMusic(this, new MusicDownloadTask.Listener() {
                @Override
                public void onComplete(MusicDownloadTask downloader) {
                    // 判断页面是否已经销毁了
                    if (!ActivityUtils.isActivityAlive(MusicShortVideoActivity.this)) {
                        return;
                    }
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (MusicFileHelper.isMusicFileExists(musicId)) {
                        startMusicPlayback();
                        EventReporter.create("click_event").setEventKey(EventNames.MUSIC_PLAY).setMusicId(musicInfo.getMusicId()).report();
                    }
                }

                @Override
                public void onProgress(MusicDownloadTask downloader, int progress, int total) {
                    // progress / total is integer division here.
                    Log.d(TAG, "music activity download music progress : " + progress / total);
                }

                @Override
                public void onError(int err, MusicDownloadTask downloader) {
                    Log.e(TAG, "music download onError : " + err);
                    loadingDialog.dismiss();
                    ToastBuilder.create(LanguageHelper.getString(R.string.ID_MUSIC_DOWNLOAD_FAILED_TIPS))
                            .show();
                }
            });
        }
    }

    /**
     * Sets the source and prepares synchronously only once per player. On IOException the player
     * is reset so that a later attempt can call setDataSource again. After completion, isPrepared
     * stays true and start replays from the beginning without preparing again.
     */
    private void startMusicPlayback() {
        if (!isPrepared) {
            try {
                mediaPlayer.setDataSource(MusicFileHelper.getMusicFilePath(musicId));
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Completion clears isPlaying, so the next tap goes to startMusicPlayback
                        // instead of pause or resume.
                        isPlaying = false;
                        playControlView.setImageResource(R.drawable.music_play);
                    }
                });
                mediaPlayer.prepare();
                isPrepared = true;
                Logger.info("MUSIC_PLAY_MODULE", "startMusic, prepare music");
            } catch (IOException exp) {
                isPrepared = false;
                Log.e(TAG, "prepare music failed", exp);
                mediaPlayer.reset();
                return;
            }
        }

        // 开始播放
        mediaPlayer.start();
        isPlaying = true;
        playControlView.setImageResource(R.drawable.music_pause);
        Logger.info("MUSIC_PLAY_MODULE", "startMusic, start music");
    }

    /**
     * isPlaying stays true, so the next toggle sees isPaused and resumes.
     */
    private void pauseMusicPlayback() {
        mediaPlayer.pause();
        isPaused = true;
        playControlView.setImageResource(R.drawable.music_play);
        Logger.info("MUSIC_PLAY_MODULE", "pauseMusic");
    }

    private void resumeMusicPlayback() {
        mediaPlayer.start();
        isPaused = false;
        playControlView.setImageResource(R.drawable.music_pause);
        Logger.info("MUSIC_PLAY_MODULE", "resumeMusic");
    }

    /**
     * The field is nulled, so no playback method may run after this call.
     */
    private void releaseMediaPlayer() {
        mediaPlayer.release();
        mediaPlayer = null;
        Logger.info("MUSIC_PLAY_MODULE", "releaseMusic");
    }

    /**
     * Tags the view with the music id, page id and key, then reports the click at once.
     */
    private void reportRecordClick(View source) {
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("music_id", musicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        source.setTag(R.id.event_params, eventParams);
        source.setTag(R.id.event_page_id, "MUSICDETAILPAGE");
        source.setTag(R.id.event_key_id, "RECORDBTN");
        AnalyticsUtil.reportClick(source);
    }

    /**
     * Delegates to checkRecordPermission, which reads musicInfo directly and so needs the detail
     * to be loaded.
     */
    void openRecordScreen() {
        checkRecordPermission();
    }

    private void checkRecordPermission() {
        // Sends the start event with an empty tag attribute before running the permission check.
        new AnalyticsEventBuilder()
                .setEventKey("TAGDETAILPAGE-START")
                .putAttribute("tag", "")
                .push();
        ShortVideoPermissionChecker.check(this, null, musicInfo.getMusicId());
    }

    /**
     * Shows the loading dialog, which closes on completion or error, or through onClickCloseBtn.
     * The target path comes from MusicFileHelper for the music id, the same place
     * toggleMusicPlayback checks for an existing file. It does nothing when the detail is not
     * loaded.
     */
    public void startDownloadMusic(MusicDownloadTask.Listener listener) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        }
        if (musicInfo != null) {
            loadingDialog.show();
            loadingDialog.setOnCloseListener(this);
            musicDownloader = new MusicDownloadTask(musicInfo.getMusicId(),
                    musicInfo.getFileUrl(),
                    MusicFileHelper.getMusicFilePath(musicInfo.getMusicId()));
            musicDownloader.setListener(listener);

            musicDownloader.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MusicPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Offers a dialog that points the user to settings when the camera permission is off.
     */
    void showCameraPermissionDisabled() {
        AlertDialogs.showSettingsDialog(this, LanguageHelper.getString(R.string.ID_CAMERA_PERMISSION_DISABLE));
    }

    /**
     * Offers a dialog that points the user to settings when the storage write permission is off.
     */
    void showWritePermissionDisabled() {
        AlertDialogs.showSettingsDialog(this, LanguageHelper.getString(R.string.ID_WRITING_PERMISSION_DISABLE));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClickCloseBtn() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            if (musicDownloader != null) {
                musicDownloader.stop();
            }
            if (musicInfo != null) {
                MusicFileHelper.deleteMusicFile(musicInfo.getMusicId());
            }
        }
    }

    @Override
    protected void onDestroy() {
        Logger.info("MUSIC_PLAY_MODULE", "onDestroy");
        onClickCloseBtn();
        releaseMediaPlayer();
        ServiceLocator.getMusicService().cancelByTag(RequestTag.fromObject(this));
        EventBus.getInstance().unregister(BehaviorInfo.class, eventListener);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Logger.info("MUSIC_PLAY_MODULE", "[onPause][state] isPlaying = " + isPlaying);
        super.onPause();
        // Leaving the page pauses rather than stops, so isPaused becomes true and the next tap
        // resumes from the same spot.
        if (isPlaying) {
            pauseMusicPlayback();
        }
    }

    @Override
    public void onPostMusicCollectSuccess() {
        int isAdd = musicInfo.getIsFav() == 0 ? 0 : 1;
        musicInfo.setIsFav((isAdd == 0) ? 1 : 0);
        updateCollectIcon(musicInfo.getIsFav());
    }

    /**
     * Any non-zero value counts as collected.
     */
    private void updateCollectIcon(int collect) {
        boolean collectMusic = (collect == 0) ? false : true;
        if (collectMenuItem != null) {
            collectMenuItem.setIcon((collectMusic) ? R.drawable.music_category_collection_sel :
                    R.drawable.music_category_collection_nor);
        }
    }

    @Override
    public void onPostMusicCollectFailure(int code) {
        ToastBuilder.create(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED))
                .show();
    }

    @Override
    public void onPostMusicCollectTimeout() {
        ToastBuilder.create(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED))
                .show();
    }

    // keeps the collect state in sync with changes posted on the event bus
    EventListener<BehaviorInfo> eventListener = new EventListener<BehaviorInfo>() {
        @Override
        public void onEvent(BehaviorInfo data) {
            // The event's text must equal this page's music id, and its count carries the new
            // isFav value. Events that arrive before the detail loads are ignored.
            if (musicId.equals(data.text) && musicInfo != null) {
                updateCollectIcon(data.count);
                musicInfo.setIsFav(data.count);
            }
        }
    };
}
