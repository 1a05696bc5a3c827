/*
 * Follow tab that shows followed live rooms first and a mixed video list after them, in a
 * two-column staggered grid. A refresh loads the first live page. While the live paging has more
 * pages they go straight into the adapter; once it reports data end, the fragment requests the
 * first mixed-video page. Live pages are also kept in cachedList, so the operation 0 mixed-video
 * reply can rebuild the adapter as the cached live items, an optional reminder title, then the new
 * videos. Load-more continues the live list until it ends and then pages the mixed list, while
 * visitor events prune matching live rooms from the grid.
 */
package com.tencent.livemaster.business.home.tab.shortvideo.ui;

import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.model.anchor.RoomAnchor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseLazyLoadFragment;
import com.tencent.livemaster.business.notify.reddot.RedDotChangeEvent;
import com.tencent.livemaster.business.home.model.BannerListItem;
import com.tencent.livemaster.business.home.model.HomeChannelInfo;
import com.tencent.livemaster.business.home.model.TitleItem;
import com.tencent.livemaster.business.home.model.VideoRecordInfoItem;
import com.tencent.livemaster.business.home.model.VideoRecordInfoItemV2;
import com.tencent.livemaster.business.home.tabs.follow.FollowListApi;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.home.ui.RefreshableTab;
import com.tencent.livemaster.business.live.system.NotificationHelper;
import com.tencent.livemaster.business.live.visitor.VisitorUidList;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements both the live-list and mixed-video callbacks, since both replies arrive here and
 * together build one list.
 */
