/*
 * Shows a tag's short videos in a three-column grid with pull-to-refresh and paging, with a
 * full-width tag detail header as the first item. A refresh sends two independent requests, one
 * for the header and one for the first video page. Whichever returns second rebuilds the list so
 * the header stays at position 0. Later pages resend the timestamp cursor saved from the previous
 * response, and every callback returns early once the activity is no longer alive.
 */
package com.tencent.livemaster.business.home.ui.tag;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.request.ShortVideoRequester;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseLazyLoadFragment;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.shortvideo.record.ShortVideoPermissionChecker;
import com.tencent.livemaster.business.shortvideo.tag.ops.model.SVTagModel;
import com.tencent.livemaster.business.tag.logic.TagDataService;
import com.tencent.livemaster.business.tag.logic.UserTagDetailInfo;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

import java.util.ArrayList;

public class TagUserShortVideoFragment extends BaseLazyLoadFragment implements  SwipeRefreshLayout.OnRefreshListener,
                                                                                View.OnClickListener,
                                                                                LoadMoreListener,
                                                                                ShortVideoRequester.ListCallback<SVTagModel>,
                                                                                TagDataService.UserTagDetailHeadCallback {
    private EmptyRecyclerView recyclerView;
    private VOOVSwipeRefreshLayout refreshLayout;
    private EmptyResultView emptyView;
    private ImageView detailEntranceBtn;

    /**
     * Kept so the span lookup can read the span count, which is 3.
     */
    private GridLayoutManager layoutManager;
    private VideoListAdapter adapter;
    /**
     * Cursor from the last successful page; it stays null until the first page arrives, and while
     * it is null onLoadMore sends nothing.
     */
    private BaseListTimeStampParams timeStampParams;
    private String tagName;
    /**
     * Last header received; it is kept across refreshes, so a new first page is prepended with the
     * old header until a new one replaces it.
     */
    private UserTagDetailInfo tagDetailHead;

    /**
     * The tag travels in the fragment arguments under the key "tag", and readArguments reads it
     * back under the same key.
     */
    public static TagUserShortVideoFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        TagUserShortVideoFragment fragment = new TagUserShortVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves tagName unchanged, so null on first use, when no arguments were set.
     */
    public void readArguments() {
        if (getArguments() != null) {
            tagName = getArguments().getString("tag");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tag;
    }

    @Override
    protected void initContent() {
    }

    @Override
    protected void setupViews(View view) {
        // Must run before triggerRefresh below, because onRefresh sends tagName.
        readArguments();
        recyclerView = rootView.findViewById(R.id.pull_recycler_view);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        emptyView = rootView.findViewById(R.id.empty_view);

        refreshLayout.setOnRefreshListener(this);
        // Load-more starts off; each later response passes completeLoadMore whether more data
        // remains.
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setProgressViewOffset(true, DeviceInfo.dpToPx(getActivity(), 48.0F), DeviceInfo.dpToPx(getActivity(), 96.0F));

        layoutManager = new GridLayoutManager(getActivity(), 3);
        // video items take one column, every other item spans the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Before the adapter exists, every position gets the full row. Example: with the
                // header at position 0, it spans all 3 columns and the videos after it fill one
                // cell each, three to a row.
                return adapter != null && adapter.getItem(position) instanceof SVBaseModel ? 1 : layoutManager.getSpanCount();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        BizViewHolderFactory bizFactory = new BizViewHolderFactory(getActivity());
        adapter = new VideoListAdapter(bizFactory);
        bizFactory.attachAdapter(adapter);
        // The view gets a wrapping PullRefreshAdapter, but every item lookup in this class goes
        // through the inner VideoListAdapter.
        recyclerView.setAdapter(new PullRefreshAdapter(adapter));
        recyclerView.addItemDecoration(new ListPaddingDecoration(LanguageHelper.getDimension(R.dimen.dimen_home_list_padding)));

        // Skipped when the layout has no empty view.
        if (emptyView != null) {
            recyclerView.setEmptyView(emptyView);
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_COMMON_NO_DATA));
        }

        refreshLayout.triggerRefresh();

        detailEntranceBtn = rootView.findViewById(R.id.tag_detail_entrance_btn);
        detailEntranceBtn.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // The header and the first page are requested in parallel and may return in either order;
        // both success callbacks rebuild the list so the header comes first.
        ServiceLocator.getTagDataService().requestUserTagDetailHead(RequestTag.fromObject(this), tagName, this);

        // Operation 0 with an empty item id and a zero timestamp starts from the top; onLoadMore
        // uses operation 1 with the saved cursor instead.
        ServiceLocator.getTagOpsApi().requestLatestShortVideoPage(RequestTag.fromObject(this),
                tagName,
                0,
                "",
                0,
                this);
    }

    @Override
    public void onLoadMore() {
        // No cursor means no first page has loaded yet, so the call is ignored.
        if (timeStampParams != null) {
            ServiceLocator.getTagOpsApi().requestLatestShortVideoPage(RequestTag.fromObject(this),
                    tagName,
                    1,
                    timeStampParams.getItemId(),
                    timeStampParams.getItemTs(),
                    this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tag_detail_entrance_btn:
                onDetailEntranceClick();
                break;
        }
    }

    private void onDetailEntranceClick() {
        // The event is pushed on every click, before the permission check runs.
        new AnalyticsEventBuilder()
                .setEventKey("TAGDETAILPAGE-START")
                .putAttribute("tag", tagName)
                .push();

        ShortVideoPermissionChecker.check(getActivity(), tagName);
    }

    @Override
    public String getClassKey() {
        return "tag_detail_shortvideo_page";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the requests sent under this fragment's tag through the short video common
        // service; callbacks still check that the activity is alive.
        ServiceLocator.getShortVideoCommonService().cancelByTag(RequestTag.fromObject(this));
    }

    @Override
    public void onRequestUserTagDetailHeadSuccess(UserTagDetailInfo info) {
        // Stored, and placed as the first item of the list already shown.
        this.tagDetailHead = info;
        // A null info clears the stored header but leaves the visible list unchanged.
        if (!ActivityUtils.isActivityAlive(getActivity()) || info == null) {
            return;
        }
        ArrayList itemList = new ArrayList<>();
        itemList.add(info);
        // Copies the current items without any earlier header, so repeated refreshes never stack
        // headers. Example: [oldHead, v1, v2] becomes [info, v1, v2].
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item != null && !(item instanceof UserTagDetailInfo)) {
                itemList.add(item);
            }
        }
        adapter.replaceItems(itemList);
    }

    /**
     * The previous header, if any, stays stored and on screen.
     */
    @Override
    public void onRequestUserTagDetailHeadFailed() {

    }

    @Override
    public void onSuccess(ArrayList<SVTagModel> list, int type, BaseListTimeStampParams params) {
        if(!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }

        // Each video is stamped with this page's key before it is shown.
        for (PageKeyParams item : list) {
            item.setPageKey("TAGUSERPAGE");
        }

        // Type 0 is a first page and rebuilds the list; any other type appends to the items
        // already shown.
        if(type == 0) {
            ArrayList itemList = new ArrayList<>();
            // Added, when held, as the full-row first item.
            if (tagDetailHead != null) {
                itemList.add(tagDetailHead);
            }
            itemList.addAll(list);
            adapter.replaceItems(itemList);

            // The first video's cover becomes the share image; an empty page keeps the earlier
            // one.
            if(list.size() > 0) {
                setShareImageUrl(list.get(0).getCoverUrl());
            }
        } else {
            adapter.appendItems(list);
        }
        // Saved as the cursor for the next onLoadMore, and load-more stays on only while the
        // server reports more data.
        timeStampParams = params;
        refreshLayout.completeLoadMore(!timeStampParams.isDataEnd());
    }

    @Override
    public void onError(String errorMsg, int type) {
        if(!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        // A failed first page or later page shows the same toast and turns load-more off, as at
        // the data end.
        ToastBuilder.errorRes(R.string.ID_COMMON_TIPS_REFRESH_FAILED).show();
        refreshLayout.completeLoadMore(false);
        // The shown items are kept; the adapter only redraws them.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int errorCode) {
        // Handled the same way as onError.
        if(!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        ToastBuilder.errorRes(R.string.ID_COMMON_TIPS_REFRESH_FAILED).show();
        refreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }
}
