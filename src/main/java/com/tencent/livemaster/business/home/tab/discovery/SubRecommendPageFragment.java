/*
 * Shows the recommend list in a two-column grid with pull to refresh and paged loading. A refresh
 * calls requestRecommendList, and onRecommendLoaded replaces or extends the items and then always
 * requests a discovery page. onDiscoveryLoaded appends those items and saves the paging cursor
 * that onLoadMore uses for the next discovery page. Room anchors announced through a
 * VisitorUidList event on the EventBus are removed from the list. Every request is tagged with
 * RequestTag.fromObject(this), so onDestroy can cancel the outstanding ones along with the event
 * registration.
 */
package com.tencent.livemaster.business.home.tab.discovery;

import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.PagingState;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.model.anchor.RoomAnchor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseLazyLoadFragment;
import com.tencent.livemaster.business.discovery.model.ShortVideoCategory;
import com.tencent.livemaster.business.home.model.BannerListItem;
import com.tencent.livemaster.business.home.model.HomeChannelInfo;
import com.tencent.livemaster.business.home.model.VideoRecordInfoItem;
import com.tencent.livemaster.business.home.model.VideoRecordInfoItemV2;
import com.tencent.livemaster.business.home.tabs.recommendpage.forced.HomeRecommendPageApi;
import com.tencent.livemaster.business.home.tabs.recommendpage.view.RecommendSpanSizeLookup;
import com.tencent.livemaster.business.home.ui.HomeActivity;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.home.ui.RefreshableTab;
import com.tencent.livemaster.business.live.visitor.VisitorUidList;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoMetadataUtil;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.BannerViewHolderBiz;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.util.location.LocationPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubRecommendPageFragment extends BaseLazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreListener, HomeRecommendPageApi.RecommendCallback, HomeRecommendPageApi.DiscoveryCallback, RefreshableTab {

    private EmptyRecyclerView recyclerView;
    private VOOVSwipeRefreshLayout refreshLayout;
    private VideoListAdapter adapter;
    private GridLayoutManager layoutManager;
    private EmptyResultView emptyView;
    /**
     * Paging state from the latest recommend response. onDiscoveryLoaded reads it when the
     * discovery response carries no timestamp params, so a recommend response must have arrived
     * first.
     */
    private PagingState pageInfo;
    /**
     * Paging params of the latest discovery response. It stays null until the first one arrives,
     * and onLoadMore only sends a request when it is set.
     */
    private BaseListTimeStampParams listParams;
    /**
     * pageOffset and pageCursor start at 0 and null and are updated from each discovery response.
     * A refresh does not reset them, so the discovery request chained after a later refresh sends
     * the last saved values.
     */
    private int pageOffset;
    private String pageCursor;

    /**
     * Returns a new instance with no arguments; HomeDiscoverySubFragment uses it for the recommend
     * tab.
     */
    public static SubRecommendPageFragment onFailure() {
        SubRecommendPageFragment fragment = new SubRecommendPageFragment();
        return fragment;
    }

    /**
     * Removes every uid the event lists, or only its roomId when it lists none.
     */
    private EventListener<VisitorUidList> ohShit = new EventListener<VisitorUidList>() {
        @Override
        public void onEvent(VisitorUidList event) {
            ArrayList<Long> removeIds = new ArrayList<Long>();
            if (event.hasUids()) {
                removeIds.addAll(event.getUids());
            } else {
                removeIds.add(event.roomId);
            }
            removeItemsById(removeIds);
        }
    };

    /**
     * Compares only RoomAnchor items, by getRoomAnchorId; other view models stay. The scan stops
     * at the first null view model, so items after it are not checked. A null or empty adapter
     * list returns at once.
     */
    private void removeItemsById(ArrayList<Long> removeIds) {
        if (adapter == null || adapter.viewModels == null || adapter.viewModels.size() <= 0) {
            return;
        }
        for (Iterator<?> it = adapter.viewModels.iterator(); it.hasNext(); ) {
            Object viewModel = it.next();
            if (viewModel == null) {
                break;
            }
            if (viewModel instanceof RoomAnchor) {
                RoomAnchor anchor = (RoomAnchor) viewModel;
                if (removeIds.contains(anchor.getRoomAnchorId())) {
                    // Every matching item is removed. Removing through the iterator keeps its
                    // modification check satisfied.
                    it.remove();
                }
            }
        }
        // Redraws even when nothing was removed.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_tab_featured_live;
    }

    /**
     * The adapter is attached to the view factory before the view type lookups below.
     * scrollToTopAndRefresh at the end starts the first load once the views exist.
     */
    @Override
    protected void setupViews(View view) {
        recyclerView = view.findViewById(R.id.pull_recycler_view);
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            // Banner holders stop auto scrolling when they are recycled.
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder instanceof BannerViewHolderBiz) {
                    ((BannerViewHolderBiz) holder).stopAutoScroll();
                }
            }
        });
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        emptyView = view.findViewById(R.id.empty_view);
        refreshLayout.setOnRefreshListener(this);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        BizViewHolderFactory viewFactory = new BizViewHolderFactory(getActivity());
        adapter = new VideoListAdapter(viewFactory);
        viewFactory.attachAdapter(adapter);
        // The span lookup gets the same span count of 2 as the grid.
        layoutManager.setSpanSizeLookup(new RecommendSpanSizeLookup(adapter, 2));
        // RoomAnchor and VideoRecordInfoItemV2 holders keep at most one recycled view. The three
        // types set to 0 keep none in the pool, so their holders are created again when needed.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(viewFactory.getViewType(adapter, RoomAnchor.class), 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(viewFactory.getViewType(adapter, BannerListItem.class), 0);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(viewFactory.getViewType(adapter, HomeChannelInfo.class), 0);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(viewFactory.getViewType(adapter, VideoRecordInfoItemV2.class), 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(viewFactory.getViewType(adapter, VideoRecordInfoItem.class), 0);
        recyclerView.addItemDecoration(new ListPaddingDecoration(LanguageHelper.getDimensionPixelSize(R.dimen.dimen_home_list_padding)));
        // The list adapter is wrapped in a PullRefreshAdapter before it is set on the view.
        recyclerView.setAdapter(new PullRefreshAdapter(adapter));
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setOnLoadMoreListener(this);
        if (emptyView != null) {
            recyclerView.setEmptyView(emptyView);
            emptyView.setEmptyText(LanguageHelper.getString(R.string.ID_HOMEPAGE_NO_DATA));
        }
        recyclerView.setDrawingCacheQuality(524288);
        refreshLayout.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });
        // With clipToPadding false, items scroll through the bottom padding, and the last item can
        // rise above it.
        this.recyclerView.setPadding(0, 0, 0, LanguageHelper.getDimensionPixelSize(R.dimen.dimen_15a));
        this.recyclerView.setClipToPadding(false);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LIVE_PLAY_OVER");
        // Registered here and unregistered in onDestroy.
        EventBus.getInstance().register(VisitorUidList.class, ohShit);
        scrollToTopAndRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before setupViews, so refreshIfStale null-checks refreshLayout and the
        // adapter use below waits for contentInflated.
        if (isVisibleToUser) {
            refreshIfStale();
            ServiceLocator.getPopupQueueManager().tryShowNext();
            canLoadMore();
            if (getParentFragment() instanceof HomeDiscoverySubFragment) {
                ((HomeDiscoverySubFragment) getParentFragment()).setLiveButtonsVisible(true);
            }
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).setTabMenuBgBlack();
            }
        }
        // Runs whether the page is shown or hidden. It passes the flag first to the entrances
        // nested in each ShortVideoCategory, then to the top-level view models.
        if (contentInflated) {
            for (int i = 0; i < this.adapter.viewModels.size(); i++) {
                if (this.adapter.viewModels.get(i) instanceof ShortVideoCategory) {
                    ShortVideoMetadataUtil.updateEntranceSelection(isVisibleToUser, ((ShortVideoCategory) this.adapter.viewModels.get(i)).getEntrances(), this.adapter);
                }
            }
            ShortVideoMetadataUtil.updateEntranceSelection(isVisibleToUser, this.adapter.viewModels, this.adapter);
        }
    }

    @Override
    protected String getPageName() {
        return EventNames.DISCOVER_LIVE;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Popups are tried only when this page is the visible one.
        if (getUserVisibleHint()) {
            ServiceLocator.getPopupQueueManager().tryShowNext();
        }
    }

    @Override
    protected void initContent() {
    }

    /**
     * A totalNum of 0 clears the list before adding, so the list holds only this response;
     * otherwise the items are appended. For example, totalNum 0 with 10 items leaves exactly those
     * 10 before the discovery items arrive. pageInfo must be non-null, since it is read at once.
     */
    @Override
    public void onRecommendLoaded(ArrayList<PageKeyParams> items, PagingState pageInfo, BaseListTimeStampParams timeStampParams) {
        this.pageInfo = pageInfo;
        if (this.pageInfo.getTotalNum() == 0) {
            this.adapter.clearItems();
            this.adapter.addItems(items);
        } else {
            this.adapter.addItems(items);
        }
        // Always chains a discovery request for page 0 with the saved cursor and offset.
        ServiceLocator.getHomeRecommendPageApi().requestDiscoveryPage(RequestTag.fromObject(this), LocationPrefs.getDefaultLocation(), 0, this.pageCursor, this.pageOffset, this);
    }


    @Override
    public void onDiscoveryLoaded(ArrayList<PageKeyParams> items, int code, BaseListTimeStampParams timeStampParams) {
        this.listParams = timeStampParams;
        // The raw List cast lets the PageKeyParams list go to addItems.
        this.adapter.addItems((List) items);
        if (timeStampParams != null) {
            // With timestamp params, completeLoadMore gets the negated data-end flag. The item id
            // and timestamp then become the cursor and offset for the next chained request.
            this.refreshLayout.completeLoadMore(!timeStampParams.isDataEnd());
            this.pageCursor = timeStampParams.getItemId();
            this.pageOffset = timeStampParams.getItemTs();
        } else {
            // Without timestamp params, this uses the recommend response's paging state.
            this.refreshLayout.completeLoadMore(this.pageInfo.isDataEnd());
        }
        canLoadMore();

    }

    /**
     * The four failure callbacks share the same handling: an error toast, completeLoadMore(false)
     * and a redraw. onFailed and onTimeout also call canLoadMore first.
     */
    @Override
    public void onFailed(String msg) {
        canLoadMore();
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        this.refreshLayout.completeLoadMore(false);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onTimeout() {
        canLoadMore();
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        this.refreshLayout.completeLoadMore(false);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFailed(int errCode, String msg) {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        this.refreshLayout.completeLoadMore(false);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestTimeOut() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        this.refreshLayout.completeLoadMore(false);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Requests the recommend list from page 0 with first key "0" and the value of
     * getRequestTimestamp, which is the default location from LocationPrefs.
     */
    @Override
    public void onRefresh() {
        ServiceLocator.getHomeRecommendPageApi().requestRecommendList(RequestTag.fromObject(this), 0, getFirstPageKey(), getRequestTimestamp(), this);
    }

    private String getFirstPageKey() {
        return "0";
    }

    private String getRequestTimestamp() {
        return LocationPrefs.getDefaultLocation();
    }



    @Override
    protected String getQueueName() {
        return "liveListQueue";
    }

    @Override
    public void onClick(View v) {
        AnalyticsUtil.reportClick(v);
    }

    /**
     * Both views are null-checked, so this can be called before setupViews. The scroll to the top
     * comes before the refresh is triggered.
     */
    @Override
    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (this.refreshLayout != null) {
            this.refreshLayout.triggerRefresh();
        }
    }

    /**
     * Releases the adapter and cancels requests on both services using the same tag the requests
     * were sent with. It then unregisters the event listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.adapter != null) {
            this.adapter.release();
        }
        ServiceLocator.getHomeRecommendPageApi().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getVideoRecordService().cancelByTag(RequestTag.fromObject(this));
        EventBus.getInstance().unregister(VisitorUidList.class, ohShit);
    }


    /**
     * Requests the next discovery page (page 1) from the saved item id and timestamp. At data end
     * nothing is sent, and before any discovery response it only logs.
     */
    @Override
    public void onLoadMore() {
        if (listParams != null) {
            if (!listParams.isDataEnd()) {
                ServiceLocator.getHomeRecommendPageApi().requestDiscoveryPage(RequestTag.fromObject(this), LocationPrefs.getDefaultLocation(), 1, this.listParams.getItemId(), this.listParams.getItemTs(), this);
            }
        } else {
            Logger.debug("HomeList", "mHomeListPageParams is null, check your code");
        }
    }

    public boolean canLoadMore() {
        return false;
    }

    /**
     * Checks staleness only when this page is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            refreshIfStale();
        }
    }

    private void refreshIfStale() {
        // The service decides when data is stale. refreshLayout is null before setupViews.
        if (ServiceLocator.getHomeRecommendPageApi().shouldRefreshRecommend() && refreshLayout != null) {
            refreshLayout.triggerRefresh();
        }
    }
}
