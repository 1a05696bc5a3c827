/*
 * A vertical container that inflates a header area, a TabLayout and a TabViewPager, whose pages
 * come from a `MultiTabAdapter`. Callers set the item delegate and span provider first, then call
 * `setTabItems`; this adds the groups to the adapter and gives each new tab a custom
 * `GiftSelectTabView`. Tab selection events restyle those views and are forwarded, with the
 * matching tab group, to an optional listener. Item selection and lookup are passed through to the
 * adapter.
 */
package com.tencent.livemaster.business.live.plugin.mutiltabplugin;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.tabviewpage.TabViewPager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.live.plugin.gift.giftselect.GiftSelectTabView;

import java.util.ArrayList;

/**
 * 多标签插件容器，包括顶部标签栏和标签内容区
 */
public class BaseMultiTabPlugin<T extends TabItem> extends LinearLayout implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private LinearLayout headerLayout;
    private TabViewPager viewPager;

    private MultiTabAdapter<T> adapter;
    private TabSelectedListener tabSelectedListener;

    public BaseMultiTabPlugin(Context context) {
        this(context, null);
    }

    public BaseMultiTabPlugin(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMultiTabPlugin(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The inflated layout must contain `select_tablayout`, `header_layout` and
        // `select_viewpager`, and the tab view layout must inflate to a `GiftSelectTabView`,
        // because the later casts depend on it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_base_multitab_plugin_container, this);
        tabLayout = findViewById(R.id.select_tablayout);
        headerLayout = findViewById(R.id.header_layout);
        viewPager = findViewById(R.id.select_viewpager);
        viewPager.setOffscreenPageLimit(0);
        tabLayout.addOnTabSelectedListener(this);

        // The adapter starts with no tabs; pages come only from `setTabItems`.
        adapter = new MultiTabAdapter<T>(getContext(), null);
        viewPager.setAdapter(adapter);
        // `setupWithViewPager` creates one tab for each adapter page, using the page titles, and
        // keeps the tabs and pager in step on later adapter changes.
        tabLayout.setupWithViewPager(viewPager);
    }

    public void setTabSelectedListener(TabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    /**
     * Returns -1 and does nothing for null or empty input, and 0 otherwise. The adapter drops the
     * groups if no item delegate has been set, so `setLayoutLoadDelegate` must be called first.
     */
    public int setTabItems(ArrayList<MultiTabGroup<T>> items) {
        if (items == null || items.size() == 0) {
            return -1;
        }

        adapter.addTabs(items);
        createTabViews(items);
        return 0;
    }

    /** 创建tab view */
    private void createTabViews(ArrayList<MultiTabGroup<T>> items) {
        // `start` is the index of the first newly added tab. Example: with 2 existing tabs and 3
        // new groups the count is 5, so start is 2, i runs from 2 to 4 and reads groups 0 to 2.
        int start = adapter.getCount() - items.size();
        for (int i = Math.max(start, 0); i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                // Adds a tab only where the TabLayout does not already have one at this index.
                tabLayout.addTab(tabLayout.newTab(), i);
                tab = tabLayout.getTabAt(i);
            }

            GiftSelectTabView tabView = (GiftSelectTabView) LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_tab_view, null);
            tabView.setDividerVisible(false);
            tabView.setTabIconStyle(items.get(i - start).getTabIconStyle());
            tabView.setTabName(items.get(i - start).getTitle());
            tabView.setTabNameStyle(false);

            // Only tab index 0 gets the selected name style up front; later tabs are restyled by
            // the selection callbacks.
            if (i == 0) {
                tabView.setTabNameStyle(true);
            }
            // The tag holds the tab's index.
            tabView.setTag(i);
            tabView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, LanguageHelper.getDimension(R.dimen.dimen_18a)));
            tab.setCustomView(tabView);
        }
    }

    public void addHeaderView(View view, LayoutParams params) {
        // Each new header is inserted at index 0, so the last header added is shown first.
        headerLayout.addView(view, 0, params);
    }

    public void clearSelection() {
        adapter.clearSelection();
    }

    public void refreshCurrentTab() {
        adapter.refreshSelectedPage();
    }

    public T findItem(String id) {
        return adapter.findItem(id);
    }

    public void selectItem(int tabPosition, int itemPosition) {
        // Negative positions are ignored. Otherwise the pager switches to the tab before the
        // adapter marks the item and scrolls to it.
        if (tabPosition >= 0 && itemPosition >= 0) {
            viewPager.setCurrentItem(tabPosition);
            adapter.selectItem(tabPosition, itemPosition);
        }
    }

    public void setLayoutLoadDelegate(MultiTabAdapter.TabItemDelegate delegate) {
        adapter.setItemDelegate(delegate);
    }

    public void setSpanSizeLookup(MultiTabAdapter.SpanSizeProvider provider) {
        adapter.setSpanSizeProvider(provider);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tabSelectedListener != null) {
            // The group comes from `getTab`, which returns null for a position past the end.
            tabSelectedListener.onTabItemSelected(tab, adapter.getTab(tab.getPosition()));
        }

        GiftSelectTabView customView = (GiftSelectTabView) tab.getCustomView();
        if (customView != null) {
            customView.setTabNameStyle(true);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tabSelectedListener != null) {
            tabSelectedListener.onTabUnselected(tab);
        }
        GiftSelectTabView customView = (GiftSelectTabView) tab.getCustomView();
        if (customView != null) {
            customView.setTabNameStyle(false);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (tabSelectedListener != null) {
            tabSelectedListener.onTabReselected(tab);
        }
    }

    /**
     * It extends `OnTabSelectedListener`, so implementers also get the unselected and reselected
     * events passed on below.
     */
    public interface TabSelectedListener<T extends TabItem> extends TabLayout.OnTabSelectedListener {
        void onTabItemSelected(TabLayout.Tab tab, MultiTabGroup<T> tabGroup);
    }
}
