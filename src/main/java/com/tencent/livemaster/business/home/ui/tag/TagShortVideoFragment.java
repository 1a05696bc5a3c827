/*
 * Shows one tag's short videos in a two-column grid, headed by an optional tag description item,
 * with pull-to-refresh and load more. A refresh fires the head info request and the first video
 * page at the same time. The head info callback only stores or clears headInfo, and the first
 * video page places whatever headInfo holds at that moment in front of the videos. Later pages use
 * the cursor kept in pageParams and are appended. The entrance button reports an event and hands
 * the tag to ShortVideoPermissionChecker.
 */
package com.tencent.livemaster.business.home.ui.tag;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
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
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.livemaster.business.shortvideo.record.ShortVideoPermissionChecker;
import com.tencent.livemaster.business.tag.logic.TagDataService;
import com.tencent.livemaster.business.tag.logic.TagDetailHeadInfo;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.AppToast;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class TagShortVideoFragment extends BaseLazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LoadMoreListener,
        TagDataService.TagVideoListCallback,
        TagDataService.TagHeadInfoCallback {

    private GridLayoutManager layoutManager;
    private VOOVSwipeRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private VideoListAdapter adapter;
    private EmptyResultView emptyView;

    private ImageView entranceButton;
    private String tag;
    /**
     * Paging state of the last video response. It is null until the first one arrives, so load
     * more requests nothing before then.
     */
    private BaseListTimeStampParams pageParams;
    /**
     * Head item shown above the videos. It is null when the service returned neither a description
     * nor a picture key, or when its request failed.
     */
    private TagDetailHeadInfo headInfo;


    /**
     * The tag is stored under "tag", the key parseArguments reads back.
     */
    public static TagShortVideoFragment newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        TagShortVideoFragment tagShortVideoFragment = new TagShortVideoFragment();
        tagShortVideoFragment.setArguments(bundle);
        return tagShortVideoFragment;
    }


    public void parseArguments() {
        if (getArguments() != null) {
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
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setProgressViewOffset(true, DeviceInfo.dpToPx(getActivity(), 48.0f), DeviceInfo.dpToPx(getActivity(), 96.0f));
        layoutManager = new GridLayoutManager(getActivity(), 2);
        // With 2 spans, a VOOVShortVideoEntranceInfo takes 1, so two videos sit side by side,
        // while the head info and any other item take 2. The adapter is null-checked because it is
        // assigned further down.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Short video cards take one column, everything else the full row
                if (adapter != null && adapter.getItem(position) instanceof VOOVShortVideoEntranceInfo) {
                    return 1;
                }
                return layoutManager.getSpanCount();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        BizViewHolderFactory itemFactory = new BizViewHolderFactory(getActivity());
        adapter = new VideoListAdapter(itemFactory);
        itemFactory.attachAdapter(adapter);
        recyclerView.setAdapter(new PullRefreshAdapter(adapter));
        recyclerView.addItemDecoration(new ListPaddingDecoration(LanguageHelper.getDimension(R.dimen.dimen_home_list_padding), true));
        if (null != emptyView) {
            recyclerView.setEmptyView(emptyView);
            emptyView.setEmptyText(LanguageHelper.getString(R.string.ID_COMMON_NO_DATA));
        }
        // The first load starts only after the listeners, adapter and empty view are set.
        refreshLayout.autoRefresh();
        entranceButton = rootView.findViewById(R.id.tag_detail_entrance_btn);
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
     * The two requests are independent and nothing orders their callbacks. onVideoListSuccess with
     * state 0 reads headInfo as it stands, which may still be the value from the previous refresh.
     */
    @Override
    public void onRefresh() {
        ServiceLocator.getTagDataService().requestTagHeadInfo(RequestTag.fromObject(this),
                tag, this);
        // State 0 with an empty cursor asks for the first page, which onVideoListSuccess uses to
        // replace the list.
        ServiceLocator.getTagDataService().requestTagVideoList(RequestTag.fromObject(this),
                tag, 0, "", 0, this);
    }

    @Override
    public void onLoadMore() {
        // The cursor comes straight from the last response, getItemId() then getItemTs(). State 1
        // makes the success callback append.
        if (pageParams != null) {
            ServiceLocator.getTagDataService()
                    .requestTagVideoList(RequestTag.fromObject(this),
                            tag, 1, pageParams.getItemId(), pageParams.getItemTs(), this);
        }
    }

    @Override
    public void onVideoListTimeout() {
        // Skips the toast and view updates when ActivityUtils reports the host activity as not
        // alive.
        if (ActivityUtils.isActivityAlive(getActivity())) {
            AppToast.fromResource(R.string.ID_COMMON_TIPS_REFRESH_FAILED).show();
            refreshLayout.finishLoading(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestTagHeadInfoSuccess(TagDetailHeadInfo tagInfo) {
        // A null tagInfo leaves headInfo as it was. Otherwise the object is stored unless both
        // description and picture key are empty: an empty desc with an empty pic key gives null,
        // while an empty desc with a non-empty pic key keeps the object.
        if (null != tagInfo) {
            if (TextUtils.isEmpty(tagInfo.getDesc())
                    && TextUtils.isEmpty(tagInfo.getPicKey())) {
                headInfo = null;
            } else {
                headInfo = tagInfo;
            }
        }
    }

    @Override
    public void onRequestTagHeadInfoFail() {
        if (ActivityUtils.isActivityAlive(getActivity())) {
            // Removes the head item that an earlier page 0 may have put into the list, then clears
            // headInfo so the next page 0 leaves it out.
            if (adapter.viewModels.contains(headInfo)) {
                adapter.viewModels.remove(headInfo);
                adapter.notifyDataSetChanged();
            }
            headInfo = null;
            AppToast.fromResource(R.string.ID_COMMON_TIPS_REFRESH_FAILED).show();
        }
    }

    @Override
    public void onVideoListSuccess(ArrayList<PageKeyParams> viewModels, int state, BaseListTimeStampParams mParams) {
        if (ActivityUtils.isActivityAlive(getActivity())) {
            // Page 0 replaces the whole list. The raw types let headInfo be added to the list
            // passed to setItems alongside the PageKeyParams items.
            if (state == 0) {
                // The head info, when present, is the first item of a fresh list
                ArrayList list = new ArrayList<>();
                if (headInfo != null) {
                    list.add(headInfo);
                }
                list.addAll(viewModels);
                adapter.setItems((List) list);
                // The share image is the first video's cover, not the head item's. It is updated
                // only on page 0, and only when the first item is a short video.
                if (viewModels != null
                        && viewModels.size() > 0 && viewModels.get(0) instanceof VOOVShortVideoEntranceInfo) {
                    setShareImageUrl(((VOOVShortVideoEntranceInfo) viewModels.get(0)).getCoverUrl());
                }
            } else {
                adapter.appendItems(viewModels);
            }
            // mParams is dereferenced here, so a null value would throw. Its isDataEnd() decides
            // the value given to finishLoading.
            pageParams = mParams;
            refreshLayout.finishLoading(!pageParams.isDataEnd());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tag_detail_entrance_btn:
                startShortVideo();
                break;
        }
    }

    /**
     * Reports the start event with the tag, then leaves the permission check and any recording
     * start to ShortVideoPermissionChecker.
     */
    private void startShortVideo() {
        EventReporter.create("TAGDETAILPAGE-START")
                .putExtra("tag", tag)
                .report();
        ShortVideoPermissionChecker.check(getActivity(), tag);
    }

    @Override
    public String getPageName() {
        return "tag_detail_shortvideo_page";
    }
}
