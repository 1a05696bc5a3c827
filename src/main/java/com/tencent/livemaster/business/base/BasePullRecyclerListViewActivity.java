/*
 * An activity base for pull-to-refresh lists built on BaseRecyclerAdapter. onCreate calls
 * initIntentData and then initViews. initViews sets getLayoutId as the content and finds the
 * refresh layout, recycler view and optional empty view. It shows the subclass's adapter through a
 * PullRefreshAdapter wrapper and registers the activity for refresh and load-more; onDestroy
 * releases the adapter.
 */
package com.tencent.livemaster.business.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.baseuilist.adapter.BaseRecyclerAdapter;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;

public abstract class BasePullRecyclerListViewActivity extends BaseAppActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {

    protected VOOVSwipeRefreshLayout refreshLayout;
    protected EmptyRecyclerView recyclerView;
    protected BaseRecyclerAdapter adapter;
    protected EmptyResultView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data is read first, so createAdapter and the layout can depend on it.
        initIntentData();
        initViews();
    }

    protected void initViews(){
        // swipe_refresh_layout and pull_recycler_view are used without null checks, so the layout
        // must contain them; empty_view may be absent.
        setContentView(getLayoutId());
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.pull_recycler_view);
        emptyView = findViewById(R.id.empty_view);

        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        // The recycler shows the wrapper, while adapter keeps the inner adapter that onDestroy
        // releases.
        recyclerView.setAdapter(new PullRefreshAdapter(adapter));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // An empty view is attached only when the layout provides one.
        if (emptyView != null) {
            recyclerView.setEmptyView(emptyView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // release runs after super.onDestroy has cleared the loading dialog and marked the
            // activity not alive.
            adapter.release();
        }
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    }

    protected abstract BaseRecyclerAdapter createAdapter();

    public abstract int getLayoutId();

    public abstract void initIntentData();
}
