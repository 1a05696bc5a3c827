/*
 * A lazily loaded fragment base for pull-to-refresh lists built on BaseRecyclerAdapter. When the
 * content is inflated, setupViews first calls onFailure, then finds the refresh layout, empty view
 * and recycler view. It shows the subclass's adapter through a PullRefreshAdapter wrapper and
 * registers the fragment for refresh and load-more. The adapter's release is called when the
 * fragment is destroyed.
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
import com.tencent.livemaster.business.baseuilist.adapter.BaseRecyclerAdapter;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;

public abstract class BasePullRecyclerListFragment extends BaseLazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {

    protected VOOVSwipeRefreshLayout refreshLayout;
    protected EmptyResultView emptyView;
    protected EmptyRecyclerView recyclerView;
    protected BaseRecyclerAdapter adapter;



    @Override
    protected void setupViews(View view){
        // Runs before any field below is assigned, so on first inflation they are still null while
        // onFailure executes.
        onFailure();
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        emptyView = view.findViewById(R.id.empty_view);
        recyclerView = view.findViewById(R.id.pull_recycler_view);
        adapter = createAdapter();
        // Here the adapter is set before the layout manager, the reverse of the activity variants.
        recyclerView.setAdapter(new PullRefreshAdapter(adapter));
        recyclerView.setLayoutManager(createLayoutManager());
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null when the lazy content was never inflated, and then nothing is
        // released.
        if (adapter != null) {
            adapter.release();
        }
    }

    protected abstract BaseRecyclerAdapter createAdapter();

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    }

    @Override
    public abstract int getLayoutId();

    /**
     * Called at the start of setupViews.
     */
    public abstract void onFailure();
}
