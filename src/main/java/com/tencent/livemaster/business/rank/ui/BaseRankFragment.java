/*
 * Base for rank list fragments built on the pull-list fragment. It uses the rank layout, hides the
 * loading view, adds list dividers and starts a refresh once the views are set up. Its onRefresh
 * and onLoadMore are empty, so subclasses such as AllRankFragment supply the requests and may
 * replace the FansRankAdapter default.
 */
package com.tencent.livemaster.business.rank.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BasePullListFragment;
import com.tencent.livemaster.business.profile.ui.FansRankAdapter;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

public class BaseRankFragment extends BasePullListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Hides the loading view whenever the base created one.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_rank_fragment;
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        recyclerView.addItemDecoration(new DividerBuilder(getContext())
                .size(LanguageHelper.getDimension(R.dimen.dimen_list_divider))
                .hideLastDivider()
                .margin(LanguageHelper.getDimension(R.dimen.dimen_4a))
                .color(LanguageHelper.getColor(R.color.text_color_super_deep_gray))
                .build());

        // Runs after super.setupViews and the divider, so the list is fully set up before a
        // subclass's onRefresh sends its first request.
        refreshLayout.triggerRefresh();
    }

    @Override
    public void initListViews() {

    }

    @Override
    protected BaseLiveAdapter createAdapter() {
        adapter = new FansRankAdapter(getActivity());
        return adapter;
    }

    @Override
    public void onRefresh() {

    }


    @Override
    public void onLoadMore() {

    }
}
