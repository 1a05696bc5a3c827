/*
 * Fragment that shows a short-video list in a three-column grid with pull-to-refresh. A refresh
 * asks the short video page service for the first page (mode 0). A load-more asks for the next
 * page (mode 1) using the item id and timestamp from the last response. Results return through
 * onLoaded, onError and onFinished, and the paging state is kept in timeStampParams between calls.
 * Refreshes also start when the page becomes visible, but only if the recommend page API says
 * discovery is due. Every request is tagged with this fragment so onDestroy can cancel them
 * together.
 */
package com.tencent.livemaster.business.home.tab.discovery;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.DragEvent;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.transition.BaseTransitionPullRecyclerListFragment;
import com.tencent.livemaster.business.baseuilist.adapter.BaseRecyclerAdapter;
import com.tencent.livemaster.business.discovery.model.ShortVideoCategory;
import com.tencent.livemaster.business.home.tabs.recommendpage.view.RecommendSpanSizeLookup;
import com.tencent.livemaster.business.home.tabs.shortvideopage.data.ShortVideoDataSource;
import com.tencent.livemaster.business.home.ui.RefreshableTab;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoMetadataUtil;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.videolistfactory.coverutils.VideoListScrollUtils;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;

public class SubShortVideoTagFragment extends BaseTransitionPullRecyclerListFragment
        implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener, ShortVideoDataSource.HomeListCallback, RefreshableTab {

    /**
     * Nothing in this class reassigns tagId or pageOffset, so every first-page request sends ""
     * and 0.
     */
    private String tagId = "";
    private int pageOffset = 0;
    /**
     * Paging state from the latest onLoaded. It is null until the first successful load, and
     * onLoadMore does nothing while it is null.
     */
    private BaseListTimeStampParams timeStampParams;

    public static SubShortVideoTagFragment newInstance() {
        return new SubShortVideoTagFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_tab_discovery;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden pages of a pager also resume, so a refresh is considered only when this page is
        // the one the user sees.
        if (getUserVisibleHint()) {
            refreshIfVisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this fragment so no callback reaches it after it is
        // destroyed.
        ServiceLocator.getShortVideoPageService().cancelByTag(RequestTag.fromObject(this));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshIfVisible();
            // The live buttons are hidden only when the parent is a HomeDiscoverySubFragment; any
            // other parent is left untouched.
            if (getParentFragment() instanceof HomeDiscoverySubFragment) {
                ((HomeDiscoverySubFragment) getParentFragment()).setLiveButtonsVisible(false);
            }
        }
        // Runs on both show and hide, so each ShortVideoCategory's entrance selection follows
        // visibility. The adapter's items are read only after content is inflated.
        if (contentInflated) {
            for (int i = 0; i < adapter.viewModels.size(); i++) {
                if (adapter.viewModels.get(i) instanceof ShortVideoCategory) {
                    ShortVideoMetadataUtil.updateEntranceSelection(isVisibleToUser, ((ShortVideoCategory) adapter.viewModels.get(i)).getEntrances(), adapter);
                }
            }
        }
    }

    @Override
    protected String getPageName() {
        return EventNames.DISCOVER_VIDEO;
    }

    @Override
    protected void setupViews(View rootView) {
        super.setupViews(rootView);
        // Triggers a refresh as soon as the views exist; refreshIfVisible and
        // scrollToTopAndRefresh trigger later ones.
        refreshLayout.triggerRefresh();
        // The refresh indicator moves from 48dp to 96dp, converted to pixels for the current
        // screen density.
        refreshLayout.setProgressViewOffset(true, DeviceInfo.dpToPx(getActivity(), 48.0F), DeviceInfo.dpToPx(getActivity(), 96.0F));
        refreshLayout.setLoadMoreEnable(false);
        recyclerView.addItemDecoration(new ListPaddingDecoration(getResources().getDimensionPixelSize(R.dimen.dimen_home_list_padding)));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.getItemAnimator().setChangeDuration(0L);
        // The empty view's text and hookup are applied only when the layout provides an empty
        // view.
        if (emptyView != null) {
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_HOME_SHORTVIDEO_NO_DATA));
            recyclerView.setEmptyView(emptyView);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Cover animations are recomputed only once scrolling settles, not on every
                    // scroll step.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        VideoListScrollUtils.updateAnimations(SubShortVideoTagFragment.this.recyclerView);
                        break;
                    default:
                        break;
                }
            }
        });

        refreshLayout.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(final View v, final DragEvent event) {
                // Returning false declines every drag event on the refresh layout.
                return false;
            }
        });
    }

    @Override
    public String getClassKey() {
        return LanguageHelper.getString(R.string.HomeShortVideoTabSubFragment);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BizViewHolderFactory holderFactory = new BizViewHolderFactory(getActivity());
        // Factory and adapter reference each other: the adapter is built with the factory, then
        // the factory is bound to that adapter.
        adapter = new VideoListAdapter(holderFactory, false);
        holderFactory.bindShortVideoAdapter((VideoListAdapter) adapter);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // RecommendSpanSizeLookup gets the same count of 3, so per-item widths are computed
        // against this grid. It reads the adapter field, so createAdapter must already have set
        // it.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new RecommendSpanSizeLookup((VideoListAdapter) adapter, 3);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        return layoutManager;
    }

    @Override
    protected void initContent() {
    }

    @Override
    public void onRefresh() {
        // Mode 0 marks a fresh load, so onLoaded clears the list before adding the result.
        ServiceLocator.getShortVideoPageService().loadHomePage(RequestTag.fromObject(this), 0, tagId, pageOffset, this);
    }

    @Override
    public void onLoadMore() {
        if (timeStampParams != null) {
            // Mode 1 continues from the cursor of the previous response, e.g. its item id plus its
            // item timestamp.
            ServiceLocator.getShortVideoPageService().loadHomePage(RequestTag.fromObject(this), 1, timeStampParams.getItemId(), timeStampParams.getItemTs(), this);
        }
    }

    @Override
    public void onLoaded(ArrayList<PageKeyParams> videoList, int loadmode, BaseListTimeStampParams params) {
        // Saved first so the next onLoadMore continues from this page. params is dereferenced
        // below, so it must be non-null here.
        timeStampParams = params;
        // Mode 0 empties the list before adding the new page. Any other mode appends the page.
        if (loadmode == 0) {
            adapter.clearItems();
            adapter.prependItems(videoList);
        } else {
            adapter.addItems(videoList);
        }
        // Passes true while the server reports more data, e.g. isDataEnd false gives
        // completeLoadMore(true).
        this.refreshLayout.completeLoadMore(!params.isDataEnd());
        // One-shot listener: after the new items are laid out, it removes itself and refreshes
        // animations once, so listeners don't pile up across loads.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                recyclerView.removeOnLayoutChangeListener(this);
                VideoListScrollUtils.updateAnimations(recyclerView);
            }
        });
    }

    @Override
    public void onError(String errMsg) {
        // The load-more state is restored from the last good paging state, and a full redraw
        // clears any pending loading row.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_LOADMORE_FAILED)).show();
        if (timeStampParams != null) {
            this.refreshLayout.completeLoadMore(!timeStampParams.isDataEnd());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinished() {
        // Same recovery as onError, but with the timeout message.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        if (timeStampParams != null) {
            this.refreshLayout.completeLoadMore(!timeStampParams.isDataEnd());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure() {

    }

    private void refreshIfVisible() {
        // refreshLayout is null before setupViews runs, and setUserVisibleHint can be called that
        // early.
        if (ServiceLocator.getHomeRecommendPageApi().shouldRefreshDiscovery()) {
            if (refreshLayout != null) {
                refreshLayout.triggerRefresh();
            }
        }
    }

    @Override
    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            // Jumps to the top without smooth scrolling before starting the refresh.
            recyclerView.scrollToPosition(0);
        }
        if (refreshLayout != null) {
            refreshLayout.triggerRefresh();
        }
    }

}
