/*
 * Shows a three-column grid of short videos for one region, which is passed in as the "region" and
 * "region_title" intent extras, and pages through it with pull-to-refresh and load-more. Refresh
 * resets the page counter and load-more advances it. Both send the same list request, tagged with
 * this activity, and the result comes back through the ShortVideoListCallback methods. Those
 * methods replace or append adapter items and report the outcome to the refresh layout. Requests
 * still pending when the activity is destroyed are cancelled by that tag.
 */
package com.tencent.livemaster.business.home.tab.shortvideo.ui.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;

import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class RegionShortVideoActivity extends BaseAppActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener, ShortVideoRequestApi.ShortVideoListCallback {

    private VideoListAdapter adapter;
    private GridLayoutManager layoutManager;
    private EmptyRecyclerView recyclerView;
    private VOOVSwipeRefreshLayout refreshLayout;
    private EmptyResultView emptyView;
    /**
     * Page number sent with the next request; onRefresh sets it back to 1 and each onLoadMore adds
     * one before sending, so after a refresh and two loads it is 3.
     */
    private int page = 1;
    private String region;
    private String regionTitle;

    /**
     * Starts this screen; the extras keys here must match the ones read in initIntentData.
     */
    public static void jumpActivity(Context context, String region, String regionTitle) {
        Intent intent = new Intent(context, RegionShortVideoActivity.class);
        intent.putExtra("region", region);
        intent.putExtra("region_title", regionTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Extras are read before setupToolbar because regionTitle is the toolbar title and would
        // still be null otherwise.
        initIntentData();
        setupToolbar(regionTitle);

        initViews();
    }

    public void initIntentData() {
        region = getIntent().getStringExtra("region");
        regionTitle = getIntent().getStringExtra("region_title");
    }

    public int getLayoutId() {
        return R.layout.activity_subscribe_list;
    }

    protected void initViews() {
        //获取recyclerview
        recyclerView = findViewById(R.id.pull_recycler_view);
        //初始化加载更多支持的SwipeRefreshLayout
        refreshLayout = findViewById(R.id.swipe_refresh_layout);

        emptyView = findViewById(R.id.empty_view);

        refreshLayout.setOnRefreshListener(this);
        // Load-more starts disabled here; each response then reports back to the layout through
        // completeLoadMore.
        refreshLayout.setLoadMoreEnable(false);
        //加载更多监听
        refreshLayout.setOnLoadMoreListener(this);
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // The factory and adapter refer to each other: the factory is built first, handed to the
        // adapter, then given the adapter back through attachAdapter.
        BizViewHolderFactory factory = new BizViewHolderFactory(this);
        adapter = new VideoListAdapter(factory);
        factory.attachAdapter(adapter);
        // The list adapter is wrapped in a PullRefreshAdapter, and only the wrapper is set on the
        // RecyclerView.
        PullRefreshAdapter pullRefreshAdapter = new PullRefreshAdapter(adapter);
        recyclerView.setAdapter(pullRefreshAdapter);
        recyclerView.addItemDecoration(new ListPaddingDecoration(LanguageHelper.getDimension(R.dimen.dimen_home_list_padding)));
        // The empty view is optional in the layout; without it no empty state or description is
        // set.
        if (emptyView != null) {
            recyclerView.setEmptyView(emptyView);
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_COMMON_NO_DATA));
        }
        // Kicks off the initial load last, after the refresh listener, layout manager and adapter
        // are all in place.
        refreshLayout.triggerRefresh();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onRefresh() {
        page = 1;
        // The request is tagged with this activity so onDestroy can cancel it; the session uid is
        // narrowed to int by the cast.
        ServiceLocator.getShortVideoCommonService().requestShortVideoList(
                RequestTag.fromObject(this),
                (int) AccountSessionImpl.getInstance().getUid(), region, page, this);
    }

    @Override
    public void onLoadMore() {
        // The counter is advanced before the request, so the request asks for the page after the
        // last one loaded.
        page++;
        ServiceLocator.getShortVideoCommonService().requestShortVideoList(
                RequestTag.fromObject(this),
                (int) AccountSessionImpl.getInstance().getUid(), region, page, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests sent under this activity's tag, the same tag used in onRefresh
        // and onLoadMore.
        ServiceLocator.getShortVideoCommonService().cancelByTag(RequestTag.fromObject(this));
    }

    @Override
    public void onRequestShortVideoListSuccess(ArrayList<PageKeyParams> pageItems, int page, PBList.ListReturnDataInfo info) {
        // Drops the result if the activity is no longer alive, so the views and adapter of a
        // closed screen are not touched.
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }

        // The page argument here comes from the service, not the field; 0 is handled as a first
        // page whose items replace the list, and any other value appends.
        if (page == 0) {
            // Copied into a raw list so the PageKeyParams items can be passed where replaceItems
            // expects its own element type.
            ArrayList videoItems = new ArrayList<>();
            videoItems.addAll(pageItems);
            adapter.replaceItems((List) videoItems);
            // When the first item is an entrance info, its cover URL becomes the share image;
            // other item types or an empty page leave it unchanged.
            if (pageItems != null && pageItems.size() > 0 && pageItems.get(0) instanceof VOOVShortVideoEntranceInfo) {
                String shareImageUrl = ((VOOVShortVideoEntranceInfo) pageItems.get(0)).getCoverUrl();
                setShareImageUrl(shareImageUrl);
            }
        } else {
            adapter.appendItems(pageItems);
        }
        // Ends the loading state, passing true only when the response's data_state equals 1.
        refreshLayout.completeLoadMore(info.data_state.get() == 1);
    }

    @Override
    public void onRequestShortVideoListFailed(String msg) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }

        // Shows a refresh-failed toast, ends loading with false and redraws the list with the
        // items it already has.
        ToastBuilder.errorRes(R.string.ID_COMMON_TIPS_REFRESH_FAILED).show();
        refreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestShortVideoListTimeout() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }

        // Handled like a failure, but with the timeout message.
        ToastBuilder.errorRes(R.string.ID_COMMON_TIMEOUT).show();
        refreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }
}
