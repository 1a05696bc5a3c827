/*
 * Lists a topic's featured videos in a two-column grid, loading pages through the short-video
 * service and receiving the results through FeatureSubCallback. onRefresh and onLoadMore send the
 * same request and differ only in a from flag of 0 or 1; the success callback uses that flag to
 * replace or append items. cursor and offset hold the paging state: each response's params
 * overwrite them, and the next request sends them back. Requests are tagged with this fragment so
 * that onDestroy can cancel them.
 */
package com.tencent.livemaster.business.shortvideo.tag.subtab;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.baseuilist.adapter.BaseRecyclerAdapter;
import com.tencent.livemaster.business.home.model.TagActivityInfo;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.tag.base.BasePullTransitionRecyclerListFragment;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;

public class ShortVideoTabFeatureFragment extends BasePullTransitionRecyclerListFragment implements ShortVideoRequestApi.FeatureSubCallback {

    private VideoListAdapter videoListAdapter;

    private String title = ""; // 话题title
    private String location = "";
    private String cursor = "";
    private int offset = 0;

    /**
     * title and location travel in the arguments; onFailure copies them into the fields, and the
     * requests read location from the field.
     */
    public static ShortVideoTabFeatureFragment newInstance(String title, String location) {

        ShortVideoTabFeatureFragment fragment = new ShortVideoTabFeatureFragment();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("location", location);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Copies the arguments back into title and location; until this runs, both fields keep their
     * empty defaults.
     */
    @Override
    public void onFailure() {
        if (getArguments() != null) {
            title = getArguments().getString("title");
            location = getArguments().getString("location");
        }
    }

    @Override
    protected void setupViews(View root) {
        super.setupViews(root);
        // Adds the home list padding around grid items.
        recyclerView.addItemDecoration(new ListPaddingDecoration(LanguageHelper.getDimension(R.dimen.dimen_home_list_padding), true));
        emptyView = (EmptyResultView) root.findViewById(R.id.empty_view);
        if (emptyView != null) {
            // The recycler shows this view whenever it has no items.
            recyclerView.setEmptyView(emptyView);
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_SHORTVIDEO_NO_VIDEO));
        }

        // Starts a refresh as soon as the views exist, so the first page loads without the user
        // pulling.
        refreshLayout.autoRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    protected void initContent() {
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The factory and the adapter refer to each other, so attachAdapter links them once both
        // exist; videoListAdapter is kept for the callbacks.
        BizViewHolderFactory bizFactory = new BizViewHolderFactory(getActivity());
        videoListAdapter = new VideoListAdapter(bizFactory, false);
        bizFactory.attachAdapter(videoListAdapter);
        return videoListAdapter;
    }

    @Override
    public void onRefresh() {
        // from 0 marks a refresh, so the success callback replaces the list.
        ServiceLocator.getShortVideoCommonService().requestFeatureSubVideos(RequestTag.fromObject(this), location, 0, cursor, offset, this);
    }

    @Override
    public void onLoadMore() {
        // from 1 marks a next page, so the success callback appends to the list.
        ServiceLocator.getShortVideoCommonService().requestFeatureSubVideos(RequestTag.fromObject(this), location, 1, cursor, offset, this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns. TagActivityInfo and entrance items take one span each, so two share a row;
        // every other item spans both. For example, [entrance, entrance, other] gives one row of
        // two cards and then one full-width row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return videoListAdapter != null &&
                        (adapter.getItem(position) instanceof TagActivityInfo ||
                                adapter.getItem(position) instanceof VOOVShortVideoEntranceInfo) ? 1 : 2;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void onRequestFeatureSubShortVideoSuccess(ArrayList<PageKeyParams> list, int from, BaseListTimeStampParams params) {
        // 0 means a first load/refresh, anything else appends a page
        if (from == 0) {
            // The list is cleared before setting, so a refresh never keeps items from the previous
            // page.
            videoListAdapter.clearItems();
            videoListAdapter.setItems(list);
            // The first item's cover becomes the share image, but only on a refresh and only when
            // that item is an entrance.
            if (list != null && list.size() > 0 && list.get(0) instanceof VOOVShortVideoEntranceInfo) {
                VOOVShortVideoEntranceInfo info = (VOOVShortVideoEntranceInfo) list.get(0);
                setShareImageUrl(info.getCoverUrl());
            }
        } else {
            videoListAdapter.appendItems(list);
        }
        // The next request sends these values back. finishLoading gets the inverse of isDataEnd:
        // when the data has not ended it is passed true.
        if (params != null) {
            cursor = params.getItemId();
            offset = params.getItemTs();
            refreshLayout.finishLoading(!params.isDataEnd());
        } else {
            // Without params there is no paging state, so loading is finished with false.
            refreshLayout.finishLoading(false);
        }
    }

    @Override
    public void onRequestFeatureSubShortVideoFailed(String errorMsg) {
        // Both failure paths show a toast and finish loading with false; the items and paging
        // state are left unchanged.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        refreshLayout.finishLoading(false);
    }

    @Override
    public void onRequestFeatureSubShortVideoTimeout() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        refreshLayout.finishLoading(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending under this fragment's tag.
        ServiceLocator.getShortVideoCommonService().cancelByTag(RequestTag.fromObject(this));
    }
}
