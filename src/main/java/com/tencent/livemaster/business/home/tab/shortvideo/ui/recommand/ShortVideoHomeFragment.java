/*
 * Shows a full-screen player of recommended short videos. ForceRecommendVideoLoader can deliver
 * videos through onSuccess before the view exists. In that case they are kept in entranceInfos and
 * stampParams, and setupViews hands them to the player container. Refresh and empty-view clicks
 * call cancelLoading on the container, and loadSVList clears the spinner afterwards. Visibility
 * and lifecycle calls resume or pause the player and switch keep-screen-on. In debug mode,
 * recommendation events from EventBus go to an RcmDebugPlugin on the TaskExecutor thread.
 */
package com.tencent.livemaster.business.home.tab.shortvideo.ui.recommand;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.protocol.ProtocolSupport;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.shortvideo.presenter.ShortVideoListPresenter;
import com.tencent.ibg.voov.livecore.shortvideo.manager.ShortVideoManager;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseLazyLoadFragment;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.tabs.recommendpage.forced.ForceRecommendVideoLoader;
import com.tencent.livemaster.business.home.tabs.shortvideopage.data.ShortVideoDataSource;
import com.tencent.livemaster.business.shortvideo.detail.ShortVideoSimplePlugin;
import com.tencent.livemaster.business.shortvideo.ui.ShortVideoManagerFactory;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.view.SVPlayerContainer;

import java.util.ArrayList;

public class ShortVideoHomeFragment extends BaseLazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener, ShortVideoListPresenter.ListCallback, ShortVideoDataSource.ShortVideoListCallback {

    protected VOOVSwipeRefreshLayout swipeRefreshLayout;
    private SVPlayerContainer<ShortVideoSimplePlugin, VOOVShortVideoEntranceInfo> playerContainer;
    /**
     * Holds videos delivered by onSuccess while playerContainer is still null. setupViews then
     * passes them on.
     */
    public ArrayList<VOOVShortVideoEntranceInfo> entranceInfos = new ArrayList<>();
    public BaseListTimeStampParams stampParams;
    public RcmDebugPlugin rcmDebugPlugin;
    private ShortVideoManager shortVideoConfig;

    public static ShortVideoHomeFragment newInstance() {
        Bundle args = new Bundle();
        ShortVideoHomeFragment fragment = new ShortVideoHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews(View view) {
        // Runs before playerContainer is assigned. If it calls onSuccess in that window, the list
        // lands in entranceInfos and stampParams, which are added below.
        ForceRecommendVideoLoader.getInstance().fillCachedVideos(this);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        playerContainer = (SVPlayerContainer) view.findViewById(R.id.player_container);
        playerContainer.setViewHolderClass(ShortVideoSimplePlugin.class);
        playerContainer.setLoadSVListener(this);
        shortVideoConfig = ShortVideoManagerFactory.createManager(4);
        boolean isEmptyData = false;

        if (entranceInfos.size() == 0) {
            isEmptyData = true;
        }

        playerContainer.addDataAtFirst(entranceInfos);
        playerContainer.setStampParams(stampParams);
        playerContainer.setClickEmptyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPlayer();
            }
        });

        // Both this flag and the refresh below need an empty buffer and an idle loader. If the
        // loader is still busy, the spinner shows with load-more off until onSuccess, onFailure or
        // onError clears it.
        playerContainer.setShortVideoManager(shortVideoConfig, isEmptyData && !ForceRecommendVideoLoader.getInstance().isLoading());
        if (isEmptyData && !ForceRecommendVideoLoader.getInstance().isLoading()) {
            refreshPlayer();
        }

        if (ForceRecommendVideoLoader.getInstance().isLoading()) {
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.setLoadMoreEnable(false);
        }

        // The listener and plugin are only set up when debug is on at setup time. onDestroy tests
        // the same flag to unregister.
        if (RcmDebugUtils.isDebugEnabled()) {
            EventBus.getInstance().register(ShortVideoRecommendHolder.class, eventListener);
            rcmDebugPlugin = new RcmDebugPlugin(getActivity(), view);

        }
    }

    @Override
    public void loadSingleSV(SVBaseModel svInfo) {
        showEntranceInfo((VOOVShortVideoEntranceInfo) svInfo);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the spinner and blocks load-more while the container reloads. loadSVList turns both
     * off again.
     */
    private void refreshPlayer() {
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setLoadMoreEnable(false);
        playerContainer.cancelLoading();
    }


    EventListener<ShortVideoRecommendHolder> eventListener = new EventListener<ShortVideoRecommendHolder>() {
        @Override
        public void onEvent(final ShortVideoRecommendHolder data) {
            // The event is handed to TaskExecutor before rcmDebugPlugin is touched. The plugin
            // exists whenever this listener is registered, since both are set up together.
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    rcmDebugPlugin.updateLog(data.recommendInfo);
                }
            });
        }
    };




    @Override
    public void onDestroy() {
        super.onDestroy();
        if (RcmDebugUtils.isDebugEnabled()) {
            EventBus.getInstance().unregister(ShortVideoRecommendHolder.class, eventListener);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_short_video_list;
    }

    @Override
    protected void initContent() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Guarded because the pager can set the hint before setupViews has created the container.
        if (playerContainer != null) {
            if (isVisibleToUser) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                playerContainer.onResume();
            } else {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                playerContainer.onPause();
            }
        }
    }

    @Override
    protected String getPageName() {
        return EventNames.HOME_FEATURE;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes only when this page is the one the user sees, so a hidden pager page stays
        // paused.
        if (getUserVisibleHint()) {
            playerContainer.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        playerContainer.onPause();
    }


    @Override
    public void onRefresh() {
        playerContainer.cancelLoading();
    }

    public void showEntranceInfo(VOOVShortVideoEntranceInfo info) {

    }

    @Override
    public void loadSVList(ArrayList entranceInfoList, int successCount) {
        // Ends both the load-more and refresh indicators, then logs how many videos came back.
        swipeRefreshLayout.completeLoadMore(false);
        swipeRefreshLayout.setRefreshing(false);
        if (entranceInfoList != null) {
            ProtocolSupport.getInstance().logMessage(String.format("recommend %d new short video!", entranceInfoList.size()));
        }
    }

    @Override
    public void loadSvInfoFailed(String error, int errorCode, String svId) {

    }

    @Override
    public void onSuccess(ArrayList<VOOVShortVideoEntranceInfo> entranceInfoList, int successCount, BaseListTimeStampParams stampParams) {

        Logger.info("SV_DETAIL", "home shortvideo fragment preload view success : " + entranceInfoList.size());

        // Adds straight to the container if the view exists. Otherwise it buffers, replacing any
        // earlier buffered list.
        if (playerContainer != null) {
            playerContainer.addDataAtFirst(entranceInfoList);
            playerContainer.setStampParams(stampParams);
        } else {
            this.entranceInfos = entranceInfoList;
            this.stampParams = stampParams;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFailure(String error, int errorCode) {
        Logger.info("SV_DETAIL", "home shortvideo fragment preload view fail !  msg : " + error);

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // A failed preload falls back to the container's own refresh.
        if (playerContainer != null) {
            playerContainer.refresh();
        }
    }

    @Override
    public void onError(int errorCode) {
        Logger.info("SV_DETAIL", "home shortvideo fragment preload view timeout ! ");

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // A timeout is handled the same way as a failure.
        if (playerContainer != null) {
            playerContainer.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops playback and releases the loader singleton along with the view.
        playerContainer.onStop();
        ForceRecommendVideoLoader.getInstance().release();

    }
}
