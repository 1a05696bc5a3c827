/*
 * Shows the logged-in user's liked short videos in a two-column grid, with pull-to-refresh and
 * paging. setupViews wires up the grid, the adapter chain and the empty view, then starts a
 * refresh. onRefresh asks the service for the first page. onLoadMore asks for the next page using
 * the item id and timestamp cursor kept from the last reply. Replies come back to this fragment
 * through onSuccess, onFailed or onTimeout, which update the list and the load-more state.
 */
package com.tencent.livemaster.business.video.ui.shortvideo;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseLazyLoadFragment;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;

/**
 * 点赞了的视频列表
 *
 */

public class LikedShortVideoListFragment extends BaseLazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener, ShortVideoRequestApi.CommentCallback {

    private VOOVSwipeRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private VideoListAdapter adapter;
    /**
     * Paging cursor from the last successful reply; it stays null until the first success, so
     * onLoadMore sends nothing before then.
     */
    private BaseListTimeStampParams timeStampParams;
    private GridLayoutManager layoutManager;

    private EmptyResultView emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_like_short_video_list;
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void setupViews(View view) {

        recyclerView = ((EmptyRecyclerView) rootView.findViewById(R.id.pull_recycler_view));
        refreshLayout = ((VOOVSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout));
        emptyView = ((EmptyResultView) rootView.findViewById(R.id.empty_view));

        refreshLayout.setOnRefreshListener(this);
        // Load-more starts off; each reply later calls completeLoadMore with whether more data
        // remains.
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setOnLoadMoreListener(this);

        layoutManager = new GridLayoutManager(getActivity(), 2);
        // Video entries take one of the two columns and any other item, such as a header or
        // footer, takes the whole row; before the adapter exists every position spans the full
        // row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null) {
                    Object object = adapter.getItem(position);
                    if (object instanceof VOOVShortVideoEntranceInfo) {
                        return 1;
                    } else {
                        return layoutManager.getSpanCount();
                    }
                }
                return layoutManager.getSpanCount();
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        BizViewHolderFactory viewFactory = new BizViewHolderFactory(getActivity());

        // The factory and the adapter refer to each other, so the adapter is attached to the
        // factory only after both are built.
        adapter = new VideoListAdapter(viewFactory);
        viewFactory.attachAdapter(adapter);

        // The grid shows a PullRefreshAdapter wrapper, while data changes go through the inner
        // VideoListAdapter kept in the field.
        recyclerView.setAdapter(new PullRefreshAdapter(adapter));

        ListPaddingDecoration paddingDecoration = new ListPaddingDecoration(LanguageHelper.getDimension(R.dimen.dimen_home_list_padding), true);
        recyclerView.addItemDecoration(paddingDecoration);

        if (emptyView != null) {
            recyclerView.setEmptyView(emptyView);
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_MYVIDEO_SHORTVIDEO_LIKE_LIST_EMPTY));
        }

        // The first page is loaded as soon as the views are ready; initContent does nothing.
        refreshLayout.triggerRefresh();
    }

    @Override
    public void onRefresh() {
        // The cast keeps only the low 32 bits of the uid.
        int uin = (int) ServiceLocator.getLoginService().getUid();
        // Request type 0 with an empty item id and a zero timestamp asks for the first page, and
        // onSuccess replaces the list for that type.
        ServiceLocator.getShortVideoCommonService().requestLikedShortVideos(RequestTag.fromObject(this), uin, 0, "", 0, this);
    }

    @Override
    public void onLoadMore() {
        if (timeStampParams != null) {
            int uin = (int) ServiceLocator.getLoginService().getUid();
            // Request type 1 sends the saved cursor, and onSuccess appends the results.
            ServiceLocator.getShortVideoCommonService().requestLikedShortVideos(RequestTag.fromObject(this), uin, 1, timeStampParams.getItemId(), timeStampParams.getItemTs(), this);
        }
    }

    @Override
    public void onSuccess(ArrayList<PageKeyParams> pageKeyParamses, int requestType, BaseListTimeStampParams timeStampParams) {

        if (requestType == 0) {
            adapter.replaceItems(pageKeyParamses);
        } else {
            adapter.appendItems(pageKeyParamses);
        }
        this.timeStampParams = timeStampParams;
        // The saved cursor's end flag decides whether the layout should keep offering load-more.
        refreshLayout.completeLoadMore(!this.timeStampParams.isDataEnd());
    }

    @Override
    public void onFailed(String errorMsg) {
        // Failure and timeout both turn load-more off until the next successful reply, and refresh
        // the existing rows so the list redraws.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_LOADMORE_FAILED)).show();
        refreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTimeout() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        refreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getClassKey(){
        return "shortvideo_liked_list_page";
    }

}
