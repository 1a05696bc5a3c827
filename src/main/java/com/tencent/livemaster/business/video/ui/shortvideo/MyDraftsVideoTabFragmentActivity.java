/*
 * Hosts the user's draft short video list in a view pager with one tab and a hidden tab strip,
 * plus toolbar buttons to manage and finish. onCreate first finishes any running instance, then
 * initData reads the uin and headKey extras and builds or restores the fragment list, initViews
 * sets up the toolbar, and setupTabs attaches the pager. currentFragment is the shared state:
 * initData and tab selection set it, and the menu methods read it to choose button visibility and
 * forward calls through LoadingListener and ChosenStateListener. A VideoPlaceholder event on the
 * bus redraws the menu.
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
import com.tencent.ibg.voov.analytics.EventNames;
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

public class MyDraftsVideoTabFragmentActivity extends BaseAppActivity {



    /**
     * Without extras, initData reads the uin as 0 and headKey as null.
     */
    public static void jumpToActivity(Context context) {
        Intent intent = new Intent(context, MyDraftsVideoTabFragmentActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToActivity(Context context, long userUin, String headKey) {
        Intent intent = new Intent(context, MyDraftsVideoTabFragmentActivity.class);
        intent.putExtra("uin", userUin);
        intent.putExtra("headKey",headKey);
        context.startActivity(intent);
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabMenuAdapter tabAdapter;
    private List<TabMenuItem> tabMenuItems;
    private List<Fragment> fragments;
    private Fragment currentFragment;
    private long userUin;
    private String headKey;



    /**
     * Walks the app's activity list and finishes the first live instance of this activity,
     * returning whether one was found; onCreate calls it before super.onCreate.
     */
    private boolean finishExistingPage() {

        List<WeakReference<Activity>> refarchiveActivity = CustomApplication.getInstance().getActivityList();
        // The list holds weak references, so cleared entries yield null and are skipped.
        for (WeakReference<Activity> reference : refarchiveActivity) {
            Activity activity = reference.get();
            if (activity != null && activity instanceof MyDraftsVideoTabFragmentActivity) {
                activity.finish();
                return true;
            }
        }
        return false;
    }

    private void initData(Bundle savedInstanceState) {

        if (getIntent() != null) {
            userUin = getIntent().getLongExtra("uin",0);
            headKey = getIntent().getStringExtra("headKey");
        }

        tabMenuItems = new ArrayList<>();
        // A single tab title, matching the single fragment below; the pager adapter pairs titles
        // and fragments by index.
        tabMenuItems.add(new TabMenuItem(LanguageHelper.getString(R.string.ID_MYVIDEO_SHORTVIDEO_BUTTON)));

        // On a fresh start a new fragment is created; on restore the FragmentManager has already
        // recreated the fragments, so they are reused instead of duplicated.
        if (savedInstanceState == null) {
            fragments = new ArrayList<>();
            fragments.add(MyShortVideoListFragment.newInstance(userUin,headKey));

            currentFragment = fragments.get(0);

        } else {

            fragments = new ArrayList<>();
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (fragmentList != null) {
                for (int i = 0; i < fragmentList.size(); i++) {
                    if (fragmentList.get(i) instanceof MyShortVideoListFragment) {
                        fragments.add(fragmentList.get(i));
                        // The visible fragment becomes current; if none reports a visible hint,
                        // currentFragment stays null and onPrepareOptionsMenu hides both buttons.
                        if (fragmentList.get(i).getUserVisibleHint()) {
                            currentFragment = fragmentList.get(i);
                        }
                    }
                }
            } else {
                fragments.add(MyShortVideoListFragment.newInstance(userUin, headKey));
                currentFragment = fragments.get(0);
            }
            // On restore the adapter is built here, and setupTabs creates one only when it is
            // still null.
            tabAdapter = new TabMenuAdapter(getSupportFragmentManager(), fragments, tabMenuItems);
        }

    }

    @Override
    protected String getPageName() {
        return EventNames.ME_DRAFT;
    }

    private void initViews() {
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);

        setupToolbar();

        toolbarTitle.setText(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_DRAFT_LIST_TITLE));

        // Makes the menu redraw so onPrepareOptionsMenu sets the buttons for the current fragment.
        invalidateOptionsMenu();

        // With only one tab, the tab strip is hidden and only the pager is shown.
        tabLayout.setVisibility(View.GONE);
    }

    private void setupTabs() {

        if (tabAdapter == null) {
            tabAdapter = new TabMenuAdapter(getSupportFragmentManager(), fragments, tabMenuItems);
        }

        viewPager.setAdapter(tabAdapter);
        // Keeps one page on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(1);
        tabLayout = findViewById(R.id.tab_layout);
        // setupWithViewPager rebuilds the tabs from the pager adapter, so the custom views are set
        // after this call.
        tabLayout.setupWithViewPager(viewPager);

        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Tab 0 is highlighted by hand because the pager starts on it and the selection
                // listener is set only afterwards.
                tab.setCustomView(tabAdapter.createTabItemView(i));
                if (i == 0) {
                    ((TabItemView) tab.getCustomView()).highlight();
                }
            }
        }

        tabLayout.setOnTabSelectedListener(tabSelectedListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        finishExistingPage();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_toptab_fragmentlist);

        initData(savedInstanceState);
        initViews();
        setupTabs();

        EventBus.getInstance().register(VideoPlaceholder.class, eventSubscriber);
    }

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            TabItemView tabItemView = ((TabItemView) tab.getCustomView());
            tabItemView.highlight();

            int position = tab.getPosition();
            // The tab position indexes fragments directly, so the tab count and the fragment count
            // must match.
            if (fragments != null && fragments.size() > 0) {
                currentFragment = fragments.get(position);
            }

            // Once a liked-videos tab is opened, its red dot is hidden and a stored flag records
            // that it was seen.
            if (currentFragment instanceof LikedShortVideoListFragment) {
                tabItemView.setRedDotVisible(false);
                StoreManager.putBoolean("key_my_liked_short_video_new_red_dot_shown", true);
            }

            // TabLayout calls onTabUnselected before onTabSelected, so the unselect handler below
            // still sees the previous fragment in currentFragment.
            if (currentFragment != null && currentFragment instanceof LoadingListener) {
                ((LoadingListener) currentFragment).onLoadingChanged(true);
            }

            invalidateOptionsMenu();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            TabItemView tabItemView = ((TabItemView) tab.getCustomView());
            tabItemView.dim();

            if (currentFragment != null && currentFragment instanceof LoadingListener) {
                ((LoadingListener) currentFragment).onLoadingChanged(true);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_video, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With no current fragment, neither button is shown.
        if (currentFragment == null) {
            menu.findItem(R.id.my_video_done_btn).setVisible(false);
            menu.findItem(R.id.my_video_manage_btn).setVisible(false);
            return super.onPrepareOptionsMenu(menu);
        }
        if (currentFragment instanceof LikedShortVideoListFragment) {
            menu.findItem(R.id.my_video_done_btn).setVisible(false);
            menu.findItem(R.id.my_video_manage_btn).setVisible(false);
            return super.onPrepareOptionsMenu(menu);
        }

        if (currentFragment instanceof BasePullListFragment) {
            BasePullListFragment fragment = ((BasePullListFragment) currentFragment);
            BaseLiveAdapter adapter = fragment.getAdapter();

            // For a selectable adapter: an empty list hides both buttons, a list with a selection
            // shows done, and a list without a selection shows manage.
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
        // Manage tells the fragment loading is off, resets the adapter's selection, and redraws
        // the menu.
        if (id == R.id.my_video_manage_btn) {
            AnalyticsUtil.reportEvent("MYVIDEOPAGE-MANANGE");

            if (currentFragment != null && currentFragment instanceof LoadingListener) {
                ((LoadingListener) currentFragment).onLoadingChanged(false);
            }
            if (currentFragment != null && currentFragment instanceof BasePullListFragment) {
                if (((BasePullListFragment) currentFragment).getAdapter() != null)
                    ((ChosenStateListener) ((BasePullListFragment) currentFragment).getAdapter()).onReset();
            }
            invalidateOptionsMenu();
        } else if (id == R.id.my_video_done_btn) {

            // Done tells the fragment loading is back on and redraws the menu, so the buttons
            // reflect the new selection state.
            if (currentFragment != null && currentFragment instanceof LoadingListener) {
                ((LoadingListener) currentFragment).onLoadingChanged(true);
            }

            invalidateOptionsMenu();
        }
        return super.onMenuItemClick(item);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so the subscriber is not called on a destroyed
        // activity.
        EventBus.getInstance().unregister(VideoPlaceholder.class, eventSubscriber);
        super.onDestroy();
    }

    protected EventListener<VideoPlaceholder> eventSubscriber = new EventListener<VideoPlaceholder>() {
        @Override
        public void onEvent(VideoPlaceholder event) {
            // Only the menu is redrawn; onPrepareOptionsMenu then reads the adapter's items and
            // selection again.
            invalidateOptionsMenu();
        }
    };
}
