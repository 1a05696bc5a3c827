/*
 * Keeps the list side of a shared-element transition pointed at the item chosen on another screen.
 * A Counter event marks the shared transitionState ready and stores the selected position. On API
 * 21+ the activity's exit shared-element callback replaces the default mapping with the cover
 * image of the holder at that position. A Holder event scrolls the grid near that position when
 * VideoListScrollUtils reports a scroll is needed. The postponed enter transition then starts once
 * scrolling goes idle, or at once if no scroll is needed. Both listeners are registered in
 * setupViews and unregistered in onDestroy.
 */
package com.tencent.livemaster.business.base.transition;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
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

/**
 * 处理列表与详情页之间共享元素过渡动画的列表Fragment基类
 */

public abstract  class BaseTransitionPullRecyclerListFragment extends BasePullRecyclerListFragment {
     /**
      * Shared by the mapping callback and both listeners: ready is set by a Counter event and
      * cleared after one mapping pass, and reset() is called once the target is unusable or the
      * transition has started.
      */
     protected  ProgressState transitionState = new ProgressState();


    @Override
    protected void setupViews(View rootView) {
        super.setupViews(rootView);

        // setExitSharedElementCallback exists only from API 21, and the cast requires the
        // fragment's context to be an Activity.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity) getContext()).setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    super.onMapSharedElements(names, sharedElements);
                    // Without a recorded position (ready) and a non-negative offset, the
                    // framework's default mapping is left untouched.
                    if (transitionState.computeOffset() >= 0 && transitionState.ready) {
                        // Clearing both collections drops the default mapping, so at most the one
                        // cover image below is shared.
                        names.clear();
                        sharedElements.clear();
                        Logger.debug("leex"," 进入返回时机！ 当前index ："+transitionState.computeOffset()+" 列表总数量："+adapter.getItemCount()
                        +" 对应元素存在？"+(recyclerView.findViewHolderForAdapterPosition(transitionState.computeOffset())==null?false:true));

                        // 目标位置在列表范围内且对应的holder已显示时，才映射共享元素
                        if (transitionState.computeOffset() <= (adapter.getItemCount() - 1) && recyclerView.findViewHolderForAdapterPosition(transitionState.computeOffset()) != null) {
                            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(transitionState.computeOffset());
                            if (holder !=null && holder instanceof ShortVideoViewHolderBiz) {
                                // The cover view is mapped under the name held in the
                                // SHORT_VIDEO_GRADUAL_ANIMATION string resource.
                                sharedElements.put(LanguageHelper.getString(R.string.SHORT_VIDEO_GRADUAL_ANIMATION),((ShortVideoViewHolderBiz) holder).getCoverImage());
                            }
                            if (holder !=null && holder instanceof AnimationControl) {
                                ((AnimationControl)holder).startAnimation();
                            }

                        } else {
                            // Target is past the last item or not laid out, so nothing is mapped
                            // and the stored position is discarded.
                            transitionState.reset();
                        }
                        // Cleared so later mapping calls fall back to the default until another
                        // Counter event arrives.
                        transitionState.ready = false;
                    }
                }
            });
        }

        // Both listener fields are initialised with the instance, so they are non-null by the time
        // setupViews registers them.
        EventBus.getInstance().register(Counter.class,videoSelectListener);
        EventBus.getInstance().register(Holder.class,scrollEventListener);
    }



    // 记录选中的位置，返回时用于共享元素映射
    private EventListener<Counter> videoSelectListener = new EventListener<Counter>() {
        @Override
        public void onEvent(Counter t) {
            if(t!=null){
                // Stores the selected index for the mapping callback; a null event changes
                // nothing.
                transitionState.ready = true;
                transitionState.setPosition(t.count);
            }
        }
    };

    // 需要时先滚动到目标位置，滚动停止后再开始延迟的进场过渡
    private EventListener<Holder> scrollEventListener = new EventListener<Holder>() {
        @Override
        public void onEvent(Holder t) {

            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
                if (t!=null) {

                    Logger.debug("leex","是否需要滑动 ： "+VideoListScrollUtils.adjustScrollToPosition(recyclerView,transitionState));
                    // Assumes a GridLayoutManager; spanCount is the width of one row in items,
                    // used to scroll one row past the target.
                    int spanCount = ((GridLayoutManager)recyclerView.getLayoutManager()).getSpanCount();

                    if (VideoListScrollUtils.adjustScrollToPosition(recyclerView,transitionState)) {
                        // Speed 0 aims one row above the target and 1 one row below. With
                        // spanCount 3 and offset 7, speed 0 scrolls to 4 and speed 1 to 10, or to
                        // 7 itself if 10 is not below the item count. Other values start no
                        // scroll.
                        switch (transitionState.getSpeed()) {
                            case 0 :
                                // Near the top there is no row above, so the target itself is
                                // used.
                                if (transitionState.computeOffset() - spanCount>=0) {
                                    recyclerView.smoothScrollToPosition(transitionState.computeOffset() - spanCount);
                                } else {
                                    recyclerView.smoothScrollToPosition(transitionState.computeOffset() );
                                }
                                break;
                            case 1 :
                                if ((transitionState.computeOffset() + spanCount) < adapter.getItemCount()) {
                                    recyclerView.smoothScrollToPosition( spanCount + transitionState.computeOffset());
                                } else {
                                    recyclerView.smoothScrollToPosition(transitionState.computeOffset() );
                                }
                                break;
                        }

                        // One-shot listener that removes itself on the first idle state, so later
                        // scrolls do not restart the transition or reset the state.
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                switch (newState){
                                    case RecyclerView.SCROLL_STATE_IDLE:
                                        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
                                            ((Activity) getContext()).startPostponedEnterTransition();
                                            transitionState.reset();
                                        }
                                        recyclerView.removeOnScrollListener(this);
                                        break;
                                }
                            }
                        });
                    } else {
                        // No scroll needed: the transition resumes at once and transitionState is
                        // kept as it is.
                        if (Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
                            ((Activity) getContext()).startPostponedEnterTransition();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without unregistering, the bus would keep calling listeners bound to a destroyed
        // fragment.
        EventBus.getInstance().unregister(Counter.class,videoSelectListener);
        EventBus.getInstance().unregister(Holder.class,scrollEventListener);
    }



}
