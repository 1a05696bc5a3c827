/*
 * Shows a user's profile: a collapsible header above three tabbed lists (works, liked, replays) in
 * a pager, with one pull-to-refresh layout shared by every tab. initContentView reads the uid,
 * then builds or recovers the tab fragments, binds the views and wires the pager, in that order
 * because each step uses state the previous one set. A refresh reloads the header's user record
 * through requestFullUserList and forwards to whichever tab currentFragment points at, while
 * load-more goes only to that tab. Header collapse progress fades the toolbar in and turns
 * pull-to-refresh on only when the header is fully expanded. Share and report use the user record
 * once it has arrived.
 */
package com.tencent.livemaster.business.profile.ui2;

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
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.follow.FullUserListCallback;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppFragment;
import com.tencent.livemaster.business.base.BaseLazyLoadFragment;
import com.tencent.livemaster.business.baseuilist.hovertab.VOOVSwipeTabCtrLayout;
import com.tencent.livemaster.business.home.tab.me.ui.userhead.UserHeaderView;
import com.tencent.livemaster.business.home.ui.tabMenu.TabItemView;
import com.tencent.livemaster.business.home.ui.tabMenu.TabMenuItem;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.room.service.api.ReportCallback;
import com.tencent.livemaster.business.share.ShareUserProfilePlatformDialog;
import com.tencent.livemaster.business.shortvideo.tag.ops.ui.BaseSwipeTabFragment;
import com.tencent.livemaster.business.shortvideo.tag.ops.ui.SwipeRefreshProvider;
import com.tencent.livemaster.business.widget.CustomActionSheet;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the refresh and load-more callbacks so it can route them to the visible tab,
 * FullUserListCallback to receive header data, ReportCallback for the report outcome, and
 * SwipeRefreshProvider so tab fragments can reach the shared refresh layout.
 */
public class UserProfileFragment extends BaseLazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LoadMoreListener, FullUserListCallback, ReportCallback, SwipeRefreshProvider {

    private BaseClickStatusImageView backButton;

    private VOOVSwipeRefreshLayout swipeRefreshLayout;

    private RelativeLayout toolbarLayout;
    private RelativeLayout systemTopBar;

    private BaseClickStatusImageView shareButton;
    private BaseClickStatusImageView reportButton;

    private TabLayout tabLayout;
    private BaseNoScrollViewPager viewPager;
    private TabMenuAdapter tabMenuAdapter;
    /**
     * Tab fragments in pager order, so a page position is also an index here; TabMenuAdapter keeps
     * this same list instance and does not copy it.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * The tab that onRefresh and onLoadMore forward to; pageChangeListener updates it on every
     * page selection.
     */
    private BaseAppFragment currentFragment;
    /**
     * Nothing shown changes this from 0, so the pager always opens on the first tab.
     */
    private int currentTabIndex = 0;
    private UserHeaderView userHeaderView;

    private long uid;

    private VOOVSwipeTabCtrLayout swipeTabCtrLayout;

    private TextView toolbarTitle;
    private ImageView userTypeIcon;
    private List<TabMenuItem> tabMenuItems;

    /**
     * Stays null until a record whose uid matches arrives, and while it is null the share and
     * view-all-info actions do nothing.
     */
    private UserFullInfo userInfo;

    /**
     * The uid goes under the "uid" key, which initContentView reads back; each tab fragment is
     * then built with the same uid.
     */
    public static UserProfileFragment newInstance(long uid) {
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        UserProfileFragment fragment = new UserProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public VOOVSwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_profile_tab;
    }

    /**
     * The uid must be read before initFragments because the tab fragments are created with it, and
     * views must be bound before setupViewPager uses viewPager and tabLayout.
     */
    @Override
    protected void initContentView(View view, Bundle savedInstanceState ) {
        // With no arguments, uid keeps its default of 0.
        if (getArguments() != null) {
            this.uid = getArguments().getLong("uid");
        }

        initFragments( savedInstanceState );
        bindViews(view);
        setupViewPager();
    }

    /**
     * Returns the hosting activity's support fragment manager, so it needs an attached activity;
     * the adapter and fragment recovery both go through it.
     */
    public FragmentManager onFailure() {
        return getActivity().getSupportFragmentManager();
    }

    @Override
    protected void initContent() {
        // Passes the uid to the header view set up in bindViews.
        userHeaderView.setUserId(this.uid);
    }

