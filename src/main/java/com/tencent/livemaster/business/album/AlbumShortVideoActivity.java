/*
 * Shows one album's short videos in a three-column grid under a collapsing header with the album
 * cover, title and video count, plus toolbar buttons to favorite and share the album. It opens
 * with either a full SVAlbumInfo or just an album id. Each refresh calls the album service's
 * fetchAlbumShortVideos with operation 0, and the success callback replaces the list, stores the
 * returned album info and rebinds the header. Favoriting goes through the login flow and then the
 * add or remove call, chosen by the album's current favorite flag. An EventBus listener,
 * registered in onCreate and removed in onDestroy, keeps the favorite icon in step when the same
 * album's state changes elsewhere.
 */
package com.tencent.livemaster.business.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVAlbumInfo;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.album.model.event.AlbumFavoriteEvent;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.widget.LoadingDialog;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;

/**
 * 专辑短视频列表
 */
public class AlbumShortVideoActivity extends BaseAppActivity implements AppBarLayout.OnOffsetChangedListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreListener, AlbumApi.AlbumListCallback, AlbumApi.AddFavoriteCallback, AlbumApi.RemoveFavoriteCallback, LoadingDialog.OnCloseListener {

    private TextView albumTitleView;
    private TextView albumVideoCountView;
    private NetworkBaseImageView albumCoverView;
    private NetworkBaseImageView albumDetailCoverView;

    private EmptyRecyclerView recyclerView;
    private EmptyResultView emptyResultView;
    private VOOVSwipeRefreshLayout refreshLayout;

    private VideoListAdapter videoListAdapter;
    private GridLayoutManager gridLayoutManager;

    private String albumId;
    /**
     * Null when the screen was opened by id only, until the first fetch succeeds; the menu, header
     * binding and favorite handlers all read it.
     */
    private SVAlbumInfo albumInfo;
    private SVBaseModel firstEntrance;
    /**
     * Null until onCreateOptionsMenu runs, hence the guard in updateCollectIcon.
     */
    private MenuItem collectMenuItem;
    private AppBarLayout appBarLayout;

    /**
     * Paging state from the latest successful fetch; its isDataEnd decides whether load-more stays
     * enabled.
     */
    private BaseListTimeStampParams timeStampParams;
    /**
     * Does nothing for a null info; otherwise it passes both the parcelable info and its id, so
     * the menu can show the favorite state before the first fetch.
     */
    public static void jumpActivity(Context context, SVAlbumInfo info) {
        if (info != null) {
            Intent intent = new Intent(context, AlbumShortVideoActivity.class);
            intent.putExtra("album_info", info);
            intent.putExtra("album_id", info.getAlbumId());
            context.startActivity(intent);
        }
    }
    /**
     * Only the id is passed, so albumInfo stays null until fetchAlbumShortVideos succeeds, and the
     * favorite button does nothing until then.
     */
    public static void jumpActivity(Context context, String albumId) {
        Intent intent = new Intent(context, AlbumShortVideoActivity.class);
        intent.putExtra("album_id", albumId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_short_video_layout);

        // Order matters: readIntent supplies albumId for the fetch, and initViews finds the views
        // that initRecyclerView and the listeners rely on.
        readIntent();
        initViews();
        initRecyclerView();

        // Paired with the unregister in onDestroy; the anonymous listener holds this activity, so
        // both calls are needed.
        EventBus.getInstance().register(AlbumFavoriteEvent.class, eventListener);
    }

    private void readIntent() {
        // Either extra may be absent; album_info is missing when the screen was opened by id.
        if (getIntent() != null) {
            albumInfo = (SVAlbumInfo) getIntent().getParcelableExtra("album_info");
            albumId = getIntent().getStringExtra("album_id");
        }
    }
    private void initViews() {
        albumCoverView = findViewById(R.id.album_cover);
        albumDetailCoverView = findViewById(R.id.album_detail_cover);
        albumTitleView = findViewById(R.id.album_title);
        albumVideoCountView = findViewById(R.id.album_video_number);
        // toolbar and toolbarTitle are fields inherited from BaseAppActivity; setupToolbar looks
        // them up again later.
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        recyclerView = findViewById(R.id.pull_recycler_view);
        emptyResultView = findViewById(R.id.empty_view);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        toolbar.setOnMenuItemClickListener(this);
        // Pull-to-refresh reloads the whole list through onRefresh, and load-more goes to
        // onLoadMore.
        if (refreshLayout != null) {
            refreshLayout.triggerRefresh();
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);
        }

