/*
 * Hosts the four-tab home screen, a pager that does not swipe and whose pages are the short-video,
 * discovery, message and me fragments, switched only by tapping the tab items. onCreate runs any
 * launch action, builds the tabs, starts many app services and registers event-bus listeners for
 * account kick-off and badge counts; onDestroy unregisters them. Taps go through onClick, which
 * requires login for the message and me tabs and for both record buttons, then doSelectTab sets
 * check states, pager page, bar colours and badges and reports the click. The currentTag field is
 * shared with the badge listener, so a badge that arrives for the tab being shown is cleared
 * before display.
 */
package com.tencent.livemaster.business.home.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.qq.xg.XgPushHelper;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.appstate.AppStateListener;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.tabviewpage.TabPageInfo;
import com.tencent.ibg.uilibrary.tabviewpage.TabViewPager;
import com.tencent.ibg.uilibrary.tabviewpage.TabViewPagerAdapter;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.protocol.ChannelManager;
import com.tencent.ibg.voov.livecore.protocol.DnsHijackGuard;
import com.tencent.ibg.voov.livecore.qtx.account.AccountInfo;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.notify.reddot.RedDotCountEvent;
import com.tencent.livemaster.business.home.tab.discovery.HomeDiscoverySubFragment;
import com.tencent.livemaster.business.home.tab.me.ui.HomeMeFragment;
import com.tencent.livemaster.business.home.tab.message.HomeMsgFragment;
import com.tencent.livemaster.business.home.tab.shortvideo.ui.recommand.HomeShortVideoSubFragment;
import com.tencent.livemaster.business.home.tabs.shortvideopage.event.Holder;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.setting.ShakeDetector;
import com.tencent.livemaster.business.setting.netdiagonse.floatwindow.FloatLogService;
import com.tencent.livemaster.business.shortvideo.edit.logic.VideoSdkInitializer;
import com.tencent.livemaster.business.shortvideo.record.ShortVideoPermissionChecker;
import com.tencent.livemaster.business.shortvideo.record.ui.TCVideoSettingActivity;
import com.tencent.livemaster.business.video.ui.shortvideo.MyDraftsVideoTabFragmentActivity;
import com.tencent.livemaster.business.videolistfactory.view.dynamiccover.analytics.CoverLoadTimeReporter;
import com.tencent.livemaster.business.widget.MainTabItemView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.netdebug.NetDebugConfig;
import com.tencent.livemaster.kernel.utils.LbsMockUtils;

import java.util.ArrayList;

/**
 * Acts as the click listener for the four tab items and both record buttons, and as the app-state
 * listener registered in initManagers.
 */
public class HomeActivity extends BaseAppActivity implements View.OnClickListener, AppStateListener {
    private LinearLayout tabLayout;
    private MainTabItemView shortVideoTab;
    private MainTabItemView discoveryTab;
    private MainTabItemView messageTab;
    private MainTabItemView meTab;
    private ImageView tabLine;
    private ImageView postLiveButton;
    private TabViewPagerAdapter pagerAdapter;

    public static final String TAG_SHORTVIDEO = "TAG_SHORTVIDEO";
    public static final String TAG_POST = "TAG_POST";
    public static final String TAG_DISCOVERY = "TAG_DISCOVERY";
    public static final String TAG_MSG = "TAG_MSG";
    public static final String TAG_ME = "TAG_ME";
    /**
     * The order of tabItems fixes the pager indices: 0 short video, 1 discovery, 2 message, 3 me;
     * doSelectTab and both instantiateItem calls hard-code these indices, so reordering the list
     * must change them too.
     */
    private ArrayList<TabPageInfo> tabItems = new ArrayList<>();
    /**
     * Tag of the selected tab; it starts at TAG_SHORTVIDEO to match the check states set in
     * initViews and is read by hotDotListener.
     */
    private String currentTag = TAG_SHORTVIDEO;

    private TabViewPager viewPager;
    private RelativeLayout shortVideoButton;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;

