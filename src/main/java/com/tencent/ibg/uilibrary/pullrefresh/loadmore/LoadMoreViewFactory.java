package com.tencent.ibg.uilibrary.pullrefresh.loadmore;

import android.view.View;

/**
 * Makes the footer a list shows below its items while it loads further pages.
 */
public interface LoadMoreViewFactory {
    LoadMoreView createLoadMoreView();

    /** Adds a footer view, inflated from a layout, to the list. */
    interface FooterProvider {
        View createFooterView(int layoutId);
    }

    interface LoadMoreView {
        void init(FooterProvider provider, View.OnClickListener clickListener);

        void setFooterClickListener(View.OnClickListener clickListener);

        /** More pages may follow. */
        void showIdle();

        /** A page is being loaded. */
        void showLoading();

        /** No page follows. */
        void showEnd();
    }
}