        appBarLayout = findViewById(R.id.appbar_layout);
        if (appBarLayout != null)
            appBarLayout.addOnOffsetChangedListener(this);
    }
    private void initRecyclerView() {
        if (recyclerView != null) {
            if (emptyResultView != null) {
                recyclerView.setEmptyView(emptyResultView);
                emptyResultView.setDescription(LanguageHelper.getString(R.string.ID_MUSIC_LIST_NO_DATA));
            }
            BizViewHolderFactory factory = new BizViewHolderFactory(this);
            videoListAdapter = new VideoListAdapter(factory, true);
            factory.attachAdapterD(videoListAdapter);
            // Three columns: each video entry takes one span, so three fit per row, and any other
            // item spans all three.
            gridLayoutManager = new GridLayoutManager(this, 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return videoListAdapter != null && videoListAdapter.getItem(position) instanceof VOOVShortVideoEntranceInfo ? 1 : 3;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            // PullRefreshAdapter wraps videoListAdapter, which stays the source for getItem in the
            // span lookup above.
            recyclerView.setAdapter(new PullRefreshAdapter(videoListAdapter, 3));

            recyclerView.addItemDecoration(new ListPaddingDecoration(LanguageHelper.getDimensionPixelSize(R.dimen.dimen_home_list_padding)));
        }
    }

    @Override
    public void setupToolbar(String title) {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);
        toolbar.setNavigationIcon(R.drawable.toolbar_ic_back_selector);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        disableCollapseTitle();
    }
    /**
     * 关闭不跟随缩小的TITLE
     */
    private void disableCollapseTitle() {
        // Without this the CollapsingToolbarLayout would draw its own title in addition to
        // toolbarTitle.
        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapse_toolbar);
        collapsingToolbar.setTitleEnabled(false);
    }
    // 根据折叠程度渐显标题，只有完全展开时才允许下拉刷新
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // range is how far the app bar is from collapsing down to toolbar height. With a 600px bar
        // and a 100px toolbar, offset 0 gives 500, which is above 100, so the title is hidden.
        // Offset -450 gives 50 and alpha 0.5, and offset -500 gives 0 and alpha 1.
        float range = appBarLayout.getHeight() - toolbar.getHeight() + verticalOffset;

        if (range > toolbar.getHeight()) { // 已经远开STICKY区域
            ViewCompat.setAlpha(toolbarTitle, 0f);
        } else {
            ViewCompat.setAlpha(toolbarTitle, 1f - (range / toolbar.getHeight()));
        }

        // AppBarLayout reports offset 0 when fully expanded and a negative offset once scrolled,
        // so refresh is blocked while the header is partly collapsed.
        refreshLayout.setEnabled(verticalOffset >= 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Before any fetch the icon follows the favorite flag from the intent's album info, or
        // shows unselected when the screen was opened by id.
        boolean selected = albumInfo != null ? albumInfo.getExtraInfo().getFavorite() : false;
        // The titles COLLCET_BTN and SHARE_BTN are the keys onMenuItemClick switches on, so they
        // must stay identical in both places.
        collectMenuItem = menu.add("COLLCET_BTN").setIcon(selected ? R.drawable.music_category_collection_sel : R.drawable.music_category_collection_nor);
        collectMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add("SHARE_BTN").setIcon(R.drawable.btn_party_share_nor).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getTitle().toString()) {
            case "COLLCET_BTN":
                // The action runs only after login succeeds. Which call is made depends on the
                // favorite flag at that moment, and the result comes back to this activity's
                // favorite callbacks.
                LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
                    @Override
                    public void onLoginSuccess() {
                        if (albumInfo == null) {
                            return;
                        }
                        if (albumInfo.getExtraInfo().getFavorite()) {
                            ServiceLocator.getAlbumService().removeAlbumFromFavorites(RequestTag.fromObject(this), albumId, AlbumShortVideoActivity.this);
                        } else {
                            ServiceLocator.getAlbumService().addAlbumToFavorites(RequestTag.fromObject(this), albumId, AlbumShortVideoActivity.this);
                        }
                    }
                }).login(this);
                break;
            case "SHARE_BTN":
                long ownerId = ServiceLocator.getLoginService().getUid();
                // The signed-in user's uid is passed as an int along with albumInfo.
                AlbumSVShareDIalog.newInstance((int) ownerId, albumInfo).show(getSupportFragmentManager(), "share_dialog");
                break;
        }
        return super.onMenuItemClick(menuItem);
    }

    @Override
    public void onRefresh() {
        // Operation 0 is echoed back as position in onAlbumShortVideoListSuccess, where it means
        // replace rather than append.
        ServiceLocator.getAlbumService().fetchAlbumShortVideos(RequestTag.fromObject(this), albumId, 0, this);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClickCloseBtn() {

    }

    @Override
    public void onAlbumShortVideoListSuccess(SVAlbumInfo info, ArrayList<VOOVShortVideoEntranceInfo> list, int position, BaseListTimeStampParams timeStampParams) {
        albumInfo = info;
        if (list == null) {
            refreshLayout.completeLoadMore(false);
        } else {
            if (position == 0) {
                videoListAdapter.clearItems();
                videoListAdapter.setItems(list);
                if (list != null && list.size() > 0) {
                    firstEntrance = list.get(0);
                }
            } else {
                videoListAdapter.appendItems(list);
            }

            // With paging info, load-more stays enabled until isDataEnd reports true; without it,
            // load-more is closed.
            if (timeStampParams != null) {
                this.timeStampParams = timeStampParams;
                refreshLayout.completeLoadMore(!this.timeStampParams.isDataEnd());
            } else {
                refreshLayout.completeLoadMore(false);

            }
            // Rebinding uses the albumInfo assigned above to refresh the header text, covers,
            // favorite icon and toolbar title.
            bindAlbumInfo();
        }
    }

    @Override
    public void onAlbumShortVideoListFailed(int errorCode) {
        // Failure and timeout keep the current items and only end the load-more state and redraw.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        refreshLayout.completeLoadMore(false);
        videoListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAlbumShortVideoListTimeout() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        refreshLayout.completeLoadMore(false);
        videoListAdapter.notifyDataSetChanged();
    }

    private void bindAlbumInfo() {
        if (albumTitleView != null) {
            // The same cover key is requested at sizes 240 and 640 for the two cover views, each
            // showing a placeholder drawable until loaded.
            albumCoverView.loadImage(UrlTemplates.buildOpsUrl(albumInfo.getExtraInfo().getCoverKey(), 240), R.drawable.sli_album_cover_nor);
            albumDetailCoverView.loadImage(UrlTemplates.buildOpsUrl(albumInfo.getExtraInfo().getCoverKey(), 640), R.drawable.sli_album_cover_nor);

            albumTitleView.setText(albumInfo.getTitle());
            // The count is the size of albumInfo's video id list, not the number of items loaded
            // into the grid.
            albumVideoCountView.setText(String.format(getString(R.string.ID_VIDEOALBUM_COLLECTED_COUNT_FMT), albumInfo.getVideoIds().size()));
            updateCollectIcon(albumInfo.getExtraInfo().getFavorite());
            setupToolbar(albumInfo.getTitle());
        }
    }

    private void updateCollectIcon(boolean selected) {
        if (collectMenuItem != null) {
            collectMenuItem.setIcon(selected ? R.drawable.music_category_collection_sel : R.drawable.music_category_collection_nor);
        }
    }

    @Override
    public void onRequestAddAlbumToFavoritesSuccess() {
        // Setting the local flag makes the next button press remove instead of add. The EventBus
        // listener sets the same flag, because the remote call posts an event for this album
        // before this callback runs.
        albumInfo.getExtraInfo().setFavorite(true);
        updateCollectIcon(true);

        // Reports the click with albumCollectStatus 1 for added; the remove path reports 0.
        EventReporter.create("click_event")
                .setEventKey(EventNames.ALBUMPAGE_COLLECT_BUTTON)
                .setAlbumId(albumInfo.getAlbumId())
                .putExtra("albumOwnerId", albumInfo.getOwnerUin())
                .putExtra("albumCollectStatus", 1)
                .report();
    }

    @Override
    public void onRequestAddAlbumToFavoritesFailed(int retCode) {
        // Every failure and timeout of the favorite calls shows the same generic toast and leaves
        // the flag and icon unchanged.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();
    }

    @Override
    public void onRequestAddAlbumToFavoritesTimeout() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();
    }

    @Override
    public void onRequestRemoveAlbumFromFavoritesSuccess() {
        albumInfo.getExtraInfo().setFavorite(false);
        updateCollectIcon(false);

        EventReporter.create("click_event")
                .setEventKey(EventNames.ALBUMPAGE_COLLECT_BUTTON)
                .setAlbumId(albumInfo.getAlbumId())
                .putExtra("albumOwnerId", albumInfo.getOwnerUin())
                .putExtra("albumCollectStatus", 0)
                .report();
    }

    @Override
    public void onRequestRemoveAlbumFromFavoritesFailed(int retCode) {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();
    }

    @Override
    public void onRequestRemoveAlbumFromFavoritesTimeout() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(AlbumFavoriteEvent.class, eventListener);
    }

    /**
     * Matches events by album id, which the remote favorite calls put in the event's title. Events
     * for other albums, or events that arrive before albumInfo is known, are ignored.
     */
    EventListener<AlbumFavoriteEvent> eventListener = new EventListener<AlbumFavoriteEvent>() {
        @Override
        public void onEvent(AlbumFavoriteEvent albumItem) {
            if (albumInfo != null && albumInfo.getAlbumId().equals(albumItem.title)) {
                updateCollectIcon(albumItem.selected);
                albumInfo.getExtraInfo().setFavorite(albumItem.selected);
            }
        }
    };
}
