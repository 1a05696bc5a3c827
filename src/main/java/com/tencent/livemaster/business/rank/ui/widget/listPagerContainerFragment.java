/*
 * A lazy-loading fragment that hosts a ListPagerView with two AllRankFragments for one rankType,
 * using sub types 1 and 3. The pages are nested, so they go through the child fragment manager.
 * After the base class builds the view, the loading view is hidden. onSaveInstanceState always
 * stores needInitInCreate as true, and on recreation that flag is copied into the inherited
 * pendingInflate. onFailure re-sends a visible hint to whichever page is current.
 */
package com.tencent.livemaster.business.rank.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseLazyLoadFragment;
import com.tencent.livemaster.business.rank.ui.AllRankFragment;
import com.tencent.livemaster.business.rank.ui.BaseRankFragment;

import java.util.ArrayList;

public class listPagerContainerFragment extends BaseLazyLoadFragment {
    private ListPagerView listPager;
    private int rankType;

    public static listPagerContainerFragment newInstance(int rankType) {
        listPagerContainerFragment fragment = new listPagerContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("rankType", rankType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // pendingInflate is inherited. It becomes true when the key is missing from a restored
            // state.
            pendingInflate = savedInstanceState.getBoolean("needInitInCreate", true);
        }

        // rankType is read before super.onCreateView, so anything the base runs while creating the
        // view already has it.
        rankType = getArguments().getInt("rankType");

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The null check covers a base view that has no loading view.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_pager_container;
    }

    @Override
    protected void setupViews(View view) {
        // Index 0 is sub type 1 and index 1 is sub type 3, matching the daily and all titles in
        // that order.
        AllRankFragment today = AllRankFragment.newInstance(rankType,1);
        AllRankFragment week = AllRankFragment.newInstance(rankType,3);

        ArrayList<BaseRankFragment> fragments = new ArrayList<BaseRankFragment>();
        fragments.add(today);
        fragments.add(week);
        listPager = view.findViewById(R.id.container_list_pager);

        listPager.setData(getChildFragmentManager(), fragments, false);
        listPager.setTabTitles(LanguageHelper.getString(R.string.ID_RANKLIST_SUBTAB_DAILY), LanguageHelper.getString(R.string.ID_RANKLIST_SUBTAB_ALL));
    }

    @Override
    protected void initContent() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("needInitInCreate", true);
    }

    public void onFailure() {
        // The cast, the list lookup or the fragment call can throw, and any exception is printed
        // and swallowed. listPager stays null until setupViews runs, so before that nothing is
        // done.
        try {
            if (listPager != null) {
                AllRankFragment fragment = (AllRankFragment) listPager.getFragmentContainer().get(listPager.getCurrentIndex());

                fragment.setUserVisibleHint(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
