/*
 * Hosts three rank lists in a tabbed pager, with one listPagerContainerFragment for each of rank
 * types 1, 2 and 3. onCreate sets the layout, wires the back button, then builds the pages, the
 * tab adapter and the custom tab views. Selecting a tab moves the pager to the matching page,
 * highlights that tab's view and dims the one left. The pager's page listener looks up the
 * fragment at the selected position.
 */
package com.tencent.livemaster.business.rank.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.home.ui.tabMenu.TabItemView;
import com.tencent.livemaster.business.home.ui.tabMenu.TabMenuAdapter;
import com.tencent.livemaster.business.home.ui.tabMenu.TabMenuItem;
import com.tencent.livemaster.business.rank.ui.widget.RankTabViewPager;
import com.tencent.livemaster.business.rank.ui.widget.listPagerContainerFragment;

import java.util.ArrayList;
import java.util.List;

public class AllRankActivity extends BaseAppActivity implements View.OnClickListener {
    private TabMenuAdapter tabMenuAdapter;
    private RankTabViewPager viewPager;
    /**
     * Titles are listed in the same order as rank types 1 to 3 are added in initViews.
     * Reordering one list without the other mismatches tabs and pages.
     */
    private List<TabMenuItem> tabMenuItems = new ArrayList<TabMenuItem>() {{
        add(new TabMenuItem(true, false, false, LanguageHelper.getString(R.string.ID_RANKLIST_TAB_GIFTS)));
        add(new TabMenuItem(true, false, false, LanguageHelper.getString(R.string.ID_RANKLIST_TAB_COINS)));
        add(new TabMenuItem(true, false, false, LanguageHelper.getString(R.string.ID_RANKLIST_TAB_LIKES)));
    }};
    private ArrayList<Fragment> fragments;
    private TabLayout tabLayout;
    private AppBarLayout appBarLayout;

    /**
     * Starts the activity with no extras, because the rank types shown are fixed in initViews.
     */
    public static void jumpToActivity(Context context) {
        context.startActivity(new Intent(context, AllRankActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before setupToolbar and initViews, since both look up views
        // by id inside it.
        setContentView(R.layout.activity_all_rank_layout);
        setupToolbar();
        initViews();
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.all_rank_viewpager);
        fragments = new ArrayList<>();
        addRankFragment(1);
        addRankFragment(2);
        addRankFragment(3);

        // Fragments and titles go in as parallel lists, so index i of each makes up tab i.
        tabMenuAdapter = new TabMenuAdapter(getSupportFragmentManager(), fragments, tabMenuItems);
        viewPager.setAdapter(tabMenuAdapter);

        // setupWithViewPager creates one tab per adapter page, which is why the custom views are
        // set only after it. With three pages, the loop covers indexes 0 to 2.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i< tabLayout.getTabCount(); i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabMenuAdapter.createTabItemView(i));
            }
        }
        // A limit of 2 keeps every page within two positions of the current one alive, which with
        // three pages means all of them from any position.
        viewPager.setOffscreenPageLimit(2);

        // The listeners are registered after setup, so the first tab's initial selection never
        // reached tabSelectedListener. That is why tab 0 is highlighted by hand below.
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        viewPager.setOnPageChangeListener(pageChangeListener);
        TabItemView selectedView = (TabItemView) tabLayout.getTabAt(0).getCustomView();
        selectedView.highlight();
    }

    /**
     * Binds the back button to this activity, and onClick routes its id to onBackPressed.
     */
    @Override
    public void setupToolbar() {
        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(this);
    }

    /**
     * Adds the page at the end of fragments, so the order of calls fixes the order of pages.
     */
    private void addRankFragment(int rankType) {
        Fragment fragment = listPagerContainerFragment.newInstance(rankType);
        fragments.add(fragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;

        }
    }

    /**
     * Keeps the tab views in step with the selection: the selected tab is highlighted and the
     * pager is moved to its position, and the unselected tab is dimmed.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (appBarLayout != null) {
                appBarLayout.setExpanded(true, true);
            }
            if (viewPager != null) {
                viewPager.setCurrentItem(tab.getPosition());
            }
            ((TabItemView) tab.getCustomView()).highlight();

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            ((TabItemView) tab.getCustomView()).dim();
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }


        @Override
        public void onPageSelected(int position) {
            // The cast holds because initViews fills fragments only with
            // listPagerContainerFragment instances.
            listPagerContainerFragment fragment = (listPagerContainerFragment) fragments.get(position);
            fragment.onFailure();
            super.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };
}
