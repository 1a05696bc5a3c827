/*
 * Shows the signed-in user's liked short videos in a three-column grid whose pull-to-refresh and
 * load-more come from a parent fragment implementing SwipeRefreshProvider. setupViews configures
 * the list and requests the first page. onRefresh asks for type 0 with an empty cursor, and
 * onLoadMore asks for type 1 with the item id and timestamp of the last reply. onSuccess replaces
 * or appends rows by request type, stores the new cursor and hasMore, and binds the parent layout
 * to this list, which setUserVisibleHint also does each time the fragment becomes visible.
 */
package com.tencent.livemaster.business.home.tab.me.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.baseuilist.adapter.BaseRecyclerAdapter;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.tag.base.BaseTransitionFragment;
import com.tencent.livemaster.business.shortvideo.tag.ops.ui.SwipeRefreshProvider;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoMetadataUtil;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

import java.util.ArrayList;

public class SubMeLikeListFragment extends BaseTransitionFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LoadMoreListener, ShortVideoRequestApi.FeedCallback {

    private VideoListAdapter videoAdapter;
    /**
     * Cursor from the latest successful reply; it stays null until the first page arrives, and
     * while it is null onLoadMore sends nothing.
     */
    private BaseListTimeStampParams timeStampParams;

    /**
     * Whether the last reply said more data exists; applied to the parent layout after each reply
     * and whenever this tab becomes visible.
     */
    private boolean hasMore = false;

    public static SubMeLikeListFragment newInstance() {
        Bundle args = new Bundle();
        SubMeLikeListFragment fragment = new SubMeLikeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        recyclerView = view.findViewById(R.id.id_swipe_tab_layout_innerscrollview);

        recyclerView.addItemDecoration(new ListPaddingDecoration(LanguageHelper.getDimension(R.dimen.dimen_home_list_padding)));
        // Pauses Fresco image loading while a fling settles and resumes it for idle or dragging
        // states, so images are not fetched during a fling.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Fresco.getImagePipeline().pause();
                } else {
                    Fresco.getImagePipeline().resume();
                }
            }
        });
        if (emptyView != null) {
            recyclerView.setEmptyView(emptyView);
            emptyView.setEmptyText(LanguageHelper.getString(R.string.ID_PROFILE_NO_CONTENT));
        }
        // Bottom padding with clipToPadding false lets the last row scroll above the padding
        // instead of being cut off by it.
        recyclerView.setPadding(0, 0, 0, LanguageHelper.getDimension(R.dimen.dimen_15a));
        recyclerView.setClipToPadding(false);
        // The first page is requested as soon as the views exist, since initContent does nothing.
        onRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_swipe_tab_list;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BizViewHolderFactory viewHolderFactory = new BizViewHolderFactory(getActivity());
        videoAdapter = new VideoListAdapter(viewHolderFactory, true);
        viewHolderFactory.attachAdapterF(videoAdapter);
        return videoAdapter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getParentSwipeRefreshLayout() != null) {
                getParentSwipeRefreshLayout().setRecyclerView(recyclerView);
                getParentSwipeRefreshLayout().setOnLoadMoreListener(this);
                getParentSwipeRefreshLayout().setLoadMoreEnable(hasMore);
            }
        }
        if (contentInflated) {
            ShortVideoMetadataUtil.updateEntranceSelection(isVisibleToUser, videoAdapter.viewModels, videoAdapter);
        }
    }

    @Override
    protected String getPageName() {
        return EventNames.ME_LIKE;
    }

    private VOOVSwipeRefreshLayout getParentSwipeRefreshLayout() {
        // Returns null when the parent fragment is absent or is not a SwipeRefreshProvider; every
        // caller checks for null.
        return getParentFragment() instanceof SwipeRefreshProvider ?
                (((SwipeRefreshProvider) getParentFragment())
                        .getSwipeRefreshLayout()) : null;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    protected void initContent() {

    }

    @Override
    public void onRefresh() {
        // Sends 0 with an empty item id and a zero timestamp, unlike onLoadMore, which sends 1
        // plus the stored cursor.
        int uid = (int) ServiceLocator.getLoginService().getUid();
        ServiceLocator.getShortVideoCommonService().requestFeedPage(RequestTag.fromObject(this), uid, 0, "", 0, this, "MEPAGE-LIKE");
    }

    @Override
    public void onLoadMore() {
        // Without a cursor there is no page to continue from, so no request is made.
        if(timeStampParams != null) {
            int uid = (int) ServiceLocator.getLoginService().getUid();
            ServiceLocator.getShortVideoCommonService().requestFeedPage(RequestTag.fromObject(this), uid, 1,
                    timeStampParams.getItemId(), timeStampParams.getItemTs(), this, "MEPAGE-LIKE");
        }
    }

    @Override
    public void onClick(View v) {

    }

    public String getTitle() {
        return LanguageHelper.getString(R.string.ID_SEARCH_SECTION_SHORTVIDEO);
    }

    @Override
    public void onSuccess(ArrayList<PageKeyHolder> viewModelList, int requestType, BaseListTimeStampParams stampParams) {
        // Replies that arrive once the activity is no longer alive are dropped.
        if(ActivityUtils.isActivityAlive(getActivity())) {
            // requestType 0: refresh, otherwise load more
            if (requestType == 0) {
                videoAdapter.clearItems();
                videoAdapter.replaceItems(viewModelList);
            } else {
                videoAdapter.appendItems(viewModelList);
            }
            // The new cursor replaces the old one after both refresh and load more; an isDataEnd
            // of true gives a hasMore of false, which completeLoadMore then receives.
            timeStampParams = stampParams;
            hasMore = !timeStampParams.isDataEnd();
            if (getParentSwipeRefreshLayout() != null) {
                if (requestType == 0) {
                    getParentSwipeRefreshLayout().setRefreshing(true);
                }
                // Binding again here keeps the parent layout attached to this list and to this
                // fragment's load-more after each reply.
                getParentSwipeRefreshLayout().setRecyclerView(recyclerView);
                getParentSwipeRefreshLayout().setOnLoadMoreListener(this);
                getParentSwipeRefreshLayout().completeLoadMore(hasMore);
            }
        }
    }

    /**
     * Shows an error toast, passes false to completeLoadMore (the value onSuccess passes when no
     * more data exists), and redraws the unchanged rows.
     */
    @Override
    public void onFailed(String errorMsg) {
        if(ActivityUtils.isActivityAlive(getActivity())) {
            ToastBuilder.errorRes(R.string.ID_COMMON_TIPS_REFRESH_FAILED).show();
            if (getParentSwipeRefreshLayout() != null) {
                getParentSwipeRefreshLayout().completeLoadMore(false);
            }
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles a failure without a message the same way onFailed does.
     */
    @Override
    public void onFailure() {
        if(ActivityUtils.isActivityAlive(getActivity())) {
            ToastBuilder.errorRes(R.string.ID_COMMON_TIPS_REFRESH_FAILED).show();
            if (getParentSwipeRefreshLayout() != null) {
                getParentSwipeRefreshLayout().completeLoadMore(false);
            }
            videoAdapter.notifyDataSetChanged();
        }
    }
}