    /**
     * Tab titles are rebuilt on every call. A fresh start creates the three tabs as works, liked,
     * replays with works current; after a restore, the tab fragments the activity's manager
     * already holds are reused instead of creating duplicates.
     */
    private void initFragments( Bundle savedInstanceState ){
        tabMenuItems = new ArrayList<>();

        tabMenuItems.add(new TabMenuItem(LanguageHelper.getString(R.string.ID_PROFILE_TAB_WORKS)));
        tabMenuItems.add(new TabMenuItem(LanguageHelper.getString(R.string.ID_PROFILE_TAB_LIKED)));
        tabMenuItems.add(new TabMenuItem(LanguageHelper.getString(R.string.ID_PROFILE_TAB_REPLAY)));

        if( savedInstanceState == null ){
            fragments = new ArrayList<>();
            fragments.add(UserProfileOpusListFragment.newInstance(uid));
            fragments.add(UserProfileLikeListFragment.newInstance(uid));
            fragments.add(UserProfileReplayListFragment.newInstance(uid));
            currentFragment = (BaseAppFragment) fragments.get(0);
        }else{
            fragments = new ArrayList<>();
            // Reuse the tab fragments the fragment manager restored
            List<Fragment> fragments = onFailure().getFragments();
            if (fragments != null) {
                // Restored tabs are appended in the order the manager lists them, and the one
                // whose user-visible hint is true becomes currentFragment.
                for (int i = 0; i < fragments.size(); i++) {
                    if( fragments.get(i) instanceof UserProfileLikeListFragment ){
                        this.fragments.add( fragments.get(i) );
                        if( fragments.get(i).getUserVisibleHint() ){
                            currentFragment = (BaseSwipeTabFragment) fragments.get(i);
                        }
                    }
                    if( fragments.get(i) instanceof UserProfileOpusListFragment ){
                        this.fragments.add( fragments.get(i) );
                        if( fragments.get(i).getUserVisibleHint() ){
                            currentFragment = (BaseSwipeTabFragment) fragments.get(i);
                        }
                    }
                    if( fragments.get(i) instanceof UserProfileReplayListFragment ){
                        this.fragments.add( fragments.get(i) );
                        if( fragments.get(i).getUserVisibleHint() ){
                            currentFragment = (BaseSwipeTabFragment) fragments.get(i);
                        }
                    }
                }
            } else {
                // If the manager returns no list, it falls back to the same three new tabs as a
                // fresh start.
                this.fragments.add(UserProfileOpusListFragment.newInstance(uid));
                this.fragments.add(UserProfileLikeListFragment.newInstance(uid));
                this.fragments.add(UserProfileReplayListFragment.newInstance(uid));
                currentFragment = (BaseSwipeTabFragment) this.fragments.get(0);
            }
            // Only the restore path builds the adapter here; setupViewPager builds it when it is
            // still null.
            tabMenuAdapter = new TabMenuAdapter(onFailure(), this.fragments, tabMenuItems);
        }
    }

