/*
 * A lazily loaded fragment base for pull-to-refresh lists. When the content is inflated,
 * setupViews finds the refresh layout, empty view and recycler view, and wires a subclass-made
 * BaseLiveAdapter through a PullRefreshAdapter wrapper. The fragment itself listens for refresh
 * and load-more. The layout from getLayoutId must contain swipe_refresh_layout, empty_view and
 * pull_recycler_view.
 */
package com.tencent.livemaster.business.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

public abstract class BasePullListFragment extends BaseLazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {
    protected VOOVSwipeRefreshLayout refreshLayout;
    protected EmptyResultView emptyView;
    protected EmptyRecyclerView recyclerView;
    protected BaseLiveAdapter adapter;

    @Override
    protected void setupViews(View view) {
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        emptyView = view.findViewById(R.id.empty_view);
        recyclerView = view.findViewById(R.id.pull_recycler_view);
        // Runs after the three views are found but before the layout manager and adapter are set.
        initListViews();
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        // The wrapper is what the list shows, while adapter keeps the subclass's own adapter for
        // getAdapter.
        recyclerView.setAdapter(new PullRefreshAdapter(adapter));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null if the content was never inflated.
        if (adapter != null) {
            adapter.onRelease();
        }
    }

    public abstract void initListViews();

    public BaseLiveAdapter getAdapter(){
        return adapter;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    }

    protected abstract BaseLiveAdapter createAdapter();

    @Override
    public abstract int getLayoutId();
}
