/*
 * Hosts a vertical, page-snapping list of short videos and links it to a list presenter, an
 * adapter of plugin view holders and an event bus. The presenter delivers results through the
 * ListCallback methods, which update the adapter and forward to an optional external listener. The
 * layout manager calls onPageSelected near the list end to request the next batch. The host must
 * forward onResume, onPause and onStop, which drive playback and event-bus registrations. Tapping
 * the empty view shown for an empty list refreshes it.
 */
package com.tencent.livemaster.live.uikit.plugin.shortvideo.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.protocol.event.DataRefreshEvent;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.shortvideo.manager.ShortVideoManager;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.ibg.voov.livecore.shortvideo.presenter.ShortVideoListPresenter;
import com.tencent.ibg.voov.livecore.shortvideo.presenter.ShortVideoPresenter;
import com.tencent.livemaster.live.uikit.R;
import com.tencent.livemaster.live.uikit.plugin.empty.EmptyResultView;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.layoutmanager.ViewPagerLayoutManager;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.player.BaseShortVideoPlugin;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.player.ShortVideoAdapter;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.player.ShortVideoDiffCallback;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.player.ShortVideoMarker;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.player.VideoLifecycle;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.view.recyclerview.SVEmptyRecyclerView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * sv 播放容器控件
 */
