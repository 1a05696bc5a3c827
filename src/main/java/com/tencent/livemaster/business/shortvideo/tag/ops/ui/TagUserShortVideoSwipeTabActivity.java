/*
 * Hosts the detail page for a user tag. It has a creator header and two swipeable tabs, featured
 * and newest, whose lists share one pull-to-refresh layout owned here. The activity exposes that
 * layout through SwipeRefreshProvider and forwards refresh and load-more gestures to the current
 * fragment. Each pull also reloads the header through the tag data service. Pulling is allowed
 * only when the tab container's offset progress is exactly 0. Header results arrive by callback
 * and are applied in a posted task that first checks the activity is still alive.
 */
package com.tencent.livemaster.business.shortvideo.tag.ops.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.base.BaseAppFragment;
import com.tencent.livemaster.business.baseuilist.hovertab.VOOVSwipeTabCtrLayout;
import com.tencent.livemaster.business.home.ui.tabMenu.TabItemView;
import com.tencent.livemaster.business.home.ui.tabMenu.TabMenuItem;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.share.ShareTagShortVideoPlatformDialog;
import com.tencent.livemaster.business.shortvideo.record.ShortVideoPermissionChecker;
import com.tencent.livemaster.business.tag.logic.UserTagDetailInfo;
import com.tencent.livemaster.business.tag.logic.TagDataService.UserTagDetailHeadCallback;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TagUserShortVideoSwipeTabActivity extends BaseAppActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        LoadMoreListener,
        SwipeRefreshProvider, UserTagDetailHeadCallback {

    /**
     * These match the order in which tabs and fragments are added: featured first, newest second.
     */
    public static final int TAG_TAB_FEATURE = 0;
    public static final int TAG_TAB_NEWEST = 1;

    private TabLayout tabLayout;

    private ViewPager viewPager;
    private List<TabMenuItem> tabMenuItems;
    private TabMenuAdapter tabMenuAdapter;
    private VOOVSwipeRefreshLayout swipeRefreshLayout;
    private VOOVSwipeTabCtrLayout swipeTabCtrLayout;
    private ImageView entranceButton;
    /**
     * Receives the forwarded refresh and load-more calls. It is updated when a page is selected
     * and at the end of setupTabs.
     */
    private BaseAppFragment currentFragment;
    /**
     * The initial tab. parseIntent overwrites it and falls back to the newest tab when the extra
     * is missing.
     */
    private int tabIndex = TAG_TAB_FEATURE;
    private List<Fragment> fragments = new ArrayList<>();

    private String tagName;
    /**
     * The latest header data, stored only when the request succeeds.
     */
    private UserTagDetailInfo tagDetailHead;
    private TagShortVideoUserHeadView userHeadView;

    /**
     * The tabs' custom views are TabItemView instances set in setupTabs, and these casts rely on
     * that.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            ((TabItemView)tab.getCustomView()).highlight();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            ((TabItemView)tab.getCustomView()).dim();
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new
            ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int
                        positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps forwarding in step with both swipes and tab taps. The position indexes
                    // straight into the fragments list.
                    currentFragment = (BaseAppFragment) fragments.get(position);
                    super.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }
            };

    private VOOVSwipeTabCtrLayout.OnStickStateChangeListener stickStateListener = new VOOVSwipeTabCtrLayout.OnStickStateChangeListener() {
        @Override
        public void onStickStateChanged(boolean isStick) {
        }

        @Override
        public void onOffsetChanged(float timeProgress) {
            // Pull-to-refresh is enabled and listened to only when the progress is exactly 0. Any
            // other value disables it and detaches the listener.
            if (timeProgress == 0) {
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setOnRefreshListener(TagUserShortVideoSwipeTabActivity.this);
            } else {
                swipeRefreshLayout.setEnabled(false);
                swipeRefreshLayout.setOnRefreshListener(null);
            }
        }
    };

    /**
     * Both entry points set the tag and the tab index. This one adds a location extra and
     * jumpActivity adds a background URL. parseIntent reads neither.
     */
    public static void jumpToActivity(Context context, String tag, int index, String location) {
        Intent i = new Intent(context, TagUserShortVideoSwipeTabActivity.class);
        i.putExtra("tag", tag);
        i.putExtra("tab_index", index);
        i.putExtra("location", location);
        context.startActivity(i);
    }

    public static void jumpActivity(Context context, String tag, String bgUrl, int index) {
        Intent i = new Intent(context, TagUserShortVideoSwipeTabActivity.class);
        i.putExtra("tag", tag);
        i.putExtra("bg_url", bgUrl);
        i.putExtra("tab_index", index);
        context.startActivity(i);
    }

    private void parseIntent() {
        if (getIntent() != null) {
            tagName = getIntent().getStringExtra("tag");
            // Adds a single leading '#'. For example, "dance" becomes "#dance", "#dance" stays as
            // it is, and null or empty names are left alone.
            if (!TextUtils.isEmpty(tagName) && !tagName.startsWith("#")) {
                tagName = String.format("#%s", tagName);
            }
            tabIndex = getIntent().getIntExtra("tab_index", TAG_TAB_NEWEST);
        }
    }

    @Override
    public VOOVSwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_swip_tab);
        // Must run before initTabs and initViews, which use tagName for the fragments and the
        // toolbar title.
        parseIntent();

        initTabs(savedInstanceState);
        initViews();
        setupTabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // A single share action, shown as an icon with an empty title.
        MenuItem actionShare = menu.add("");
        actionShare.setIcon(R.drawable.btn_party_share_nor)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The dialog gets the tag, the logged-in uid as a string, and shareImageUrl inherited from
        // the base activity.
        long userId = ServiceLocator.getLoginService().getUid();

        ShareTagShortVideoPlatformDialog shareDialog = ShareTagShortVideoPlatformDialog.newInstance(tagName, String.valueOf(userId), shareImageUrl);
        shareDialog.show(getSupportFragmentManager(), "share_dialog");

        return super.onMenuItemClick(item);
    }

    /**
     * Builds the two tab titles in the order given by the tab constants. On a first launch it
     * creates new fragments. On a restore it reuses those held by the fragment manager.
     */
    private void initTabs(Bundle savedInstanceState) {
        tabMenuItems = new ArrayList<TabMenuItem>();
        tabMenuItems.add(new TabMenuItem(LanguageHelper.getString(R.string.ID_SHORTVIDEOLIST_RECOMMEND_FEATURE_TAB)));
        tabMenuItems.add(new TabMenuItem(LanguageHelper.getString(R.string.ID_SHORTVIDEOLIST_RECOMMEND_NEWEST_TAB)));
        if (savedInstanceState == null) {
            fragments = new ArrayList<>();
            fragments.add(TagShortVideoSwipeFeatureFragment.newInstance(tagName));
            fragments.add(TagShortVideoSwipeNewestFragment.newInstance(tagName));
            currentFragment = (BaseAppFragment) fragments.get(0);
        } else {
            tagName = savedInstanceState.getString("tag", "");
            fragments = new ArrayList<>();
            // Recreated fragments are picked out by type. One whose user-visible hint is true
            // becomes current. A null list falls back to new instances.
            List list = getSupportFragmentManager().getFragments();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof TagShortVideoSwipeFeatureFragment) {
                        fragments.add((Fragment) list.get(i));
                        if (((Fragment) list.get(i)).getUserVisibleHint()) {
                            currentFragment = (BaseSwipeTabFragment) list.get(i);
                        }
                    }
                    if (list.get(i) instanceof TagShortVideoSwipeNewestFragment) {
                        fragments.add((Fragment) list.get(i));
                        if (((Fragment) list.get(i)).getUserVisibleHint()) {
                            currentFragment = (BaseSwipeTabFragment) list.get(i);
                        }
                    }

                }
            } else {
                fragments.add(TagShortVideoSwipeFeatureFragment.newInstance(tagName));
                fragments.add(TagShortVideoSwipeNewestFragment.newInstance(tagName));
                currentFragment = (BaseSwipeTabFragment) fragments.get(0);
            }

            // On this path the adapter is built here. Otherwise setupTabs creates it.
            tabMenuAdapter = new TabMenuAdapter(getSupportFragmentManager(), fragments, tabMenuItems);
        }
    }

    private void initViews() {
        setupToolbar(tagName);
        tabLayout = findViewById(R.id.id_swipetab_layout_indicator);
        viewPager = findViewById(R.id.id_swipetab_layout_viewpager);
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        swipeTabCtrLayout = findViewById(R.id.id_swipe_tab_layout);
        entranceButton = findViewById(R.id.tag_detail_entrance_btn);
        entranceButton.setOnClickListener(this);

        // The stick listener later turns pull-to-refresh on or off as the header offset changes.
        // The two lines below set the starting state to on.
        swipeTabCtrLayout.setOnStickStateChangeListener(stickStateListener);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout.setOnLoadMoreListener(this);
        swipeRefreshLayout.triggerRefresh();

        // Toolbar menu clicks go to onMenuItemClick, which opens the share dialog.
        toolbar.setOnMenuItemClickListener(this);
    }

    private void setupTabs() {
        fragments.add(TagShortVideoSwipeFeatureFragment.newInstance(tagName));
        fragments.add(TagShortVideoSwipeNewestFragment.newInstance(tagName));
        if (tabMenuAdapter == null) {
            tabMenuAdapter = new TabMenuAdapter(getSupportFragmentManager(), fragments, tabMenuItems);
        }
        viewPager.setAdapter(tabMenuAdapter);

        // setupWithViewPager creates one tab per adapter page, and the loop gives each a custom
        // view. Only tab 0 starts highlighted. After that, tabSelectedListener handles
        // highlighting.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabMenuAdapter.createTabView(i));
                if (i == 0) {
                    ((TabItemView)tab.getCustomView()).highlight();
                }
            }
        }

        tabLayout.setOnTabSelectedListener(tabSelectedListener);

        viewPager.setOnPageChangeListener(pageChangeListener);

        // ViewPager clamps the index to its page count, so reading back getCurrentItem picks the
        // fragment actually shown. For example, an index of 5 with two pages shows page 1.
        viewPager.setCurrentItem(tabIndex);
        currentFragment = (BaseAppFragment) fragments.get(viewPager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The fragments also tag their list requests with this activity, so their pending requests
        // are cancelled here too.
        ServiceLocator.getTagOpsApi().cancelByTag(RequestTag.fromObject(this));
    }
    
    private void requestTagInfo() {
        ServiceLocator.getTagDataService().requestUserTagDetailHead(RequestTag.fromObject(this), tagName, this);
    }

    /**
     * Each pull reloads the header first, then asks the current tab to reload its list.
     */
    @Override
    public void onRefresh() {
        requestTagInfo();

        if (currentFragment instanceof SwipeRefreshLayout.OnRefreshListener) {
            ((SwipeRefreshLayout.OnRefreshListener)currentFragment).onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Forwarded only when the current fragment implements LoadMoreListener. Otherwise the
        // gesture is ignored.
        if (currentFragment instanceof LoadMoreListener) {
            ((LoadMoreListener)currentFragment).onLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tag_detail_entrance_btn:
                openRecordPage();
                break;
        }
    }

    private void openRecordPage() {
        new AnalyticsEventBuilder().setEventKey("TAGDETAILPAGE-START").putAttribute("tag", tagName).push();
        ShortVideoPermissionChecker.check(this, tagName);
    }


    /**
     * Applies header data in a posted task. Non-null info creates the header on the first call and
     * binds it again afterwards. Null removes a header that is showing.
     */
    private void updateUserHead(final UserTagDetailInfo info) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Skips the update if the activity is no longer alive or its views were never set
                // up.
                if (!isAlive() || swipeTabCtrLayout == null) {
                    return;
                }

                if (info != null) {
                    if (userHeadView == null) {
                        userHeadView = new TagShortVideoUserHeadView(TagUserShortVideoSwipeTabActivity.this);
                        userHeadView.bind(info);
                        swipeTabCtrLayout.addHeaderView(userHeadView);

                    } else {
                        userHeadView.bind(info);

                        // An existing header is bound again in place, and the container is asked
                        // to refresh its header instead of adding the view again.
                        swipeTabCtrLayout.refreshHeader();
                    }
                } else {
                    // When there is no data, any header on show is removed and the page keeps only
                    // the tabs.
                    if (userHeadView != null) {
                        swipeTabCtrLayout.removeView(userHeadView);
                        userHeadView = null;

                        swipeTabCtrLayout.refreshHeader();
                    }
                }
            }
        });
    }

    @Override
    public void onRequestUserTagDetailHeadSuccess(UserTagDetailInfo info) {
        tagDetailHead = info;
        updateUserHead(info);
    }

    @Override
    public void onRequestUserTagDetailHeadFailed() {
        // A failed request is treated the same as having no header data.
        updateUserHead(null);
    }

    /**
     * The page count comes from the tab items, not the fragment list. getItem therefore only asks
     * for positions below tabItems.size().
     */
    public static class TabMenuAdapter extends FragmentPagerAdapter {
        private List<TabMenuItem> tabItems;
        private List<Fragment> fragments;

        public TabMenuAdapter(FragmentManager fm, List<Fragment> fragments, List<TabMenuItem> items) {
            super(fm);
            this.tabItems = items;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }

        @Override
        public int getCount() {
            return tabItems.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabItems.get(position).getTitle();
        }

        public TabMenuItem getTabItem(int pos) {
            return tabItems.get(pos);
        }

        public TabItemView createTabView(int position) {
            // Inflated with the application context and no parent, then filled from the tab item
            // at the same position.
            TabItemView tabItemView = (TabItemView) LayoutInflater.from(AppContext.getContext())
                    .inflate(R.layout.home_tab_menu_item_view, null);
            tabItemView.bindItem(getTabItem(position));
            return tabItemView;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initTabs reads this back on restore, replacing the tag parsed from the intent.
        outState.putString("tag", tagName);
    }
}
