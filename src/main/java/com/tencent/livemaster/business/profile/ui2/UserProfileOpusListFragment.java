/*
 * Shows one user's short-video feed in a three-column grid, loaded page by page from the
 * short-video service. setupViews reads the user id from the arguments and calls onRefresh at
 * once, and onLoadMore continues from the cursor that the last reply stored. Replies come back
 * through onSuccess, onFailed or onFailure, which update the adapter, the cursor and hasMore. The
 * pull-to-refresh layout is found in a SwipeRefreshProvider fragment held by the activity's
 * fragment manager. This fragment rebinds that layout to its own list whenever a reply arrives or
 * the tab becomes visible.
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
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.baseuilist.adapter.BaseRecyclerAdapter;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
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

public class UserProfileOpusListFragment extends BaseTransitionFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        LoadMoreListener, ShortVideoRequestApi.FeedCallback {
    /**
     * Set in createAdapter and used by every result callback, so the adapter must exist before any
     * reply arrives.
     */
    private VideoListAdapter adapter;
    private int uid;
    /**
     * Paging cursor from the last successful reply. It is null until the first onSuccess, which
     * stops onLoadMore from sending anything before a page has loaded.
     */
    private BaseListTimeStampParams timeStampParams ;
    /**
     * Starts false, so load-more stays off until a reply arrives whose cursor is not at the data
     * end.
     */
    private boolean hasMore = false;

    /**
     * Stores the id under the "uid" key that setupViews reads back.
     */
    public static UserProfileOpusListFragment newInstance(long id) {
        Bundle args = new Bundle();
        UserProfileOpusListFragment fragment = new UserProfileOpusListFragment();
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
    protected String getPageName() { return EventNames.USER_VIDEO; }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_swipe_tab_list;
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        return layoutManager;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BizViewHolderFactory holderFactory = new BizViewHolderFactory(getActivity());
        adapter = new VideoListAdapter(holderFactory, true);
        // The factory is attached only after the adapter is built, because the adapter's
        // constructor already takes the factory; the two end up referring to each other.
        holderFactory.attachAdapter(adapter);
        return adapter;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time this tab becomes visible, it points the host's refresh layout at its own list
        // and listener and restores load-more from this tab's hasMore.
        if (isVisibleToUser && findSwipeRefreshLayout() != null) {
            findSwipeRefreshLayout().setRecyclerView(recyclerView);
            findSwipeRefreshLayout().setOnLoadMoreListener(this);
            findSwipeRefreshLayout().setLoadMoreEnable(hasMore);
        }
    }
    @Override
    protected void setupViews(View parent) {
        super.setupViews(parent);

        if (getArguments() != null) {
            // uid must be set before the onRefresh call at the end of this method, because both
            // feed requests send it.
            uid = (int) getArguments().getLong("uid");
        }

        recyclerView.addItemDecoration(new ListPaddingDecoration(LanguageHelper.getDimension(R.dimen.dimen_home_list_padding)));

        emptyView = parent.findViewById(R.id.empty_view);
        if (emptyView != null) {
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_PROFILE_NO_CONTENT));
            recyclerView.setEmptyView(emptyView);
        }
        // Loads the first page as soon as the views exist, with no pull gesture needed.
        onRefresh();

    }


    @Override
    public void onRefresh() {
        // Pull type 0 with no item id or timestamp asks for the first page, and onSuccess treats
        // type 0 as a refresh and clears the list.
        ServiceLocator.getShortVideoCommonService().requestFeedPage(RequestTag.fromObject(this), uid, 0, "", 0, this, "PROFILEPAGE-OPUS");
    }

    @Override
    public void onLoadMore() {
        if (timeStampParams!=null) {
            // Pull type 1 with the item id and timestamp stored from the last reply asks for the
            // page after it.
            ServiceLocator.getShortVideoCommonService().requestFeedPage(RequestTag.fromObject(this), uid, 1,
                    timeStampParams.getItemId(), timeStampParams.getItemTs(), this, "PROFILEPAGE-OPUS");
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
            // Returns the layout of the first SwipeRefreshProvider in the manager's list; later
            // fragments are not checked.
            if (fragmentList.get(i) instanceof SwipeRefreshProvider) {
                return ((SwipeRefreshProvider)fragmentList.get(i)).getSwipeRefreshLayout();
            }
        }
        return null;
    }
    @Override
    public void onSuccess(ArrayList<PageKeyHolder> list, int pullType, BaseListTimeStampParams timeStampHolder) {
        // Drops the reply if the activity is gone, so a late response does not touch dead views.
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        // Type 0 replaces the list and any other type appends, so a refresh of 9 items followed by
        // a load-more of 9 leaves 18.
        if(pullType == 0) {
            adapter.clearItems();
            adapter.appendItems(list);
        } else {
            adapter.appendItems(list);
        }
        timeStampParams = timeStampHolder;
        // The cursor is replaced on every success, so the next onLoadMore continues from this
        // page.
        hasMore = !timeStampParams.isDataEnd();


        // Only a refresh stops the pull spinner. Both kinds of reply rebind the layout to this
        // list and end the load-more state with the new hasMore.
        if (findSwipeRefreshLayout() != null) {
            if (pullType == 0){
                findSwipeRefreshLayout().setRefreshing(false);
            }
            findSwipeRefreshLayout().setRecyclerView(recyclerView);
            findSwipeRefreshLayout().setOnLoadMoreListener(this);
            findSwipeRefreshLayout().completeLoadMore(hasMore);
        }
    }

    @Override
    public void onFailed(String traceId) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        // Shows the error, ends any pending load-more with false as for an exhausted feed, and
        // redraws the list with the items it already holds.
        ToastBuilder.errorRes(R.string.ID_COMMON_TIPS_REFRESH_FAILED).show();
        if (findSwipeRefreshLayout() != null) {
            findSwipeRefreshLayout().completeLoadMore(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure() {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }

        // Handled the same way as onFailed.
        ToastBuilder.errorRes(R.string.ID_COMMON_TIPS_REFRESH_FAILED).show();
        if (findSwipeRefreshLayout() != null) {
            findSwipeRefreshLayout().completeLoadMore(false);
        }
        adapter.notifyDataSetChanged();
    }
}
