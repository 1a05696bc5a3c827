/*
 * Full-screen dialog that shows a pull-to-refresh list. initViews asks the subclass for a
 * BaseLiveAdapter through createPresenter, wraps it in a PullRefreshAdapter, and attaches that to
 * a vertical list. The list's refresh and load-more gestures call back into this fragment, so
 * subclasses implement onRefresh and onLoadMore. The presenter is released in onDestroy, and the
 * toolbar is set up only when a subclass calls initToolbar.
 */
package com.tencent.livemaster.business.room.ui.widget;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

public abstract class FullScreenPullListDialog extends FullScreenDialogFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {

    protected VOOVSwipeRefreshLayout swipeRefreshLayout;
    protected EmptyRecyclerView recyclerView;
    protected PullRefreshAdapter adapter;
    protected BaseLiveAdapter presenter;
    protected EmptyResultView emptyView;
    protected Toolbar toolbar;
    protected TextView toolbarTitle;

    @Override
    protected void initViews(View parent) {
        // The presenter must exist before the PullRefreshAdapter wraps it.
        presenter = createPresenter();
        adapter = new PullRefreshAdapter(presenter);
        // The layout from getLayoutId must contain swipe_refresh_layout and pull_recycler_view, or
        // the calls below throw NullPointerException; empty_view may be absent.
        swipeRefreshLayout = parent.findViewById(R.id.swipe_refresh_layout);
        recyclerView = parent.findViewById(R.id.pull_recycler_view);
        emptyView = parent.findViewById(R.id.empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);
        if (emptyView != null) {
            recyclerView.setEmptyView(emptyView);
        }
    }

    protected abstract BaseLiveAdapter createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter stays null if initViews never ran.
        if (presenter != null) {
            presenter.onRelease();
        }
    }

    /**
     * Takes the inflated root. The host activity must be an AppCompatActivity, or the cast fails.
     * If the layout has no toolbar view, nothing is changed.
     */
    public void initToolbar(View parent) {
        toolbar = parent.findViewById(R.id.toolbar);
        toolbarTitle = parent.findViewById(R.id.toolbar_title);
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
            setHasOptionsMenu(true);
        }
    }
}
