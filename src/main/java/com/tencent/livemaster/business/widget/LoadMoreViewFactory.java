/*
 * Supplies the footer for pull-up load-more in the uilibrary refresh framework. The factory
 * creates one LoadMoreViewHolder lazily and returns that same holder on every call. The holder's
 * init, given a FooterProvider, inflates the footer, starts its looping frame animation and makes
 * it visible, after which showIdle and showEnd switch the footer between visible and gone.
 */
package com.tencent.livemaster.business.widget;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.tencent.livemaster.R;

/**
 * for update load more view
 * 上拉加载更多显示的View和交互实现接口
 */
public class LoadMoreViewFactory implements com.tencent.ibg.uilibrary.pullrefresh.loadmore.LoadMoreViewFactory {

    private LoadMoreViewHolder viewHolder;

    @Override
    public LoadMoreView createLoadMoreView() {
        // Lazy and cached: a second call returns the same holder rather than a new one.
        if (viewHolder == null) {
            viewHolder = new LoadMoreViewHolder();
        }
        return viewHolder;
    }

    /**
     * 默认的FooterView
     */
    private static class LoadMoreViewHolder implements LoadMoreView{
        private View rootView;
        protected ImageView imageView;
        protected AnimationDrawable animation;
        protected View.OnClickListener clickListener;

        @Override
        public void setFooterClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void init(FooterProvider provider, View.OnClickListener clickListener) {
            rootView = provider.createFooterView(R.layout.voov_load_more_view);
            imageView = rootView.findViewById(R.id.pull_refresh_footer_image);
            this.clickListener = clickListener;
            // 加载更多的动画
            imageView.setImageResource(R.drawable.progress_loading);
            // The cast requires progress_loading to be an AnimationDrawable; the animation is
            // started once here, not in showIdle.
            animation = (AnimationDrawable) imageView.getDrawable();
            animation.start();
            showIdle();
        }

        @Override
        public void showIdle() {
            rootView.setVisibility(View.VISIBLE);
        }

        /**
         * Leaves the footer's visibility as it was, so it stays visible after showIdle.
         */
        @Override
        public void showLoading() {

        }

        @Override
        public void showEnd() {
            rootView.setVisibility(View.GONE);
        }
    }
}
