/*
 * Adds shared-element transition support to a pull-to-refresh grid list. Two event-bus listeners
 * keep a ProgressState up to date: Counter events store a position and arm the state, and Holder
 * events scroll the grid until that position is on screen and then start the activity's postponed
 * enter transition. The exit shared-element callback set in setupViews maps the cover image at
 * that position when the state is armed. Both listeners are registered in setupViews and removed
 * in onDestroy.
 */
package com.tencent.livemaster.business.shortvideo.tag.base;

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
import com.tencent.livemaster.business.base.BasePullRecyclerListFragment;
import com.tencent.livemaster.business.home.tabs.shortvideopage.event.Counter;
import com.tencent.livemaster.business.home.tabs.shortvideopage.event.Holder;
import com.tencent.livemaster.business.home.tabs.shortvideopage.event.ProgressState;
import com.tencent.livemaster.business.videolistfactory.coverutils.VideoListScrollUtils;
import com.tencent.livemaster.business.videolistfactory.view.animation.AnimationControl;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.ShortVideoViewHolderBiz;

import java.util.List;
import java.util.Map;

public abstract class BasePullTransitionRecyclerListFragment extends BasePullRecyclerListFragment {
    /**
     * Shared by both listeners and the exit callback; computeOffset supplies the adapter position
     * they act on.
     */
    protected ProgressState pageTransitionState = new ProgressState(0);

    protected EventListener<Counter> shortVideoPageSubscriber = new EventListener<Counter>() {
        @Override
        public void onEvent(Counter counter) {
            // A null event is ignored, so the previous position and ready flag stay as they were.
            if (counter != null) {
                pageTransitionState.ready = true;
                pageTransitionState.setPosition(counter.count);
            }
        }
    };

    protected EventListener<Holder> shortVideoTransitionSubscriber = new EventListener<Holder>() {
        @Override
        public void onEvent(Holder holder) {
            // Postponed transitions exist only from API 21, so older devices do nothing here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || holder == null) {
                return;
            }
            if (VideoListScrollUtils.isItemOffScreen(recyclerView, pageTransitionState.computeOffset())){
                // Assumes a GridLayoutManager; any other layout manager makes this cast throw.
                int spanCount =  ((GridLayoutManager)recyclerView.getLayoutManager()).getSpanCount();
                // Speed 0 aims one row before the target and speed 1 one row after, clamped to the
                // list. With 2 spans, offset 1 at speed 0 gives -1, so it scrolls to 1 itself;
                // offset 10 at speed 1 with 11 items gives 12, past the end, so it scrolls to 10.
                // Any other speed scrolls nothing but still adds the listener.
                switch (pageTransitionState.getSpeed()) {
                    case 0:
                        if (pageTransitionState.computeOffset() - spanCount >= 0) {
                            recyclerView.smoothScrollToPosition(pageTransitionState.computeOffset()-spanCount);
                        } else {
                            recyclerView.smoothScrollToPosition(pageTransitionState.computeOffset());
                        }
                        break;
                    case 1:
                        if (pageTransitionState.computeOffset() + spanCount < adapter.getItemCount()) {
                            recyclerView.smoothScrollToPosition(pageTransitionState.computeOffset()+spanCount);
                        } else {
                            recyclerView.smoothScrollToPosition(pageTransitionState.computeOffset());
                        }
                        break;
                }
                // Waits for the scroll to settle before starting the transition, then removes
                // itself so it fires once per event; the parameter shadows the field, so the field
                // is reached through the outer instance.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_IDLE:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    ((Activity)getContext()).startPostponedEnterTransition();
                                    pageTransitionState.reset();
                                }
                                BasePullTransitionRecyclerListFragment.this.recyclerView.removeOnScrollListener(this);
                                break;
                        }
                    }
                });
            } else {
                // isItemOffScreen reported the target visible, so the transition starts without
                // scrolling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((Activity)getContext()).startPostponedEnterTransition();
                }
            }

        }
    };


    @Override
    protected void setupViews(View rootView){
        super.setupViews(rootView);
        // Registered on the host activity, which getContext must be for the cast to succeed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity)getContext()).setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> finalSharedElements) {
                    super.onMapSharedElements(names, finalSharedElements);
                    // Only when the state is armed and a holder is bound at the offset does the
                    // callback replace the default mapping; otherwise the default stays.
                    if (pageTransitionState.computeOffset() >= 0 && recyclerView.findViewHolderForAdapterPosition(pageTransitionState.computeOffset()) != null
                            && pageTransitionState.ready) {
                        names.clear();
                        finalSharedElements.clear();
                        // The last adapter item is excluded: with 20 items, offset 19 leaves the
                        // mapping empty and resets the state instead.
                        if (pageTransitionState.computeOffset() < adapter.getItemCount() - 1) {
                            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(pageTransitionState.computeOffset());
                            if (viewHolder instanceof ShortVideoViewHolderBiz) {
                                finalSharedElements.put(LanguageHelper.getString(R.string.SHORT_VIDEO_GRADUAL_ANIMATION), ((ShortVideoViewHolderBiz) viewHolder).getCoverImage());
                            }
                        } else {
                            pageTransitionState.reset();
                        }
                    }
                    if (pageTransitionState.ready) {
                        // Stops any animation on the view mapped under the cover name, whether it
                        // was put there here or by the default mapping.
                        View coverImage = finalSharedElements.get(LanguageHelper.getString(R.string.SHORT_VIDEO_GRADUAL_ANIMATION));
                        if(coverImage instanceof AnimationControl) {
                            ((AnimationControl) coverImage).stopAnimation();
                        }
                    }
                    // Flips the flag on every call, so a mapping that used the armed state disarms
                    // it, and an unarmed state becomes armed for the next call.
                    pageTransitionState.ready = !pageTransitionState.ready;
                }
            });
        }
        // Paired with the unregister calls in onDestroy, which use the same listener instances.
        EventBus.getInstance().register(Counter.class, shortVideoPageSubscriber);
        EventBus.getInstance().register(Holder.class,shortVideoTransitionSubscriber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(Counter.class, shortVideoPageSubscriber);
        EventBus.getInstance().unregister(Holder.class,shortVideoTransitionSubscriber);
    }
}
