/*
 * Hosts the replay video list inside a ViewPager with one tab whose strip is hidden, and drives
 * its selection mode from the toolbar menu. onCreate finishes any earlier instance of this
 * activity, then builds the fragment list, either new or recovered from the FragmentManager after
 * recreation. It then attaches the pager adapter and custom tab views. The manage and done menu
 * items call onLoadingChanged on the current fragment, and onPrepareOptionsMenu chooses which item
 * to show from that fragment's adapter state. A VideoPlaceholder event posted by the list re-runs
 * that menu logic.
 */
package com.tencent.livemaster.business.video.ui.shortvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.base.BasePullListFragment;
import com.tencent.livemaster.business.home.ui.tabMenu.TabItemView;
import com.tencent.livemaster.business.home.ui.tabMenu.TabMenuAdapter;
import com.tencent.livemaster.business.home.ui.tabMenu.TabMenuItem;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.video.remote.VideoPlaceholder;
import com.tencent.livemaster.business.video.ui.imagechoosen.ChosenStateListener;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyReplayVideoTabFragmentActivity extends BaseAppActivity {
    /**
     * On selection the tab is highlighted and currentFragment follows the tab position. The
     * liked-videos tab also has its red dot hidden and a flag stored. The new fragment is put back
     * into browsing mode and the menu is rebuilt.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            TabItemView tabItem = (TabItemView) tab.getCustomView();
            tabItem.highlight();
            int index = tab.getPosition();
            if (fragments != null && fragments.size() > 0) {
                currentFragment = fragments.get(index);
            }
            if (currentFragment instanceof LikedShortVideoListFragment) {
                tabItem.setRedDotVisible(false);
                StoreManager.putBoolean("key_my_liked_short_video_new_red_dot_shown", true);
            }
            if(null != currentFragment && currentFragment instanceof LoadingListener){
                ((LoadingListener)currentFragment).onLoadingChanged(true);
            }
            invalidateOptionsMenu();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // currentFragment is reassigned only in onTabSelected, so here it is whatever fragment
            // was last set there; it is switched back to browsing mode.
            TabItemView tabItem = (TabItemView) tab.getCustomView();
            tabItem.dim();
            if(null != currentFragment && currentFragment instanceof LoadingListener){
                ((LoadingListener)currentFragment).onLoadingChanged(true);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * 关闭已存在的本页面
     * @return true - 有对应Activity存在，false -没有对应的Activity
     */
    private boolean finishExistingPage() {
        // Walks the application's activity list and finishes the first live instance of this
        // activity, returning true if one was found.
        List<WeakReference<Activity>> activities = CustomApplication.getInstance().getActivityList();
        for (WeakReference<Activity> weakReference : activities) {
            Activity tempActivity = weakReference.get();
            if (tempActivity != null && tempActivity instanceof MyReplayVideoTabFragmentActivity) {
                tempActivity.finish();
                return true;
            }
        }

        return false;
    }

    /**
     * Taken from the intent extras; the overload of jumpToActivity without ids leaves uin at 0 and
     * headKey null.
     */
    private long uin;
    private String headKey;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabMenuAdapter tabAdapter;

    private List<TabMenuItem> tabItems;
    private List<Fragment> fragments;
    private Fragment currentFragment;

    public static void jumpToActivity(Context context) {
        Intent intent = new Intent(context, MyReplayVideoTabFragmentActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToActivity(Context context, long uin,String headKey) {
        Intent intent = new Intent(context, MyReplayVideoTabFragmentActivity.class);
        intent.putExtra("uin", uin);
        intent.putExtra("headKey",headKey);
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    private void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            uin = getIntent().getLongExtra("uin", 0);
            headKey = getIntent().getStringExtra("headKey");
        }

        tabItems = new ArrayList<>();
        tabItems.add(new TabMenuItem(LanguageHelper.getString(R.string.ID_MYVIDEO_REPLAY_BUTTON)));
        if (savedInstanceState == null) {
            fragments = new ArrayList<>();
            fragments.add(MyLiveVideoListFragment.newInstance(uin,headKey));
            currentFragment = fragments.get(0);
        } else {
            fragments = new ArrayList<>();
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (fragmentList != null) {
                for (int i = 0; i < fragmentList.size(); i++) {
                    if (fragmentList.get(i) instanceof MyLiveVideoListFragment) {
                        fragments.add(fragmentList.get(i));
                        if (fragmentList.get(i).getUserVisibleHint()) {
                            currentFragment = fragmentList.get(i);
                        }
                    }
                }
            } else {
                fragments.add(MyLiveVideoListFragment.newInstance(uin,headKey));
                currentFragment = fragments.get(0);
            }
            tabAdapter = new TabMenuAdapter(getSupportFragmentManager(), fragments, tabItems);
        }
    }

    private void initViews() {
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        setupToolbar();
        toolbarTitle.setText(LanguageHelper.getString(R.string.ID_PROFILE_MYREPLAY));
        invalidateOptionsMenu();

        // With only one tab the strip is hidden, so the tab listener does not fire from user taps.
        tabLayout.setVisibility(View.GONE);
    }

    @SuppressWarnings("unchecked")
    private void setupTabs() {
        // Created here when initData did not create it in the restore branch.
        if (tabAdapter == null) {
            tabAdapter = new TabMenuAdapter(getSupportFragmentManager(), fragments, tabItems);
        }
        viewPager.setAdapter(tabAdapter);
        // Keeps one page on each side alive; with a single fragment this has no visible effect.
        viewPager.setOffscreenPageLimit(1);
        tabLayout = findViewById(R.id.tab_layout);
        // Creates one tab per adapter page; custom views then replace the default tab content, and
        // the first is highlighted to match the pager's starting position.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabAdapter.createTabView(i));
                if (i == 0) {
                    ((TabItemView) tab.getCustomView()).highlight();
                }
            }
        }

        // Attached after the custom views exist, since the listener casts each tab's custom view
        // to TabItemView.
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so any earlier instance of this page is finished and only the
        // new one remains.
        finishExistingPage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_toptab_fragmentlist);

        initData(savedInstanceState);
        initViews();
        setupTabs();

        // Menu visibility depends on the list's items, so list changes posted as VideoPlaceholder
        // trigger a menu rebuild; unregistered in onDestroy.
        EventBus.getInstance().register(VideoPlaceholder.class, eventSubscriber);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_video, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (currentFragment == null) {
            menu.findItem(R.id.my_video_done_btn).setVisible(false);
            menu.findItem(R.id.my_video_manage_btn).setVisible(false);
            return super.onPrepareOptionsMenu(menu);
        }
        if (currentFragment instanceof LikedShortVideoListFragment) { // 屏蔽我的喜欢列表
            menu.findItem(R.id.my_video_done_btn).setVisible(false);
            menu.findItem(R.id.my_video_manage_btn).setVisible(false);
            return super.onPrepareOptionsMenu(menu);
        }
        if (currentFragment instanceof BasePullListFragment) {
            BaseLiveAdapter adapter = ((BasePullListFragment) currentFragment).getAdapter();
            if (adapter instanceof ChosenStateListener) {
                if (adapter.items.isEmpty()) {
                    menu.findItem(R.id.my_video_done_btn).setVisible(false);
                    menu.findItem(R.id.my_video_manage_btn).setVisible(false);
                } else if (((ChosenStateListener) adapter).hasSelection()) {
                    menu.findItem(R.id.my_video_done_btn).setVisible(true);
                    menu.findItem(R.id.my_video_manage_btn).setVisible(false);
                } else {
                    menu.findItem(R.id.my_video_done_btn).setVisible(false);
                    menu.findItem(R.id.my_video_manage_btn).setVisible(true);
                }
            } else {
                menu.findItem(R.id.my_video_done_btn).setVisible(false);
                menu.findItem(R.id.my_video_manage_btn).setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.my_video_manage_btn) {
            AnalyticsUtil.reportEvent("MYVIDEOPAGE-MANANGE");
            if (null != currentFragment && currentFragment instanceof LoadingListener) {
                ((LoadingListener) currentFragment).onLoadingChanged(false);
            }
            if (currentFragment != null && currentFragment instanceof BasePullListFragment && ((BasePullListFragment) currentFragment).getAdapter() != null) {
                ((ChosenStateListener) ((BasePullListFragment) currentFragment).getAdapter()).onReset();
            }
            invalidateOptionsMenu();
        } else if (id == R.id.my_video_done_btn) {
            if (null != currentFragment && currentFragment instanceof LoadingListener) {
                ((LoadingListener) currentFragment).onLoadingChanged(true);
            }
            invalidateOptionsMenu();
        }
        return super.onMenuItemClick(item);
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(VideoPlaceholder.class, eventSubscriber);
        super.onDestroy();
    }

    /**
     * Rebuilds the options menu whenever the list fragment posts a VideoPlaceholder event.
     */
    protected EventListener<VideoPlaceholder> eventSubscriber = new EventListener<VideoPlaceholder>() {
        @Override
        public void onEvent(VideoPlaceholder videoPlaceholder) {
            MyReplayVideoTabFragmentActivity.this.invalidateOptionsMenu();
        }
    };
}
