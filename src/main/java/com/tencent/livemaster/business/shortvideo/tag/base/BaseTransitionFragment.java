/*
 * Gives a swipe-tab fragment the same shared-element return handling as the pull-list base in this
 * package, with its own ProgressState. A Counter event stores a position and marks it ready. A
 * Holder event brings that position into view, scrolling a row ahead in the direction of its speed
 * when the item is off screen, and then starts the activity's postponed enter transition. On exit,
 * the shared-element callback maps the cover at that position and starts the holder's animation
 * when the holder supports it.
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
import com.tencent.livemaster.business.home.tabs.shortvideopage.event.Counter;
import com.tencent.livemaster.business.home.tabs.shortvideopage.event.Holder;
import com.tencent.livemaster.business.home.tabs.shortvideopage.event.ProgressState;
import com.tencent.livemaster.business.shortvideo.tag.ops.ui.BaseSwipeTabFragment;
import com.tencent.livemaster.business.videolistfactory.coverutils.VideoListScrollUtils;
import com.tencent.livemaster.business.videolistfactory.view.animation.AnimationControl;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.ShortVideoViewHolderBiz;

import java.util.List;
import java.util.Map;

public abstract class BaseTransitionFragment extends BaseSwipeTabFragment {
    /**
     * Read and written by both listeners and the exit callback; its ready flag decides whether the
     * exit mapping is replaced.
     */
    protected ProgressState pageTransitionState = new ProgressState(0);

    protected EventListener<Counter> shortVideoPageSubscriber = new EventListener<Counter>() {
        @Override
        public void onEvent(Counter counter) {
            // Every non-null Counter arms the state, even if an earlier one has not been used yet,
            // and the later position wins.
            if (counter != null) {
                pageTransitionState.ready = true;
                pageTransitionState.setPosition(counter.count);
            }
        }
    };

    protected EventListener<Holder> shortVideoTransitionSubscriber = new EventListener<Holder>() {
        @Override
        public void onEvent(Holder holder) {
            // Below API 21, or for a null event, nothing is scrolled and no transition is started
            // here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || holder == null) {
                return;
            }
            if (VideoListScrollUtils.isItemOffScreen(recyclerView, pageTransitionState.computeOffset())){
                // The layout manager must be a GridLayoutManager; the span count sets the size of
                // one row step.
                int spanCount =  ((GridLayoutManager)recyclerView.getLayoutManager()).getSpanCount();
                // Example with 3 spans: speed 0 at offset 7 targets 4, and at offset 2 it falls
                // back to 2; speed 1 at offset 7 with 9 items would reach 10, so it targets 7.
                // Other speeds do not scroll.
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
                // The transition starts only once scrolling comes to rest; the listener then
                // resets the state and unregisters itself.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_IDLE:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    ((Activity)getContext()).startPostponedEnterTransition();
                                    pageTransitionState.reset();
                                }
                                BaseTransitionFragment.this.recyclerView.removeOnScrollListener(this);
                                break;
                        }
                    }
                });
            } else {
                // No scroll is needed, so the transition starts at once and the state is left as
                // it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((Activity)getContext()).startPostponedEnterTransition();
                }
            }
        }
    };

    @Override
    protected void setupViews(View rootView){
        super.setupViews(rootView);
        // Requires the fragment's context to be an Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity)getContext()).setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> finalSharedElements) {
                    super.onMapSharedElements(names, finalSharedElements);
                    // The default mapping is kept unless the state is armed, the offset is
                    // non-negative and a holder is bound at it.
                    if (pageTransitionState.computeOffset() >= 0 && recyclerView.findViewHolderForAdapterPosition(pageTransitionState.computeOffset()) != null
                            && pageTransitionState.ready) {
                        names.clear();
                        finalSharedElements.clear();
                        // The final item never gets a mapping: with 9 items, offset 8 clears both
                        // maps and resets the state.
                        if (pageTransitionState.computeOffset() < adapter.getItemCount() - 1) {
                            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(pageTransitionState.computeOffset());
                            if (viewHolder instanceof ShortVideoViewHolderBiz) {
                                finalSharedElements.put(LanguageHelper.getString(R.string.SHORT_VIDEO_GRADUAL_ANIMATION), ((ShortVideoViewHolderBiz) viewHolder).getCoverImage());
                            }
                            // Starts the animation on the holder itself when it implements
                            // AnimationControl, unlike the pull-list base, which stops it on the
                            // mapped view.
                            if(viewHolder instanceof AnimationControl) {
                                ((AnimationControl) viewHolder).startAnimation();
                            }
                        } else {
                            pageTransitionState.reset();
                        }
                        // Cleared only after a replaced mapping, so an unarmed state stays unarmed
                        // here.
                        pageTransitionState.ready = false;
                    }
                }
            });
        }
        EventBus.getInstance().register(Counter.class, shortVideoPageSubscriber);
        EventBus.getInstance().register(Holder.class,shortVideoTransitionSubscriber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listeners added in setupViews, so events no longer reach this fragment after
        // it is destroyed.
        EventBus.getInstance().unregister(Counter.class, shortVideoPageSubscriber);
        EventBus.getInstance().unregister(Holder.class,shortVideoTransitionSubscriber);
    }
}