    /**
     * The toolbar title and gender icon start fully transparent and are faded in by
     * stickStateListener as the header collapses.
     */
    private void bindViews(View view) {
        tabLayout = view.findViewById(R.id.id_swipetab_layout_indicator);
        viewPager = view.findViewById(R.id.id_swipetab_layout_viewpager);
        toolbarLayout = view.findViewById(R.id.toolbar_layout);
        systemTopBar = view.findViewById(R.id.system_top_bar);

        toolbarTitle = view.findViewById(R.id.toolbar_title);
        userTypeIcon = view.findViewById(R.id.user_type);
        ViewCompat.setAlpha(toolbarTitle, 0);
        ViewCompat.setAlpha(userTypeIcon, 0);

        backButton = view.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        userHeaderView = view.findViewById(R.id.user_header_layout);

        reportButton = view.findViewById(R.id.report_button);
        reportButton.setOnClickListener(this);

        shareButton = view.findViewById(R.id.share_button);
        shareButton.setOnClickListener(this);

        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeTabCtrLayout = view.findViewById(R.id.id_swipe_tab_layout);

        // Collapse progress from this layout drives the toolbar alpha and the pull-to-refresh
        // switch in stickStateListener.
        swipeTabCtrLayout.setOnStickStateChangeListener(stickStateListener);

        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener( this );
        swipeRefreshLayout.triggerRefresh();

        userHeaderView.setStickyNavLayout(swipeTabCtrLayout);

        // On Lollipop and later, the status bar height is added so the tabs stick below the
        // systemTopBar strip sized just after; for example, a 48px dimension plus a 24px status
        // bar gives a 72px offset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            swipeTabCtrLayout.setStickOffset(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_16a) + getStatusBarHeight());
        } else {
            swipeTabCtrLayout.setStickOffset(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_16a));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            systemTopBar.setLayoutParams(lp);
        }

        // A limit of 3 covers every page on either side of any page, so all three tab fragments
        // stay attached while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Each tab gets a TabItemView from the adapter. Tab 0 is highlighted by hand because the
     * selection listener is attached only afterwards, and both listeners cast getCustomView to
     * TabItemView, so the custom views must exist first.
     */
    private void setupViewPager() {
        if( tabMenuAdapter == null ) {
            tabMenuAdapter = new TabMenuAdapter(onFailure(), fragments, tabMenuItems);
        }
        viewPager.setAdapter(tabMenuAdapter);

        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabMenuAdapter.createTabView(i));

                if (i == 0) {
                    TabItemView customView = (TabItemView) tab.getCustomView();
                    customView.highlight();
                }
            }
        }


        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(currentTabIndex);

        // This resets currentFragment to the first tab even after a restore, which matches the
        // pager opening on currentTabIndex 0.
        currentFragment = (BaseAppFragment) fragments.get(0);
    }

    /**
     * Highlights the newly selected tab view and dims the one left; reselecting a tab changes
     * nothing.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            TabItemView customView = (TabItemView) tab.getCustomView();
            customView.highlight();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            TabItemView customView = (TabItemView) tab.getCustomView();
            customView.dim();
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
            // Indexes fragments by pager position, so refresh and load-more follow the page the
            // user is on.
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
        // Cancels requests tagged with this fragment once its views are gone.
        ServiceLocator.getTagOpsApi().cancelByTag(RequestTag.fromObject(this));
    }

    private VOOVSwipeTabCtrLayout.OnStickStateChangeListener stickStateListener = new VOOVSwipeTabCtrLayout.OnStickStateChangeListener() {
        @Override
        public void onStickStateChanged(boolean isSticked) {
        }

        // The offset fades the toolbar, status strip, title and icon in while the share and report
        // buttons fade out; at 0.25, for example, the toolbar is at 0.25 alpha and the buttons are
        // at 0.75.
        @Override
        public void onStickProgressChanged(float offset) {
            if (toolbarLayout != null && systemTopBar != null) {
                ViewCompat.setAlpha(toolbarLayout, offset);
                ViewCompat.setAlpha(systemTopBar, offset);
                ViewCompat.setAlpha(toolbarTitle, offset);
                ViewCompat.setAlpha(userTypeIcon, offset);
                ViewCompat.setAlpha(shareButton, 1 - offset);
                ViewCompat.setAlpha(reportButton, 1 - offset);
            }

            // Pull to refresh only while the header is fully expanded
            if( offset == 0 ){
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setOnRefreshListener(UserProfileFragment.this);
            } else if( offset > 0 ) {
                swipeRefreshLayout.setEnabled(false);
                swipeRefreshLayout.setOnRefreshListener(null);
            }else if ( offset < 0){
                swipeRefreshLayout.setEnabled(false);
                swipeRefreshLayout.setOnRefreshListener(null);
            }else{
                // Reached only when offset is NaN, since NaN fails all three comparisons above.
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setOnRefreshListener(UserProfileFragment.this);
            }
        }
    };

    /**
     * The result comes back in onRequestFullUserListSuccess or one of the empty failure callbacks.
     */
    private void loadUserInfo( ) {
        ServiceLocator.getRoomRequester().requestFullUserList(RequestTag.fromObject(this),  this, 51, uid);
    }

    @Override
    public void onRefresh() {
        // The header record is reloaded on every pull, then the visible tab reloads its own list
        // if it handles refreshes.
        loadUserInfo();
        if( currentFragment instanceof SwipeRefreshLayout.OnRefreshListener){
            ((SwipeRefreshLayout.OnRefreshListener)currentFragment).onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more belongs to the visible tab alone; a tab that does not implement
        // LoadMoreListener ignores it.
        if( currentFragment instanceof LoadMoreListener){
            ((LoadMoreListener)currentFragment).onLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn: {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            }
            case R.id.share_button: {
                EventReporter.create("click_event")
                        .setEventKey(EventNames.USER_NAVBAR_SHARE)
                        .report();

                // Sharing needs the loaded record; before it arrives, the click only reports the
                // analytics event.
                if( userInfo != null ){
                    ShareUserProfilePlatformDialog.newInstance(userInfo, String.valueOf(uid))
                            .show( getFragmentManager(), "share_dialog");
                }
                break;
            }
            case R.id.report_button: {
                EventReporter.create("click_event")
                        .setEventKey(EventNames.USER_NAVBAR_MORE)
                        .report();

                // The action sheet opens only after login succeeds. Its index 0 opens the full
                // info page and index 1 opens a second sheet of report reasons.
                LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
                    @Override
                    public void onLoginSuccess() {
                        CustomActionSheet.newInstance(profileMenuItems)
                                .setItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        switch (i) {
                                            case 0:
                                                if( userInfo != null){
                                                    UserInfoDetailActivity.jumpToActivity(getContext(), userInfo.getUid(), userInfo.getHeadKey());
                                                }
                                                break;
                                            case 1:
                                                AnalyticsUtil.reportEvent("PROFILEPAGE-REPONTBTN");
                                                // The chosen reason's position i is sent both as a
                                                // code and as the text at reportReasons[i], with the
                                                // current login uid as reporter and this profile's
                                                // uid as target.
                                                CustomActionSheet.newInstance(reportReasons)
                                                        .setItemClickListener(new AdapterView.OnItemClickListener() {
                                                            @Override
                                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                                // 举报
                                                                ServiceLocator.getReportApi()
                                                                        .reportRoom(RequestTag.fromObject(UserProfileFragment.this),
                                                                                0L,
                                                                                0L, 0L,
                                                                                ServiceLocator.getLoginService().getUid(),
                                                                                uid,
                                                                                i,
                                                                                reportReasons[i], 3,
                                                                                UserProfileFragment.this);
                                                            }
                                                        })
                                                        .showDialog(getActivity().getSupportFragmentManager());
                                                break;
                                        }
                                    }
                                })
                                .showDialog(getActivity().getSupportFragmentManager());
                    }
                }).login(getActivity());

                break;
            }
        }
    }

    /**
     * Built once when the fragment is constructed, in the language active then; the order must
     * match cases 0 and 1 in onClick.
     */
    String[] profileMenuItems = new String[]{
            LanguageHelper.getString(R.string.ID_PROFILE_VIEW_ALL_INFO),
            LanguageHelper.getString(R.string.ID_PROFILE_REPORT)
    };

    /**
     * The order here is the reason index sent with each report.
     */
    String[] reportReasons = new String[] {
            LanguageHelper.getString(R.string.ID_REPORT_REASON_INFO_VIOLATION),
            LanguageHelper.getString(R.string.ID_REPORT_REASON_AVATAR_VIOLATION),
            LanguageHelper.getString(R.string.ID_REPORT_REASON_STATEMENT_VIOLATION)
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * A failed or timed-out user request leaves the header and userInfo as they were.
     */
    @Override
    public void onRequestFailed(int code, String msg) {
    }

    @Override
    public void onRequestTimeOut() {

    }

    @Override
    public void onRequestFullUserListSuccess(ArrayList<UserFullInfo> arrayList) {
        // The first entry whose uid matches wins; an empty list or no match leaves everything
        // unchanged.
        for (UserFullInfo info : arrayList) {
            if (info.getUid() == uid) {
                userHeaderView.setUserInfo(info);
                updateTitleAndIcon(info);
                userInfo = info;
                break;
            }
        }
    }

    private void updateTitleAndIcon(UserFullInfo userFullInfo) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(userFullInfo.getNickname());
        }

        if (userTypeIcon != null) {
            // unknown and mixmale share the secrecy icon; any other gender leaves the icon as it
            // was.
            switch (userFullInfo.getGender()) {
                case male: {
                    userTypeIcon.setImageResource(R.drawable.icon_male_small);
                    break;
                }
                case female: {
                    userTypeIcon.setImageResource(R.drawable.icon_female_small);
                    break;
                }
                case unknown:
                case mixmale: {
                    userTypeIcon.setImageResource(R.drawable.icon_secrecy_nor);
                    break;
                }
            }
        }
    }

    @Override
    public void onReportSuccess() {
        ToastBuilder.success(LanguageHelper.getString(R.string.ID_COMMON_REPORT_SUCCESS)).show();
    }

    @Override
    public void onReportFailed() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_REPORT_FAILED)).show();
    }

    /**
     * The page count comes from tabItems while pages come from fragments, so fragments must hold
     * at least as many entries as there are tab titles.
     */
    public static class TabMenuAdapter extends FragmentPagerAdapter {
        private List<TabMenuItem> tabItems;
        private List<Fragment> fragments;

        public TabMenuAdapter(FragmentManager fm, List<Fragment> fragments, List<TabMenuItem> tabItems) {
            super(fm);
            this.tabItems = tabItems;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return tabItems.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabItems.get(position).getTitle();
        }

        public TabMenuItem getTabItem(int position) {
            return tabItems.get(position);
        }

        public TabItemView createTabView(int position) {
            // Inflated from the application context with no parent, then bound to the title item
            // at the same position.
            TabItemView tabItemView = (TabItemView) LayoutInflater.from(AppContext.getContext()).inflate(R.layout.home_tab_menu_item_view, null);
            tabItemView.bindItem(getTabItem(position));
            return tabItemView;
        }
    }
}
