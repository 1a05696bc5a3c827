/*
 * Lists short-video entrance items for the newest tab in a two-column grid, paged through the
 * short-video service's entrance request and answered through EntranceCallback. Refresh and
 * load-more send the same request with a from flag of 0 or 1, and onSuccess replaces the items for
 * 0 and appends them otherwise. cursor and offset are overwritten from each response's time params
 * and sent back with the next request. onDestroy cancels requests tagged with this fragment.
 */
package com.tencent.livemaster.business.shortvideo.tag.subtab;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.baseuilist.adapter.BaseRecyclerAdapter;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.tag.base.BasePullTransitionRecyclerListFragment;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;

public class ShortVideoTabNewestFragment extends BasePullTransitionRecyclerListFragment implements ShortVideoRequestApi.EntranceCallback {

    private VideoListAdapter videoListAdapter;
    private String cursor = "";
    private int offset = 0;
    private String location = "";

    /**
     * Only location is passed in the arguments; onFailure copies it into the field that the
     * requests read.
     */
    public static ShortVideoTabNewestFragment newInstance(String location) {

        ShortVideoTabNewestFragment fragment = new ShortVideoTabNewestFragment();

        Bundle bundle = new Bundle();
        bundle.putString("location", location);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Until this runs, location keeps its empty default and requests send an empty location.
     */
    @Override
    public void onFailure() {
        if (getArguments() != null) {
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

        // Triggers the first load as soon as the views are ready.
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
        // The factory and the adapter refer to each other, so attachAdapter links them after both
        // are built.
        BizViewHolderFactory bizFactory = new BizViewHolderFactory(getActivity());
        videoListAdapter = new VideoListAdapter(bizFactory, false);
        bizFactory.attachAdapter(videoListAdapter);
        return videoListAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Entrance items take one of the two spans, so they pair up in a row; any other item spans
        // the full width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return videoListAdapter != null &&
                        (adapter.getItem(position) instanceof VOOVShortVideoEntranceInfo) ? 1 : 2;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void onRefresh() {
        // from 0 marks a refresh, so onSuccess replaces the list.
        ServiceLocator.getShortVideoCommonService().requestEntranceInfo(RequestTag.fromObject(this), location, 0, cursor, offset, this);
    }

    @Override
    public void onLoadMore() {
        // from 1 marks a next page, so onSuccess appends to the list.
        ServiceLocator.getShortVideoCommonService().requestEntranceInfo(RequestTag.fromObject(this), location, 1, cursor, offset, this);
    }

    @Override
    public void onSuccess(ArrayList<VOOVShortVideoEntranceInfo> list, int from, BaseListTimeStampParams timeParams) {

        // 0 means a first load/refresh, anything else appends a page
        if (from == 0) {

            // The list is cleared before setting, so a refresh drops the earlier pages.
            videoListAdapter.clearItems();
            videoListAdapter.setItems(list);
            // On a refresh, the cover of the first non-null entry becomes the share image.
            if (list != null && list.size() > 0 && list.get(0) instanceof VOOVShortVideoEntranceInfo) {
                VOOVShortVideoEntranceInfo info = list.get(0);
                setShareImageUrl(info.getCoverUrl());
            }
        } else {
            videoListAdapter.appendItems(list);
        }
        // When timeParams is null, cursor, offset and the loading state are all left as they were.
        if (timeParams != null) {
            cursor = timeParams.getItemId();
            offset = timeParams.getItemTs();
            // Passes true while isDataEnd is false, meaning more pages remain.
            refreshLayout.finishLoading(!timeParams.isDataEnd());
        }
    }

    @Override
    public void onFailed(String errorMsg) {
        // Finishes loading with false and redraws the items already shown, which are left
        // unchanged.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        refreshLayout.finishLoading(false);
        videoListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTimeout() {
        // A timeout is handled like a failure, only with a different toast message.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        refreshLayout.finishLoading(false);
        videoListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending under this fragment's tag.
        ServiceLocator.getShortVideoCommonService().cancelByTag(RequestTag.fromObject(this));
    }
}
