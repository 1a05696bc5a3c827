/*
 * Hosts a followed-content page with two tabs, short videos and replays, in a view pager, with a
 * header of followed live streams above them. A pull-to-refresh asks FollowListApi for the live
 * list and passes the refresh on to the child page now showing. Load-more goes to that page alone.
 * The reply shows or hides the header on the TaskExecutor thread. Setup runs initFragments, then
 * initViews, then setupViewPager. Pull-to-refresh is only enabled while the collapsible header
 * offset is exactly zero.
 */
package com.tencent.livemaster.business.home.tab.shortvideo.ui.recommand;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.customview.BaseNoScrollViewPager;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppFragment;
import com.tencent.livemaster.business.base.BaseLazyLoadFragment;
import com.tencent.livemaster.business.baseuilist.hovertab.VOOVSwipeTabCtrLayout;
import com.tencent.livemaster.business.home.model.EntranceListInfo;
import com.tencent.livemaster.business.home.tab.shortvideo.ui.FollowLiveListItemView;
import com.tencent.livemaster.business.home.tab.shortvideo.ui.recommand.follow.SubReplayVideoSwipeFragment;
import com.tencent.livemaster.business.home.tab.shortvideo.ui.recommand.follow.SubShortVideoSwipeFragment;
import com.tencent.livemaster.business.home.tabs.follow.FollowListApi;
import com.tencent.livemaster.business.home.ui.HomeActivity;
import com.tencent.livemaster.business.home.ui.HomeTabRefreshable;
import com.tencent.livemaster.business.home.ui.tabMenu.TabItemView;
import com.tencent.livemaster.business.home.ui.tabMenu.TabMenuItem;
import com.tencent.livemaster.business.shortvideo.tag.ops.ui.BaseSwipeTabFragment;
import com.tencent.livemaster.business.shortvideo.tag.ops.ui.SwipeRefreshProvider;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoFollowFragment extends BaseLazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LoadMoreListener, FollowListApi.LiveListCallback, HomeTabRefreshable, SwipeRefreshProvider {


    private BaseNoScrollViewPager viewPager;
    private List<TabMenuItem> tabMenuItems;
    /**
     * Updated by tabSelectedListener and reapplied by setupViewPager, so it survives view
     * re-creation while this fragment instance lives.
     */
    private int currentTabPosition = 0;
    private TabLayout tabLayout;
    private TabMenuAdapter tabMenuAdapter;
    private VOOVSwipeRefreshLayout swipeRefreshLayout;
    private VOOVSwipeTabCtrLayout swipeTabLayout;
    /**
     * Target of the forwarded onRefresh and onLoadMore calls. It is kept in step with the pager by
     * onPageSelected.
     */
    private BaseAppFragment currentFragment;
    /**
     * Inflated on the first non-empty live list. It is set back to null when a later reply is
     * empty, so the next non-empty reply inflates a new one.
     */
    private FollowLiveListItemView liveListItemView;

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Nothing in this class assigns this or requestOffset, so every request sends "" and 0.
     */
    private String requestTag = "";
    private int requestOffset = 0;

    public static ShortVideoFollowFragment newInstance() {
        return new ShortVideoFollowFragment();
    }

    @Override
    public VOOVSwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_base_swip_tab;
    }

    @Override
    protected void initContentView(View rootView, Bundle savedInstanceState) {
        // initFragments must fill fragments and tabMenuItems, and initViews must find viewPager
        // and tabLayout, before setupViewPager uses them all.
        initFragments(savedInstanceState);
        initViews(rootView);
        setupViewPager();
    }

    @Override
    protected void initContent() {

    }

    /**
     * Builds the two tab titles. On a fresh start it creates both child pages. After a state
     * restore it reuses the children the child FragmentManager has already recreated.
     */
    private void initFragments(Bundle savedInstanceState) {

        tabMenuItems = new ArrayList<>();
        tabMenuItems.add(new TabMenuItem(LanguageHelper.getString(R.string.ID_SEARCH_SECTION_SHORTVIDEO)));
        tabMenuItems.add(new TabMenuItem(LanguageHelper.getString(R.string.ID_SEARCH_SECTION_REPLAY)));


        if (savedInstanceState == null) {
            fragments = new ArrayList<>();
            fragments.add(SubShortVideoSwipeFragment.newInstance());
            fragments.add(SubReplayVideoSwipeFragment.newInstance());

            currentFragment = (BaseAppFragment) fragments.get(0);
        } else {
            fragments = new ArrayList<>();
            // This list can hold other children too. Only the two page types are kept, in the
            // manager's order, and the one whose user-visible hint is true becomes current.
            List<Fragment> list = getChildFragmentManager().getFragments();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof SubShortVideoSwipeFragment) {
                        fragments.add(list.get(i));
                        if (list.get(i).getUserVisibleHint()) {
                            currentFragment = (BaseSwipeTabFragment) list.get(i);
                        }
                    }
                    if (list.get(i) instanceof SubReplayVideoSwipeFragment) {
                        fragments.add(list.get(i));
                        if (list.get(i).getUserVisibleHint()) {
                            currentFragment = (BaseSwipeTabFragment) list.get(i);
                        }
                    }
                }
            } else {
                fragments.add(SubShortVideoSwipeFragment.newInstance());
                fragments.add(SubReplayVideoSwipeFragment.newInstance());

                currentFragment = (BaseSwipeTabFragment) fragments.get(0);
            }

            // The adapter is only built here on the restore path. On a fresh start setupViewPager
            // builds it.
            tabMenuAdapter = new TabMenuAdapter(getChildFragmentManager(),
                    fragments,
                    tabMenuItems);
        }

    }

    private void initViews(View rootView) {
        tabLayout = rootView.findViewById(R.id.id_swipetab_layout_indicator);
        viewPager = rootView.findViewById(R.id.id_swipetab_layout_viewpager);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeLayout);
        swipeTabLayout = rootView.findViewById(R.id.id_swipe_tab_layout);
        // The listener decides whether pull-to-refresh is allowed as the header collapses.
        swipeTabLayout.setOnStickStateChangeListener(stickStateListener);

        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);
        // Starts a refresh as soon as the views exist, which reaches onRefresh and the first
        // live-list request.
        swipeRefreshLayout.triggerRefresh();

        toolbar = rootView.findViewById(R.id.toolbar);
        // From Lollipop on, the toolbar is pushed down by the status-bar height so its content is
        // not drawn under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        }

        // The bottom padding with clipToPadding false lets page content scroll through the padded
        // strip instead of being cut at it.
        viewPager.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_15a));
        viewPager.setClipToPadding(false);
    }


    /**
     * When this page becomes visible, the home tab menu turns black. The live list is fetched
     * again only when FollowListApi reports it should refresh.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).setTabMenuBgBlack();
            }
            if (ServiceLocator.getFollowListApi().shouldRefresh()) {
                onRefresh();
            }
        }
    }

    @Override
    protected List<Fragment> getFragmentList() {
        return fragments;
    }

    @Override
    protected ViewPager getViewPager() {
        return viewPager;
    }

    private void setupViewPager() {
        // Fallback for a restore where the child manager held neither page type, so the pager
        // always has two pages.
        if (fragments.isEmpty()) {
            fragments.add(SubShortVideoSwipeFragment.newInstance());
            fragments.add(SubReplayVideoSwipeFragment.newInstance());
        }

        if (tabMenuAdapter == null) {
            tabMenuAdapter = new TabMenuAdapter(getChildFragmentManager(),
                    fragments,
                    tabMenuItems);
        }

        // Linking the tab layout to the pager creates one tab per adapter page. These get custom
        // views below, with only tab 0 highlighted at first.
        viewPager.setAdapter(tabMenuAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // using custom tab view
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabMenuAdapter.createTabView(i));
                if (i == 0) {
                    ((TabItemView) tab.getCustomView()).highlight();
                }
            }
        }

        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(currentTabPosition);
        // currentFragment is reset to the first child here. Later changes come only from
        // onPageSelected.
        currentFragment = (BaseAppFragment) fragments.get(0);
    }

    /**
     * Swaps highlight and dim on the custom tab views and records the chosen position for
     * setupViewPager.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            ((TabItemView) tab.getCustomView()).highlight();
            currentTabPosition = tab.getPosition();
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
            // Position indexes fragments directly, which matches the adapter because getItem reads
            // the same list.
            currentFragment = (BaseAppFragment) fragments.get(position);
            super.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels tag-ops requests tagged with this fragment so replies do not arrive after the
        // view is gone.
        ServiceLocator.getTagOpsApi().cancelByTag(RequestTag.fromObject(this));
    }


    /**
     * One pull does two things: it fetches the live-stream header and it refreshes the current
     * child page, if that page handles refreshes.
     */
    @Override
    public void onRefresh() {
        requestFollowLiveList();
        if (currentFragment instanceof SwipeRefreshLayout.OnRefreshListener) {
            ((SwipeRefreshLayout.OnRefreshListener) currentFragment).onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Nothing happens if the current child does not take load-more calls.
        if (currentFragment instanceof LoadMoreListener) {
            ((LoadMoreListener) currentFragment).onLoadMore();
        }
    }

    @Override
    public void onClick(View v) {

    }


    private void requestFollowLiveList() {
        // The login uid is narrowed to int by cast before it goes into the request.
        final int userId = (int) ServiceLocator.getLoginService().getUid();
        ServiceLocator.getFollowListApi().requestFollowLiveList(RequestTag.fromObject(this), userId, 0, requestTag, requestOffset, this);
    }

    @Override
    public void onRequestFollowLiveListSuccess(ArrayList<PageKeyParams> data, int offset, BaseListTimeStampParams stampParams) {

        // Only the first item is used, and only if it is an EntranceListInfo. An empty list leaves
        // the header as it was.
        if (data.size() > 0 && data.get(0) instanceof EntranceListInfo) {
            EntranceListInfo info = (EntranceListInfo) data.get(0);
            updateLiveListItem(info);
        }
    }


    /**
     * Runs through TaskExecutor.post. It quits if the activity or header layout is gone. Any
     * entries show the header with a lazily inflated view. Otherwise it binds the info, which may
     * be null, to the old view, drops that view and hides the header.
     */
    private void updateLiveListItem(final EntranceListInfo info) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || swipeTabLayout == null) {
                    return;
                }
                if (info != null && info.getEntrances().size() > 0) {
                    if (liveListItemView == null) {
                        liveListItemView = (FollowLiveListItemView) LayoutInflater.from(getActivity()).inflate(R.layout.item_view_home_follow_liveinfo_layout, null);
                        swipeTabLayout.setHeaderView(liveListItemView);
                    }
                    swipeTabLayout.showHeader();
                    liveListItemView.bindData(info);

                } else {
                    if (liveListItemView != null) {
                        liveListItemView.bindData(info);
                        liveListItemView = null;
                    }
                    swipeTabLayout.hideHeader();

                }
            }
        });
    }

    @Override
    public void onRequestFollowLiveListFailure(String errorMsg) {
        // A failure, like a timeout, passes null, which hides the header.
        updateLiveListItem(null);
    }

    @Override
    public void onRequestFollowLiveListTimeout() {
        updateLiveListItem(null);
    }

    private VOOVSwipeTabCtrLayout.OnStickStateChangeListener stickStateListener = new VOOVSwipeTabCtrLayout.OnStickStateChangeListener() {
        @Override
        public void onStickStateChanged(boolean isSticked) {

        }

        @Override
        public void onOffsetChanged(float biggestOffset) {
            // Pull-to-refresh works only at offset exactly 0. Any positive or negative offset
            // disables it and detaches the listener. A NaN offset fails all three tests and falls
            // to the last branch, which enables it.
            if (biggestOffset == 0) {
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setOnRefreshListener(ShortVideoFollowFragment.this);
            } else if (biggestOffset > 0) {
                swipeRefreshLayout.setEnabled(false);
                swipeRefreshLayout.setOnRefreshListener(null);
            } else if (biggestOffset < 0) {
                swipeRefreshLayout.setEnabled(false);
                swipeRefreshLayout.setOnRefreshListener(null);
            } else {
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setOnRefreshListener(ShortVideoFollowFragment.this);
            }
        }
    };

    /**
     * Pages each fragment in list order. The page count comes from menuItems, so menuItems and
     * fragments must be the same length; here both hold two entries.
     */
    public static class TabMenuAdapter extends FragmentPagerAdapter {

        private List<TabMenuItem> menuItems;
        private List<Fragment> fragments;

        public TabMenuAdapter(FragmentManager fm, List<Fragment> fragmentsList, List<TabMenuItem> tabMenuItems) {
            super(fm);
            this.menuItems = tabMenuItems;
            this.fragments = fragmentsList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return menuItems.get(position).getTitle();
        }

        public TabMenuItem getMenuItem(int index) {
            return menuItems.get(index);
        }

        /**
         * Inflated with the application context and no parent, then bound to the menu item at that
         * position.
         */
        public TabItemView createTabView(int position) {
            TabItemView tabItemView = (TabItemView) LayoutInflater.from(AppContext.getContext()).inflate(R.layout.home_tab_menu_item_view, null);
            tabItemView.bindItem(getMenuItem(position));
            return tabItemView;
        }
    }


    @Override
    public void triggerRefresh() {
        // Guarded because it can be called before initViews has found the layout.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.triggerRefresh();
        }
    }
}
