/*
 * Shows a two-column grid for one discovery category. It is filled first with pages of live
 * streams and, once the live cursor reports its end, with pages of replays appended after them.
 * The title, type and params extras from the launching intent go unchanged into every request.
 * Pull-to-refresh asks for live page 0, and load-more asks for the next live page until that list
 * ends, then the next replay page. Live results are kept in liveViewModels so that replay page 0
 * can rebuild the adapter as all live items followed by replays.
 */
package com.tencent.livemaster.business.discovery.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.discovery.api.DiscoveryListApi;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;

public class CategoryVideoListActivity extends BaseAppActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LoadMoreListener, DiscoveryListApi.LiveListCallback, DiscoveryListApi.ReplayListCallback {

    private static final String TAG = "CategoryVideoListActivity";

    private EmptyRecyclerView recyclerView;
    private VOOVSwipeRefreshLayout swipeRefreshLayout;
    private EmptyResultView emptyView;

    private GridLayoutManager layoutManager;

    private VideoListAdapter adapter;

    private String title;
    private String type;
    private String params;

    /**
     * Paging state for each list: the item id and timestamp copied from the last cursor that list
     * returned are sent as the start of its next page.
     */
    private String liveCursor;
    private BaseListTimeStampParams liveParams;
    private int liveOffset;
    private String replayCursor;
    private int replayOffset;
    private BaseListTimeStampParams replayParams;
    /**
     * Every live item received since the last live page 0, in order; they go back to the front of
     * the adapter when replay page 0 arrives.
     */
    private ArrayList<PageKeyParams> liveViewModels = new ArrayList<>();
    private int pageSize;

    public static void jumpActivity(Context context) {
        context.startActivity(new Intent(context, CategoryVideoListActivity.class));
    }

    /**
     * Launches with the extras that initIntentData reads back under the same keys;
     * jumpActivity(Context) sends none, which leaves all three null.
     */
    public static void jumpActivity(Context context, String title, String type, String params) {
        Intent intent = new Intent(context, CategoryVideoListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

    public void initIntentData() {
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            type = getIntent().getStringExtra("type");
            params = getIntent().getStringExtra("params");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_list);
        initIntentData();
        setupToolbar(title);
        pageSize = (int) ServiceLocator.getLoginService().getUid();
        recyclerView = findViewById(R.id.pull_recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        emptyView = findViewById(R.id.empty_view);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setProgressViewOffset(true, DeviceInfo.dpToPx(this, 48.0F), DeviceInfo.dpToPx(this, 96.0F));

        // Two columns: a video cell (PageKeyParams) takes one span, and any other item takes the
        // full span count, so it fills the row alone.
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItem(position) instanceof PageKeyParams) {
                    return 1;
                } else {
                    return layoutManager.getSpanCount();
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Factory and adapter refer to each other, so the adapter is built from the factory and
        // then attached back to it.
        BizViewHolderFactory factory = new BizViewHolderFactory(this);
        adapter = new VideoListAdapter(factory);
        factory.attachAdapter(adapter);
        recyclerView.addItemDecoration(new ListPaddingDecoration(LanguageHelper.getDimension(R.dimen.dimen_home_list_padding)));

        final PullRefreshAdapter pullRefreshAdapter = new PullRefreshAdapter(adapter);
        recyclerView.setAdapter(pullRefreshAdapter);
        // Load-more starts disabled; each completeLoadMore call in the callbacks passes whether
        // another page remains.
        swipeRefreshLayout.setLoadMoreEnable(false);
        swipeRefreshLayout.setOnLoadMoreListener(this);

        // The empty view is optional in the layout; it gets the no-data text only when present.
        if (emptyView != null) {
            recyclerView.setEmptyView(emptyView);
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_COMMON_NO_DATA));
        }
        refresh();
    }

