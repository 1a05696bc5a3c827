/*
 * Hosts a two-tab short-video screen for one topic: a feature tab and a newest tab, each a list
 * fragment paged by a ViewPager and switched by a TabLayout. onCreate runs in a fixed order:
 * intent extras are read first because initTabs passes title and location into the new fragments,
 * then the views are found, then the pager is wired, which needs both the fragment list and those
 * views. On a fresh start the two fragments are created here; on recreation the list is rebuilt
 * from fragments the FragmentManager kept. A toolbar item opens a share dialog built from the
 * title, the signed-in user id and shareImageUrl.
 */
package com.tencent.livemaster.business.shortvideo.tag.subtab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.base.BasePullRecyclerListFragment;
import com.tencent.livemaster.business.home.ui.tabMenu.TabItemView;
import com.tencent.livemaster.business.home.ui.tabMenu.TabMenuAdapter;
import com.tencent.livemaster.business.home.ui.tabMenu.TabMenuItem;
import com.tencent.livemaster.business.share.ShareTagShortVideoPlatformDialog;
import com.tencent.livemaster.business.video.ui.shortvideo.MyLiveVideoListFragment;
import com.tencent.livemaster.business.video.ui.shortvideo.MyShortVideoListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：视频 话题Activity类/
 */
public class ShortVideoTabActivity extends BaseAppActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabMenuAdapter menuAdapter;
    /**
     * Kept in the same order as fragments: the feature label and fragment sit at index 0 and the
     * newest ones at index 1.
     */
    private List<TabMenuItem> tabMenuItems;
    private List<Fragment> fragments;

    /**
     * Index 0 on a fresh start; on recreation, whichever kept fragment has its user-visible hint
     * set.
     */
    private BasePullRecyclerListFragment currentFragment;

    /**
     * These defaults hold only until initIntentData overwrites them.
     */
    private String title = "";
    private int tabIndex = 0; // tab索引
    private String location = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_toptab_fragmentlist);
        initIntentData();
        initTabs(savedInstanceState);
        initViews();
        setupViewPager();
    }

    /**
     * No extras are put, so initIntentData falls back to tab 0 and gets null for title and
     * location.
     */
    public static void jumpToActivity(Context context) {
        Intent intent = new Intent(context, ShortVideoTabActivity.class);
        context.startActivity(intent);
    }

    /**
     * The keys written here must match the ones read in initIntentData; for example, tabIndex 1
     * opens the newest tab once setupViewPager calls setCurrentItem.
     */
    public static void jumpToActivity(Context context, String title, int tabIndex, String location) {
        Intent intent = new Intent(context, ShortVideoTabActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("tabindex", tabIndex);
        intent.putExtra("location", location);
        context.startActivity(intent);
    }

    public void initIntentData() {
        if (getIntent() != null) {
            // getStringExtra returns null for a missing key, so title and location can become null
            // here, replacing the empty-string defaults, while getIntExtra falls back to 0.
            title = getIntent().getStringExtra("title");
            tabIndex = getIntent().getIntExtra("tabindex", 0);
            location = getIntent().getStringExtra("location");
        }
    }

    /**
     * 初始化tab页面
     *
     * @param savedInstanceState
     */
    private void initTabs(Bundle savedInstanceState) {

        // Labels are rebuilt on every creation because they are not part of the saved state.
        tabMenuItems = new ArrayList<>();
        tabMenuItems.add(new TabMenuItem(LanguageHelper.getString(R.string.ID_SHORTVIDEOLIST_RECOMMEND_FEATURE_TAB)));
        tabMenuItems.add(new TabMenuItem(LanguageHelper.getString(R.string.ID_SHORTVIDEOLIST_RECOMMEND_NEWEST_TAB)));

        if (savedInstanceState == null) {
            // Fresh start: create both tabs. title goes only to the feature tab; location goes to
            // both.
            fragments = new ArrayList<>();
            fragments.add(ShortVideoTabFeatureFragment.newInstance(title, location));
            fragments.add(ShortVideoTabNewestFragment.newInstance(location));
            currentFragment = (BasePullRecyclerListFragment) fragments.get(0);
        } else {
            //重建
            fragments = new ArrayList<>();

            // After recreation the FragmentManager has already restored the fragments it kept, so
            // new instances here would sit beside them; the kept ones are collected instead.
            List<Fragment> savedfragments = getSupportFragmentManager().getFragments();
            if (savedfragments != null) {
                for (int i = 0; i < savedfragments.size(); i++) {
                    if (savedfragments.get(i) instanceof MyShortVideoListFragment) {
                        fragments.add(savedfragments.get(i));
                        // The fragment the user was last viewing still has its visible hint set,
                        // so it becomes currentFragment.
                        if (savedfragments.get(i).getUserVisibleHint()) {
                            currentFragment = (BasePullRecyclerListFragment) savedfragments.get(i);
                        }
                    }

                    if (savedfragments.get(i) instanceof MyLiveVideoListFragment) {
                        fragments.add(savedfragments.get(i));
                        if (savedfragments.get(i).getUserVisibleHint()) {
                            currentFragment = (BasePullRecyclerListFragment) savedfragments.get(i);
                        }
                    }
                }
            } else {
                //初始化
                fragments.add(ShortVideoTabFeatureFragment.newInstance(title, location));
                // The manager reported no fragment list, so fall back to fresh instances, as on
                // first launch.
                fragments.add(ShortVideoTabNewestFragment.newInstance(location));
                currentFragment = (BasePullRecyclerListFragment) fragments.get(0);
            }

            // Built here only on recreation; on a fresh start menuAdapter is still null and
            // setupViewPager creates it.
            menuAdapter = new TabMenuAdapter(getSupportFragmentManager(), fragments, tabMenuItems);
        }
    }


    /**
     * 初始化控件和标题栏
     */
    private void initViews() {
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        // A title from the extras wins; otherwise the localized default short-video title is
        // shown.
        if (!StringUtil.isEmpty(title)) {
            setupToolbar(title);
        } else {
            setupToolbar(LanguageHelper.getString(R.string.ID_HOMEPAGE_RECOMMEND_SHORTVIDEO_TITLE));
        }
        // Routes toolbar item clicks to onMenuItemClick below.
        toolbar.setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // One untitled item that shows only the share icon and always stays in the bar.
        menu.add("")
                .setIcon(R.drawable.btn_party_share_nor)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The item is never checked, so any toolbar item click opens the share dialog; the uid is
        // passed as a string.
        long uid = ServiceLocator.getLoginService().getUid();
        ShareTagShortVideoPlatformDialog
                .newInstance(title, String.valueOf(uid), shareImageUrl)
                .show(getSupportFragmentManager(), "share_dialog");
        return super.onMenuItemClick(item);
    }

    /**
     * 初始化ViewPager
     */
    private void setupViewPager() {
        // Null on a fresh start, since initTabs builds the adapter only on recreation.
        if (menuAdapter == null) {
            menuAdapter = new TabMenuAdapter(getSupportFragmentManager(), fragments, tabMenuItems);

        }
        viewPager.setAdapter(menuAdapter);

        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // Each tab gets its custom view from the adapter. Only tab 0 is highlighted here because
        // the pager starts on item 0, which setupWithViewPager selects.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(menuAdapter.createTabItemView(i));
                if (i == 0) {
                    ((TabItemView) tab.getCustomView()).highlight();
                }
            }
        }
        // The listener is set before jumping to tabIndex, so it is already in place when the
        // selection moves.
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        viewPager.setCurrentItem(tabIndex);

    }

    /**
     * Swaps TabItemView styling as the selection changes; the casts rely on every tab having been
     * given its custom view in setupViewPager.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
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

}