@Deprecated
public class ShortVideoFollowTabFragment extends BaseLazyLoadFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        LoadMoreListener,
        FollowListApi.LiveListCallback,
        FollowListApi.MixVideoCallback,
        RefreshableTab {

    private VOOVSwipeRefreshLayout swipeRefreshLayout;
    private EmptyRecyclerView recyclerView;
    private VideoListAdapter adapter;

    private StaggeredGridLayoutManager layoutManager;

    private EmptyResultView emptyView;
    /**
     * Last paging state of the mixed-video list; onLoadMore reads it to decide whether another
     * mixed page can be requested.
     */
    private BaseListTimeStampParams replayPageParams;
    private String replayItemId;
    private int replayPageTs;

    /**
     * Last live paging state; it is null until the first live reply, and while it is null
     * onLoadMore only logs.
     */
    private BaseListTimeStampParams livePageParams;
    private String liveItemId;
    private int livePageTs;

    /**
     * Cursor from the last mixed-video reply, sent back on the next mixed-video load-more.
     */
    private String replayCursor = "";

    /**
     * Holds every live item loaded since the last refresh, so the operation 0 mixed-video reply
     * can put them back ahead of the videos.
     */
    private ArrayList<PageKeyParams> cachedList = new ArrayList<>();

    /**
     * Removes every RoomAnchor whose room id is in uids, and stops scanning at the first null item.
     */
    private void removeLiveEntries(ArrayList<Long> uids) {
        if (adapter != null && adapter.viewModels != null && adapter.viewModels.size() > 0) {
            for (Iterator<?> it = adapter.viewModels.iterator(); it.hasNext(); ) {
                Object item = it.next();
                if (item == null) {
                    break;
                }
                if (item instanceof RoomAnchor) {
                    RoomAnchor anchor = (RoomAnchor) item;
                    if (uids.contains((anchor.getRoomId()))) {
                        it.remove();
                    }
                }
            }
            // The adapter is redrawn whenever it has items, even if no entry matched.
            adapter.notifyDataSetChanged();
        }
    }

    private EventListener<VisitorUidList> visitorListener = new EventListener<VisitorUidList>() {

        @Override
        public void onEvent(VisitorUidList visitorUids) {
            ArrayList<Long> list = new ArrayList<>();
            // An event without a uid list still removes the single room named by its roomId.
            if (visitorUids.hasUids()) {
                list.addAll(visitorUids.getUids());
            } else {
                list.add(visitorUids.roomId);
            }
            removeLiveEntries(list);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_disocvery_tab_follow_live;
    }

    @Override
    protected void setupViews(View view) {
        recyclerView = view.findViewById(R.id.pull_recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // On Lollipop and later, the top padding also adds the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            swipeRefreshLayout.setPadding(0, getStatusBarHeight() + view.getResources().getDimensionPixelSize(R.dimen.dimen_16a), 0, 0);
        } else {
            swipeRefreshLayout.setPadding(0, view.getResources().getDimensionPixelSize(R.dimen.dimen_16a), 0, 0);
        }
        emptyView = view.findViewById(R.id.empty_view);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The refresh spinner is shown between 48 and 96 dp from the top.
        swipeRefreshLayout.setProgressViewOffset(true, DeviceInfo.dpToPx(getActivity(), 48.0F), DeviceInfo.dpToPx(getActivity(), 96.0F));
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        BizViewHolderFactory factory = new BizViewHolderFactory(getActivity());
        adapter = new VideoListAdapter(factory, true);
        factory.attachStaggeredAdapter(adapter);

        // Room anchors and both video record types keep at most one spare view in the recycled
        // pool, while banners and channels keep none, so those two are rebuilt rather than taken
        // from the pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(factory.getViewType(adapter, RoomAnchor.class), 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(factory.getViewType(adapter, BannerListItem.class), 0);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(factory.getViewType(adapter, HomeChannelInfo.class), 0);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(factory.getViewType(adapter, VideoRecordInfoItemV2.class), 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(factory.getViewType(adapter, VideoRecordInfoItem.class), 1);
        recyclerView.addItemDecoration(new ListPaddingDecoration(view.getResources().getDimensionPixelSize(R.dimen.dimen_home_list_padding)));
        // The content adapter is wrapped in PullRefreshAdapter with the argument 3 before being
        // set on the view.
        recyclerView.setAdapter(new PullRefreshAdapter(adapter, 3));
        // Load-more starts disabled; the listener is attached now so it is in place once load-more
        // is turned on.
        swipeRefreshLayout.setLoadMoreEnable(false);
        swipeRefreshLayout.setOnLoadMoreListener(this);
        if (emptyView != null) {
            recyclerView.setEmptyView(emptyView);
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_FOLLOWPAGE_NO_DATA));
        }
        // Registered here and unregistered in onDestroy, so visitor events prune the list for as
        // long as the fragment lives.
        EventBus.getInstance().register(VisitorUidList.class, visitorListener);
        // The first load starts as soon as the views are ready.
        scrollToTopAndRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible triggers a refresh only if the follow list service reports the data as
        // stale.
        if (isVisibleToUser) {
            refreshIfStale();
            reportExposure();
        }
    }

    @Override
    protected void initContent() {
    }

    @Override
    public void onRefresh() {
        // The login uid is narrowed to int for the request.
        int uin = (int) ServiceLocator.getLoginService().getUid();
        // Operation 0 requests the first live page; liveItemId and livePageTs are whatever the
        // last load-more stored, which is null and 0 before any load-more.
        ServiceLocator.getFollowListApi().requestFollowLiveListCompact(
                RequestTag.fromObject(this),
                uin,
                0,
                liveItemId,
                livePageTs,
                this
        );
    }

    @Override
    public void scrollToTopAndRefresh() {
        // Both null checks let this run before setupViews has found the views.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.triggerRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
        // Pending follow list requests with this fragment's tag are cancelled, and the visitor
        // listener is removed.
        ServiceLocator.getFollowListApi().cancelByTag(RequestTag.fromObject(this));
        EventBus.getInstance().unregister(VisitorUidList.class, visitorListener);
    }

    @Override
    public void onLoadMore() {
        // The order is fixed. If the live list is not ended, the next live page is requested. If
        // live has ended but the mixed list has not, the next mixed page is requested with
        // replayCursor. If both have ended, nothing is sent.
        int uin = (int) ServiceLocator.getLoginService().getUid();
        //先加载直播列表
        if (livePageParams != null) {
            if (!livePageParams.isDataEnd()) {
                liveItemId = livePageParams.getItemId();
                livePageTs = livePageParams.getItemTs();
                ServiceLocator.getFollowListApi().requestFollowLiveListCompact(
                        RequestTag.fromObject(this),
                        uin,
                        1,
                        liveItemId,
                        livePageTs,
                        this
                );
            } else {
                //加载回放列表
                if (replayPageParams != null) {
                    // Once the mixed list has also ended, load-more sends no request.
                    if (!replayPageParams.isDataEnd()) {
                        replayItemId = replayPageParams.getItemId();
                        replayPageTs = replayPageParams.getItemTs();
                        ServiceLocator.getFollowListApi().requestMixVideoList(
                                RequestTag.fromObject(this),
                                uin,
                                replayCursor,
                                1,
                                replayItemId,
                                replayPageTs,
                                this
                        );
                    }
                } else {
                    Logger.debug("HomeFollowTabSubFragment", "mReplayListPageParams is null, check your code");
                }
            }
        } else {
            Logger.debug("HomeFollowTabSubFragment", "mHomeFollowLiveParams is null, check your code");
        }
    }

    /**
     * Returns false and has no other effect; the shown callers ignore the result.
     */
    public boolean reportExposure() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the stale check runs only while the tab is visible and there are no unread
        // messages.
        if (!ServiceLocator.getFollowListApi().hasUnreadMessages() && getUserVisibleHint()) {
            refreshIfStale();
        }
    }

    /**
     * Triggers the refresh layout when the follow list service's shouldRefresh says so, and logs
     * the decision.
     */
    private void refreshIfStale() {
        boolean isNeedRefresh = ServiceLocator.getFollowListApi().shouldRefresh();
        Logger.debug("HomeFollowTabSubFragment", "refreshListByInterval isNeedRefresh==" + isNeedRefresh);
        if (isNeedRefresh && swipeRefreshLayout != null) {
            swipeRefreshLayout.triggerRefresh();
        }
    }


    @Override
    public void onRequestFollowLiveListSuccess(ArrayList<PageKeyParams> list,
                                               int operation,
                                               BaseListTimeStampParams pageParams) {
        // Stored even when null, and a null value makes the next onLoadMore only log.
        livePageParams = pageParams;
        // A first page replaces the cache and later pages extend it.
        if (operation == 0) {
            cachedList.clear();
            cachedList.addAll(list);
        } else {
            cachedList.addAll(list);
        }
        // With null paging info the items are cached, but neither shown nor followed by another
        // request.
        if (pageParams != null) {
            // Once the live list has no more pages, the mixed list is fetched from its start with
            // an empty cursor and operation 0, and the adapter is left alone because the mixed
            // reply rebuilds it. For example, 6 live rooms with data end are cached, then shown
            // ahead of the mixed videos.
            if (pageParams.isDataEnd()) {
                int uin = (int) ServiceLocator.getLoginService().getUid();
                ServiceLocator.getFollowListApi().requestMixVideoList(
                        RequestTag.fromObject(this),
                        uin,
                        "",
                        0,
                        replayItemId,
                        replayPageTs,
                        this
                );
            } else {
                // While more live pages exist, items are shown directly: a first page replaces the
                // adapter contents and later pages are merged at the end.
                if (operation == 0) {
                    adapter.replaceItems(list);
                } else {
                    adapter.mergeAtEnd(list);
                }
                // In this branch isDataEnd is false, so load-more stays enabled.
                swipeRefreshLayout.completeLoadMore(!pageParams.isDataEnd());
                reportExposure();
            }
        }
        // Each successful live reply clears both red-dot states and posts a change event for tab
        // 2004.
        ServiceLocator.getTipsApi().setRedDotState(false, 0);
        ServiceLocator.getNotifyTipsApi().setRedDotState(false, 0);
        RedDotChangeEvent redDotChangeEvent = new RedDotChangeEvent();
        redDotChangeEvent.tabId = 2004;
        EventBus.getInstance().post(redDotChangeEvent);
    }

    @Override
    public void onRequestFollowLiveListFailure(String errorMessage) {
        // Failure and timeout both show a toast, stop load-more and redraw the current items.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        swipeRefreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFollowLiveListTimeout() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        swipeRefreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMixVideoListSuccess(ArrayList<PageKeyParams> list,
                                      int operation,
                                      BaseListTimeStampParams pageParams,
                                      int index,
                                      String cursor) {
        // The cursor and paging state are kept for the next mixed-video load-more.
        replayPageParams = pageParams;
        replayCursor = cursor;
        if (operation == 0) {
            //清空但是不ui刷新
            adapter.viewModels.clear();
            // After the silent clear, the cached live items go back in first, which is why the
            // cache holds every live page since the refresh.
            if (cachedList.size() > 0) {
                adapter.replaceItems(cachedList);
            }
            // The reminder title is added only when there is something to show and
            // NotificationHelper allows the tip, and adding it reports an analytics event.
            if (!list.isEmpty() || !cachedList.isEmpty()) {
                if (NotificationHelper.shouldShowFollowTip()) {
                    adapter.prependItem(new TitleItem(LanguageHelper.getString(R.string.ID_NOTIFICATION_FOLLOWPAGE_REMIND)));
                    AnalyticsUtil.reportEvent("followpage_notice_reminder_tips");
                }
            }
        }
        // The new videos go after whatever is already in the adapter; for operation 1 that means
        // the earlier live and video items.
        adapter.mergeAtEnd(list);
        swipeRefreshLayout.completeLoadMore(!pageParams.isDataEnd());
        reportExposure();
    }

    @Override
    public void onMixVideoListFailure(String errorMessage) {
        // Mixed-list failures use the load-more failure text whether the request came from a
        // refresh or a load-more.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_LOADMORE_FAILED)).show();
        swipeRefreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMixVideoListTimeout() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        swipeRefreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }


}
