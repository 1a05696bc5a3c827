/*
 * Hosts the short video home section as a two-tab pager, a recommend tab and a follow tab, with a
 * search button in the toolbar. The fragments list and tabMenuItems list are filled in the same
 * order. Index 0 is the recommend page with tab tag 1006, and index 1 is the follow page with tag
 * 1005; later code relies on those positions and tags. The ReselectedListener reacts to tab
 * switches and reselection: it recolors the toolbar, reports clicks, clears the follow red dot and
 * refreshes the follow page. A RedDotChangeEvent listener, registered during setup and removed in
 * onDestroy, keeps that dot in step with the follow list service.
 */
package com.tencent.livemaster.business.home.tab.shortvideo.ui.recommand;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.tabviewpage.TabViewPager;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseLazyLoadFragment;
import com.tencent.livemaster.business.notify.reddot.RedDotChangeEvent;
import com.tencent.livemaster.business.home.ui.HomeActivity;
import com.tencent.livemaster.business.home.ui.HomeTabRefreshable;
import com.tencent.livemaster.business.home.ui.indicator.PagerSlidingTabStrip;
import com.tencent.livemaster.business.home.ui.indicator.tabprovider.ReselectedListener;
import com.tencent.livemaster.business.home.ui.tabMenu.TabItemView;
import com.tencent.livemaster.business.home.ui.tabMenu.TabMenuAdapter;
import com.tencent.livemaster.business.home.ui.tabMenu.TabMenuItem;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.search.ui.MainSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeShortVideoSubFragment extends BaseLazyLoadFragment implements View.OnClickListener {


    private TabViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private ImageView searchButton;
    private TabMenuAdapter menuAdapter;
    /**
     * Child pages in tab order; their positions must line up with tabMenuItems.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels and tags in the same order as fragments; the tags 1006 and 1005 are what the
     * listener switches on.
     */
    private List<TabMenuItem> tabMenuItems = new ArrayList<>();
    /**
     * Receives tab strip page events; its lookups go by the integer tag stored on each
     * TabItemView.
     */
    private ReselectedListener pageChangeListener = new ReselectedListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onTabReselected(int position) {
            // Reselecting the follow tab clears its red dot and refreshes that page only while
            // unread messages remain; reselecting any other tab does nothing.
            TabItemView tabItemView = (TabItemView) tabStrip.getTabView(position);
            if (tabItemView != null && tabItemView.getTag() != null) {
                switch ((int) tabItemView.getTag()) {
                    case 1005:
                        if (isRedDotNeeded()) {
                            clearRedDotState();
                            refreshCurrentFragment();
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // For the follow tab, starts the LoginManager2 login flow with a listener that moves the
        // pager to that tab after a successful login, and returns true; every other tab returns
        // false.
        @Override
        public boolean isReselectable(final int position) {
            boolean cancelEvent = false;
            TabItemView tabItemView = (TabItemView) tabStrip.getTabView(position);
            if (tabItemView != null && tabItemView.getTag() != null) {
                int tag = (int) tabItemView.getTag();
                if (1005 == tag) {
                    LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
                        @Override
                        public void onLoginSuccess() {
                            // position is declared final so this login callback can still use it
                            // after isReselectable has returned.
                            viewPager.setCurrentItem(position);
                        }
                    }).login(getActivity());
                    cancelEvent = true;
                }
            }
            return cancelEvent;
        }

        @Override
        public void onPageSelected(int position) {
            updateTabItem(position);
            // Position 0 gets a transparent toolbar and position 1 a solid one; see
            // updateToolbarBackground.
            updateToolbarBackground(position);
            if (tabStrip.getTabView(position) instanceof TabItemView) {
                ((TabItemView) tabStrip.getTabView(position)).highlight();
            }

            // Selecting the follow tab clears and refreshes it only when unread messages remain;
            // any other tab just hides its own dot.
            switch ((int) tabStrip.getTabView(position).getTag()) {
                case 1005:
                    if (isRedDotNeeded()) {
                        clearRedDotState();
                        refreshCurrentFragment();  //点击到我的关注页面时会重新刷新数据
                    }
                    break;
                default:
                    hideRedDot(position);
                    break;
            }

            // Click events are reported by position, so changing the tab order changes which key
            // is sent; positions beyond 1 report nothing.
            switch (position) {
                case 0: {
                    EventReporter.create("click_event")
                            .setEventKey(EventNames.HOME_TOPTAB_RCM)
                            .report();
                    break;
                }
                case 1: {
                    EventReporter.create("click_event")
                            .setEventKey(EventNames.HOME_TOPTAB_FOLLOW)
                            .report();
                    break;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Does nothing before tabStrip is found or when no tab view exists at that position.
     */
    private void hideRedDot(int position) {
        if (null != tabStrip) {
            TabItemView tabItemView = (TabItemView) tabStrip.getTabView(position);
            if (null != tabItemView) {
                tabItemView.setRedDotVisible(false);
            }
        }
    }

    @Override
    protected void initContentView(View rootView, Bundle savedInstanceState) {
        super.initContentView(rootView, savedInstanceState);


        toolbar = rootView.findViewById(R.id.toolbar);
        // toolbar 适配沉浸式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        }

        // The order here sets tab positions: recommend first and follow second, matching the menu
        // items added below.
        fragments.add(ShortVideoHomeFragment.newInstance());
        fragments.add(ShortVideoFollowFragment.newInstance());

        String tabHostText = LanguageHelper.getString(R.string.ID_HOMEPAGE_RECOMMEND_TITLE);
        // The last argument is the tag the listener switches on: 1006 for recommend, 1005 for
        // follow.
        tabMenuItems.add(new TabMenuItem(true, false, false, tabHostText, 1006));
        tabHostText = LanguageHelper.getString(R.string.ID_FOLLOWPAGE_TITLE);
        tabMenuItems.add(new TabMenuItem(true, false, false, tabHostText, 1005));
        tabStrip = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.home_pager_view);
        //不可滑动
        viewPager.setPagingEnabled(false);
        // The child fragment manager makes the pages owned by this fragment;
        // refreshCurrentFragment searches that same manager.
        menuAdapter = new TabMenuAdapter(getChildFragmentManager(), fragments, tabMenuItems);
        viewPager.setAdapter(menuAdapter);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setViewPager(viewPager);
        searchButton = rootView.findViewById(R.id.toolbar_btn_search);
        searchButton.setOnClickListener(this);
        // Highlights the first tab at setup; later tabs are highlighted from onPageSelected.
        updateTabItem(0);
        // Registered here and unregistered in onDestroy; the dot is then set once from the current
        // unread state, because later updates come only through events.
        EventBus.getInstance().register(RedDotChangeEvent.class, eventListener);
        setRedDotVisible(isRedDotNeeded());
    }

    /**
     * Only events for tab ids 1002 and 2004 recompute the follow tab dot; all other ids are
     * ignored.
     */
    protected EventListener<RedDotChangeEvent> eventListener = new EventListener<RedDotChangeEvent>() {
        @Override
        public void onEvent(RedDotChangeEvent redDotChangeEvent) {
            switch (redDotChangeEvent.tabId) {
                case 1002:
                case 2004:
                    setRedDotVisible(isRedDotNeeded());
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_tab_shortvideo;
    }

    @Override
    protected void initContent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens search first, then reports the navigation bar search click.
            case R.id.toolbar_btn_search: {
                MainSearchActivity.jumpToActivity(getActivity());
                EventReporter.create("click_event")
                        .setEventKey(EventNames.HOME_NAVBAR_SEARCH)
                        .report();
                break;
            }
        }
    }

    /**
     * Matches by simple class name rather than by identity, so the instance returned by getItem
     * need not be the attached one. Only a match that implements HomeTabRefreshable is refreshed.
     */
    public void refreshCurrentFragment() {
        if (menuAdapter != null && tabStrip != null) {
            //刷新子Fragment
            Fragment fragment = menuAdapter.getItem(tabStrip.getCurrentPosition());
            if (fragment != null) {
                List<Fragment> childFragments = getChildFragmentManager().getFragments();
                if (childFragments != null) {
                    for (int i = 0; i < childFragments.size(); i++) {
                        // Scanning stops at the first null entry, so fragments listed after it are
                        // not checked.
                        if (childFragments.get(i) == null) {
                            break;
                        }
                        if (fragment.getClass().getSimpleName().equals(childFragments.get(i).getClass().getSimpleName())) {
                            if (childFragments.get(i) instanceof HomeTabRefreshable) {
                                ((HomeTabRefreshable) childFragments.get(i)).triggerRefresh();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initContentView so events stop reaching this fragment once
        // it is destroyed.
        EventBus.getInstance().unregister(RedDotChangeEvent.class, eventListener);
    }

    private void updateTabItem(int position) {
        if (tabStrip.getTabView(position) instanceof TabItemView) {
            ((TabItemView) tabStrip.getTabView(position)).highlight();
        }
    }

    /**
     * Supplies the pager and, below, the page list to the lazy-load base class through its
     * overrides.
     */
    @Override
    protected ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected List<Fragment> getFragmentList() {
        return fragments;
    }

    /**
     * Only positions 0 and 1 are handled, and any other position leaves everything unchanged; both
     * cases also pass the position to HomeActivity and switch its tab menu background to match.
     */
    private void updateToolbarBackground(int position) {
        switch (position) {
            case 0: {
                toolbar.setBackgroundResource(R.color.transparent);
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).setFirstTabFragmentFlag(position);
                    ((HomeActivity) getActivity()).setTabMenuBgTransparent();
                }
                break;
            }
            case 1: {
                Drawable drawable = new ColorDrawable(LanguageHelper.getColor(R.color.top_bar_bg_color));
                toolbar.setBackground(drawable);
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).setFirstTabFragmentFlag(position);
                    ((HomeActivity) getActivity()).setTabMenuBgBlack();
                }
                break;
            }
        }
    }

    /**
     * True when the follow list service reports unread messages; this decides both the follow tab
     * dot and whether selecting that tab refreshes it.
     */
    private boolean isRedDotNeeded() {
        return ServiceLocator.getFollowListApi().hasUnreadMessages();
    }

    /**
     * Clears both the coupon and the transaction dot state, then hides the follow tab dot. Whether
     * the dot is needed is read back from these two services through the follow list service.
     */
    private void clearRedDotState() {
        ServiceLocator.getNotifyTipsApi().setRedDotState(false, 0);
        ServiceLocator.getTipsApi().setRedDotState(false, 0);
        setRedDotVisible(false);
    }

    /**
     * Always targets position 1, the follow tab, whichever tab is selected; does nothing before
     * tabStrip is found.
     */
    private void setRedDotVisible(boolean visible) {
        if (null != tabStrip) {
            TabItemView followView = (TabItemView) tabStrip.getTabView(1);
            if (null != followView) {
                followView.setRedDotVisible(visible);
            }
        }
    }
}