    /**
     * Scrolls back to the top and starts the swipe layout's refresh; the refresh listener set in
     * onCreate is onRefresh, which asks for live page 0.
     */
    public void refresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.triggerRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // startPos 0 marks a first page; liveCursor and liveOffset are whatever the last load-more
        // stored, null and 0 before any.
        ServiceLocator.getDiscoveryListApi().requestLiveList(RequestTag.fromObject(this), type, title, params, 0, liveCursor, liveOffset, this);
    }

    @Override
    public void onLoadMore() {
        // With liveParams null, before any live page has arrived, nothing is requested and only a
        // debug line is logged.
        if (liveParams != null) {
            if (!liveParams.isDataEnd()) {
                // The last item's id and timestamp become the cursor and are kept in the fields;
                // startPos 1 marks an appended page.
                liveCursor = liveParams.getItemId();
                liveOffset = liveParams.getItemTs();
                ServiceLocator.getDiscoveryListApi().requestLiveList(RequestTag.fromObject(this), type, title, params, 1, liveCursor, liveOffset, this);
            } else if (replayParams != null) {
                if (!replayParams.isDataEnd()) {
                    replayCursor = replayParams.getItemId();
                    replayOffset = replayParams.getItemTs();
                    ServiceLocator.getDiscoveryListApi().requestReplayList(RequestTag.fromObject(this), type, title, params, 1, replayCursor, replayOffset, this);
                }
            } else {
                Logger.debug(TAG, "mCategoryReplayListPageParams is null, check your code");
            }
        } else {
            Logger.debug(TAG, "mCategoryLiveParams is null, check your code");
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRequestDiscoveryLiveListSuccess(ArrayList<PageKeyParams> viewModels, int startPos, BaseListTimeStampParams cursor) {
        // The new cursor replaces the old one; it decides below whether to switch to replays, and
        // onLoadMore reads it next.
        liveParams = cursor;
        // Page 0 restarts the kept live items and later pages extend them; for example, a page 0
        // of 10 then a page 1 of 10 leaves 20.
        if (startPos == 0) {
            liveViewModels.clear();
            liveViewModels.addAll(viewModels);
        } else {
            liveViewModels.addAll(viewModels);
        }
        // A null cursor leaves both the adapter and the load-more state as they were.
        if (liveParams != null) {
            // Items of the last live page are not merged here; they are already in liveViewModels
            // and reach the adapter when replay page 0 rebuilds it.
            if (liveParams.isDataEnd()) {
                // live list exhausted: continue with the replay list
                ServiceLocator.getDiscoveryListApi().requestReplayList(RequestTag.fromObject(this), type, title, params, 0, replayCursor, replayOffset, this);
            } else {
                // A page that is not the last is shown at once, and load-more stays on.
                adapter.mergeAtEnd(viewModels);
                swipeRefreshLayout.completeLoadMore(!liveParams.isDataEnd());
            }
        }
    }

    @Override
    public void onRequestDiscoveryLiveListFailure(String error) {
        // Failure and timeout of a live request show the same toast, turn load-more off and redraw
        // the list unchanged.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        swipeRefreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestDiscoveryLiveListTimeout() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        swipeRefreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestDiscoveryReplayListSuccess(ArrayList<PageKeyParams> viewModels, int startPos, BaseListTimeStampParams cursor, int total) {
        replayParams = cursor;
        Logger.debug(TAG, "onRequestDiscoveryReplayListSuccess viewModels size=" + viewModels.size());
        Logger.debug(TAG, "onRequestDiscoveryReplayListSuccess viewModels hasmore=" + !replayParams.isDataEnd());
        // Replay page 0 rebuilds the list: adapter items cleared, every kept live item put in
        // front, then the replays appended, e.g. 25 live and 10 replays give 35 items, live first.
        if (startPos == 0) {
            adapter.viewModels.clear();
            if (liveViewModels.size() > 0) {
                adapter.mergeAtFront(liveViewModels);
            }
        }
        adapter.mergeAtEnd(viewModels);
        // Load-more stays on only while replays remain.
        swipeRefreshLayout.completeLoadMore(!replayParams.isDataEnd());
    }

    @Override
    public void onRequestDiscoveryReplayListFailure(String error) {
        // Replay failure and timeout both end loading with load-more off; only the toast text
        // differs.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_LOADMORE_FAILED)).show();
        swipeRefreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestDiscoveryReplayListTimeout() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        swipeRefreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests made under this activity's tag, the same tag every request
        // here uses.
        ServiceLocator.getDiscoveryListApi().cancelByTag(RequestTag.fromObject(this));
    }
}