    /**
     * The tab extra is read in onNewIntent, when an existing instance receives this intent.
     */
    public static void jumpActivity(Context context, String tabTag) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("tab", tabTag);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing home instance in the task.
     */
    public static void jumpToHome(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("LOGOUT", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Created in onCreate, listens only between onStart and onStop, and is released in onDestroy.
     */
    private ShakeDetector settingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // setStatusBarColor exists only from API 21, so the layout under a transparent status bar
        // is applied only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Runs before initViews, so a launch action executes before the tab views exist.
        handleLaunchParam2(getIntent());
        initViews();
        // initMeHotDot and initEventTags both read tab views, so they must follow initViews.
        initMeHotDot();
        initEventTags();
        initManagers();
        initExtraModule();
        // Both listeners are fields set at construction, so they are non-null here; onDestroy
        // unregisters them with the same instances.
        EventBus.getInstance().register(AccountInfo.class, accountListener);
        EventBus.getInstance().register(RedDotCountEvent.class, hotDotListener);

        initDebugLog();

        settingHelper = new ShakeDetector(this);
        initServices();

        initCommonConfig();

        initShortVideoEditor();

        Logger.debug("HomeActivity", "current buildType = product");
    }

    private void initCommonConfig() {
        // Requests push config with a request tag taken from this activity and the coordinates
        // from LbsMockUtils; the last argument is passed as null.
        ServiceLocator.getPushQualityService().requestPushConfig(RequestTag.fromObject(this), LbsMockUtils.getLatitude(), LbsMockUtils.getLongitude(), null);
    }

    private void initShortVideoEditor() {
        // Video SDK setup is posted to TaskExecutor instead of running inline in onCreate.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                VideoSdkInitializer.initialize(getApplicationContext());
            }
        });
    }

    private void initDebugLog() {
        // Non-release builds start the floating log service unless the debug config is missing or
        // disables it; release builds instead turn on the DNS fallback.
        if (!CustomApplication.isReleaseMode()) {//调试版本显示日志
            NetDebugConfig config = ServiceLocator.getNetDebugProvider().getConfig();
            if (config != null && !config.isFloatLogDisabled()) {
                Intent intent = new Intent(this, FloatLogService.class);
                startService(intent);
            }
        } else {
            DnsHijackGuard.getInstance().setFallbackEnabled(true);
        }
    }

    /**
     * Several lines only call a getter and discard its result, which obtains that service at this
     * point in startup; the others also set it up, initialise, register or start it.
     */
    private void initManagers() {
        // 初始化Barrage
        LiveServiceLocator.getBarrageConfigProvider();
        // 初始化Follow
        ServiceLocator.getFollowService();
        // 初始化note
        ServiceLocator.getSimpleNotifyCenterService().setup();
        // 初始化quiz
        ServiceLocator.getPlayCenterService().setup();
        ServiceLocator.getShortVideoTabService().init();
        ServiceLocator.getSimpleSupportService().init();
        ServiceLocator.getProfileService().init();
        ServiceLocator.getDiscoveryListApi();
        // 初始化礼物
        LiveServiceLocator.getConfigRepository();
        // 初始化config: the modules register before the update check
        ServiceLocator.getCommonConfigProvider();
        ServiceLocator.getHomePageConfigService();
        ServiceLocator.getHostWhiteListService();
        ServiceLocator.getLanguageProvider();
        ServiceLocator.getMePageProvider();
        ServiceLocator.getTaskPopupConfigProvider();
        ServiceLocator.getConfigCenterService().startUpdate();
        // 初始化im
        ServiceLocator.getSimpleBaseMessageService().init();
        // 初始化关系
        ServiceLocator.getFollowService();
        // 初始化版本更新
        ServiceLocator.getClientUpdateDialogProvider().register();
        // 初始化onlineconfig
        ServiceLocator.getSimpleApiConfigService().init();
        if (!CustomApplication.isReleaseMode()) {//调试版本显示日志
            NetDebugConfig config = ServiceLocator.getNetDebugProvider().getConfig();
            if (config != null && !config.isFloatLogDisabled()) {
                Intent intent = new Intent(this, FloatLogService.class);
                startService(intent);
            }
        }
        ServiceLocator.getAppInfoService().start();
        ServiceLocator.getSimplePlayStatistic().init();
        ServiceLocator.getSimpleViewContentService().init();
        ServiceLocator.getShortVideoResourceService().init();
        ServiceLocator.getShortVideoReportService().init();
        // web相关
        ServiceLocator.getWebWidgetConfigListener().register();
        // The argument 60 * 1000 * 10 evaluates to 600000.
        ServiceLocator.getLocationProvider().requestFreshLocation(60 * 1000 * 10);
        // 初始化CashBack
        ServiceLocator.getSimpleGiftService().init();
        ServiceLocator.getSimpleExtensionService().load();
        // 初始化PubGroup
        ServiceLocator.getSimpleUserCardService().init();
        ServiceLocator.getSimpleUserLevelService().report();

        //xgpush
        XgPushHelper.getInstance().registerAccount();
        //xgpushtag
        LiveServiceLocator.getPushTagManager().setup();

        // Paired with removeListener in onDestroy; while registered, onAppStateChange retries push
        // registration.
        AppStateManager.getInstance().addListener(this);
    }


    private void initServices() {
        ServiceLocator.getDeviceConfigService();
        // Loads the service whose publishing count checkAndRecordShortVideo later reads.
        ServiceLocator.getShortVideoPublishService().load();

    }

    private void initExtraModule() {
        // 注册accountmanager
        ServiceLocator.getLoginService().register();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Binds on every resume, while release happens only in onDestroy or when the kick-off
        // dialog is shown.
        ServiceLocator.getSimpleSupportService().bind(this);

    }

    /**
     * 红点初始化
     */
    private void initMeHotDot() {
        // Seeds the me tab dot from the current badge state, so it shows before any
        // RedDotCountEvent arrives.
        ListItemState meIcon = ServiceLocator.getRedDotListener().getMessageBadge();
        meTab.setNeedHotDot(meIcon);

        // 进入程序先刷新用户信息
        syncUserInfo();
    }

    private void syncUserInfo() {
        ServiceLocator.getLoginService().refreshUserInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without the tab extra leaves the current tab unchanged; the launch action runs
        // after any tab switch.
        if (intent.hasExtra("tab")) {
            doSelectTab(intent.getStringExtra("tab"));
        }
        handleLaunchParam2(intent);
    }

    private void handleLaunchParam2(Intent intent) {
        if (intent != null) {
            String paramJson = intent.getStringExtra("launchParam");
            // A missing or empty launchParam is ignored; otherwise the launch is marked as
            // param-driven before the JSON action runs.
            if (!StringUtil.isEmpty(paramJson)) {
                ServiceLocator.getAppInfoService().setLaunchedByParam(true);
                ActionProcessor.executeFromJson(this, paramJson);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with lastBackPressTime 0, a press at 10000 ms gives a difference over 2000,
            // so the toast shows, 10000 is stored and the key is consumed; a press at 11500 ms
            // gives 1500, which is not over 2000, so the exit branch runs. A difference of exactly
            // 2000 also counts as the second press.
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                ToastBuilder.makeText(getString(R.string.ID_HOMEPAGE_EXIT_TIPS)).show();
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                // The second press clears the session and logs out of the qtx channel, then falls
                // through to the default key handling.
                AccountSessionImpl.getInstance().clear();
                com.tencent.ibg.voov.livecore.qtx.channel.ChannelManager.getInstance().logout();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        settingHelper.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        settingHelper.stopListening();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate, onResume and initManagers before
        // super.onDestroy, so the singletons no longer hold listeners from this activity.
        Glide.get(getApplicationContext()).clearMemory();

        ServiceLocator.getSimpleSupportService().release();

        EventBus.getInstance().unregister(AccountInfo.class, accountListener);

        EventBus.getInstance().unregister(RedDotCountEvent.class, hotDotListener);

        AppStateManager.getInstance().removeListener(this);

        // This is the imported protocol ChannelManager, a different class from the fully qualified
        // qtx ChannelManager used on back press.
        ChannelManager.getInstance().reset();
        super.onDestroy();

        settingHelper.release();

        CoverLoadTimeReporter.reset();
    }


    private void initViews() {
        tabLine = findViewById(R.id.home_tab_line);

        postLiveButton = findViewById(R.id.home_btn_post_live);
        postLiveButton.setOnClickListener(this);

        tabLayout = findViewById(android.R.id.tabs);
        shortVideoTab = findViewById(R.id.home_tab_shortvideo);
        discoveryTab = findViewById(R.id.home_tab_discovery);
        messageTab = findViewById(R.id.home_tab_message);
        meTab = findViewById(R.id.home_tab_me);
        shortVideoButton = findViewById(R.id.home_shortvideo_btn);
        shortVideoButton.setOnClickListener(this);

        viewPager = findViewById(R.id.pager);
        // With paging disabled, pages change only through setCurrentItem in doSelectTab.
        viewPager.setPagingEnabled(false);

        shortVideoTab.setIconDrawable(R.drawable.home_tab_ic_main_selector);

        discoveryTab.setIconDrawable(R.drawable.home_tab_ic_discovery_selector);
        messageTab.setIconDrawable(R.drawable.home_tab_ic_notice_selector);
        meTab.setIconDrawable(R.drawable.home_tab_ic_me_selector);


        // These initial check states match the starting value of currentTag, TAG_SHORTVIDEO.
        discoveryTab.setChecked(false);
        meTab.setChecked(false);
        messageTab.setChecked(false);
        shortVideoTab.setChecked(true);

        // onClick reads these plain tags to choose the tab, so each must equal a case label in
        // doSelectTab.
        shortVideoTab.setTag(TAG_SHORTVIDEO);
        discoveryTab.setTag(TAG_DISCOVERY);
        messageTab.setTag(TAG_MSG);
        meTab.setTag(TAG_ME);

        discoveryTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
        messageTab.setOnClickListener(this);
        shortVideoTab.setOnClickListener(this);

        tabItems.add(new TabPageInfo(TAG_SHORTVIDEO, HomeShortVideoSubFragment.class));
        tabItems.add(new TabPageInfo(TAG_DISCOVERY, HomeDiscoverySubFragment.class));
        tabItems.add(new TabPageInfo(TAG_MSG, HomeMsgFragment.class));
        tabItems.add(new TabPageInfo(TAG_ME, HomeMeFragment.class));

        pagerAdapter = new TabViewPagerAdapter(this, getSupportFragmentManager(), tabItems);
        viewPager.setAdapter(pagerAdapter);

        // With four pages, a limit of 3 keeps every page alive beside any selected page, so
        // switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(3);
    }


    private void initEventTags() {
        // Tags stored under a key id do not replace the plain tags that onClick reads.
        discoveryTab.setTag(R.id.event_key_id, "MAIN-HOMEPAGEBTN");
        meTab.setTag(R.id.event_key_id, "MAIN-MEBTN");
    }

    @Override
    public void onClick(View v) {
        if (v instanceof MainTabItemView) {
            // Tapping the discovery tab while it is already selected refreshes its fragment, and
            // doSelectTab still runs afterwards.
            if (((MainTabItemView) v).isChecked()) {
                if (v.getId() == R.id.home_tab_discovery) {
                    // Index 1 is the discovery page in tabItems; the instanceof check skips the
                    // refresh if the adapter returns another type.
                    Fragment discoveryFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, 1);
                    if (discoveryFragment instanceof HomeDiscoverySubFragment) {
                        ((HomeDiscoverySubFragment) discoveryFragment).refreshCurrentFragment();
                    }
                }
            }

            // Final so the login callback selects the tab that was actually tapped.
            final String tag = (String) v.getTag();
            // The message and me tabs are selected only from onLoginSuccess; the other tabs switch
            // at once.
            if (TAG_MSG.equals(tag) || TAG_ME.equals(tag)) {
                LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
                    @Override
                    public void onLoginSuccess() {
                        doSelectTab(tag);
                    }
                }).login(this);
            } else {
                doSelectTab(tag);
            }
        } else if (v.getId() == R.id.home_btn_post_live || v.getId() == R.id.home_shortvideo_btn) {
            LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
                @Override
                public void onLoginSuccess() {
                    EventReporter.create("click_event")
                            .setEventKey(EventNames.VIDEOENTRY_TABBAR_RECORD)
                            .report();

                    HomeActivity.this.startPostVideo();
                }
            }).login(this);
        }
    }

    /**
     * 选中指定Tab并上报点击事件
     *
     * @param tag 点击的Tag
     */
    public void doSelectTab(String tag) {
        // currentTag is set before the switch, so an unknown tag matches no case but is still
        // stored; a null tag throws NullPointerException from the string switch.
        currentTag = tag;
        switch (tag) {
            case TAG_SHORTVIDEO:
                discoveryTab.setChecked(false);
                meTab.setChecked(false);
                messageTab.setChecked(false);
                shortVideoTab.setChecked(true);
                tabLine.setVisibility(View.VISIBLE);
                // firstTabFlag decides the line: 0 shows it and makes the bar transparent, and any
                // other value hides it and leaves the bar colours as they were.
                if (firstTabFlag == 0) {
                    tabLine.setVisibility(View.VISIBLE);
                    setTabMenuBgTransparent();
                } else {
                    tabLine.setVisibility(View.GONE);
                }
                // Passing false changes the page without the scrolling animation.
                viewPager.setCurrentItem(0, false);

                // Clears the tips badge state, which is the source hotDotListener reads for the
                // short-video tab dot.
                ServiceLocator.getTipsRedDotService().setRedDotState(false, 0);
                // 首页Tab点击上报
                EventReporter.create("click_event")
                        .setEventKey(EventNames.HOME_TABBAR_HOME)
                        .report();

                break;

            case TAG_DISCOVERY:
                discoveryTab.setChecked(true);
                meTab.setChecked(false);
                messageTab.setChecked(false);
                shortVideoTab.setChecked(false);
                tabLine.setVisibility(View.GONE);
                setTabMenuBgBlack();
                viewPager.setCurrentItem(1, false);

                // Clears the same RedDotListener state that feeds the me tab dot.
                ServiceLocator.getRedDotListener().setRedDotState(false, 0);
                // 发现Tab点击上报
                EventReporter.create("click_event")
                        .setEventKey(EventNames.DISCOVER_TABBAR_DISCOVER)
                        .report();
                break;

            case TAG_MSG:
                discoveryTab.setChecked(false);
                meTab.setChecked(false);
                messageTab.setChecked(true);
                shortVideoTab.setChecked(false);
                tabLine.setVisibility(View.GONE);
                setTabMenuBgBlack();
                viewPager.setCurrentItem(2, false);

                // 消息Tab点击上报
                EventReporter.create("click_event")
                        .setEventKey(EventNames.MESSAGE_TABBAR_MESSAGE)
                        .report();
                break;

            case TAG_ME:
                discoveryTab.setChecked(false);
                meTab.setChecked(true);
                messageTab.setChecked(false);
                shortVideoTab.setChecked(false);
                viewPager.setCurrentItem(3, false);
                // Hides the me dot at once with a fresh unflagged state, without waiting for a
                // badge event.
                meTab.setNeedHotDot(new ListItemState(false));
                tabLine.setVisibility(View.GONE);
                setTabMenuBgBlack();
                ServiceLocator.getRedDotListener().setRedDotState(false, 0);

                // "我的"Tab点击上报
                EventReporter.create("click_event")
                        .setEventKey(EventNames.ME_TABBAR_ME)
                        .report();
                break;
        }
    }

    // 不保存实例状态
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Colours each tab item and the short-video button; the tab layout itself stays transparent in
     * both bar styles.
     */
    private void setTabBackgroundColor(int color) {
        discoveryTab.setBackgroundColor(color);
        meTab.setBackgroundColor(color);
        messageTab.setBackgroundColor(color);
        shortVideoTab.setBackgroundColor(color);
        shortVideoButton.setBackgroundColor(color);
    }

    public void setTabMenuBgBlack() {
        tabLayout.setBackgroundColor(LanguageHelper.getColor(R.color.transparent));
        setTabBackgroundColor(LanguageHelper.getColor(R.color.text_color_black_t90));
    }

    public void setTabMenuBgTransparent() {
        tabLayout.setBackgroundColor(LanguageHelper.getColor(R.color.transparent));
        setTabBackgroundColor(LanguageHelper.getColor(R.color.transparent));
    }

    /**
     * The default 0 keeps the line visible on the short-video tab until setFirstTabFragmentFlag
     * changes it.
     */
    private int firstTabFlag = 0;// 为0时显示tab线

    public void setFirstTabFragmentFlag(int value) {
        firstTabFlag = value;
        // tabLine is null until initViews runs, so an early call only stores the flag, and
        // doSelectTab applies it on the next short-video selection.
        if (tabLine != null) {
            if (firstTabFlag == 0) {
                tabLine.setVisibility(View.VISIBLE);
            } else {
                tabLine.setVisibility(View.GONE);
            }
        }
    }

    protected void startPostVideo() {
        checkAndRecordShortVideo();
    }

    public void refreshHomeLiveFragment() {
        // Uses the same lookup as onClick: index 1 is the discovery page.
        Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, 1);
        if (fragment instanceof HomeDiscoverySubFragment) {
            ((HomeDiscoverySubFragment) fragment).refreshCurrentFragment();
        }
    }


    public void onAppBarInitial(AppBarLayout appBarLayout) {

    }



    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        // postponeEnterTransition exists only from API 21; it holds the returning transition until
        // startPostponedEnterTransition is called, which this class does not call, and the Holder
        // event is posted right after it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
            EventBus.getInstance().post(new Holder());
        }
        super.onActivityReenter(resultCode, data);
    }

    private EventListener<RedDotCountEvent> hotDotListener = new EventListener<RedDotCountEvent>() {
        @Override
        public void onEvent(RedDotCountEvent event) {
            // Each case ties one tabId number to one tab: the first updates shortVideoTab from the
            // tips service, the second updates messageTab from the unread service and the third
            // updates meTab from the red-dot listener; any other id is ignored.
            switch (event.tabId) {
                case 1000098:
                    ListItemState followIcon = ServiceLocator.getTipsRedDotService().getMessageBadge();
                    // When the badge belongs to the tab being shown, its flag is cleared on the
                    // service's state object before the tab receives it; a null badge leaves the
                    // tab unchanged.
                    if (currentTag.equals(TAG_SHORTVIDEO) && followIcon != null) {
                        followIcon.setFlag(false);
                    }

                    if (followIcon != null) {
                        shortVideoTab.setNeedHotDot(followIcon);
                    }

                    break;

                case 1000100:
                    ListItemState msgIcon = ServiceLocator.getUnreadStateListener().getMessageBadge();
                    if (currentTag.equals(TAG_MSG) && msgIcon != null) {
                        msgIcon.setFlag(false);
                    }

                    if (msgIcon != null) {
                        messageTab.setNeedHotDot(msgIcon);
                    }

                    break;
                case 2000100:
                    ListItemState meIcon = ServiceLocator.getRedDotListener().getMessageBadge();

                    if (currentTag.equals(TAG_ME) && meIcon != null) {
                        meIcon.setFlag(false);
                    }

                    if (meIcon != null) {
                        meTab.setNeedHotDot(meIcon);
                    }

                    break;
            }
        }
    };


    private EventListener<AccountInfo> accountListener = new EventListener<AccountInfo>() {
        @Override
        public void onEvent(final AccountInfo info) {
            // Events with any other id are ignored; the version field is compared with the
            // logged-in uid.
            if (info.id == 1) {
                // 只有在当前账号的才弹出
                if (info.id == 1 && info.version != ServiceLocator.getLoginService().getUid()) {
                    return;
                }

                // The support service is released and the dialog is shown inside a task posted to
                // TaskExecutor.
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ServiceLocator.getSimpleSupportService().release();
                        KickOffDialog.create(info).show();
                    }
                });
            }
        }
    };

    void checkAndRecordShortVideo() {
        // Checks run in order: below API 21 the record limit dialog shows; otherwise a publishing
        // count of exactly 5 shows the publish limit dialog while a count of 4 passes; then a
        // stored true KEY_VIDEO_CONFIG opens the settings screen directly, and otherwise the
        // permission checker runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            showRecordLimitDialog();
        } else if (ServiceLocator.getShortVideoPublishService().getPublishingCount() == 5) {// 达到发布上限
            showPublishLimitDialog();
        } else if (StoreManager.getBoolean("KEY_VIDEO_CONFIG", false)) {
            TCVideoSettingActivity.jumpToActivity(this);
        } else {
            ShortVideoPermissionChecker.check(this);
        }
    }

    private void showRecordLimitDialog() {
        new MaterialDialog.Builder(this)
                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_RECORD_LIMIT))
                .positiveText(R.string.ID_COMMON_DIALOG_OK)
                .negativeText(R.string.ID_COMMON_DIALOG_CANCEL)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    // The positive callback is empty, so the dialog only informs.
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    }
                })
                .show();
    }

    private void showPublishLimitDialog() {
        // The message is formatted with the same limit 5 that checkAndRecordShortVideo compares
        // against.
        new MaterialDialog.Builder(this)
                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(String.format(LanguageHelper.getString(R.string.ID_SHORTVIDEO_PUBLISH_ALERT_TITLE_FMT), 5))
                .positiveText(R.string.ID_ALERT_MANAGER)
                .negativeText(R.string.ID_COMMON_DIALOG_CANCEL)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        // Opens the drafts screen for the logged-in uid with an empty third
                        // argument.
                        long uid = ServiceLocator.getLoginService().getUid();
                        MyDraftsVideoTabFragmentActivity.jumpToActivity(HomeActivity.this, uid, "");
                    }
                }).show();
    }

    @Override
    public void onAppStateChange(boolean appIsForeground) {
        // Coming to the foreground retries push registration only when it is not already
        // registered; moving to the background does nothing.
        if (appIsForeground && !XgPushHelper.getInstance().isRegistered()) {
            XgPushHelper.getInstance().registerAccount();
        }
    }
}
