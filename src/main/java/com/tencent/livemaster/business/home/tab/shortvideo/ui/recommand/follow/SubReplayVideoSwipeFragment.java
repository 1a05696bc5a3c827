/*
 * Shows the results of the follow-list API's replay request in a two-column grid, one page at a
 * time. The parent fragment supplies a swipe-refresh layout that this fragment borrows. setupViews
 * triggers onRefresh for the first page, and scrolling to the end calls onLoadMore with the cursor
 * saved from the last success. The callbacks fill the adapter, store the next cursor and load-more
 * flag, and report the outcome to the borrowed layout.
 */
package com.tencent.livemaster.business.home.tab.shortvideo.ui.recommand.follow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.baseuilist.adapter.BaseRecyclerAdapter;
import com.tencent.livemaster.business.home.tab.shortvideo.follow.FollowListApi;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.shortvideo.tag.base.BaseTransitionFragment;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.business.shortvideo.tag.ops.ui.SwipeRefreshProvider;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the source of refresh and load-more events and as the receiver of their results, so
 * every request passes this instance as its callback.
 */
public class SubReplayVideoSwipeFragment extends BaseTransitionFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreListener, FollowListApi.ReplayListCallback {

    private VideoListAdapter videoAdapter;

    /**
     * Paging cursor from the last successful response. It stays null until the first success, and
     * onLoadMore does nothing while it is null.
     */
    private BaseListTimeStampParams timeStampParams;

    /**
     * Kept here so the borrowed layout's load-more state can be restored whenever this tab becomes
     * visible again.
     */
    private boolean loadMoreEnabled = false;

    public static SubReplayVideoSwipeFragment newInstance() {
        Bundle args = new Bundle();
        SubReplayVideoSwipeFragment fragment = new SubReplayVideoSwipeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        ListPaddingDecoration listPaddingDecoration = new ListPaddingDecoration(LanguageHelper.getDimension(R.dimen.dimen_home_list_padding));
        recyclerView.addItemDecoration(listPaddingDecoration);
        // The empty view is set up only if the inflated layout contains R.id.empty_view.
        emptyView = view.findViewById(R.id.empty_view);
        if (emptyView != null) {
            recyclerView.setEmptyView(emptyView);
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_FOLLOWPAGE_REPLAY_LIST_NO_EMPTY));
        }
        // A bottom padding with clipping turned off lets the last grid row scroll up past the
        // padding instead of being cut off at it.
        recyclerView.setPadding(0, 0, 0, LanguageHelper.getDimension(R.dimen.dimen_15a));
        recyclerView.setClipToPadding(false);
        // The first page is requested as soon as the views are ready.
        onRefresh();
    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_swipe_tab_list;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BizViewHolderFactory viewHolderFactory = new BizViewHolderFactory(getActivity());
        videoAdapter = new VideoListAdapter(viewHolderFactory, true);
        // The factory and the adapter refer to each other, so the adapter is attached only after
        // both exist.
        viewHolderFactory.attachAdapter(videoAdapter);
        return videoAdapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            if (getSwipeRefreshLayout() != null){
                getSwipeRefreshLayout().setRecyclerView(recyclerView);
                getSwipeRefreshLayout().setOnLoadMoreListener(this);
                getSwipeRefreshLayout().setLoadMoreEnable(loadMoreEnabled);
            }
        }
    }

    @Override
    protected String getPageName() {
        return EventNames.HOME_FOLLOW_REPLAY;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        return gridLayoutManager;
    }

    @Override
    protected void initContent() {

    }


    @Override
    public void onRefresh() {
        // The first page is requested with page number 0, an empty item id and timestamp 0,
        // meaning start from the beginning.
        int hostUin = (int) ServiceLocator.getLoginService().getUid();
        ServiceLocator.getFollowListApi().fetchFollowReplayList(RequestTag.fromObject(getActivity()), hostUin, "", 0, "", 0 , SubReplayVideoSwipeFragment.this);
    }

    @Override
    public void onLoadMore() {
        if (timeStampParams == null){
            return;
        }
        int hostUin = (int) ServiceLocator.getLoginService().getUid();
        // Each later page uses page number 1 and is located by the item id and timestamp from the
        // previous response.
        ServiceLocator.getFollowListApi().fetchFollowReplayList(RequestTag.fromObject(getActivity()), hostUin, "", 1, timeStampParams.getItemId(), timeStampParams.getItemTs() , SubReplayVideoSwipeFragment.this);
    }

    @Override
    public void onClick(View v) {

    }

    public String getTabTitle() {
        return LanguageHelper.getString(R.string.ID_SEARCH_SECTION_REPLAY);
    }

    /**
     * Returns null when the parent is missing or does not implement SwipeRefreshProvider, so every
     * caller checks for null.
     */
    private VOOVSwipeRefreshLayout getSwipeRefreshLayout(){
        VOOVSwipeRefreshLayout swipeRefreshLayout = null;
        if (getParentFragment() instanceof SwipeRefreshProvider){
            swipeRefreshLayout = ((SwipeRefreshProvider) getParentFragment()).getSwipeRefreshLayout();
        }
        return swipeRefreshLayout;
    }

    @Override
    public void onSuccess(ArrayList<PageKeyParams> params, int pageNum, BaseListTimeStampParams timeStampParams, int totalSize, String contextTips) {
        // Responses that arrive after the activity is gone are dropped.
        if(ActivityUtils.isActivityAlive(getActivity())){
            // the first page replaces the list, later pages are added to it
            if (pageNum == 0){
                videoAdapter.replaceItems((List) params);
            }else {
                videoAdapter.setItems(params);
            }

            this.timeStampParams = timeStampParams;
            // For example, if isDataEnd() is true, loadMoreEnabled becomes false and
            // completeLoadMore(false) below turns load-more off.
            this.loadMoreEnabled = !this.timeStampParams.isDataEnd();

            if (getSwipeRefreshLayout() != null){
                if (pageNum == 0){
                    getSwipeRefreshLayout().setRefreshing(true);
                }

                getSwipeRefreshLayout().setRecyclerView(recyclerView);
                getSwipeRefreshLayout().setOnLoadMoreListener(this);
                getSwipeRefreshLayout().completeLoadMore(loadMoreEnabled);
            }
        }
    }

    @Override
    public void onFailure(String error) {
        // The cursor and loadMoreEnabled are left unchanged, so a later onLoadMore retries from
        // the same position. The adapter is redrawn with its current items.
        if(ActivityUtils.isActivityAlive(getActivity())){
            ToastBuilder.errorRes(R.string.ID_COMMON_TIPS_REFRESH_FAILED).show();
            if (getSwipeRefreshLayout() != null){
                getSwipeRefreshLayout().completeLoadMore(false);
            }
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure() {
        // Same handling as the variant that takes an error message, which is not used there
        // either.
        if(ActivityUtils.isActivityAlive(getActivity())){
            ToastBuilder.errorRes(R.string.ID_COMMON_TIPS_REFRESH_FAILED).show();
            if (getSwipeRefreshLayout() != null){
                getSwipeRefreshLayout().completeLoadMore(false);
            }
            videoAdapter.notifyDataSetChanged();
        }
    }
}
