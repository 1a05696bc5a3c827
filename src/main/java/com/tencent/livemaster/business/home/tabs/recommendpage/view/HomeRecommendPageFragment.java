/*
 * Shows a two-column grid of live rooms, banners and video cards that is filled by two chained
 * requests. A refresh calls requestRecommendList with token "0". onRecommendLoaded puts those
 * items in the adapter and then requests the first discovery page. That response's timestamp
 * params become the cursor that onLoadMore pages with. Visitor events from the EventBus remove
 * matching live rooms, and onFailure recomputes the toolbar's scroll flags after loads. The
 * listener registered in setupViews is unregistered, and tagged requests are cancelled, in
 * onDestroy.
 */
package com.tencent.livemaster.business.home.tabs.recommendpage.view;

import android.content.IntentFilter;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.DragEvent;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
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
import com.tencent.livemaster.business.home.model.BannerListItem;
import com.tencent.livemaster.business.home.model.HomeChannelInfo;
import com.tencent.livemaster.business.home.model.VideoRecordInfoItem;
import com.tencent.livemaster.business.home.model.VideoRecordInfoItemV2;
import com.tencent.livemaster.business.home.tabs.recommendpage.forced.HomeRecommendPageApi;
import com.tencent.livemaster.business.home.ui.HomeTabPage;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.live.visitor.VisitorUidList;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.BannerViewHolderBiz;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.util.location.LocationPrefs;

import java.util.ArrayList;
import java.util.Iterator;

