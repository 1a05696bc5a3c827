/*
 * Shows the live rooms for one tag in a two-column grid and, once the live list reports no more
 * data, goes on to that tag's replays. A pull or auto refresh requests the first live page, and
 * each live response is kept in liveItems. When the live list ends, a first replay page is
 * requested, and its response rebuilds the adapter as all live items followed by replays. Load
 * more follows the same order: it pages live rooms until liveParams is at its end, then pages
 * replays. The start-live button goes through TagLivePermissions, which calls back into the three
 * package-private methods.
 */
package com.tencent.livemaster.business.home.ui.tag;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseLazyLoadFragment;
import com.tencent.livemaster.business.home.model.VideoRecordInfoItemV2;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.live.anchor.LiveAnchorActivity;
import com.tencent.livemaster.business.live.system.AlertDialogs;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.live.model.anchor.RoomAnchor;
import com.tencent.livemaster.business.tag.logic.TagDataService;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.AppToast;

import java.util.ArrayList;

import permissions.dispatcher.PermissionRequest;

public class TagLiveFragment extends BaseLazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LoadMoreListener,
        TagDataService.TagLiveListCallback,
        TagDataService.TagReplayListCallback {
    private EmptyResultView emptyView;
    private GridLayoutManager layoutManager;
    private VOOVSwipeRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private VideoListAdapter adapter;
    /**
     * Paging state from the last live list response. It is null until the first one arrives, and
     * while it is null onLoadMore only logs.
     */
    private BaseListTimeStampParams liveParams;
    /**
     * Paging state from the last replay response. It stays null until the live list has ended and
     * a replay page has come back.
     */
    private BaseListTimeStampParams replayParams;

    /**
     * Cursor sent with live list requests, copied from liveParams in onLoadMore: liveTimeStamp
     * takes getItemId() and liveIndex takes getItemTs().
     */
    private String liveTimeStamp;
    private int liveIndex;
    /**
     * Replay cursor, filled the same way from replayParams; it is null and 0 for the first replay
     * request.
     */
    private String replayTimeStamp;
    private int replayIndex;
    private String tag;
    /**
     * Holds the same argument as tag; only the start-live event report reads it.
     */
    private String reportTag;

    private ImageView entranceButton;

    /**
     * Every live item received since the last fresh live page. Replay page 0 puts these back at
     * the head of the adapter, so live rooms stay in front of replays after the adapter is
     * cleared.
     */
    private ArrayList<PageKeyParams> liveItems = new ArrayList<>();

    /**
     * The tag goes into the fragment arguments under "tag", where parseArguments reads it back, so
     * it is kept when the system recreates the fragment.
     */
    public static TagLiveFragment newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        TagLiveFragment fragment = new TagLiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The null checks let this run before setupViews has looked up the views.
     */
    public void scrollToTopAndRefresh() {
        if (null != recyclerView) {
            recyclerView.scrollToPosition(0);
        }
        if (null != refreshLayout) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * With no arguments both fields stay null, and later requests are sent with a null tag.
     */
    public void parseArguments() {
        if (getArguments() != null) {
            reportTag = getArguments().getString("tag");
            tag = getArguments().getString("tag");
        }
    }

    @Override
    protected void setupViews(View view) {
        parseArguments();
        recyclerView = rootView.findViewById(R.id.pull_recycler_view);
        refreshLayout = (VOOVSwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_refresh_layout);
        emptyView = rootView.findViewById(R.id.empty_view);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setProgressViewOffset(true, DeviceInfo.dpToPx(getActivity(), 48.0f), DeviceInfo.dpToPx(getActivity(), 96.0f));
        layoutManager = new GridLayoutManager(getActivity(), 2);
        // With a span count of 2, a position holding a RoomAnchor or VideoRecordInfoItemV2 returns
        // 1, so two cards share a row, and any other item returns 2 and fills the row. The adapter
        // null check covers layout passes that run before the adapter is assigned below.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Live and replay cards take one column, everything else the full row
                if (adapter != null && (adapter.getItem(position) instanceof RoomAnchor
                        || adapter.getItem(position) instanceof VideoRecordInfoItemV2)) {
                    return 1;
                }
                return layoutManager.getSpanCount();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        BizViewHolderFactory itemFactory = new BizViewHolderFactory(getActivity());
        adapter = new VideoListAdapter(itemFactory);
        itemFactory.attachAdapter(adapter);
        recyclerView.addItemDecoration(new ListPaddingDecoration(LanguageHelper.getDimension(R.dimen.dimen_home_list_padding), true));
        // The list adapter is wrapped in PullRefreshAdapter, while the adapter field keeps the
        // inner adapter that the callbacks fill and notify.
        recyclerView.setAdapter(new PullRefreshAdapter(adapter));
        // Load more starts disabled. Later, each success path passes !isDataEnd() to finishLoading
        // and each failure passes false.
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setOnLoadMoreListener(this);
        if (null != emptyView) {
            recyclerView.setEmptyView(emptyView);
            emptyView.setEmptyText(LanguageHelper.getString(R.string.ID_COMMON_NO_DATA));
        }
        // Called only after the refresh listener, adapter and empty view are in place.
        scrollToTopAndRefresh();
        entranceButton = rootView.findViewById(R.id.tag_detail_entrance_btn);
        entranceButton.setImageDrawable(LanguageHelper.getDrawable(R.drawable.btn_panel_live_nor));
        ((TextView) rootView.findViewById(R.id.tag_detail_entrance_text)).setText(R.string.ID_START_LIVE);
        entranceButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tag;
    }

    @Override
    protected void initContent() {

    }

    /**
     * Requests the live list with state 0, which the success callback treats as a fresh first page
     * that replaces liveItems and the adapter contents. The cursor sent is whatever liveTimeStamp
     * and liveIndex hold at that moment.
     */
    @Override
    public void onRefresh() {
        ServiceLocator
                .getTagDataService()
                .requestTagLiveList(RequestTag.fromObject(this),
                        tag, 0, liveTimeStamp, liveIndex, this);
    }

    /**
     * While liveParams is not at its end, this requests the next live page. Once it is, it
     * requests the next replay page, unless replayParams is also at its end, in which case nothing
     * is requested. State 1 makes the callbacks append instead of replace.
     */
    @Override
    public void onLoadMore() {
        if (liveParams != null) {
            if (!liveParams.isDataEnd()) {
                liveTimeStamp = liveParams.getItemId();
                liveIndex = liveParams.getItemTs();
                ServiceLocator
                        .getTagDataService()
                        .requestTagLiveList(RequestTag.fromObject(this),
                                tag, 1, liveTimeStamp, liveIndex, this);
            } else {
                if (replayParams != null) {
                    if (!replayParams.isDataEnd()) {
                        replayTimeStamp = replayParams.getItemId();
                        replayIndex = replayParams.getItemTs();
                        ServiceLocator
                                .getTagDataService()
                                .requestTagReplayList(RequestTag.fromObject(this),
                                        tag, 1, replayTimeStamp, replayIndex, this);
                    }
                } else {
                    Logger.debug("TagLiveActivity", "mtagReplayListPageParams is null, check your code");
                }
            }
        } else {
            Logger.debug("TagLiveActivity", "mtagLiveParams is null, check your code");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tag_detail_entrance_btn:
                // startLive is only reached through the permission dispatcher, via
                // onStartLivePermissionGranted.
                TagLivePermissions.requestCameraAndAudio(this);
                break;
        }
    }


    private void startLive() {
        EventReporter.create("TAGDETAILPAGE-STARTLIVE")
                .putExtra("tag", reportTag)
                .report();
        LiveAnchorActivity.jumpActivityByTag(getActivity(), tag);
    }

    /**
     * State 0 replaces liveItems and any other value appends. For example, a refresh returning 6
     * rooms that is not at the end clears the adapter, shows those 6 and passes true to
     * finishLoading. If it is at the end, the adapter is left untouched here and the replay
     * callback later rebuilds it from liveItems plus the first replays.
     */
    @Override
    public void onRequestTagLiveListSuccess(ArrayList<PageKeyParams> viewModels, int state, BaseListTimeStampParams mParams) {
        liveParams = mParams;
        if (state == 0) {
            liveItems.clear();
            liveItems.addAll(viewModels);
        } else {
            liveItems.addAll(viewModels);
        }
        // When liveParams is null neither branch runs, so the adapter and the refresh indicator
        // stay as they were.
        if (liveParams != null) {
            // Replay page 0 is requested even after a load-more live page, so
            // onRequestTagReplayListSuccess clears the adapter and rebuilds it from the full
            // liveItems list.
            if (liveParams.isDataEnd()) {
                // No more live rooms: continue with the replay list
                ServiceLocator.getTagDataService().requestTagReplayList(RequestTag.fromObject(this),
                        tag, 0, replayTimeStamp, replayIndex, this);
            } else {
                if (state == 0) {
                    // Only a fresh page clears; a load-more page goes after the cards already
                    // shown.
                    adapter.viewModels.clear();
                }
                adapter.addItems(viewModels);
                refreshLayout.finishLoading(!liveParams.isDataEnd());
            }
        }
    }

    @Override
    public void onRequestTagLiveListFailure(String error) {
        AppToast.fromText(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        // The list keeps its current items. finishLoading gets false, the same value a success
        // passes when the list has ended.
        refreshLayout.finishLoading(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestTagLiveListTimeout() {
        AppToast.fromText(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        refreshLayout.finishLoading(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestTagReplayListSuccess(ArrayList<PageKeyParams> viewModels, int state, BaseListTimeStampParams mParams, int emptyInfo) {
        // mParams is dereferenced by the logging and by finishLoading, so a null value would throw
        // here.
        replayParams = mParams;
        Logger.debug("TagLiveActivity",
                "onRequestFollowLiveListSuccess viewModels size=" + viewModels.size());
        Logger.debug("TagLiveActivity",
                "onRequestFollowLiveListSuccess viewModels hasmore=" + !mParams.isDataEnd());
        // For page 0 the adapter is rebuilt: cleared, refilled with liveItems when there are any,
        // then the replays are added. With 6 live items and 10 replays, the list ends as those 6
        // followed by the 10; with no live items it holds only the 10 replays.
        if (state == 0) {
            adapter.viewModels.clear();
            if (liveItems.size() > 0) {
                adapter.setItems(liveItems);
            }
        }
        adapter.addItems(viewModels);
        // Passes true while more replays remain.
        refreshLayout.finishLoading(!mParams.isDataEnd());
    }

    @Override
    public void onRequestTagReplayListFailure(String error) {
        AppToast.fromText(LanguageHelper.getString(R.string.ID_COMMON_TIPS_LOADMORE_FAILED)).show();
        refreshLayout.finishLoading(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestTagReplayListTimeout() {
        AppToast.fromText(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        refreshLayout.finishLoading(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() {
        return "tag_detail_page";
    }

    /**
     * Forwards the result to TagLivePermissions, which then runs onStartLivePermissionGranted,
     * showCameraRationale or onCameraPermissionDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TagLivePermissions.onRequestPermissionsResult(TagLiveFragment.this, requestCode, grantResults);
    }

    /**
     * Package-private because TagLivePermissions, in the same package, calls
     * these three methods.
     */
    void onStartLivePermissionGranted() {
        startLive();
    }

    void showCameraRationale(PermissionRequest request) {
        AlertDialogs.showConfirmDialog(getActivity(), LanguageHelper.getString(R.string.ID_CAMERA_PERMISSION_RATIONALE), request);
    }

    void onCameraPermissionDenied() {
        AlertDialogs.showSettingsDialog(getActivity(), LanguageHelper.getString(R.string.ID_CAMERA_PERMISSION_DISABLE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every tag request issued under this fragment's RequestTag.
        ServiceLocator.getTagDataService().cancelByTag(RequestTag.fromObject(this));
    }
}
