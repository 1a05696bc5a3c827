/*
 * Follow tab that lists live rooms of followed anchors, then a mixed video list, in a two-column
 * staggered grid. A refresh requests the first live page, and every live item received since the
 * last mode-0 response is kept in followedList. Once the live list reports its end, the first
 * mixed-video page is requested, and onMixVideoListSuccess rebuilds the adapter: followed live
 * items first, an optional reminder title above them, then the videos. Load-more keeps paging the
 * live list until it ends, then pages the mixed list with the saved cursors. A visitor event
 * removes rooms from the list. The listener is registered in setupViews and unregistered in
 * onDestroy, and tagged requests are cancelled there too.
 */
package com.tencent.livemaster.business.home.tab.discovery;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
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
import com.tencent.livemaster.business.home.ui.RefreshableTab;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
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
 * 首页的关注Fragment
 *
 */
@Deprecated
public class TabHomeFollowTabSubFragment extends BaseLazyLoadFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        LoadMoreListener,
        FollowListApi.LiveListCallback,
        FollowListApi.MixVideoCallback,
        RefreshableTab {
    private static final String TAG = "HomeFollowTabSubFragment";

    private VOOVSwipeRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private EmptyResultView emptyView;
    private StaggeredGridLayoutManager layoutManager;
    private VideoListAdapter adapter;

    /**
     * Cursor returned by the latest mixed-list response and sent back on mixed load-more. It
     * starts empty, and the first mixed request always sends "".
     */
    private String followCursor = "";
    /**
     * Live-list cursor and offset are copied from liveParams on load-more. onRefresh sends
     * whatever values they hold, including those from earlier paging.
     */
    private String liveCursor;
    /**
     * Replay cursor and offset are set on mixed load-more and also sent with the first mixed
     * request from onRequestFollowLiveListSuccess.
     */
    private String replayCursor;
    private int liveOffset;
    private int replayOffset;
    /**
     * Paging state from the latest live and mixed responses. Both are null until their first
     * success, and onLoadMore checks each one before using it.
     */
    private BaseListTimeStampParams liveParams;
    private BaseListTimeStampParams replayParams;
    /**
     * Followed live items gathered across live pages since the last mode-0 response. They are
     * placed back at the front whenever a mixed first page arrives.
     */
    private ArrayList<PageKeyParams> followedList = new ArrayList<>();

    private ViewPager viewPager;

    /**
     * Removes the event's listed uids, or its single roomId when there are none, e.g. an event
     * without uids for room 42 removes only room 42's anchor.
     */
    private EventListener<VisitorUidList> visitorEventListener = new EventListener<VisitorUidList>() {
        @Override
        public void onEvent(VisitorUidList listModel) {
            ArrayList<Long> roomIdList = new ArrayList<>();
            if (listModel.hasUids()) {
                roomIdList.addAll(listModel.getUids());
            } else {
                roomIdList.add(listModel.roomId);
            }
            removeLiveItems(roomIdList);
        }
    };

    /**
     * Removes every RoomAnchor whose room id is listed, through the iterator. A null entry stops
     * the scan.
     */
    private void removeLiveItems(ArrayList<Long> roomIdList) {
        // Nothing to remove when the adapter is not built yet or holds no items.
        if ((adapter == null) || (adapter.viewModels == null) || (adapter.viewModels.size() <= 0)) {
            return;
        }

        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // list.
        for (Iterator<?> it = adapter.viewModels.iterator(); it.hasNext(); ) {
            Object model = it.next();
            if (model == null) {
                break;
            }

            if (!(model instanceof RoomAnchor)) {
                continue;
            }

            RoomAnchor m = (RoomAnchor) model;
            if (roomIdList.contains(m.getRoomId())) {
                it.remove();
            }
        }

        // A full redraw is used because the positions of removed items are not tracked.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_disocvery_tab_follow_live;
    }

    @Override
    protected void setupViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.pull_recycler_view);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        emptyView = rootView.findViewById(R.id.empty_view);
        refreshLayout.setOnRefreshListener(this);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        BizViewHolderFactory holderFactory = new BizViewHolderFactory(getActivity());
        adapter = new VideoListAdapter(holderFactory, true);
        holderFactory.bindFollowAdapter(adapter);
        // Recycled-pool limits per view type: at most one spare holder for RoomAnchor and both
        // video record types. Banner and channel holders are never kept in the pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(holderFactory.getViewType(adapter, RoomAnchor.class), 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(holderFactory.getViewType(adapter, BannerListItem.class), 0);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(holderFactory.getViewType(adapter, HomeChannelInfo.class), 0);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(holderFactory.getViewType(adapter, VideoRecordInfoItemV2.class), 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(holderFactory.getViewType(adapter, VideoRecordInfoItem.class), 1);
        recyclerView.addItemDecoration(new ListPaddingDecoration(getResources().getDimensionPixelSize(R.dimen.dimen_home_list_padding)));
        PullRefreshAdapter refreshAdapter = new PullRefreshAdapter(adapter, 3);
        recyclerView.setAdapter(refreshAdapter);
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setOnLoadMoreListener(this);
        if (emptyView != null) {
            recyclerView.setEmptyView(emptyView);
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_FOLLOWPAGE_NO_DATA));
            // The action moves the pager to page 1 only when a ViewPager has been assigned; with
            // viewPager null the tap does nothing.
            emptyView.setAction(true, LanguageHelper.getString(R.string.ID_FOLLOWPAGE_MORE), new EmptyResultView.OnActionListener() {
                @Override
                public void onAction() {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(1);
                    }
                }
            });
        }

        // Paired with the unregister in onDestroy, so the listener lives exactly as long as the
        // view setup.
        EventBus.getInstance().register(VisitorUidList.class, visitorEventListener);
        scrollToTopAndRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            // Becoming visible refreshes only if FollowListApi reports the interval has passed.
            refreshByInterval();
            onFailure();
        }
    }

    @Override
    protected void initContent() {

    }

    @Override
    public void onRefresh() {
        int uid = (int) ServiceLocator.getLoginService().getUid();
        // Mode 0 makes the live success callback restart followedList and clear the adapter.
        ServiceLocator.getFollowListApi().requestFollowLiveListCompact(RequestTag.fromObject(this), uid, 0, liveCursor, liveOffset, this);
    }

    /*
     * 刷新列表到列表顶部
     */
    @Override
    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (refreshLayout != null) {
            refreshLayout.triggerRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
        ServiceLocator.getFollowListApi().cancelByTag(RequestTag.fromObject(this));
        EventBus.getInstance().unregister(VisitorUidList.class, visitorEventListener);
    }

    @Override
    public void onLoadMore() {
        int uid = (int) ServiceLocator.getLoginService().getUid();
        // The live list is paged first. After it ends, the mixed list is paged with followCursor.
        // When both have ended nothing is requested, and a null state is only logged.
        if (liveParams != null) {
            if (!liveParams.isDataEnd()) {
                liveCursor = liveParams.getItemId();
                liveOffset = liveParams.getItemTs();
                ServiceLocator.getFollowListApi().requestFollowLiveListCompact(RequestTag.fromObject(this), uid, 1, liveCursor, liveOffset, this);
            } else if (replayParams != null) {
                if (!replayParams.isDataEnd()) {
                    replayCursor = replayParams.getItemId();
                    replayOffset = replayParams.getItemTs();
                    ServiceLocator.getFollowListApi().requestMixVideoList(RequestTag.fromObject(this), uid, followCursor, 1, replayCursor, replayOffset, this);
                }
            } else {
                Logger.debug(TAG, "mReplayListPageParams is null, check your code");
            }
        } else {
            Logger.debug(TAG, "mHomeFollowLiveParams is null, check your code");
        }
    }

    public boolean onFailure() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, a refresh is checked only when there are no unread messages and this page is
        // visible.
        if (!ServiceLocator.getFollowListApi().hasUnreadMessages() && getUserVisibleHint()) {
            refreshByInterval();
        }
    }

    /**
     * 按间隔时间刷新列表
     */
    private void refreshByInterval() {
        boolean isNeedRefresh = ServiceLocator.getFollowListApi().shouldRefresh();
        Logger.debug(TAG, "refreshListByInterval isNeedRefresh==" + isNeedRefresh);
        if (isNeedRefresh && refreshLayout != null) {
            refreshLayout.triggerRefresh();
        }
    }

    /**
     * {@link FollowListApi.LiveListCallback} start
     */
    @Override
    public void onRequestFollowLiveListSuccess(ArrayList<PageKeyParams> list, int loadMode, BaseListTimeStampParams params) {
        liveParams = params;
        // Mode 0 restarts followedList; other modes extend it, so it holds every live page since
        // the last refresh.
        if (loadMode == 0) {
            followedList.clear();
            followedList.addAll(list);
        } else {
            followedList.addAll(list);
        }
        if (params != null) {
            // When the live list has ended, this page is not added directly. A mixed first page
            // (mode 0, empty cursor) is requested, and its success rebuilds the whole list from
            // followedList. That also applies to a load-more, e.g. a final live page 3 appears
            // only after the mixed response arrives.
            if (params.isDataEnd()) {
                int uid = (int) ServiceLocator.getLoginService().getUid();
                ServiceLocator.getFollowListApi().requestMixVideoList(RequestTag.fromObject(this), uid, "", 0, replayCursor, replayOffset, this);
            } else {
                // While live pages remain, each page is appended directly, and mode 0 empties the
                // adapter first.
                if (loadMode == 0) {
                    adapter.viewModels.clear();
                }
                adapter.addItems(list);
                refreshLayout.completeLoadMore(!params.isDataEnd());
                onFailure();
            }
        }
        // After every live success, both red-dot states are cleared and a RedDotChangeEvent with
        // tabId 2004 is posted.
        ServiceLocator.getTipsApi().setRedDotState(false, 0);
        ServiceLocator.getNotifyTipsApi().setRedDotState(false, 0);

        RedDotChangeEvent event = new RedDotChangeEvent();
        event.tabId = 2004;
        EventBus.getInstance().post(event);
    }

    @Override
    public void onRequestFollowLiveListFailure(String errMsg) {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        // Failure and timeout both turn load-more off and redraw, leaving the current items in
        // place.
        refreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFollowLiveListTimeout() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        refreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * {@link FollowListApi.LiveListCallback} end
     */

    /**
     * {@link FollowListApi.MixVideoCallback} start
     */

    @Override
    public void onMixVideoListSuccess(ArrayList<PageKeyParams> list, int loadMode, BaseListTimeStampParams params, int pageIndex, String cursor) {
        replayParams = params;
        // Saved for the next mixed load-more in onLoadMore.
        followCursor = cursor;
        // A mode-0 rebuild clears the list and puts followedList first. When live items or videos
        // exist and NotificationHelper allows it, a reminder title is prepended above them and
        // reported to analytics.
        if (loadMode == 0) {
            adapter.viewModels.clear();
            if (followedList.size() > 0) {
                adapter.mergeAtFront(followedList);
            }
            if (!list.isEmpty() || !followedList.isEmpty()) {
                if (NotificationHelper.shouldShowFollowTip()) {
                    adapter.prependItem(new TitleItem(LanguageHelper.getString(R.string.ID_NOTIFICATION_FOLLOWPAGE_REMIND)));
                    AnalyticsUtil.reportEvent("followpage_notice_reminder_tips");
                }
            }
        }
        // Videos are appended after any rebuilt front section. params is dereferenced next, so it
        // must be non-null.
        adapter.addItems(list);
        refreshLayout.completeLoadMore(!params.isDataEnd());
        onFailure();
    }

    @Override
    public void onMixVideoListFailure(String errMsg) {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_LOADMORE_FAILED)).show();
        // The load-more-failed toast is shown, load-more is turned off, and the list is redrawn.
        refreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMixVideoListTimeout() {
        // A timeout toast is shown, load-more is turned off, and the list is redrawn.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        refreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * {@link FollowListApi.MixVideoCallback} end
     */
}