@Deprecated
public class HomeRecommendPageFragment extends BaseLazyLoadFragment implements SwipeRefreshLayout
        .OnRefreshListener, View.OnClickListener, LoadMoreListener, HomeRecommendPageApi.RecommendCallback, HomeRecommendPageApi.DiscoveryCallback, HomeTabPage {

    private VOOVSwipeRefreshLayout swipeRefreshLayout;

    private EmptyRecyclerView recyclerView;

    private VideoListAdapter adapter;

    private EmptyResultView emptyResultView;

    private ViewPager viewPager;

    private GridLayoutManager gridLayoutManager;

    /**
     * Paging cursor from the latest discovery response; while it is null, onLoadMore only logs and
     * requests nothing.
     */
    private BaseListTimeStampParams timeStampParams;

    /**
     * Receives every onScrolled event of the list, but only when non-null.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * onFailure leaves the scroll flags untouched while this is null.
     */
    private Toolbar toolbar;

    /**
     * Item id and timestamp of the last discovery response, sent with the discovery request that
     * follows each recommend load; they start as null and 0.
     */
    private String pageToken;

    private int pageOffset;

    /**
     * Paging state of the last recommend response: its total count decides whether the adapter is
     * cleared, and its data-end flag is used when a discovery response has no timestamp params.
     */
    private PagingState listCallback;


    /**
     * Builds an id list from the event (all of its uids when it has any, otherwise just its room
     * id) and drops live rooms with those ids.
     */
    private EventListener<VisitorUidList> visitorEventListener = new EventListener<VisitorUidList>() {

        @Override
        public void onEvent(VisitorUidList message) {
            ArrayList<Long> uidList = new ArrayList<>();
            if (message.hasUids()) {
                uidList.addAll(message.getUids());
            } else {
                uidList.add(message.roomId);
            }
            removeLiveItems(uidList);
        }
    };

    /**
     * Removes every RoomAnchor whose room id is in uidList, through the iterator. A null item ends
     * the scan.
     */
    private void removeLiveItems(ArrayList<Long> uidList) {

        // Nothing to remove or notify when the adapter or its list is missing or empty.
        if (adapter == null || adapter.viewModels == null || adapter.viewModels.size() <= 0) {
            return;
        }

        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // from the list during iteration would raise.
        for (Iterator<?> it = adapter.viewModels.iterator(); it.hasNext(); ) {
            Object object = it.next();
            if (object == null) {
                break;
            }
            if (object instanceof RoomAnchor && uidList.contains(((RoomAnchor) object).getRoomId())) {
                it.remove();
            }
        }
        // One notify after all removals rather than one per item.
        adapter.notifyDataSetChanged();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_tab_featured_live;
    }

    @Override
    protected String getQueueName() {
        return "liveListQueue";
    }

    @Override
    protected void setupViews(View rootView) {

        recyclerView = rootView.findViewById(R.id.pull_recycler_view);
        // A banner holder stops auto-scrolling when it is recycled, so an off-screen banner does
        // not keep cycling.
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder instanceof BannerViewHolderBiz) {
                    ((BannerViewHolderBiz) holder).stopAutoScroll();
                }
            }
        });
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        emptyResultView = rootView.findViewById(R.id.empty_view);
        swipeRefreshLayout.setOnRefreshListener(this);
        // With scaling on, the refresh spinner starts 48dp from the top and rests at 96dp (scale,
        // start, end).
        swipeRefreshLayout.setProgressViewOffset(true, DeviceInfo.dpToPx(getActivity(), 48.0F), DeviceInfo.dpToPx(getActivity
                (), 96.0F));

        // Two columns; RecommendSpanSizeLookup gives small cards one column and every other item
        // both.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        BizViewHolderFactory viewHolderFactory = new BizViewHolderFactory(getActivity());
        adapter = new VideoListAdapter(viewHolderFactory);
        // The adapter is built from the factory and then attached back to it, before the view-type
        // lookups below use both.
        viewHolderFactory.attachAdapter(adapter);
        gridLayoutManager.setSpanSizeLookup(new RecommendSpanSizeLookup(adapter, 2));


        // Caps spare holders per view type: one for live rooms and V2 video items, and none for
        // banners, channels and V1 video items, so those are inflated fresh each time.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(viewHolderFactory.getViewType(adapter, RoomAnchor.class), 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(viewHolderFactory.getViewType(adapter, BannerListItem.class), 0);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(viewHolderFactory.getViewType(adapter, HomeChannelInfo.class), 0);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(viewHolderFactory.getViewType(adapter, VideoRecordInfoItemV2.class), 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(viewHolderFactory.getViewType(adapter,
                VideoRecordInfoItem.class), 0);
        recyclerView.addItemDecoration(new ListPaddingDecoration(LanguageHelper.getDimension(R.dimen.dimen_home_list_padding)));

        // The RecyclerView gets a PullRefreshAdapter wrapping the list adapter; item changes still
        // go through adapter.
        recyclerView.setAdapter(new PullRefreshAdapter(adapter));
        // Load-more starts off; onLoadMore also needs a discovery cursor before it requests
        // anything.
        swipeRefreshLayout.setLoadMoreEnable(false);
        swipeRefreshLayout.setOnLoadMoreListener(this);

        if (emptyResultView != null) {
            recyclerView.setEmptyView(emptyResultView);
            emptyResultView.setDescription(LanguageHelper.getString(R.string.ID_HOMEPAGE_NO_DATA));
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (scrollListener != null) {
                    scrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        // Returning false declines drag events, so this layout takes no part in drag-and-drop.
        swipeRefreshLayout.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });
        IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction("LIVE_PLAY_OVER");

        // Paired with the unregister in onDestroy.
        EventBus.getInstance().register(VisitorUidList.class, visitorEventListener);
        // Puts the list at the top and triggers the swipe refresh, which starts the first load.
        scrollToTop();

    }


    @Override
    protected void initContent() {

    }

    /**
     * On becoming visible: refresh if the API asks for it, show the next queued popup and
     * recompute the toolbar flags.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            autoRefreshIfNeeded();
            ServiceLocator.getPopupQueueManager().tryShowNext();
            onFailure();
        }
    }

    /**
     * Only the visible tab tries the popup queue.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getUserVisibleHint()) {
            ServiceLocator.getPopupQueueManager().tryShowNext();
        }
    }

    /**
     * First stage of a load; its result is chained straight into a discovery request.
     */
    @Override
    public void onRecommendLoaded(ArrayList<PageKeyParams> items, PagingState pagingState, BaseListTimeStampParams timeStampParams) {

        listCallback = pagingState;

        // e.g. a total count of 0 replaces the adapter's contents with items, while any other
        // count appends items after the existing ones.
        if (listCallback.getTotalNum() == 0) {
            adapter.clearItems();
            adapter.addItems(items);
        } else {
            adapter.addItems(items);
        }

        // loadType 0 with the stored cursor; the response arrives in onDiscoveryLoaded.
        ServiceLocator.getHomeRecommendPageApi().requestDiscoveryPage(
                RequestTag.fromObject(HomeRecommendPageFragment.this),
                LocationPrefs.getDefaultLocation(),
                0,
                pageToken, pageOffset, this);
    }

    /**
     * Appends the discovery items and saves the cursor for onLoadMore before ending the load-more
     * state.
     */
    @Override
    public void onDiscoveryLoaded(ArrayList<PageKeyParams> items, int loadType, BaseListTimeStampParams
            timeStampParams) {
        this.timeStampParams = timeStampParams;
        adapter.addItems(items);

        if (timeStampParams != null) {
            // e.g. isDataEnd false gives completeLoadMore(true), and the item id and timestamp
            // become the next request's cursor.
            swipeRefreshLayout.completeLoadMore(!timeStampParams.isDataEnd());
            this.pageToken = timeStampParams.getItemId();
            this.pageOffset = timeStampParams.getItemTs();
        } else {
            // Without timestamp params it falls back to the recommend paging state; listCallback
            // is already set here because discovery is first requested from onRecommendLoaded.
            swipeRefreshLayout.completeLoadMore(listCallback.isDataEnd());
        }

        // Rechecks the toolbar flags now that the list length has changed.
        onFailure();

    }

    /**
     * Recomputes the toolbar flags, shows an error toast, ends any load-more in progress and
     * redraws the list.
     */
    @Override
    public void onFailed(String reason) {
        onFailure();
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        swipeRefreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTimeout() {
        onFailure();
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        swipeRefreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same steps as onFailed except the toolbar recheck.
     */
    @Override
    public void onRequestFailed(int code, String msg) {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        swipeRefreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same steps as onTimeout except the toolbar recheck.
     */
    @Override
    public void onRequestTimeOut() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        swipeRefreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }


    /**
     * Every pull restarts from token "0", with the default location passed in the device-id
     * argument.
     */
    @Override
    public void onRefresh() {
        String pageToken = getFirstPageToken();
        String deviceId = getDeviceId();

        ServiceLocator.getHomeRecommendPageApi().requestRecommendList(
                RequestTag.fromObject(HomeRecommendPageFragment.this),
                0,
                pageToken,
                deviceId,
                this);
    }

    private String getFirstPageToken() {
        return "0";
    }

    /**
     * Returns the default location string from LocationPrefs.
     */
    private String getDeviceId() {
        return LocationPrefs.getDefaultLocation();
    }

    /**
     * Only reports the click to analytics.
     */
    @Override
    public void onClick(View view) {
        AnalyticsUtil.reportClick(view);
    }


    /**
     * Both views are null before setupViews, hence the checks.
     */
    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.triggerRefresh();
        }
    }

    /**
     * Releases the adapter, cancels requests tagged with this fragment on both services and
     * unregisters the visitor listener, so no callback reaches a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
        ServiceLocator.getHomeRecommendPageApi().cancelByTag(RequestTag.fromObject(HomeRecommendPageFragment.this));
        ServiceLocator.getVideoRecordService().cancelByTag(RequestTag.fromObject(HomeRecommendPageFragment.this));

        EventBus.getInstance().unregister(VisitorUidList.class, visitorEventListener);
    }


    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }


    /**
     * Requests the next discovery page (loadType 1) from the stored cursor, only when a cursor
     * exists and its data has not ended.
     */
    @Override
    public void onLoadMore() {
        Logger.debug("HomeList", "mHomeListPageParams is onLoadMore ! ");
        if (timeStampParams != null) {
            if (!timeStampParams.isDataEnd()) {

                ServiceLocator.getHomeRecommendPageApi().requestDiscoveryPage(
                        RequestTag.fromObject(HomeRecommendPageFragment.this),
                        LocationPrefs.getDefaultLocation(),
                        1,
                        timeStampParams.getItemId(), timeStampParams.getItemTs(), this);
            }
        } else {
            Logger.debug("HomeList", "mHomeListPageParams is null, check your code");
        }

    }

    /**
     * Only the visible tab auto-refreshes on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            autoRefreshIfNeeded();
        }
    }

    /**
     * The API decides whether a refresh is due; the null check covers calls made before
     * setupViews.
     */
    private void autoRefreshIfNeeded() {
        if (ServiceLocator.getHomeRecommendPageApi().shouldRefreshRecommend() && swipeRefreshLayout != null) {
            swipeRefreshLayout.triggerRefresh();
        }
    }

    /**
     * Lets the toolbar scroll away only when the list is long enough to fill the screen.
     */
    public boolean onFailure() {

        boolean show = false;

        // Returns false without touching the flags when any piece is missing, e.g. before the view
        // exists.
        if (adapter == null || recyclerView == null || toolbar == null || getActivity() == null) {
            return show;
        }

        // With fewer than 3 items the toolbar never scrolls.
        if (adapter.getItemCount() >= 3) {

            // With at most one child laid out, the toolbar may scroll.
            if (recyclerView.getChildCount() <= 1) {
                show = true;
            } else {

                View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);

                // Compares the last laid-out child's bottom with the screen height minus the
                // dimen_14a value; e.g. screen 1920 and margin 150 give 1770, so bottom 1700 keeps
                // the toolbar fixed and bottom 1800 lets it scroll.
                if (lastChild.getBottom() < DeviceInfo.getScreenHeight(getActivity()) - LanguageHelper.getColor(R
                        .dimen.dimen_14a)) {
                    show = false;
                } else {
                    show = true;
                }

            }

        } else {
            show = false;
        }

        if (show) {
            // Scroll, enter-always and snap: the toolbar hides when scrolling down, returns on any
            // scroll up and settles fully shown or hidden.
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout
                    .LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            toolbar.setLayoutParams(params);
        } else {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            // Flags of 0 pin the toolbar in place.
            params.setScrollFlags(0);
            toolbar.setLayoutParams(params);

        }
        return show;
    }


}
