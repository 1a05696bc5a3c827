/*
 * Shows the signed-in user's own videos in a three-column grid inside a parent that supplies a
 * shared pull-to-refresh layout. onRefresh requests the first page (type 0) from MeTabService.
 * onLoadMore requests the next page (type 1) using the item id and timestamp of the last
 * successful page. Results return through onSuccess, onError or onLocalData, and hasMore and
 * loadMoreParams carry paging state into setUserVisibleHint. Publish and draft events reload or
 * patch the list, and a guide tip points at the post button while the list is empty.
 */
package com.tencent.livemaster.business.home.tab.me.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.baseuilist.adapter.BaseRecyclerAdapter;
import com.tencent.livemaster.business.guide.TipsGuideWindow;
import com.tencent.livemaster.business.guide.tips.GuideRecordTab;
import com.tencent.livemaster.business.home.tab.me.drafts.DraftLoaderListener;
import com.tencent.livemaster.business.home.tab.me.ui.drafts.model.MeDraftItem;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.shortvideo.common.model.MyLocalShortVideoViewModel;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoSummaryItem;
import com.tencent.livemaster.business.shortvideo.edit.bgm.ShortVideoEditView.DraftSaveEvent;
import com.tencent.livemaster.business.shortvideo.publish.model.ShortVideoDraft;
import com.tencent.livemaster.business.shortvideo.publish.model.ShortVideoFrame;
import com.tencent.livemaster.business.shortvideo.publish.model.ShortVideoTag;
import com.tencent.livemaster.business.shortvideo.tag.base.BaseTransitionFragment;
import com.tencent.livemaster.business.shortvideo.tag.ops.ui.SwipeRefreshProvider;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class SubMeOpusListFragment extends BaseTransitionFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreListener,
        DraftLoaderListener.LoadCallback, MeRefreshable {

    /**
     * Cursor of the last successful page. It stays null until one arrives, and while null,
     * onLoadMore and showPostHint do nothing.
     */
    private BaseListTimeStampParams loadMoreParams;
    private VideoListAdapter videoListAdapter;
    private TipsGuideWindow tipsGuideWindow;
    /**
     * True while the server reports more pages. It is set in onSuccess and reused by
     * setUserVisibleHint to enable load-more.
     */
    private boolean hasMore = false;

    public static SubMeOpusListFragment newInstance() {
        // Creates the fragment with an empty argument bundle.
        Bundle args = new Bundle();
        SubMeOpusListFragment fragment = new SubMeOpusListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        initViews();
        // Reassigns recyclerView to the view with this id, so every later use, including the
        // refresh layout wiring, targets this view.
        recyclerView = view.findViewById(R.id.id_swipe_tab_layout_innerscrollview);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Pause image loading while the list is settling after a fling
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Fresco.getImagePipeline().pause();
                } else {
                    Fresco.getImagePipeline().resume();
                }
            }
        });

        recyclerView.addItemDecoration(new ListPaddingDecoration(LanguageHelper.getDimensionPixelSize(R.dimen.dimen_home_list_padding)));

        // Bottom padding with clipToPadding off lets the last row scroll into the padded area
        // instead of being cut at its edge.
        recyclerView.setPadding(0, 0, 0, LanguageHelper.getDimensionPixelSize(R.dimen.dimen_15a));
        recyclerView.setClipToPadding(false);

        // Created here, so showPostHint and the visibility callbacks depend on setupViews having
        // run.
        tipsGuideWindow = TipsGuideWindow.create(getActivity()).setConfig(new GuideRecordTab());
        // Four bus listeners are registered here, and each is unregistered in onDestroy with the
        // same class key.
        EventBus.getDefault().register(ShortVideoTag.class, publishCompleteListener);
        EventBus.getDefault().register(ShortVideoDraft.class, deleteEventListener);
        EventBus.getDefault().register(ShortVideoFrame.class, publishUpdateListener);

        EventBus.getDefault().register(DraftSaveEvent.class, draftEventListener);
    }

    @Override
    public void initViews() {

    }

    @Override
    protected String getPageName() {
        return EventNames.ME_VIDEO;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_swipe_tab_list;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BizViewHolderFactory videoHolderFactory = new BizViewHolderFactory(getActivity());
        // The factory is attached after the adapter is built around it, here through
        // attachGridAdapter to match the three-column layout.
        videoListAdapter = new VideoListAdapter(videoHolderFactory, true);
        videoHolderFactory.attachGridAdapter(videoListAdapter);
        return videoListAdapter;
    }

    @Override
    public void onDestroy() {
        ServiceLocator.getShortVideoPublishService().setVisible(false);
        // Drops pending requests carrying this fragment's tag, the same
        // RequestTag.fromObject(this) that onRefresh and onLoadMore use.
        ServiceLocator.getShortVideoCommonService().cancelByTag(RequestTag.fromObject(this));
        EventBus.getDefault().unregister(ShortVideoTag.class, publishCompleteListener);
        EventBus.getDefault().unregister(ShortVideoDraft.class, deleteEventListener);
        EventBus.getDefault().unregister(ShortVideoFrame.class, publishUpdateListener);
        EventBus.getDefault().unregister(DraftSaveEvent.class, draftEventListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tip is checked only when this tab is the visible one.
        if (getUserVisibleHint()) {
            showPostHint();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The refresh layout belongs to the parent, so on becoming visible this tab points it
            // at its own list and listener and restores load-more from the last known hasMore.
            if (getRefreshLayout() != null) {
                getRefreshLayout().setRecyclerView(recyclerView);
                getRefreshLayout().setOnLoadMoreListener(this);
                getRefreshLayout().setLoadMoreEnable(hasMore);
            }
            showPostHint();
        } else {
            // Hiding the tab dismisses any open tip so it does not stay over another tab.
            if ((tipsGuideWindow != null) && (tipsGuideWindow.isShowing())) {
                tipsGuideWindow.onDismiss();
            }
        }
    }

    private VOOVSwipeRefreshLayout getRefreshLayout() {
        return getParentFragment() instanceof SwipeRefreshProvider ? ((SwipeRefreshProvider) getParentFragment()).getSwipeRefreshLayout() : null;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Three spans lay the videos out three per row.
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    protected void initContent() {

    }

    @Override
    public void onRefresh() {
        // Request type 0 with an empty item id and timestamp 0 asks for the first page. The tag
        // lets onDestroy cancel it.
        int ownerUid = (int) ServiceLocator.getLoginService().getUid();
        ServiceLocator.getMeTabService().load(RequestTag.fromObject(this),
                ownerUid, 0, "", 0, this, "MEPAGE-OPUS");
    }

    @Override
    public void onLoadMore() {
        // Without a cursor from an earlier success there is nothing to continue, so no request is
        // sent. Example: after a first page whose params hold item id X and timestamp T, this
        // sends type 1 with X and T.
        if (loadMoreParams != null) {
            int ownerUid = (int) ServiceLocator.getLoginService().getUid();
            ServiceLocator.getMeTabService().load(RequestTag.fromObject(this),
                    ownerUid, 1, loadMoreParams.getItemId(), loadMoreParams.getItemTs(), this, "MEPAGE-OPUS");
        }
    }

    @Override
    public void onClick(View v) {

    }

    public String getTitle() {
        return LanguageHelper.getString(R.string.ID_SEARCH_SECTION_REPLAY);
    }

    @Override
    public void onSuccess(ArrayList<PageKeyHolder> mainList, int requestType, BaseListTimeStampParams params) {

        // Results arriving after the activity is gone are dropped before any view is touched.
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }

        // Any successful load clears the opus tab red dot.
        ServiceLocator.getOpusTabRedDot().setRedDotState(false, 0);
        // Type 0 replaces the list with the fresh first page. Any other type appends the page
        // below the current items.
        if (requestType == 0) {
            videoListAdapter.clearItems();
            videoListAdapter.replaceItems((List) mainList);
        } else {
            videoListAdapter.appendItems(mainList);
        }

        // params must be non-null here. Example: isDataEnd false gives hasMore true, so
        // completeLoadMore(true) keeps load-more on and the next onLoadMore uses these params.
        loadMoreParams = params;
        hasMore = !loadMoreParams.isDataEnd();
        if (getRefreshLayout() != null) {
            if (requestType == 0) {
                getRefreshLayout().setRefreshing(true);
            }
            // Rewired on each success because the layout is shared through the parent.
            getRefreshLayout().setRecyclerView(recyclerView);
            getRefreshLayout().setOnLoadMoreListener(this);
            getRefreshLayout().completeLoadMore(hasMore);
        }
        // Rechecked after every load, since the item count may have moved between empty and
        // non-empty.
        showPostHint();
    }

    private void showPostHint() {
        // Acts only when the tab is visible, at least one load has succeeded, and the adapter
        // exists. An empty list shows the tip anchored to the activity's post button unless it is
        // already showing. A non-empty list dismisses a showing tip, and otherwise nothing
        // changes.
        if (getUserVisibleHint() && loadMoreParams != null && videoListAdapter != null) {
            if (videoListAdapter.getItemCount() == 0 && !tipsGuideWindow.isShowing()) {
                tipsGuideWindow.show(getActivity().findViewById(R.id.home_btn_post_live), 1, 0);
            } else if (videoListAdapter.getItemCount() > 0 && tipsGuideWindow.isShowing()) {
                tipsGuideWindow.onDismiss();
            }
        }
    }

    /**
     * Shows the refresh-failed toast. A failed first-page request falls back to the cached data,
     * while a failed load-more leaves the list as it was. completeLoadMore(false) stops paging but
     * hasMore is not changed, so the next setUserVisibleHint(true) re-enables load-more from the
     * earlier value.
     */
    @Override
    public void onError(final String error, int requestType, ArrayList<PageKeyHolder> cahceData) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        ToastBuilder.errorRes(R.string.ID_COMMON_TIPS_REFRESH_FAILED).show();

        if (requestType == 0) {
            videoListAdapter.replaceItems((List) cahceData);
        }
        videoListAdapter.notifyDataSetChanged();
        if (getRefreshLayout() != null) {
            getRefreshLayout().completeLoadMore(false);
        }
    }

    /**
     * Handled exactly like onError: same toast, cache fallback on type 0, and load-more stopped.
     */
    @Override
    public void onLocalData(int requestType, ArrayList<PageKeyHolder> cacheData) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        ToastBuilder.errorRes(R.string.ID_COMMON_TIPS_REFRESH_FAILED).show();

        if (requestType == 0) {
            videoListAdapter.replaceItems((List) cacheData);
        }
        videoListAdapter.notifyDataSetChanged();
        if (getRefreshLayout() != null) {
            getRefreshLayout().completeLoadMore(false);
        }
    }

    @Override
    public void onFailure() {
        // Only the tip is dismissed; the list and paging state stay as they are.
        if ((tipsGuideWindow != null) && (tipsGuideWindow.isShowing())) {
            tipsGuideWindow.onDismiss();
        }
    }

    EventListener<ShortVideoTag> publishCompleteListener = new EventListener<ShortVideoTag>() {
        @Override
        public void onEvent(ShortVideoTag event) {
            // A finished publish reloads the list from the first page.
            onRefresh();
        }
    };

    EventListener<ShortVideoFrame> publishUpdateListener = new EventListener<ShortVideoFrame>() {
        @Override
        public void onEvent(ShortVideoFrame event) {
            // Each publish update issues a fresh first-page request.
            onRefresh();
        }
    };

    /**
     * Walks the adapter's view models from the end, so removing index i leaves the indices still
     * to be visited unchanged. Every summary item must have a non-null switch id, or equals
     * throws.
     */
    EventListener<ShortVideoDraft> deleteEventListener = new EventListener<ShortVideoDraft>() {
        @Override
        public void onEvent(ShortVideoDraft event) {
            // Removes every summary item whose switch id equals the event video id, notifying the
            // adapter after each removal.
            for (int i = videoListAdapter.viewModels.size() - 1; i >= 0; i--) {
                if (videoListAdapter.viewModels.get(i) instanceof ShortVideoSummaryItem) {
                    if (((ShortVideoSummaryItem) videoListAdapter.viewModels.get(i)).getSwitchId().equals(event.videoId)) {
                        videoListAdapter.viewModels.remove(i);
                        videoListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    protected EventListener<DraftSaveEvent> draftEventListener = new EventListener<DraftSaveEvent>() {
        @Override
        public void onEvent(DraftSaveEvent event) {
            // Checks stored local videos first, then publishing videos, and puts the first entry's
            // cover url into a draft row at the top. If both lists are null or empty, the top
            // draft row is removed instead. One notifyDataSetChanged covers all three outcomes.
            if (adapter != null) {
                List<MyLocalShortVideoViewModel> myModelList = ServiceLocator.getShortVideoPublishService().getLocalVideos();
                if (myModelList != null && myModelList.size() > 0) {
                    MyLocalShortVideoViewModel localViewModel = myModelList.get(0);
                    MeDraftItem meDraftItem = new MeDraftItem();
                    meDraftItem.setVideoPath(localViewModel.getCoverUrl());
                    insertDraftItem(meDraftItem);
                } else {
                    List<MyLocalShortVideoViewModel> publishingVideos = ServiceLocator.getShortVideoPublishService().getPublishingVideos();
                    if (publishingVideos != null && publishingVideos.size() > 0) {
                        MyLocalShortVideoViewModel localViewModel = publishingVideos.get(0);
                        MeDraftItem meDraftItem = new MeDraftItem();
                        meDraftItem.setVideoPath(localViewModel.getCoverUrl());
                        insertDraftItem(meDraftItem);
                    } else {
                        removeDraftItem();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    // Keeps at most one draft entry at the top of the list
    private void insertDraftItem(MeDraftItem item) {
        // Nothing happens when viewModels is null. Example: [A, B] becomes [D, A, B], and [D0, A]
        // becomes [D, A] with the old draft replaced in place.
        if (adapter.viewModels != null) {
            if (adapter.viewModels.isEmpty()) {
                adapter.viewModels.add(0, item);
            } else {
                if (adapter.viewModels.get(0) instanceof MeDraftItem) {
                    adapter.viewModels.set(0, item);
                } else {
                    adapter.viewModels.add(0, item);
                }
            }
        }
    }

    private void removeDraftItem() {
        if (adapter.viewModels != null) {
            if (!adapter.viewModels.isEmpty()) {
                // Only a draft at index 0 is removed; a list whose first entry is anything else is
                // left untouched.
                if (adapter.viewModels.get(0) instanceof MeDraftItem) {
                    adapter.viewModels.remove(0);
                }
            }
        }
    }
}
