package com.tencent.ibg.uilibrary.pullrefresh.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;

/**
 * Joins a load-more footer and a scroll listener to a RecyclerView whose adapter is a
 * PullRefreshAdapter.
 */
public class LoadMoreHelper {

    /**
     * @return false when the view is no RecyclerView wrapped in a PullRefreshAdapter; nothing is
     * attached then.
     */
    public boolean attachFooter(View view, LoadMoreViewFactory.LoadMoreView loadMoreView, View.OnClickListener clickListener) {
        if (!(view instanceof RecyclerView) || !(((RecyclerView) view).getAdapter() instanceof PullRefreshAdapter)) {
            return false;
        }
        final RecyclerView recyclerView = (RecyclerView) view;
        final PullRefreshAdapter adapter = (PullRefreshAdapter) recyclerView.getAdapter();
        loadMoreView.init(new LoadMoreViewFactory.FooterProvider() {
            @Override
            public View createFooterView(int layoutId) {
                View footer = LayoutInflater.from(recyclerView.getContext()).inflate(layoutId, recyclerView, false);
                adapter.setFooterView(footer);
                return footer;
            }
        }, clickListener);
        return true;
    }

    public void addScrollListener(View view, RecyclerScrollHelper.OnScrollListener listener) {
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).addOnScrollListener(new RecyclerScrollHelper(listener));
        }
    }
}
