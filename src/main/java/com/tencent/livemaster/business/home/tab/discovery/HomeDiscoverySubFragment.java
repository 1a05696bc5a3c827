/*
 * Hosts the discovery tabs in a view pager under a toolbar with search, live and rank buttons.
 * setupViews builds a TabMenuAdapter over the fragments and tabItems lists, creates a
 * HomePresenter if none was set, and starts its loads. It also registers this fragment as a
 * rank-list and tab listener, and onDestroy removes those listeners again. When showInfo receives
 * a HomePageConfig, it inserts a page and a tab item for each known tab id, refreshes the tab
 * strip and replays red dots buffered earlier in pendingRedDotTabs. Tab views carry their tab id
 * as an Integer tag, which showRedDot and the page listener match against.
 */
package com.tencent.livemaster.business.home.tab.discovery;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.tencent.customview.BaseNoScrollViewPager;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseLazyLoadFragment;
import com.tencent.livemaster.business.guide.TipsGuideWindow;
import com.tencent.livemaster.business.guide.tips.GuideLiveButton;
import com.tencent.livemaster.business.home.view.HomeContract;
import com.tencent.livemaster.business.home.presenter.HomePresenter;
import com.tencent.livemaster.business.home.ui.RefreshableTab;
import com.tencent.livemaster.business.home.ui.indicator.PagerSlidingTabStrip;
import com.tencent.livemaster.business.home.ui.indicator.tabprovider.ReselectedListener;
import com.tencent.livemaster.business.home.ui.menu.LiveMenuDialogFragment2;
import com.tencent.livemaster.business.home.ui.tabMenu.TabItemView;
import com.tencent.livemaster.business.home.ui.tabMenu.TabMenuAdapter;
import com.tencent.livemaster.business.home.ui.tabMenu.TabMenuItem;
import com.tencent.livemaster.business.live.anchor.LiveAnchorActivity;
import com.tencent.livemaster.business.rank.ui.AllRankActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.search.ui.MainSearchActivity;
import com.tencent.livemaster.homepageconfig.HomePageConfig;
import com.tencent.livemaster.commonconfig.RankListConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeDiscoverySubFragment extends BaseLazyLoadFragment implements HomeContract.View2 {

    private static final String TAG = HomeDiscoverySubFragment.class.getSimpleName();
    /**
     * fragments and tabItems are parallel lists handed to TabMenuAdapter. The entry at index i of
     * each describes the same pager position, so both must be inserted into together at the same
     * index, as addTab does.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<TabMenuItem> tabItems = new ArrayList<TabMenuItem>();

    private BaseNoScrollViewPager viewPager;

    private ImageView searchButton;
    private ImageView liveButton;
    private ImageView rankButton;

    private TabMenuAdapter tabAdapter;
    private HomeContract.Presenter presenter;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Tab ids whose red dot was asked for before a tab view with that tag existed. showInfo drains
     * and replays them once tabs are added, and the same id can appear more than once.
     */
    private ArrayList<Integer> pendingRedDotTabs = new ArrayList<Integer>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_tab_home;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does not call super, so nothing is written to outState. Child pages are not restored and are
     * rebuilt from the config after setupViews clears the list.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    public void setPresenter(HomeContract.Presenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Switches the pager to the first tab whose id matches and highlights its tab view. The
     * tabItems index equals the pager position because the lists are parallel. An unknown id or an
     * empty list changes nothing.
     */
    @Override
    public void selectTab(int tabId) {
        if(tabItems == null|| tabItems.size() == 0) {
            return;
        }

        if (!tabItems.isEmpty()) {
            for (int i = 0; i < tabItems.size(); i++) {
                if (tabItems.get(i).getTabId() == tabId) {
                    viewPager.setCurrentItem(i);
                    ((TabItemView) tabStrip.getTabView(i)).highlight();
                    break;
                }
            }
        }
    }


    /**
     * Shows the dot on the first tab view whose Integer tag equals type, then stops. If the strip
     * is not built yet or no tab matches, type is queued: showRedDot(1003) arriving before the
     * short video tab exists is queued and applied when showInfo replays it. Every tab view's tag
     * must be a non-null Integer here, since the cast unboxes it.
     */
    @Override
    public void showRedDot(int type) {
        if(tabStrip != null){
            for (int i = 0; i < tabStrip.getTabCount(); i++) {
                View tabView = tabStrip.getTabView(i);
                if (tabView != null && (Integer) tabView.getTag() == type) {
                    ((TabItemView) tabView).setRedDotVisible(true);
                    return;
                }
            }
            pendingRedDotTabs.add(type);
        } else {
            pendingRedDotTabs.add(type);
        }
    }

    /**
     * The matching tabItems entry must already be in place before notifyDataSetChanged, so the
     * adapter sees both lists at the same length.
     */
    private void addFragment(Fragment fragment, int index) {
        this.fragments.add(index, fragment);
        this.tabAdapter.notifyDataSetChanged();
    }


    /**
     * Adds a tab only for tab_id 1001 or 1003. A null object, a missing title object, a missing
     * tab_id (read as 0) or any other id adds nothing.
     */
    private void addTab(final JSONObject data, int index) {
        if (data != null) {
            JSONObject titles = JsonUtil.getJsonObject(data, "title");
            if (titles != null) {
                // The title is the entry for the current locale tag, then the en entry, then an
                // empty string.
                String title = JsonUtil.getString(titles, LocaleUtil.getLocaleTag(), "");
                if (StringUtil.isEmpty(title)) {
                    title = JsonUtil.getString(titles, "en", "");
                }
                switch (JsonUtil.getInt(data, "tab_id", 0)) {
                    // recommend tab
                    case 1001:
                        // At most one page of each kind is kept: if one is already present the
                        // call returns, so a repeated config delivery does not add a second copy.
                        for(int i = 0; i < fragments.size(); i++){
                            if(fragments.get(i) instanceof SubRecommendPageFragment){
                                return;
                            }
                        }
                        // tabItems is inserted first because addFragment notifies the adapter
                        // right away.
                        tabItems.add(index, new TabMenuItem(true, false, false, title, 1001));
                        addFragment(SubRecommendPageFragment.onFailure(), index);
                        break;
                    // short video tab
                    case 1003:
                        for(int i = 0; i < fragments.size(); i++){
                            if(fragments.get(i) instanceof SubShortVideoTagFragment){
                                return;
                            }
                        }
                        tabItems.add(index, new TabMenuItem(true, false, false, title, 1003));
                        addFragment(SubShortVideoTagFragment.newInstance(), index);
                        break;
                }
            }
        }
    }

    /**
     * Order matters here. The lists are cleared before the new adapter takes them. The presenter
     * loads start only after tabStrip is assigned, because showInfo uses it. setTrackingTags runs
     * last because it needs searchButton and rankButton set.
     */
    @Override
    protected void setupViews(View view) {
        if (presenter == null) {
            setPresenter(new HomePresenter(this));
        }
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setBackground(LanguageHelper.getDrawable(R.color.top_bar_bg_color));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, the toolbar content starts below the status bar height.
            toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        viewPager = view.findViewById(R.id.home_pager_view);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        // Without clearing, a page left over from an earlier view would make addTab's duplicate
        // check skip re-adding it.
        fragments.clear();
        tabItems.clear();
        tabAdapter = new TabMenuAdapter(getChildFragmentManager(), fragments, tabItems);
        viewPager.setAdapter(tabAdapter);
        tabStrip = view.findViewById(R.id.tabLayout);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        rankButton = view.findViewById(R.id.toolbar_btn_rank);
        rankButton.setOnClickListener(this);
        // rankButton is assigned just before this call, since updateRankButtonVisibility does
        // nothing while it is null.
        updateRankButtonVisibility();
        searchButton = view.findViewById(R.id.toolbar_btn_search);
        searchButton.setOnClickListener(this);
        presenter.loadData();
        presenter.loadLocal();
        liveButton = view.findViewById(R.id.toolbar_btn_live);
        liveButton.setOnClickListener(this);
        TipsGuideWindow.create(getActivity()).setConfig(new GuideLiveButton()).show(liveButton, 3, 1);
        // Sets the dot on tab view 0; the method null-checks that view, so this call does nothing
        // when that view is null.
        updateLiveRedDot(hasLiveEntry());
        ServiceLocator.getCommonConfigProvider().registerRankListListener(this);
        updateLiveRedDot(hasLiveEntry());
        setTrackingTags();
        ServiceLocator.getHomePageConfigService().addTabListener(this);

    }

    @Override
    public void showInfo(HomePageConfig homeConfig) {
        // Each tab is inserted at its config index i, or at the end of the lists when they hold
        // fewer than i entries. homeConfig must be non-null.
        if (homeConfig.getTabs() != null) {
            for (int i = 0; i < homeConfig.getTabs().length(); i++) {
                // Example: if the first entry has an unknown id and the second is 1003, fragments
                // is still empty at i = 1, so Math.min(1, 0) places the short video tab at index
                // 0.
                addTab(JsonUtil.getJsonObject(homeConfig.getTabs(), i), Math.min(i, fragments.size()));
            }
        }
        // The strip must rebuild its tab views before the replay, because showRedDot searches
        // those views.
        this.tabStrip.notifyDataSetChanged();
        // showRedDot appends to pendingRedDotTabs when nothing matches, so the replay walks a
        // copy. An id that still has no tab goes back into the cleared list once, instead of being
        // re-read in the same loop.
        ArrayList<Integer> pending = new ArrayList<Integer>(pendingRedDotTabs);
        pendingRedDotTabs.clear();
        for (Integer type : pending) {
            showRedDot(type);
        }
        // Passes the tabs from the service's current config, not from the homeConfig argument.
        onTabsUpdated(ServiceLocator.getHomePageConfigService().getHomePageConfig().getTabs());
    }

    /**
     * INVISIBLE keeps the button's space in the toolbar. A null config or a null button leaves the
     * visibility unchanged.
     */
    private void updateRankButtonVisibility() {
        RankListConfig rankListConfig = ServiceLocator.getCommonConfigProvider().getRankList();
        if (rankListConfig != null && rankButton != null) {
            if (rankListConfig.isEntranceVisible()) {
                rankButton.setVisibility(View.VISIBLE);
            } else {
                rankButton.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    protected void initContent() {
    }

    @Override
    public void onAppStateChange(boolean isForeground) {
    }

    /**
     * Removes the listeners so the config services and the app state manager stop calling back
     * into this destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceLocator.getCommonConfigProvider().unregisterRankListListener(this);
        AppStateManager.getInstance().removeListener(this);
        ServiceLocator.getHomePageConfigService().removeTabListener(this);
    }

    /**
     * Every click is reported first, with the event key that setTrackingTags put on the view. The
     * search button also reports its own event, and ids other than the three buttons are only
     * reported.
     */
    @Override
    public void onClick(View v) {
        AnalyticsUtil.reportClick(v);
        switch (v.getId()) {
            case R.id.toolbar_btn_search: {
                MainSearchActivity.jumpToActivity(getActivity());
                EventReporter.create("click_event").setEventKey(EventNames.DISCOVER_NAVBAR_SEARCH).report();
                break;
            }
            case R.id.toolbar_btn_live: {
                onFailure();
                break;
            }
            case R.id.toolbar_btn_rank: {
                AllRankActivity.jumpToActivity(getActivity());
                break;
            }
        }
    }

    /**
     * Opens the live entrance. At SDK level 18 and above it shows a dialog on the activity's
     * fragment manager under the video_entrance tag; below that it starts the anchor activity
     * directly.
     */
    protected void onFailure() {
        if (DeviceInfo.getSdkVersion() >= 18) {
            LiveMenuDialogFragment2.newInstance().show(getActivity().getFragmentManager(), "video_entrance");
        } else {
            LiveAnchorActivity.jumpActivity(getActivity());
        }
    }


    /**
     * True when the follow-list API reports unread messages; this drives the dot on tab 0.
     */
    private boolean hasLiveEntry() {
        return ServiceLocator.getFollowListApi().hasUnreadMessages();
    }

    /**
     * Always targets the tab at position 0, not a tab id.
     */
    private void updateLiveRedDot(boolean on) {
        if (tabStrip != null) {
            TabItemView tabTabDot = (TabItemView) tabStrip.getTabView(0);
            if (tabTabDot != null) {
                tabTabDot.setRedDotVisible(on);
            }
        }
    }

    /**
     * Clears by pager position; a missing tab view is skipped.
     */
    private void clearRedDot(int index) {
        if (tabStrip != null) {
            TabItemView tabTabDot = (TabItemView) tabStrip.getTabView(index);
            if (tabTabDot != null) {
                tabTabDot.setRedDotVisible(false);
            }
        }
    }

    /**
     * Highlights each newly selected tab and clears its red dot, except for tab id 1001, whose dot
     * stays until the tab is reselected.
     */
    private ReselectedListener pageChangeListener = new ReselectedListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (HomeDiscoverySubFragment.this.tabStrip.getTabView(position) instanceof TabItemView) {
                ((TabItemView) HomeDiscoverySubFragment.this.tabStrip.getTabView(position)).highlight();
            }
            // The tab's tag must be a non-null Integer, since the switch unboxes it.
            switch ((Integer) HomeDiscoverySubFragment.this.tabStrip.getTabView(position).getTag()) {
                case 1001:
                    break;
                default:
                    HomeDiscoverySubFragment.this.clearRedDot(position);
                    break;
            }
        }

        // Reselecting hides the dot for every tab id, including 1001.
        @Override
        public void onTabReselected(int position) {
            TabItemView tabView = (TabItemView) HomeDiscoverySubFragment.this.tabStrip.getTabView(position);
            if (tabView != null && tabView.getTag() != null) {
                // the tag holds the tab id as an Integer
                ((Integer) tabView.getTag()).intValue();
                tabView.setRedDotVisible(false);
            }
        }

        @Override
        public boolean isReselectable(int position) {
            return false;
        }
    };


    /**
     * The keys are stored under R.id.event_key_id on the views that onClick passes to
     * AnalyticsUtil.reportClick. Both buttons must already be found.
     */
    private void setTrackingTags() {
        searchButton.setTag(R.id.event_key_id, "DISCOVERYLIVEPAGE-SEARCHBTN");
        rankButton.setTag(R.id.event_key_id, "DISCOVERYLIVEPAGE-CONTRIBUTION");
    }

    /**
     * Finds the page at the strip's current position, then calls scrollToTopAndRefresh on every
     * child fragment that implements RefreshableTab and whose simple class name matches that page.
     * All children of that class refresh, not only that instance. The scan stops at the first null
     * entry in the child list.
     */
    public void refreshCurrentFragment() {
        if (this.tabAdapter != null && this.tabStrip != null) {
            Fragment currentFragment = this.tabAdapter.getItem(this.tabStrip.getCurrentPosition());
            if (currentFragment != null) {
                List<Fragment> allFragments = getChildFragmentManager().getFragments();
                if (allFragments != null) {
                    for (int i = 0; i < allFragments.size() && allFragments.get(i) != null; i++) {
                        if (currentFragment.getClass().getSimpleName().equals(allFragments.get(i).getClass().getSimpleName())) {
                            if (allFragments.get(i) instanceof RefreshableTab) {
                                ((RefreshableTab) allFragments.get(i)).scrollToTopAndRefresh();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the live list, so the base class sees pages added later by showInfo.
     */
    @Override
    protected List<Fragment> getFragmentList() {
        return fragments;
    }

    @Override
    protected ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Returns the same queue name as SubRecommendPageFragment.
     */
    @Override
    protected String getQueueName() {
        return "liveListQueue";
    }

    @Override
    public void onRankListChanged() {
        updateRankButtonVisibility();
    }

    @Override
    public void onTabsUpdated(JSONArray tabsInfo) {
    }


    /**
     * Called by the recommend page when it becomes visible. When showing, the rank button is then
     * reset by updateRankButtonVisibility, so a hidden rank entrance stays hidden. Hiding affects
     * both buttons.
     */
    public void setLiveButtonsVisible(boolean shouldBeVisible) {
        if (shouldBeVisible) {
            if (this.liveButton != null && this.rankButton != null) {
                // Neither button changes unless both exist.
                this.liveButton.setVisibility(View.VISIBLE);
                this.rankButton.setVisibility(View.VISIBLE);
                updateRankButtonVisibility();
            }
        } else if (this.liveButton != null && this.rankButton != null) {
            this.liveButton.setVisibility(View.INVISIBLE);
            this.rankButton.setVisibility(View.INVISIBLE);
        }
    }
}
