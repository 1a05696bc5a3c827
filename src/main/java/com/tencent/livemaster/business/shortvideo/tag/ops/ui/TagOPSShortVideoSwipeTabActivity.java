/*
 * Shows the short videos for one tag as two swipeable tabs, hot and newest, under a header that
 * holds the tag's head info, a rank panel and a divider. onCreate reads the tag and the starting
 * tab, builds or restores the tab fragments, wires the views and then sets up the pager. A refresh
 * first requests the head info, then requests the rank info whether or not the head request
 * succeeded, and the rank outcome rebuilds the header. Refresh and load-more gestures are also
 * forwarded to whichever fragment is current, and the toolbar share item opens a share dialog for
 * the tag.
 */
package com.tencent.livemaster.business.shortvideo.tag.ops.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.base.BaseAppFragment;
import com.tencent.livemaster.business.baseuilist.hovertab.VOOVSwipeTabCtrLayout;
import com.tencent.livemaster.business.home.tabs.shortvideopage.event.Holder;
import com.tencent.livemaster.business.home.ui.tabMenu.TabItemView;
import com.tencent.livemaster.business.home.ui.tabMenu.TabMenuItem;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.share.ShareTagShortVideoPlatformDialog;
import com.tencent.livemaster.business.shortvideo.record.ShortVideoPermissionChecker;
import com.tencent.livemaster.business.shortvideo.tag.ops.model.ShortVideoTagRankInfo;
import com.tencent.livemaster.business.shortvideo.tag.ops.request.TagOpsApi;
import com.tencent.livemaster.business.tag.logic.TagDataService;
import com.tencent.livemaster.business.tag.logic.TagDetailHeadInfo;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TagOPSShortVideoSwipeTabActivity extends BaseAppActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LoadMoreListener, TagOpsApi.TagRankInfoCallback,
        SwipeRefreshProvider , TagDataService.TagHeadInfoCallback{

    /**
     * Tab positions; they match the order in which the feature and newest fragments are added to
     * fragments.
     */
    public static final int TAG_TAB_FEATURE = 0;//热门

    public static final int TAG_TAB_NEWEST = 1;//最新

    private List<TabMenuItem> tabMenuItems;
    private ViewPager viewPager;
    private TabMenuAdapter tabMenuAdapter;
    private TabLayout tabLayout;
    /**
     * Replaced in initTabs; the pager adapter reads its pages from this list by position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Overwritten in readIntentExtras, where a missing extra gives TAG_TAB_NEWEST rather than this
     * default.
     */
    private int tabIndex = TAG_TAB_FEATURE;

    private VOOVSwipeRefreshLayout swipeRefreshLayout;
    private VOOVSwipeTabCtrLayout swipeTabLayout;
    /**
     * Target of forwarded refresh and load-more calls; updated whenever the pager selects a page.
     */
    private BaseAppFragment currentFragment;
    private ImageView detailEntranceBtn;
    /**
     * Last head info received; a failed head request leaves the previous value in place.
     */
    private TagDetailHeadInfo tagHeadInfo;
    private TagShortVideoHeadView headView;
    private TagShortVideoRankView rankView;
    private LinearLayout divider;

    /**
     * Holds a leading '#' once readIntentExtras has run; restored from saved state on recreation.
     */
    private String tag;

    /**
     * Of the extras put here, only tag and tab_index are read back by this class.
     */
    public static void jumpToActivity(Context context, String tag, int tabIndex, String location) {
        Intent intent = new Intent(context, TagOPSShortVideoSwipeTabActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("tab_index", tabIndex);
        intent.putExtra("location", location);
        context.startActivity(intent);
    }

    /**
     * Same as jumpToActivity, but passes bg_url instead of location; this class never reads bg_url
     * back.
     */
    public static void jumpActivity(Context context, String tag, String shareImageUrl, int tabIndex) {
        Intent intent = new Intent(context, TagOPSShortVideoSwipeTabActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("bg_url", shareImageUrl);
        intent.putExtra("tab_index", tabIndex);
        context.startActivity(intent);
    }

    /**
     * 读取标签和初始tab
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            tag = intent.getStringExtra("tag");
            // Normalises the tag to start with '#': "food" becomes "#food", "#food" is kept, and a
            // null or empty tag is left as it is.
            if (!TextUtils.isEmpty(tag) && !tag.startsWith("#")) {
                tag = String.format("#%s", tag);
            }
            // Falls back to TAG_TAB_NEWEST (1) when no tab_index extra is present.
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
        // The tag must be read before initTabs and initViews, which pass it to the fragments and
        // the toolbar. setupViewPager comes last because it needs the views found in initViews and
        // the tab items from initTabs.
        readIntentExtras();
        initTabs(savedInstanceState);
        initViews();
        setupViewPager();
    }


    /**
     * Builds the two tab titles and then the fragment list. On first start the list gets new
     * fragments. After recreation it gets the feature and newest fragments the fragment manager
     * still holds, and the one whose user-visible hint is true becomes current. If none has that
     * hint, currentFragment stays null until setupViewPager sets it.
     */
    private void initTabs(Bundle savedInstanceState) {
        tabMenuItems = new ArrayList<>();
        tabMenuItems.add(new TabMenuItem(LanguageHelper.getString(R.string.ID_SHORTVIDEOLIST_RECOMMEND_FEATURE_TAB)));//热门
        tabMenuItems.add(new TabMenuItem(LanguageHelper.getString(R.string.ID_SHORTVIDEOLIST_RECOMMEND_NEWEST_TAB)));//最新

        if (savedInstanceState == null) {
            fragments = new ArrayList<>();
            fragments.add(TagShortVideoSwipeFeatureFragment.newInstance(tag));//热门
            fragments.add(TagShortVideoSwipeNewestFragment.newInstance(tag));//最新
            currentFragment = (BaseAppFragment) fragments.get(TAG_TAB_FEATURE);
        } else {
            // The saved tag replaces the intent value; an absent key gives an empty tag.
            tag = savedInstanceState.getString("tag","");
            fragments = new ArrayList<>();
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if(fragmentList!=null) {
                for (int i = 0; i < fragmentList.size(); i++) {
                    if(fragmentList.get(i) instanceof TagShortVideoSwipeFeatureFragment){
                        fragments.add(fragmentList.get(i));
                        if(fragmentList.get(i).getUserVisibleHint()){
                            currentFragment = (BaseSwipeTabFragment) fragmentList.get(i);
                        }
                    }
                    if(fragmentList.get(i) instanceof TagShortVideoSwipeNewestFragment){
                        fragments.add(fragmentList.get(i));
                        if(fragmentList.get(i).getUserVisibleHint()){
                            currentFragment = (BaseSwipeTabFragment) fragmentList.get(i);
                        }
                    }
                }
            }else {
                fragments.add(TagShortVideoSwipeFeatureFragment.newInstance(tag));//热门
                fragments.add(TagShortVideoSwipeNewestFragment.newInstance(tag));//最新
                currentFragment = (BaseSwipeTabFragment) fragments.get(TAG_TAB_FEATURE);
            }

            // The adapter is created here only on recreation; otherwise setupViewPager creates it
            // because it is still null.
            tabMenuAdapter = new TabMenuAdapter(getSupportFragmentManager(),fragments,tabMenuItems);
        }
    }

    private void initViews() {
        // Passes the tag to setupToolbar and routes toolbar menu clicks, the detail button,
        // stick-state changes, refresh and load-more to this activity.
        setupToolbar(tag);
        tabLayout = findViewById(R.id.id_swipetab_layout_indicator);
        viewPager = findViewById(R.id.id_swipetab_layout_viewpager);
        toolbar.setOnMenuItemClickListener(this);
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        swipeTabLayout = findViewById(R.id.id_swipe_tab_layout);
        detailEntranceBtn = findViewById(R.id.tag_detail_entrance_btn);
        detailEntranceBtn.setOnClickListener(this);

        swipeTabLayout.setOnStickStateChangeListener(stickStateListener);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);
        swipeRefreshLayout.startRefresh();
    }


    /**
     * init view pager
     */
    private void setupViewPager() {
        Fragment tagPopFragment = TagShortVideoSwipeFeatureFragment.newInstance(tag);
        Fragment tagNewestFragment = TagShortVideoSwipeNewestFragment.newInstance(tag);

        // Both new fragments are appended after the ones from initTabs. The adapter's page count
        // comes from the two tab menu items, so the pager only ever asks for positions 0 and 1.
        fragments.add(tagPopFragment);
        fragments.add(tagNewestFragment);

        if (tabMenuAdapter == null)
            tabMenuAdapter = new TabMenuAdapter(getSupportFragmentManager(), fragments, tabMenuItems);
        viewPager.setAdapter(tabMenuAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Each tab gets its own TabItemView; tab 0 is highlighted by hand because the selection
        // listener is attached only afterwards.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(tabMenuAdapter.createTabView(i));
                if (i == 0) {
                    ((TabItemView) tabAt.getCustomView()).highlight();
                }
            }
        }
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // When tabIndex differs from the current page, this fires onPageSelected and, through the
        // tab layout, onTabSelected, which highlights the chosen tab and dims tab 0.
        viewPager.setCurrentItem(tabIndex);

        // Set again here because with tabIndex 0 the pager is already on that page and no
        // onPageSelected call happens.
        currentFragment = (BaseAppFragment) fragments.get(viewPager.getCurrentItem());
    }

    /**
     * Switches each custom tab view between highlighted and dimmed as the selection moves;
     * reselecting a tab does nothing.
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

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps refresh and load-more forwarding aimed at the page that is now shown.
            currentFragment = (BaseAppFragment) fragments.get(position);
            super.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };

    /**
     * Pager adapter whose page count and titles come from the tab menu items and whose pages come
     * from the fragment list at the same position, so the fragment list must cover every tab
     * position.
     */
    public static class TabMenuAdapter extends FragmentPagerAdapter {

        private List<TabMenuItem> tabMenus;
        private List<Fragment> fragments;

        public TabMenuAdapter(FragmentManager fm, List<Fragment> fragments, List<TabMenuItem> tabMenus) {
            super(fm);
            this.tabMenus = tabMenus;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return tabMenus.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabMenus.get(position).getTitle();
        }


        public TabMenuItem getTabMenu(int position) {
            return tabMenus.get(position);
        }

        public TabItemView createTabView(int position) {
            // Inflated with the application context and no parent, then bound to the menu item at
            // that position.
            TabItemView tabView = (TabItemView) LayoutInflater.from(AppContext.getContext()).inflate(R.layout.home_tab_menu_item_view, null);
            tabView.bindItem(getTabMenu(position));
            return tabView;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one untitled share icon that is always shown in the action bar.
        MenuItem menuItem = menu.add("");
        menuItem.setIcon(R.drawable.btn_party_share_nor).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // substring(1) drops the leading '#', so "#food" is reported as "food"; a tag of just "#"
        // reports an empty string.
        if(tag != null && tag.length() >= 1){
            EventReporter.create("click_event").setEventKey(EventNames.TAG_SHARE)
                    .setTag(tag.substring(1)).report();
        }
        // The current login uid is passed to the dialog as a string.
        long accountId =  ServiceLocator.getLoginService().getUid();
        String desc = "";
        if(tagHeadInfo!=null){
            desc = tagHeadInfo.getDesc();
            // Descriptions longer than 100 characters are cut to their first 99: a 150-character
            // text becomes 99 characters, while one of exactly 100 is kept whole.
            if(desc.length()>100){
                desc = desc.substring(0,99);
            }
        }
        ShareTagShortVideoPlatformDialog dialog = ShareTagShortVideoPlatformDialog.newInstanceWithDesc(tag, String.valueOf(accountId), shareImageUrl, desc);
        dialog.show(getSupportFragmentManager(), "share_dialog");
        return super.onMenuItemClick(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending head and rank requests, since all of them were sent with this activity's
        // request tag.
        ServiceLocator.getTagOpsApi().cancelByTag(RequestTag.fromObject(this));
    }

    private void requestTagHeadInfo(){
        ServiceLocator.getTagOpsApi().requestTagHeadInfo(RequestTag.fromObject(this),tag,this);
    }

    private void requestTagRankInfo(){
        ServiceLocator.getTagOpsApi().requestTagRankInfo(RequestTag.fromObject(this),tag,this);
    }

    @Override
    public void onRefresh() {
        // Starts the head-then-rank request chain for the header, and also lets the current
        // fragment reload its own list if it listens for refresh.
        requestTagHeadInfo();
        if (currentFragment instanceof SwipeRefreshLayout.OnRefreshListener) {
            ((SwipeRefreshLayout.OnRefreshListener) currentFragment).onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Has no effect when the current fragment does not implement LoadMoreListener.
        if (currentFragment instanceof LoadMoreListener) {
            ((LoadMoreListener) currentFragment).onLoadMore();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the detail entrance button is handled; clicks on any other view do nothing.
        switch (view.getId()){
            case R.id.tag_detail_entrance_btn:
                EventReporter.create("click_event").setEventKey(EventNames.VIDEOENTRY_TAG_RECORD).report();
                showTagDetail();
                break;
        }
    }

    private void showTagDetail() {
        // Logs the detail-page start with the tag, then passes this activity and the tag to
        // ShortVideoPermissionChecker.check.
        new AnalyticsEventBuilder().setEventKey("TAGDETAILPAGE-START").
                putAttribute("tag", tag).push();
        ShortVideoPermissionChecker.check(TagOPSShortVideoSwipeTabActivity.this, tag);
    }

    @Override
    public void onRequestTagHeadInfoSuccess(TagDetailHeadInfo tagHeadInfo) {
        // Stored before the rank request so that the header update after the rank reply can bind
        // it.
        this.tagHeadInfo = tagHeadInfo;
        requestTagRankInfo();
    }

    @Override
    public void onRequestTagHeadInfoFail() {
        // The rank panel is still requested after a head failure; any previously stored head info
        // remains and is shown again.
        requestTagRankInfo();
    }

    @Override
    public void onRequestTagRankInfoSuccess(ShortVideoTagRankInfo rankInfo) {
        updateRankView(rankInfo);
    }

    private VOOVSwipeTabCtrLayout.OnStickStateChangeListener stickStateListener = new VOOVSwipeTabCtrLayout.OnStickStateChangeListener() {
        @Override
        public void onStickStateChanged(boolean b) {

        }

        @Override
        public void onScrollOffsetChanged(float v) {
            //偏移为0时才开启下拉刷新
            if(v == 0){
                // The refresh listener is re-attached here because it is detached whenever the
                // header is scrolled away from offset 0.
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setOnRefreshListener(TagOPSShortVideoSwipeTabActivity.this);
            }else{
                swipeRefreshLayout.setEnabled(false);
                swipeRefreshLayout.setOnRefreshListener(null);
            }
        }
    };

    /*
    tab头部排行榜
     */
    private void updateRankView( ShortVideoTagRankInfo rankInfo) {
        // The header change is posted through TaskExecutor and checks that the activity is still
        // alive before touching views, since a request callback can arrive after the activity is
        // gone.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (TagOPSShortVideoSwipeTabActivity.this.isAlive() && swipeTabLayout!=null) {

                    //更新头部
                    if(tagHeadInfo!=null){
                        if (headView == null) {
                            headView = (TagShortVideoHeadView) LayoutInflater.from(TagOPSShortVideoSwipeTabActivity.this).inflate(R.layout.swipe_tab_list_top_banner, null);
                            headView.bind(tagHeadInfo);
                            swipeTabLayout.addHeaderView(headView);
                        } else {
                            headView.bind(tagHeadInfo);
                            swipeTabLayout.refreshHeaders();
                        }
                    }else{
                        if(headView!=null){
                            swipeTabLayout.removeView(headView);
                            headView = null;
                            swipeTabLayout.refreshHeaders();
                        }
                    }

                    // The rank panel follows the same pattern, and a null rankInfo, as passed on
                    // rank failure or timeout, removes the panel.
                    if (rankInfo != null) {
                        if (rankView == null) {
                            rankView = (TagShortVideoRankView) LayoutInflater.from(TagOPSShortVideoSwipeTabActivity.this).inflate(R.layout.swipe_tab_list_top_rank, null);
                            rankView.bind(rankInfo);
                            swipeTabLayout.addHeaderView(rankView);
                        } else {
                            rankView.bind(rankInfo);
                            swipeTabLayout.refreshHeaders();
                        }

                    } else {
                        if (rankView != null) {
                            swipeTabLayout.removeView(rankView);
                            rankView = null;
                            swipeTabLayout.refreshHeaders();
                        }
                    }

                    //divider显示隐藏
                    if(headView == null && rankView == null){
                        if(divider!=null){
                            swipeTabLayout.removeView(divider);
                            divider = null;
                            swipeTabLayout.refreshHeaders();
                        }
                    }else{
                        if (divider == null) {
                            divider = new LinearLayout(TagOPSShortVideoSwipeTabActivity.this);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LanguageHelper
                                    .getDimensionPixelSize(R.dimen.dimen_2a));
                            divider.setBackgroundColor(LanguageHelper.getColor(R.color.text_color_black_t30));
                            divider.setLayoutParams(lp);
                            swipeTabLayout.addHeaderView(divider);
                        }
                    }

                }
            }
        });
    }

    @Override
    public void onRequestTagRankInfoFailed(int errorCode) {
        // Treated like an empty rank reply; the error code is not used.
        updateRankView(null);
    }

    @Override
    public void onRequestTagRankInfoTimeout() {
        // A timeout also clears the rank panel.
        updateRankView(null);
    }

    /**
     * 保存当前标签
     * @param outState
     * @param outPersistentState
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Both overloads save the tag so that initTabs can read it back when the activity is
        // recreated.
        outState.putString("tag", tag);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tag", tag);
    }


    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // postponeEnterTransition keeps the return transition waiting until
            // startPostponedEnterTransition is called; a Holder event is then posted on the
            // default EventBus.
            postponeEnterTransition();
            EventBus.getDefault().post(new Holder());
        }
        super.onActivityReenter(resultCode, data);
    }

}
