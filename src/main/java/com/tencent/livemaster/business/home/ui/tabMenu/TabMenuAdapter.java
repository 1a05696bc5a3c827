package com.tencent.livemaster.business.home.ui.tabMenu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.home.ui.indicator.tabprovider.TabViewProvider;

import java.util.List;

/**
 * Pager adapter for the home tabs that serves fragments from one list and tab metadata from a
 * parallel list, and also builds the tab header views. The two lists are matched by position and
 * the page count comes from the tab list, so the fragment list must be at least as long.
 */
public class TabMenuAdapter extends FragmentPagerAdapter implements TabViewProvider {

    public TabMenuAdapter(FragmentManager fm, List<Fragment> fragmentList, List<TabMenuItem> tabItems){
        super(fm);
        this.items = tabItems;
        fragments = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }

    public TabMenuItem getTabItem(int position){
        return items.get(position);
    }

    public TabItemView createTabItemView(int position) {
        // Inflated with no parent view, so layout attributes on the root element are ignored and
        // the receiving container decides the size.
        TabItemView tabItemView = (TabItemView) LayoutInflater.from(AppContext.getContext()).inflate(R.layout.home_tab_menu_item_view, null);
        tabItemView.bindItem(getTabItem(position));
        tabItemView.setTag(getTabItem(position).tabId);

        return tabItemView;
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // each page is removed and re-added after the lists change.
        return POSITION_NONE;
    }

    @Override
    public View createTabView(int index) {
        TabItemView tabItemView = (TabItemView) LayoutInflater.from(AppContext.getContext()).inflate(R.layout.home_tab_menu_item_view, null);
        tabItemView.bindItem(getTabItem(index));
        tabItemView.setTag(getTabItem(index).tabId);

        return tabItemView;
    }

    private List<TabMenuItem> items;
    private List<Fragment> fragments;


    // 捕获 FragmentPagerAdapter.finishUpdate 中的空指针异常
    @Override
    public void finishUpdate(ViewGroup container) {
        // A NullPointerException thrown while the base class commits its pending fragment
        // transaction is logged and swallowed instead of crashing.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            Logger.wtf("CRASH_MODULE", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }
}
