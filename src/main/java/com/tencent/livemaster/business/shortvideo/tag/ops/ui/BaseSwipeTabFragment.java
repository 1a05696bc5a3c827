/*
 * Base for lazy-loading tab fragments that each show one pull-to-refresh list. setupViews finds
 * the list and the empty view and lets the subclass run initViews. It then installs the layout
 * manager and the subclass's adapter, wrapped in a PullRefreshAdapter. onDestroy releases that
 * adapter.
 */
package com.tencent.livemaster.business.shortvideo.tag.ops.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseLazyLoadFragment;
import com.tencent.livemaster.business.baseuilist.adapter.BaseRecyclerAdapter;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;

public abstract class BaseSwipeTabFragment extends BaseLazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {
    public EmptyRecyclerView recyclerView;
    protected BaseRecyclerAdapter adapter;
    protected EmptyResultView emptyView;

    @Override
    protected void setupViews(View view) {
        recyclerView = view.findViewById(R.id.id_swipe_tab_layout_innerscrollview);
        emptyView = view.findViewById(R.id.empty_view);
        initViews();
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        // The list receives the wrapper, while subclasses keep the inner adapter in the adapter
        // field.
        PullRefreshAdapter pullRefreshAdapter = new PullRefreshAdapter(adapter);
        recyclerView.setAdapter(pullRefreshAdapter);
    }

    @Override
    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy when setupViews never ran and no adapter was created.
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * 列表的布局，默认纵向线性布局
     *
     * @return
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    protected abstract BaseRecyclerAdapter createAdapter();
}
