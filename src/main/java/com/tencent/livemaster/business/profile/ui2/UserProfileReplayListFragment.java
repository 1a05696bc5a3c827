/*
 * Shows one user's recorded replays in a two-column grid, fetched from the video record service
 * and paged with a timestamp cursor object. The flow matches the short-video tab. setupViews reads
 * the user id and calls onRefresh, the refresh layout is found in a SwipeRefreshProvider fragment,
 * and replies replace or append adapter items and set hasMore. Here, though, the cursor field
 * starts as an empty object and is passed whole to the service on both refresh and load-more; only
 * the type argument differs between the two calls.
 */
package com.tencent.livemaster.business.profile.ui2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.shortvideo.tag.base.BaseTransitionFragment;
import com.tencent.livemaster.business.shortvideo.tag.ops.ui.SwipeRefreshProvider;
import com.tencent.livemaster.business.video.remote.VideoRecordService;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class UserProfileReplayListFragment extends BaseTransitionFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        LoadMoreListener, VideoRecordService.RecordListEntityCallback {
    private VideoListAdapter adapter;
    private int uid;
    /**
     * Starts as a new object rather than null, so the guard in onLoadMore passes even before the
     * first reply. Each successful reply replaces it with the holder the service returns.
     */
    private BaseListTimeStampParams timeStampParams = new BaseListTimeStampParams();
    /**
     * Starts false, so load-more stays off until a reply reports that the data has not ended.
     */
    private boolean hasMore = false;

    /**
     * Stores the id under the "uid" key that setupViews reads back.
     */
    public static UserProfileReplayListFragment newInstance(long id) {
        Bundle args = new Bundle();
        UserProfileReplayListFragment fragment = new UserProfileReplayListFragment();
        args.putLong("uid", id);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void initViews() {
    }

    public void onSelected() {

    }

    @Override
    protected String getPageName() { return EventNames.USER_REPLAY; }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_swipe_tab_list;
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        return layoutManager;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BizViewHolderFactory holderFactory = new BizViewHolderFactory(getActivity());
        adapter = new VideoListAdapter(holderFactory, true);
        holderFactory.attachAdapter(adapter);
        // The factory is attached after the adapter that takes it is built, so the two refer to
        // each other.
        return adapter;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab becomes visible, it rebinds the host's refresh layout to this list and
        // listener and restores load-more from hasMore.
        if (isVisibleToUser && findSwipeRefreshLayout() != null) {
            findSwipeRefreshLayout().setRecyclerView(recyclerView);
            findSwipeRefreshLayout().setOnLoadMoreListener(this);
            findSwipeRefreshLayout().setLoadMoreEnable(hasMore);
        }
    }
    @Override
    protected void setupViews(View parent) {

        if (getArguments() != null) {
            // Read before super.setupViews, so uid is already set for the rest of the setup and
            // for the onRefresh call at its end.
            uid = (int) getArguments().getLong("uid");
        }
        super.setupViews(parent);

        recyclerView.addItemDecoration(new ListPaddingDecoration(LanguageHelper.getDimension(R.dimen.dimen_home_list_padding)));

        emptyView = parent.findViewById(R.id.empty_view);
        if (emptyView != null) {
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_PROFILE_NO_CONTENT));
            recyclerView.setEmptyView(emptyView);
        }
        // Requests the first page as soon as the views exist.
        onRefresh();

    }


    @Override
    public void onRefresh() {
        // Type 0 marks a refresh, and the current cursor object is passed along with it.
        // onRecordListEntityLoaded replaces the list when the reply carries type 0.
        ServiceLocator.getVideoRecordService().getProfileVideoRecordList(RequestTag.fromObject(this), uid, 0,
                0, timeStampParams, this);
    }

    @Override
    public void onLoadMore() {
        if (timeStampParams!=null) {
            // Type 1 with the cursor object stored by the previous reply requests the following
            // page.
            ServiceLocator.getVideoRecordService().getProfileVideoRecordList(RequestTag.fromObject(this), uid, 1,
                    0, timeStampParams, this);
        }

    }

    @Override
    public void onClick(View view) {

    }

    public String getTitle() {
        return LanguageHelper.getString(R.string.ID_SEARCH_SECTION_REPLAY);
    }

    // The refresh layout belongs to the hosting container fragment.
    private VOOVSwipeRefreshLayout findSwipeRefreshLayout() {
        if (getActivity() == null) {
            return null;
        }
        List<Fragment> fragmentList = getActivity().getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragmentList.size(); i++) {
            if (fragmentList.get(i) instanceof SwipeRefreshProvider) {
                // Takes the layout from the first SwipeRefreshProvider found and ignores any later
                // ones.
                return ((SwipeRefreshProvider)fragmentList.get(i)).getSwipeRefreshLayout();
            }
        }
        return null;
    }
    @Override
    public void onRecordListEntityLoaded(ArrayList<PageKeyParams> recordList, int type,
                                         BaseListTimeStampParams timeStampHolder, int count) {
        // Ignores the reply once the activity is no longer alive, so no view is touched after it
        // is gone.
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        if (type == 0) {
            // A refresh copies the reply into a new list before replaceItems, so the adapter holds
            // its own list rather than the callback's. Load-more appends the reply list directly.
            ArrayList<PageKeyParams> contentEntity = new ArrayList<>();
            contentEntity.addAll(recordList);
            adapter.replaceItems(contentEntity);
        } else {
            adapter.appendItems(recordList);
        }
        timeStampParams = timeStampHolder;
        // Once the returned cursor reports the data end, completeLoadMore(false) below turns
        // load-more off.
        hasMore = !timeStampParams.isDataEnd();


        if (findSwipeRefreshLayout() != null) {
            // Only a refresh reply stops the pull spinner. Both kinds rebind the layout and pass
            // the new hasMore.
            if (type == 0){
                findSwipeRefreshLayout().setRefreshing(false);
            }
            findSwipeRefreshLayout().setRecyclerView(recyclerView);
            findSwipeRefreshLayout().setOnLoadMoreListener(this);
            findSwipeRefreshLayout().completeLoadMore(hasMore);
        }
    }

    @Override
    public void onRecordListEntityFailed(String errorMsg) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        // Shows a fixed refresh-failed toast, ends load-more with false, and redraws the unchanged
        // items.
        ToastBuilder.errorRes(R.string.ID_COMMON_TIPS_REFRESH_FAILED).show();
        if (findSwipeRefreshLayout() != null) {
            findSwipeRefreshLayout().completeLoadMore(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRecordListEntityTimeout(String errorMsg) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }

        // Same handling as onRecordListEntityFailed. The message argument is not shown to the
        // user.
        ToastBuilder.errorRes(R.string.ID_COMMON_TIPS_REFRESH_FAILED).show();
        if (findSwipeRefreshLayout() != null) {
            findSwipeRefreshLayout().completeLoadMore(false);
        }
        adapter.notifyDataSetChanged();
    }
}
