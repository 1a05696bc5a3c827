/*
 * Keeps a grid list and a shared-element transition in step, so the tapped video's cover is the
 * element shared with the screen on top of it. A Counter event records the chosen position and
 * marks the state ready. A Holder event scrolls the grid until that position is visible, then
 * starts the activity's postponed enter transition. The exit SharedElementCallback set in
 * setupViews maps the shared element to that row's cover image. transitionState is the only state
 * the two subscribers and the callback share, and both subscribers are registered in setupViews
 * and unregistered in onDestroy.
 */
package com.tencent.livemaster.business.video.ui.shortvideo;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BasePullListFragment;
import com.tencent.livemaster.business.home.tabs.shortvideopage.event.Counter;
import com.tencent.livemaster.business.home.tabs.shortvideopage.event.Holder;
import com.tencent.livemaster.business.home.tabs.shortvideopage.event.ProgressState;
import com.tencent.livemaster.business.videolistfactory.coverutils.VideoListScrollUtils;
import com.tencent.livemaster.business.videolistfactory.view.animation.AnimationControl;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.ShortVideoViewHolderBiz;

import java.util.List;
import java.util.Map;

/**
 * 带共享元素转场的列表fragment
 */

public abstract class BaseTranstionPullFragment extends BasePullListFragment {

    /**
     * Shared by both subscribers and the exit callback: ready is set by a Counter event and
     * cleared once the callback has mapped elements, and the state is reset after the scroll goes
     * idle or when the offset reaches the last adapter item.
     */
    protected ProgressState transitionState = new ProgressState(0);
    protected EventListener<Counter> selectEventSubscriber = new EventListener<Counter>() {
        @Override
        public void onEvent(Counter event) {
            // A null event is ignored, so the previously recorded position and ready flag stay as
            // they were.
            if (event != null) {
                transitionState.ready = true;
                transitionState.setPosition(event.count);
            }
        }
    };

    // 返回时将列表滚动到之前点中的位置，滚动停止后再开始转场
    protected EventListener<Holder> scrollEventSubscriber = new EventListener<Holder>() {
        @Override
        public void onEvent(Holder event) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && event != null) {
                // computeOffset is used as an adapter position; if that item is already on screen,
                // no scroll is needed and the transition starts at once in the else branch.
                if (VideoListScrollUtils.isItemOffScreen(recyclerView, transitionState.computeOffset())) {
                    int position = transitionState.computeOffset();
                    int count = ((GridLayoutManager)recyclerView.getLayoutManager()).getSpanCount();
                     // The speed picks the direction, and the scroll aims one row (spanCount
                     // items) past the target so the target row comes fully into view; e.g. with 2
                     // columns and position 7, speed 0 scrolls to 5 and speed 1 to 9, or to 7 if 9
                     // is not below the item count.
                     switch (transitionState.getSpeed()) {
                         case 0:
                             // Near the top or bottom of the list, the one-row overshoot would
                             // leave the adapter range, so the scroll falls back to the position
                             // itself.
                             if (position - count >= 0) {
                                 recyclerView.smoothScrollToPosition(position - count);
                             } else {
                                 recyclerView.smoothScrollToPosition(position);
                             }
                             break;
                         case 1:
                             if (position + count < adapter.getItemCount()) {
                                 recyclerView.smoothScrollToPosition(position + count);
                             } else {
                                 recyclerView.smoothScrollToPosition(position);
                             }
                             break;
                         default:
                             break;
                     }
                     // The listener removes itself on the first idle state, so the postponed
                     // transition starts once and listeners do not pile up across repeated
                     // returns.
                     recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                         @Override
                         public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                             switch (newState) {
                                 case RecyclerView.SCROLL_STATE_IDLE:
                                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                         ((Activity) getContext()).startPostponedEnterTransition();
                                         transitionState.reset();
                                     }
                                     recyclerView.removeOnScrollListener(this);
                                     break;
                             }
                         }
                     });
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ((Activity) getContext()).startPostponedEnterTransition();
                    }
                }
            }
        }
    };

    @Override
    protected void setupViews(View view){
        super.setupViews(view);
        // 根据position匹配共享元素
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity) getContext()).setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    super.onMapSharedElements(names, sharedElements);
                    // A negative offset means no position is recorded, so the default mapping from
                    // super is left untouched.
                    if (transitionState.computeOffset() >= 0) {
                        if(recyclerView.findViewHolderForAdapterPosition(transitionState.computeOffset()) != null) {
                            // Mapping happens only once per Counter event, because ready is
                            // cleared at the end of this block.
                            if (transitionState.ready) {
                                // Both collections are emptied so the cover image, keyed by the
                                // shared transition name string, is the only element mapped.
                                names.clear();
                                sharedElements.clear();
                                // Only offsets below itemCount - 1 are mapped; e.g. with 10 items,
                                // offsets 0 to 8 get the cover image, while offset 9 resets the
                                // state instead.
                                if (transitionState.computeOffset() < adapter.getItemCount() - 1) {
                                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(transitionState.computeOffset());
                                    if (viewHolder instanceof ShortVideoViewHolderBiz) {
                                        sharedElements.put(LanguageHelper.getString(R.string.SHORT_VIDEO_GRADUAL_ANIMATION),((ShortVideoViewHolderBiz) viewHolder).getCoverImage());
                                    }
                                    if (viewHolder instanceof AnimationControl) {
                                        ((AnimationControl) viewHolder).startAnimation();
                                    }
                                } else {
                                    transitionState.reset();
                                }
                                transitionState.ready = false;
                            }
                        }
                    }
                }
            });
        }
        EventBus.getInstance().register(Counter.class, selectEventSubscriber);
        EventBus.getInstance().register(Holder.class, scrollEventSubscriber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(Counter.class, selectEventSubscriber);
        EventBus.getInstance().unregister(Holder.class, scrollEventSubscriber);
    }
}
