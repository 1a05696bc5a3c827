/*
 * Shows the signed-in user's own profile page: a header with user details above two swipeable list
 * pages, with pull-to-refresh and load-more handed to whichever list page is current.
 * initContentView builds the two list fragments, binds the views, and wires the pager and tabs. It
 * then subscribes three event-bus listeners that update the fan red dot, the first tab's red dot,
 * the fan count and the profile data. A refresh fetches the full user record through
 * requestUserInfo, and the success callback pushes the matching entry into the header, the toolbar
 * title, the gender icon and the login service. Scrolling the sticky header fades the toolbar in
 * and the edit and share buttons out, and keeps pull-to-refresh off unless the header is fully
 * expanded.
 */
package com.tencent.livemaster.business.home.tab.me.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.customview.BaseClickStatusImageView;
import com.tencent.customview.BaseNoScrollViewPager;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.follow.FullUserListCallback;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppFragment;
import com.tencent.livemaster.business.base.BaseLazyLoadFragment;
import com.tencent.livemaster.business.baseuilist.hovertab.VOOVSwipeTabCtrLayout;
import com.tencent.livemaster.business.notify.push.BizMsgEvent;
import com.tencent.livemaster.business.notify.reddot.RedDotChangeEvent;
import com.tencent.livemaster.business.home.tab.me.ui.userhead.UserHeaderView;
import com.tencent.livemaster.business.home.ui.HomeActivity;
import com.tencent.livemaster.business.home.ui.tabMenu.TabItemView;
import com.tencent.livemaster.business.home.ui.tabMenu.TabMenuItem;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.profile.model.ProfileChangedEvent;
import com.tencent.livemaster.business.profile.ui.EditProfileActivity;
import com.tencent.livemaster.business.setting.ui.SettingActivity;
import com.tencent.livemaster.business.share.ShareUserProfilePlatformDialog;
import com.tencent.livemaster.business.shortvideo.tag.ops.ui.BaseSwipeTabFragment;
import com.tencent.livemaster.business.shortvideo.tag.ops.ui.SwipeRefreshProvider;
import com.tencent.livemaster.business.widget.CustomActionSheet;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.hippy.HippyLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own refresh, load-more, click and user-list callback, so the same instance
 * is handed to the swipe layout, the two buttons and the user request.
 */
public class HomeMeFragment extends BaseLazyLoadFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreListener, FullUserListCallback, SwipeRefreshProvider {

    private VOOVSwipeTabCtrLayout swipeTabLayout;
    private UserHeaderView userHeaderView;
    private RelativeLayout toolbarLayout;
    private RelativeLayout systemTopBar;
    private TextView toolbarTitle;
    private ImageView genderIcon;
    private VOOVSwipeRefreshLayout swipeRefreshLayout;

    private TabLayout tabLayout;
    private BaseNoScrollViewPager viewPager;
    private BaseClickStatusImageView editButton;
    private BaseClickStatusImageView shareButton;

    private TabMenuAdapter tabMenuAdapter;
    private List<TabMenuItem> tabMenuItems;
    /**
     * Never reassigned in this class, so setupViewPager always opens the first page.
     */
    private int currentTabIndex = 0;
    /**
     * The page that onRefresh and onLoadMore forward to; pageChangeListener keeps it in step with
     * the pager.
     */
    private BaseAppFragment currentFragment;
    /**
     * Logged-in user's record, first read from the login service in initContent and replaced by
     * updateUserInfo after each successful request; the share dialog and the live-detail action
     * read it.
     */
    private UserFullInfo userInfo;
    /**
     * Replaced in initTabs; its order must match tabMenuItems because the adapter pairs the two
     * lists by index.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Labels for the edit action sheet; their index order must match the position switch in
     * onClick.
     */
    private String[] tabTitles = new String[]{
            LanguageHelper.getString(R.string.ID_EDITPROFILE_TITLE),
            LanguageHelper.getString(R.string.ID_EDITPROFILE_ACCOUNT_TITLE),
            LanguageHelper.getString(R.string.ID_EDITPROFILE_LIVE_TITLE),
            LanguageHelper.getString(R.string.ID_EDITPROFILE_SETTING_TITLE)
    };

