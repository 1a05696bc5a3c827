/*
 * Feeds a ViewPager from a list of TabPageInfo, building a new fragment for each position from the
 * entry's class name and arguments; because every page reports POSITION_NONE, any data-set change
 * makes the pager drop and rebuild all pages.
 */
package com.tencent.ibg.uilibrary.tabviewpage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;

public class TabViewPagerAdapter extends FragmentStatePagerAdapter {
    private final Context context;
    private ArrayList<TabPageInfo> pageItems;

    public TabViewPagerAdapter(Context context, FragmentManager fragmentManager,
            ArrayList<TabPageInfo> pageItems) {
        super(fragmentManager);
        this.context = context;
        // Stores the caller's list itself, and getCount reads its size on each call, so editing
        // that list and then calling notifyDataSetChanged changes the page count.
        this.pageItems = pageItems;
    }

    @Override
    public Fragment getItem(int i) {
        return Fragment
                .instantiate(context, pageItems.get(i).getFragmentClass().getName(),
                        pageItems.get(i).getArguments());
    }

    @Override
    public int getCount() {
        return pageItems.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
