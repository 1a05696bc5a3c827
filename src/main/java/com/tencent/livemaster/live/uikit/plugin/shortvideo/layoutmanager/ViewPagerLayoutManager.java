/*
 * Makes a LinearLayoutManager act as a one-page-at-a-time video pager and drives each page's
 * playback through the VideoLifecycle interface of its view holder. A PagerSnapHelper snaps
 * scrolling to whole pages. A child-attach listener prepares holders as they attach and stops them
 * as they detach. When scrolling settles, the snapped page starts if it is the only fully visible
 * item, and settling near the end of the list notifies the page listener. The shared paused flag
 * is set by pause and stop and cleared by resume, and it suppresses auto-start on attach and all
 * work on scroll-idle.
 */
package com.tencent.livemaster.live.uikit.plugin.shortvideo.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.player.VideoLifecycle;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.util.DeviceLevel;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.util.DeviceLevelDetector;

/**
 * 内部实现LinearLayoutManager
 */

public class ViewPagerLayoutManager extends LinearLayoutManager{
    /**
     * Despite its name, this is fired only when the settled page lies within preloadCount items of
     * the list end.
     */
    public interface OnPageSelectedListener {
        void onPageSelected();
    }
    /**
     * Set in onAttachedToWindow. Until then, resume, pause and stop skip their work.
     */
    private RecyclerView recyclerView;
    /**
     * True after pause or stop and false after resume. It blocks auto-start on attach and playback
     * on scroll-idle.
     */
    private boolean paused = false;
    private PagerSnapHelper snapHelper;
    private OnPageSelectedListener pageListener;
    /**
     * Example: with 20 items, settling on position 17, 18 or 19 (since 17 >= 20 - 3) triggers the
     * page listener.
     */
    private int preloadCount = 3;    //距列表末尾多少项时加载更多
    private RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            // prepare gets true only when this holder is the sole attached child and the pager is
            // not paused. So a first page auto-starts, while a page that attaches during a swipe,
            // when two children exist, is only prepared.
            if(holder instanceof VideoLifecycle){
                ((VideoLifecycle) holder).prepare(getChildCount()==1&&!paused);
            }
        }
        @Override
        public void onChildViewDetachedFromWindow(View view) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            // Detaching stops playback, so off-screen pages do not keep playing.
            if(holder instanceof VideoLifecycle){
                ((VideoLifecycle) holder).stop();
            }
        }
    };

    public ViewPagerLayoutManager(Context context,  int orientation) {
        super(context, orientation, false);
        initSnapHelper();
    }

    public ViewPagerLayoutManager(Context context,  int orientation, boolean isReverseLayout) {
        super(context, orientation, isReverseLayout);
        initSnapHelper();
    }

    private void initSnapHelper() {
        snapHelper = new PagerSnapHelper();
    }

    public void setPageListener(OnPageSelectedListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper needs the RecyclerView, so it is attached here; the constructors only
        // create it.
        snapHelper.attachToRecyclerView(view);
        this.recyclerView = view;
        this.recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Removal pairs with the registration in onAttachedToWindow, so a later reattach does not
        // add the listener twice.
        view.removeOnChildAttachStateChangeListener(attachStateListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }


    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        int positionOffset = 0;
        DeviceLevel deviceLevel = DeviceLevelDetector.detectDeviceLevel();
        // DeviceLevel is declared HIGH, MIDDLE, LOW, so an ordinal above MIDDLE means LOW. Low
        // devices get no extra layout space, while middle and high devices get 10 extra pixels.
        // The level is detected again on every call.
        if(deviceLevel.ordinal() > DeviceLevel.LEVEL_MOBILE_MIDDLE.ordinal()){
            positionOffset = 0;
        }else{
            positionOffset = 10;
        }
        return positionOffset;
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                if(!paused) {
                    View snapView = snapHelper.findSnapView(this);
                    if (snapView != null) {
                        // 当前被选中的
                        int startPosition = getPosition(snapView);
                        Logger.debug("LOG_TIME","findSnapView : " + startPosition);
                        // 接近列表末尾时加载更多
                        if(startPosition >= getItemCount()- preloadCount){
                            if(pageListener!=null) {
                                pageListener.onPageSelected();
                            }
                        }
                        // Playback starts only when exactly one item is fully visible. The second
                        // check excludes the case where first and last are both NO_POSITION
                        // because nothing is fully visible.
                        if (findFirstCompletelyVisibleItemPosition() == findLastCompletelyVisibleItemPosition() &&
                                findFirstCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION) {
                            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(startPosition);
                            if (holder instanceof VideoLifecycle) {
                                ((VideoLifecycle) holder).start();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * paused is cleared first so that the attach and scroll-idle paths start playback again. Only
     * the first fully visible page is resumed, and mid-swipe nothing is.
     */
    public void resume(){
        paused = false;
        if(recyclerView!=null){
            if(findFirstCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(findFirstCompletelyVisibleItemPosition());
                if (holder!=null&&holder instanceof VideoLifecycle) {
                    ((VideoLifecycle) holder).resume();
                }
            }
            System.out.println("onResume: findFirstCompletelyVisibleItemPosition() "+findFirstCompletelyVisibleItemPosition() +","+findFirstVisibleItemPosition());
        }
    }
    /**
     * Destroys the fully visible page's player. Mid-swipe, with no page fully visible, every page
     * from first to last visible is destroyed, but when first and last are the same position
     * nothing is done.
     */
    public void stop(){
        paused = true;
        if(recyclerView!=null){
            if(findFirstCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION) { //有完整可见的页
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(findFirstCompletelyVisibleItemPosition());
                if (holder!=null&&holder instanceof VideoLifecycle) {
                    ((VideoLifecycle) holder).destroy();
                }
            }else if(findFirstVisibleItemPosition()>-1&&findLastVisibleItemPosition()>-1) { //没有完整可见的页，逐个处理可见页
                if(findLastVisibleItemPosition()>findFirstVisibleItemPosition()){
                    //有两页
                    for(int i =findFirstVisibleItemPosition();i<=findLastVisibleItemPosition();i++) {
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (holder != null && holder instanceof VideoLifecycle) {
                            ((VideoLifecycle) holder).destroy();
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows the same page selection as stop, but pauses holders instead of destroying them.
     */
    public void pause(){
        paused = true;
        if(recyclerView!=null){
            System.out.println("onPause: findFirstCompletelyVisibleItemPosition() "+findFirstCompletelyVisibleItemPosition() +","+findFirstVisibleItemPosition());
            if(findFirstCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION) { //有完整可见的页
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(findFirstCompletelyVisibleItemPosition());
                if (holder!=null&&holder instanceof VideoLifecycle) {
                    ((VideoLifecycle) holder).pause();
                }
            }else if(findFirstVisibleItemPosition()>-1&&findLastVisibleItemPosition()>-1) { //没有完整可见的页，逐个处理可见页
                if(findLastVisibleItemPosition()>findFirstVisibleItemPosition()){
                    //有两页
                    for(int i =findFirstVisibleItemPosition();i<=findLastVisibleItemPosition();i++) {
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (holder != null && holder instanceof VideoLifecycle) {
                            ((VideoLifecycle) holder).pause();
                        }
                    }
                }
            }
        }
    }
}