    @Override
    public VOOVSwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_me_tab;
    }

    @Override
    protected void initContentView(View view, Bundle savedInstanceState) {
        // Order matters: initTabs supplies the fragments and tab items, initViews binds tabLayout
        // and viewPager, and setupViewPager needs both.
        initTabs(savedInstanceState);
        initViews(view);
        setupViewPager();
        // Registered after the views are bound because the handlers write to userHeaderView; they
        // stay registered until onDestroy, past onDestroyView.
        EventBus.getInstance().register(RedDotChangeEvent.class, profileEventListener);
        EventBus.getInstance().register(BizMsgEvent.class, fansEventListener);
        EventBus.getInstance().register(ProfileChangedEvent.class, profileUpdateListener);
    }

    @Override
    protected void initContent() {
        // Needs userHeaderView already bound by initViews, since the uid is pushed into it
        // straight away.
        userInfo = ServiceLocator.getLoginService().getUserFullInfo();
        userHeaderView.setUserId(userInfo.getUid());
    }

    private EventListener<RedDotChangeEvent> profileEventListener = new EventListener<RedDotChangeEvent>() {
        @Override
        public void onEvent(RedDotChangeEvent data) {
            // Only two tab ids are handled; every other id is ignored.
            switch (data.tabId) {
                case 2006:
                    // Takes the badge state from the extra red-dot listener and shows its flag and
                    // count as the header's fan red dot.
                    ListItemState currentItemState = ServiceLocator.getExtraRedDotListener().getMessageBadge();
                    userHeaderView.updateFansRedDot(currentItemState.isFlag(), currentItemState.getCount());
                    break;
                case 2000102:
                    // Shows the first tab's red dot exactly when the opus tab red-dot badge flag
                    // is set.
                    setRedDotVisible(isLoggedIn());
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Only the first tab carries this dot. Nothing happens before initViews binds tabLayout, or
     * while that tab has no custom view yet; setupViewPager installs that view.
     */
    public void setRedDotVisible(boolean visible) {
        if (tabLayout != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            TabItemView view = (TabItemView) tab.getCustomView();
            if (view != null) {
                view.setRedDotVisible(visible);
            }
        }
    }

    /**
     * Returns the flag of the opus tab red-dot badge.
     */
    private boolean isLoggedIn() {
        return ServiceLocator.getOpusTabRedDot().getMessageBadge().isFlag();
    }

    private EventListener<BizMsgEvent> fansEventListener = new EventListener<BizMsgEvent>() {
        @Override
        public void onEvent(BizMsgEvent data) {
            // bizid is trimmed and then parsed; a value that is not numeric makes Integer.valueOf
            // throw NumberFormatException out of this handler.
            int bizId = Integer.valueOf(data.bizid.trim());
            String extra = data.extra;

            switch (bizId) {
                case 2006:
                    // The extra payload is parsed as JSON and total_fans_count is read from it.
                    // The code treats -1 as no value, so the count shown stays as it was.
                    int fansCount = JsonUtil.getInt(JsonUtil.parseJsonObject(extra), "total_fans_count");
                    if (fansCount != -1) {
                        userHeaderView.setFansCount(fansCount);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    private EventListener<ProfileChangedEvent> profileUpdateListener = new EventListener<ProfileChangedEvent>() {
        @Override
        public void onEvent(ProfileChangedEvent data) {
            // Any profile change refetches the full record rather than reading data from the
            // event.
            requestUserInfo();
        }
    };

    /**
     * Builds the two tab items and their list fragments. On a fresh start it creates new fragments
     * and leaves the adapter to setupViewPager. On restore it reuses the fragments the child
     * FragmentManager already holds, so the pager gets no duplicates, and makes current the one
     * whose user-visible hint is set.
     */
    private void initTabs(Bundle savedInstanceState) {

        tabMenuItems = new ArrayList<>();
        tabMenuItems.add(new TabMenuItem(true, false, false, LanguageHelper.getString(R.string.ID_PROFILE_TAB_WORKS), 0));
        tabMenuItems.add(new TabMenuItem(true, false, false, LanguageHelper.getString(R.string.ID_PROFILE_TAB_LIKED), 1));

        if (savedInstanceState == null) {
            fragments = new ArrayList<Fragment>();
            fragments.add(SubMeOpusListFragment.newInstance());
            fragments.add(SubMeLikeListFragment.newInstance());
            currentFragment = (BaseAppFragment) fragments.get(0);
        } else {
            fragments = new ArrayList<Fragment>();
            // Fragments are collected in the manager's own order, and child fragments of any other
            // type are skipped.
            List<Fragment> childFragmentList = getChildFragmentManager().getFragments();
            if (childFragmentList != null) {
                for (int i = 0; i < childFragmentList.size(); i++) {
                    if (childFragmentList.get(i) instanceof SubMeLikeListFragment) {
                        fragments.add(childFragmentList.get(i));
                        if (childFragmentList.get(i).getUserVisibleHint()) {
                            currentFragment = (BaseSwipeTabFragment) childFragmentList.get(i);
                        }
                    }
                    if (childFragmentList.get(i) instanceof SubMeOpusListFragment) {
                        fragments.add(childFragmentList.get(i));
                        if (childFragmentList.get(i).getUserVisibleHint()) {
                            currentFragment = (BaseSwipeTabFragment) childFragmentList.get(i);
                        }
                    }
                }
            } else {
                // If the manager gives back no list, fresh instances are created as on first
                // start.
                fragments.add(SubMeOpusListFragment.newInstance());
                fragments.add(SubMeLikeListFragment.newInstance());
                currentFragment = (BaseSwipeTabFragment) fragments.get(0);
            }
            // Created here only on restore; otherwise setupViewPager creates it while the field is
            // still null.
            tabMenuAdapter = new TabMenuAdapter(getChildFragmentManager(), fragments, tabMenuItems);
        }
    }

    private void initViews(View view) {

        tabLayout = view.findViewById(R.id.id_swipetab_layout_indicator);
        viewPager = view.findViewById(R.id.id_swipetab_layout_viewpager);
        toolbarLayout = view.findViewById(R.id.toolbar_layout);
        systemTopBar = view.findViewById(R.id.system_top_bar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        genderIcon = view.findViewById(R.id.item_gender);
        userHeaderView = view.findViewById(R.id.user_header_layout);
        editButton = view.findViewById(R.id.user_edit_button);
        editButton.setOnClickListener(this);
        shareButton = view.findViewById(R.id.user_share_button);
        shareButton.setOnClickListener(this);

        // The refresh and load-more listeners are attached before triggerRefresh, so any refresh
        // the layout starts can reach this fragment.
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeTabLayout = view.findViewById(R.id.id_swipe_tab_layout);
        swipeTabLayout.setOnStickStateChangeListener(stickStateListener);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);
        swipeRefreshLayout.triggerRefresh();
        // The stick offset is the dimen_16a size plus the status bar height, so the tab strip
        // sticks below both.
        int offset = getResources().getDimensionPixelSize(R.dimen.dimen_16a) + getStatusBarHeight();
        swipeTabLayout.setStickOffset(offset);
        userHeaderView.setStickyNavLayout(swipeTabLayout);

        // From Lollipop on, the top bar view is resized to exactly the status bar height; older
        // versions keep the height from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight());
            systemTopBar.setLayoutParams(lp);
        }

        // A limit of 2 covers both pages, so neither list is destroyed while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * On becoming visible, asks a HomeActivity host to switch its tab menu background and
     * refreshes the header incentive. The null check covers calls that arrive before initViews.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).setTabMenuBgBlack();
            }
            if (userHeaderView != null) {
                userHeaderView.updateHeadIncentive();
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

    /**
     * Connects the adapter to the pager and the tab strip. Tabs are generated from the adapter's
     * page titles, and then each gets a custom TabItemView.
     */
    private void setupViewPager() {
        if (tabMenuAdapter == null) {
            tabMenuAdapter = new TabMenuAdapter(getChildFragmentManager(), fragments, tabMenuItems);
        }
        viewPager.setAdapter(tabMenuAdapter);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabMenuAdapter.createTabView(i));
                // Only the first tab starts highlighted, which matches page 0 selected by
                // currentTabIndex below.
                if (i == 0) {
                    ((TabItemView) tab.getCustomView()).highlight();
                }
            }
        }
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(currentTabIndex);
        // Points the current page at the first fragment, matching the page shown when
        // currentTabIndex is 0.
        currentFragment = (BaseAppFragment) fragments.get(0);
    }

    /**
     * Highlights the chosen tab and dims the one left. Selecting or reselecting the tab whose view
     * tag is 0 clears the opus tab red-dot state with a count of 0. The tag's string form must
     * parse as an int, or Integer.valueOf throws.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            TabItemView itemView = (TabItemView) tab.getCustomView();
            itemView.highlight();
            int currentTab = Integer.valueOf(itemView.getTag().toString());
            if (currentTab == 0) {
                ServiceLocator.getOpusTabRedDot().setRedDotState(false, 0);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            ((TabItemView) (tab.getCustomView())).dim();
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            int currentTab = Integer.valueOf(((TabItemView) tab.getCustomView()).getTag().toString());
            if (currentTab == 0) {
                ServiceLocator.getOpusTabRedDot().setRedDotState(false, 0);
            }
        }
    };

    /**
     * Only onPageSelected adds behaviour: it points currentFragment at the page now shown, so
     * later refresh and load-more calls reach that list.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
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
        // Cancels pending tag ops API requests that carry this fragment's request tag.
        ServiceLocator.getTagOpsApi().cancelByTag(RequestTag.fromObject(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same listener instances registered in initContentView.
        EventBus.getInstance().unregister(RedDotChangeEvent.class, profileEventListener);
        EventBus.getInstance().unregister(BizMsgEvent.class, fansEventListener);
        EventBus.getInstance().unregister(ProfileChangedEvent.class, profileUpdateListener);
    }

    /**
     * Asks for the full user record of the logged-in uid, tagged with this fragment. The answer
     * comes back to this fragment through onRequestFullUserListSuccess, onRequestFailed or
     * onRequestTimeOut.
     */
    private void requestUserInfo() {
        ServiceLocator.getRoomRequester().requestFullUserList(
                RequestTag.fromObject(this),
                this,
                51,
                ServiceLocator.getLoginService().getUid()
        );
    }

    @Override
    public void onRefresh() {

        // A pull reloads the header data first, then passes the refresh on to the current list if
        // that list implements the refresh listener; otherwise only the header reloads.
        requestUserInfo();
        if (currentFragment instanceof SwipeRefreshLayout.OnRefreshListener) {
            ((SwipeRefreshLayout.OnRefreshListener) currentFragment).onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more belongs to the list pages only; if the current page does not implement
        // LoadMoreListener, nothing happens.
        if (currentFragment instanceof LoadMoreListener) {
            ((LoadMoreListener) currentFragment).onLoadMore();
        }
    }

    private VOOVSwipeTabCtrLayout.OnStickStateChangeListener stickStateListener = new
            VOOVSwipeTabCtrLayout.OnStickStateChangeListener() {
                @Override
                public void onStickStateChanged(boolean isSticked) {
                }

                @Override
                public void onScrollOffsetChanged(float progress) {
                    // Progress fades the toolbar in and the buttons out; for example, at 0.25 the
                    // toolbar, top bar and title get alpha 0.25 and the share and edit buttons
                    // 0.75.
                    if (toolbarLayout != null && systemTopBar != null) {
                        ViewCompat.setAlpha(toolbarLayout, progress);
                        ViewCompat.setAlpha(systemTopBar, progress);
                        ViewCompat.setAlpha(toolbarTitle, progress);
                        ViewCompat.setAlpha(shareButton, 1.0f - progress);
                        ViewCompat.setAlpha(editButton, 1.0f - progress);
                    }

                    //控制下拉刷新是否可用.
                    if (progress == 0.0f) {
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setOnRefreshListener(HomeMeFragment.this);
                    } else if (progress > 0.0f || progress < 0.0f) {
                        // Any nonzero progress turns pull-to-refresh off and removes its listener,
                        // so a pull while the header is partly collapsed cannot start a refresh.
                        swipeRefreshLayout.setEnabled(false);
                        swipeRefreshLayout.setOnRefreshListener(null);
                    } else {
                        // Reached only for NaN, where both comparisons above are false; refresh is
                        // then enabled as at zero.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setOnRefreshListener(HomeMeFragment.this);
                    }
                }
            };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_edit_button:
                EventReporter.create("click_event")
                        .setEventKey(EventNames.ME_NAVBAR_MORE)
                        .report();
                // The sheet lists tabTitles. Positions 0 to 3 open profile editing, the account
                // Hippy page, the live-detail screen for userInfo's uid and head key, and
                // settings. Each launch is followed by a page_view report.
                CustomActionSheet.newInstance(tabTitles).setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                EditProfileActivity.jumpToActivity(getContext());
                                EventReporter.create("page_view")
                                        .setEventKey(EventNames.PROFILE_EDIT)
                                        .report();
                                break;
                            case 1:
                                HippyLauncher.openHippyPage(getActivity(), "LiveMaster", LanguageHelper.getString(R.string.ID_PROFILE_ACCOUNT));
                                EventReporter.create("page_view")
                                        .setEventKey(EventNames.ACCOUNT)
                                        .report();
                                break;
                            case 2:
                                MyLiveDetailActivity.jumpToActivity(getContext(), userInfo.uid, userInfo.headKey);
                                EventReporter.create("page_view")
                                        .setEventKey(EventNames.ME_LIVE)
                                        .report();
                                break;
                            case 3:
                                SettingActivity.jumpToActivity(getActivity());
                                EventReporter.create("page_view")
                                        .setEventKey(EventNames.SETTING)
                                        .report();
                                break;
                        }
                    }
                })
                        .showDialog(getActivity().getSupportFragmentManager());
                break;
            case R.id.user_share_button:
                EventReporter.create("click_event")
                        .setEventKey(EventNames.ME_NAVBAR_SHARE)
                        .report();
                // The share dialog gets the current userInfo and its uid as a string.
                ShareUserProfilePlatformDialog.newInstance(userInfo, String.valueOf(userInfo.getUid()))
                        .show(getFragmentManager(), "share_dialog");
                if (currentFragment != null && currentFragment instanceof MeRefreshable) {
                    ((MeRefreshable) currentFragment).onFailure();
                }
                break;
        }
    }

    @Override
    public void onRequestFullUserListSuccess(ArrayList<UserFullInfo> paramArrayList) {
        // Scans for the first entry whose uid equals the logged-in uid and stops there. An empty
        // list or no match changes nothing. The match updates the header, the toolbar and gender
        // icon, and the login service's stored info.
        for (UserFullInfo item : paramArrayList) {
            if (item.getUid() == ServiceLocator.getLoginService().getUid()) {
                if (userHeaderView != null) {
                    userHeaderView.setUserInfo(item);
                    userHeaderView.updateHeadIncentive();
                }
                updateUserInfo(item);
                ServiceLocator.getLoginService().setUserInfo(item);
                break;
            }
        }
    }

    /**
     * Stores the record as the new userInfo. Views are checked for null so the method also works
     * before initViews has bound them.
     */
    private void updateUserInfo(UserFullInfo userInfo) {
        this.userInfo = userInfo;
        if (toolbarTitle != null) {
            toolbarTitle.setText(userInfo.getNickname());
        }
        if (genderIcon != null) {
            // unknown and mixmale share the secrecy icon; any other gender value leaves the
            // previous icon in place.
            switch (userInfo.getGender()) {
                case unknown:
                case mixmale:
                    genderIcon.setImageResource(R.drawable.icon_secrecy_nor);
                    break;
                case female:
                    genderIcon.setImageResource(R.drawable.icon_female_small);
                    break;
                case male:
                    genderIcon.setImageResource(R.drawable.icon_male_small);
                    break;
            }
        }
    }

    @Override
    public void onRequestFailed(int paramInt, String paramString) {

    }

    @Override
    public void onRequestTimeOut() {

    }

    /**
     * Pager adapter that pairs each tab item with the fragment at the same index and builds the
     * custom tab views.
     */
    public static class TabMenuAdapter extends FragmentPagerAdapter {

        private List<TabMenuItem> tabItems;
        private List<Fragment> fragments;

        public TabMenuAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<TabMenuItem> tabItems) {
            super(fragmentManager);
            this.tabItems = tabItems;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {

            // Indexes fragments by the same position as tabItems, so fragments must hold at least
            // as many entries as tabItems.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from tabItems, which has two entries in this class.
            return tabItems.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabItems.get(position).getTitle();
        }

        public TabMenuItem getTabItem(int position) {
            return tabItems.get(position);
        }

        /**
         * Inflates a fresh tab view from the application context with no parent and binds the tab
         * item at that position; setupViewPager installs it as the tab's custom view.
         */
        public TabItemView createTabView(int position) {
            TabItemView view = (TabItemView) LayoutInflater.from(AppContext.getContext()).inflate(R.layout.home_tab_menu_item_view, null);
            view.bindItem(getTabItem(position));
            return view;
        }
    }

}
