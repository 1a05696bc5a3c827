/*
 * Shows the liked items of one user as a three-column grid inside the profile pager. Pages come
 * from requestLikeList: the first with mode 0 and an empty cursor, and later ones with mode 1 and
 * the item id and timestamp from the last response. First-page results replace the list and later
 * ones are appended. The pull-to-refresh layout belongs to a SwipeRefreshProvider found in the
 * activity's fragment manager, and this tab points it at its own list when it becomes visible and
 * after each response.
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
import com.tencent.livemaster.business.home.ui.SpacingItemDecoration;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.tag.base.BaseTransitionFragment;
import com.tencent.livemaster.business.shortvideo.tag.ops.ui.SwipeRefreshProvider;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The refresh and load-more callbacks are reached through the hosting profile fragment forwarding
 * to its current tab, and also directly as the shared layout's load-more listener.
 */
public class UserProfileLikeListFragment extends BaseTransitionFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LoadMoreListener, ShortVideoRequestApi.CommentCallback {

    private VideoListAdapter videoListAdapter;
    /**
     * Cursor from the last successful response; null until then, which makes onLoadMore do
     * nothing.
     */
    private BaseListTimeStampParams timeStampParams;

    private int uid;
    /**
     * Mirrors the last response's data-end flag and is pushed to the shared layout when this tab
     * becomes visible.
     */
    private boolean hasMore = false;

    private String listType = "music";

    public static UserProfileLikeListFragment newInstance(long uid){
        Bundle bundle = new Bundle();
        UserProfileLikeListFragment fragment = new UserProfileLikeListFragment();
        bundle.putLong("uid", uid);
        fragment.setArguments(bundle);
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
        if( getArguments() != null ){
            // The long argument is narrowed to int, so only its low 32 bits are kept.
            uid = (int) getArguments().getLong("uid");
        }

        super.setupViews(view);

        recyclerView.addItemDecoration( new SpacingItemDecoration( LanguageHelper.getDimension(R.dimen.dimen_home_list_padding) ) );

        emptyView = view.findViewById(R.id.empty_view);
        if( emptyView != null ){
            emptyView.setDescription( LanguageHelper.getString(R.string.ID_PROFILE_NO_CONTENT) );
            recyclerView.setEmptyView(emptyView);
        }

        // Starts the first-page load as soon as the views are ready.
        onRefresh();
    }

    @Override
    protected String getPageName() {
        return EventNames.USER_LIKE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_swipe_tab_list;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The factory is attached to the adapter after both exist; the adapter is kept so
        // responses can fill it.
        BizViewHolderFactory viewHolderFactory = new BizViewHolderFactory(getActivity() );
        videoListAdapter = new VideoListAdapter(viewHolderFactory,true);
        viewHolderFactory.attachAdapterF(videoListAdapter);
        return videoListAdapter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Because all tabs share one refresh layout, the visible tab rebinds it to its own
        // recycler view, load-more listener and has-more state.
        if( isVisibleToUser ) {
            if( onFailure() != null ){
                onFailure().setRecyclerView(recyclerView);
                onFailure().setOnLoadMoreListener(this);
                onFailure().setLoadMoreEnable(hasMore);
            }
        }
    }

    // The refresh layout is owned by the hosting profile fragment
    private VOOVSwipeRefreshLayout onFailure(){
        // The lookup runs again on each call and returns the first provider's layout, or null when
        // detached or when no provider is found, so each caller checks for null.
        if( getActivity() != null){
            List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
            for(int i = 0; i < fragments.size(); i++){
                if( fragments.get(i) instanceof SwipeRefreshProvider ){
                    return ((SwipeRefreshProvider) fragments.get(i)).getSwipeRefreshLayout();
                }
            }
            return null;
        }else {
            return null;
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Three items per row.
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    protected void initContent() {

    }

    @Override
    public void onRefresh() {
        // Mode 0 with an empty item id and 0 timestamp asks for the first page.
        ServiceLocator.getShortVideoCommonService().requestLikeList(RequestTag.fromObject(this), uid, 0, "", 0, this,"PROFILEPAGE-LIKE");
    }

    @Override
    public void onLoadMore() {
        if( timeStampParams != null ) {
            // Mode 1 passes the last item id and timestamp to continue after the previous page.
            ServiceLocator.getShortVideoCommonService().requestLikeList(RequestTag.fromObject(this), uid, 1, timeStampParams.getItemId(), timeStampParams.getItemTs(), this, "PROFILEPAGE-LIKE");
        }
    }

    @Override
    public void onClick(View v) {

    }

    public String getTabTitle() {
        return LanguageHelper.getString(R.string.ID_SEARCH_SECTION_SHORTVIDEO);
    }

    @Override
    public void onSuccess(ArrayList<PageKeyParams> list, int isLoadMore, BaseListTimeStampParams baseListTimeStampParams) {
        // Responses that arrive after the activity is gone are dropped.
        if(ActivityUtils.isActivityAlive(getActivity())) {
            if (isLoadMore == 0) {
                // The first page replaces the list with a copy of the response, while later pages
                // are appended.
                ArrayList<PageKeyParams> newList = new ArrayList<>();
                newList.addAll(list);
                videoListAdapter.replaceItems(newList);
            } else {
                videoListAdapter.appendItems(list);
            }
            timeStampParams = baseListTimeStampParams;
            // A response marked as data end turns load-more off.
            hasMore = !timeStampParams.isDataEnd();

            if( onFailure() != null ){
                // Only a first-page load stops the refresh spinner; the layout is then rebound to
                // this tab and told whether more pages remain.
                if( isLoadMore == 0 ){
                    onFailure().setRefreshing(false);
                }
                onFailure().setRecyclerView(recyclerView);
                onFailure().setOnLoadMoreListener(this);
                onFailure().completeLoadMore(hasMore);
            }
        }

    }

    @Override
    public void onFailed(String msg) {
        if(ActivityUtils.isActivityAlive(getActivity())) {
            // Passing false ends the load-more state with no further pages, the same flag
            // onSuccess passes as hasMore.
            ToastBuilder.errorRes(R.string.ID_COMMON_TIPS_REFRESH_FAILED).show();
            if( onFailure() != null ){
                onFailure().completeLoadMore(false);
            }
            videoListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTimeout() {
        if(ActivityUtils.isActivityAlive(getActivity())) {
            // Handled the same way as onFailed.
            ToastBuilder.errorRes(R.string.ID_COMMON_TIPS_REFRESH_FAILED).show();
            if( onFailure() != null ){
                onFailure().completeLoadMore(false);
            }
            videoListAdapter.notifyDataSetChanged();
        }
    }
}