public class SVPlayerContainer<T extends BaseShortVideoPlugin, K extends SVBaseModel> extends RelativeLayout implements
        RecyclerView.RecyclerListener, View.OnClickListener,
        ShortVideoListPresenter.ListCallback<K>, ViewPagerLayoutManager.OnPageSelectedListener {

    private SVEmptyRecyclerView recyclerView;
    private ViewPagerLayoutManager layoutManager;
    private ShortVideoPresenter presenter;
    private ShortVideoAdapter<T> adapter;
    private ShortVideoListPresenter.ListCallback<K> svListener;
    private boolean resumed;
    /**
     * Set by onStop so the next onResume knows the data-refresh listener was unregistered and must
     * be registered again.
     */
    private boolean stopped;
    private EmptyResultView emptyView;
    private OnClickListener emptyClickListener;

    public SVPlayerContainer(Context context) {
        this(context, null);
    }

    public SVPlayerContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVPlayerContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.sv_player_container, this, true);
        recyclerView = findViewById(R.id.sv_container);
        emptyView = findViewById(R.id.empty_view);
        recyclerView.setEmptyView(emptyView);
        emptyView.setOnClickListener(this);
        emptyView.setNeedCareNetwork(true);
        emptyView.setDescription(LanguageHelper.getString(R.string.ID_HOME_SHORTVIDEO_NO_DATA));
        presenter = new ShortVideoListPresenter<K>(this);
        layoutManager = new ViewPagerLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        layoutManager.setPageListener(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShortVideoAdapter<T>(getContext(),null,presenter);
        recyclerView.setAdapter(adapter);
        // Caches one off-screen view and pools at most two holders of view type 0, which limits
        // how many page holders stay alive at once.
        recyclerView.setItemViewCacheSize(1);
        recyclerView.setRecyclerListener(this);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0,2);

        // Registered here, unregistered in onStop and registered again on the next onResume;
        // ShortVideoMarker is instead tied to onResume/onPause.
        EventBus.getInstance().register(DataRefreshEvent.class,dataEventListener);
    }

    /**
     * With canLoad false, the manager is installed but no load is requested.
     */
    public void setShortVideoManager(ShortVideoManager manager,boolean canLoad) {
        presenter.setListManager(manager);
        if (canLoad) {
            presenter.loadList();
        }
    }

    public void setViewHolderClass(Class<T> tClass) {
        adapter.setPluginClass(tClass);
    }

    /**
     * 重新请求列表
     */
    public void cancelLoading(){
        // The empty view's click uses this as its retry.
        presenter.refresh();
    }

    public void setStampParams(BaseListTimeStampParams params) {
        if (presenter != null) {
            presenter.setTimeStampParams(params);
        }
    }

    public void addDataAtLast(ArrayList<K> list) {
        // Null or empty lists are only logged, never appended.
        if (list != null && list.size() > 0 && adapter != null) {
            adapter.appendItems(list);
        } else {
            Logger.wtf("SV_DETAIL", " addDataAtLast. error ");
        }
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void addDataAtFirst(ArrayList<K> list) {
        if (list != null && list.size() > 0 && adapter != null) {
            adapter.prependItems(list);
        } else {
            Logger.wtf("SV_DETAIL", " addDataAtFirst. error ");
        }
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }

    public void setCurrentIndex(int index) {
        if (index < adapter.getItemCount()) {
            recyclerView.scrollToPosition(index);
        }
    }

    public void setLoadSVListener(ShortVideoListPresenter.ListCallback<K> callback) {
        this.svListener = callback;
    }

    /**
     * 滚动到第一个可见项
     */
    public void scrollToFirstVisible() {
        // Only positions above 0 are scrolled to, so the first item and an empty list
        // (NO_POSITION) are left alone.
        if (layoutManager.findFirstVisibleItemPosition() > 0) {
            recyclerView.scrollToPosition(layoutManager.findFirstVisibleItemPosition());
        }
    }

    /**
     * 释放所有
     */
    public void release(){
        // The presenter is released and the items cleared before the adapter is detached. The
        // layout manager is stopped last, which sets its paused flag so that a later attach does
        // not auto-start.
        if (presenter != null) {
            presenter.release();
        }
        adapter.clearItems();
        recyclerView.setAdapter(null);
        recyclerView.removeAllViews();
        if(layoutManager!=null){
            layoutManager.stop();
        }
    }

    /**
     * Forwards the result to the external listener, then applies it by action. Action 0 replaces
     * all items, and action 1 appends what CollectionUtil.subtract returns for the current items
     * and the new data. Action 2 dispatches a DiffUtil diff from the old items before storing the
     * new list. Any other action leaves the items unchanged, and a null result only redraws.
     */
    @Override
    public void loadSVList(ArrayList<K> data, int action) {
        if (svListener != null) {
            svListener.loadSVList(data, action);
        }
        if (data == null) {
            refresh();
        } else {
            if (action == 0) {
                adapter.setItems(data);
            } else if (action == 1) {
                ArrayList<K> diffData = CollectionUtil.subtract(adapter.items,data);
                adapter.addItems(diffData,false);
            } else if (action == 2){
                DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ShortVideoDiffCallback(adapter.items,data));
                result.dispatchUpdatesTo(adapter);
                adapter.resetItems(data);
            }
        }
    }

    /**
     * Hands a single updated model to the adapter and drops null results.
     */
    @Override
    public void loadSingleSV(SVBaseModel data) {
        if (data != null) {
            Logger.debug("SV_DETAIL", "loadSingleSV : " + data.getId());
            adapter.loadModel(data);
        }
    }

    /**
     * For this one error code, the failure is not forwarded; instead, a disabled, pinned model
     * carrying only the id is loaded into the adapter. Any other code goes to the external
     * listener, if one is set.
     */
    @Override
    public void loadSvInfoFailed(String id, int errCode, String msg) {
        Logger.wtf("SV_DETAIL", String.format(Locale.ENGLISH,"loadSvInfoFailed : %s,errCode = %d,msg = %s",id,errCode,msg));
        if (errCode == 420104) {
            SVBaseModel deledModel = new SVBaseModel(id);
            deledModel.setEnabled(false);
            deledModel.setPinned(true);
            adapter.loadModel(deledModel);
        } else if (svListener != null) {
            svListener.loadSvInfoFailed(id, errCode, msg);
        }
    }

    /**
     * Advances to the next page on each ShortVideoMarker event by smooth-scrolling to one past the
     * fully visible item. Mid-swipe, with none fully visible, the event is ignored.
     */
    private EventListener<ShortVideoMarker> scrollEventListener = new EventListener<ShortVideoMarker>() {
        @Override
        public void onEvent(ShortVideoMarker marker) {
            if (layoutManager.findFirstCompletelyVisibleItemPosition() >= 0) {
                recyclerView.smoothScrollToPosition(layoutManager.findFirstCompletelyVisibleItemPosition() +1);
            }
        }
    };

    private EventListener<DataRefreshEvent> dataEventListener = new EventListener<DataRefreshEvent>() {
        @Override
        public void onEvent(DataRefreshEvent event) {
            if(!CollectionUtil.isNullOrEmpty(adapter.items)) {
                // Refreshes the status of up to four items starting two before the fully visible
                // page. With page 5 and 20 items this covers 3 to 6. With page 1, or none fully
                // visible (-1), it starts at 0. The end is capped at the list size.
                boolean isNull = layoutManager.findFirstCompletelyVisibleItemPosition() - 2 < 0;
                int start = isNull?0:layoutManager.findFirstCompletelyVisibleItemPosition() - 2;
                int size = start+4> adapter.items.size() ? adapter.items.size() : start + 4;
                for (int i = start; i < size; i++) {
                    presenter.onStatus(((SVBaseModel) adapter.items.get(i)).getId(), null, i);
                }
            }
        }
    };

    /**
     * Called by the layout manager when the settled page is within its preload count of the end,
     * to request the next batch.
     */
    @Override
    public void onPageSelected() {
        if(presenter!=null) {
            presenter.loadList();
        }
    }

    /**
     * Resumes the visible page and registers the auto-advance listener. The data listener is
     * registered again only after an onStop, since a pause leaves it registered.
     */
    public void onResume(){
        resumed = false;
        layoutManager.resume();
        EventBus.getInstance().register(ShortVideoMarker.class,scrollEventListener);
        if (stopped) {
            stopped = false;
            EventBus.getInstance().register(DataRefreshEvent.class,dataEventListener);
        }
    }

    /**
     * Pauses rather than destroys the current page and ignores marker events until onResume.
     */
    public void onPause(){
        resumed = true;
        layoutManager.pause();
        EventBus.getInstance().unregister(ShortVideoMarker.class,scrollEventListener);
    }

    /**
     * Destroys the visible page's player and stops data-refresh handling until the next onResume.
     */
    public void onStop(){
        layoutManager.stop();
        EventBus.getInstance().unregister(DataRefreshEvent.class,dataEventListener);
        stopped = true;
    }

    /**
     * Holders being recycled are destroyed, on top of the stop they received when they detached.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if(holder instanceof VideoLifecycle){
            ((VideoLifecycle) holder).destroy();
        }
        Logger.warn("SV_DETAIL", "onViewRecycled");
    }

    @Override
    public void onClick(View v) {
        // A tap on the empty view refreshes the list, then the click is passed on to the optional
        // listener.
        if (v.getId() == R.id.empty_view) {
            Logger.debug("SV_DETAIL", " click empty view !");
            cancelLoading();
            if (emptyClickListener != null) {
                emptyClickListener.onClick(v);
            }
        }
    }

    public void setClickEmptyListener(OnClickListener onClickListener) {
        this.emptyClickListener = onClickListener;
    }

}
