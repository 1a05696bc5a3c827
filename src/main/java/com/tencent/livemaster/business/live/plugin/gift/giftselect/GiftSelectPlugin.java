/*
 * Shows a bottom-anchored popup for choosing gifts: a tab strip over a pager, and an operation bar
 * with the send button and the balance. Position 0 of the tabs, the pager and the panels list is
 * the backpack (prop) panel, and each later position i holds the panel for gift tab i-1 from the
 * gift manager, so all three stay index-aligned. init sizes the views and builds the tabs, and
 * unless mode is 1 it queries the gift list and listens for red-dot events; onSuccess then adds
 * the gift tabs. Panels call back through the selection and page listeners, which drive the send
 * button, the balance text and a send countdown. release tears all of this down.
 */
package com.tencent.livemaster.business.live.plugin.gift.giftselect;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.uilibrary.tabviewpage.TabViewPager;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.gift.logic.GiftManager2;
import com.tencent.ibg.voov.livecore.live.gift.tab.GiftTab;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.notify.reddot.RedDotCountEvent;
import com.tencent.livemaster.business.live.roomswitch.NavBarTranslucentProvider;
import com.tencent.livemaster.business.report.AnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the gift-list callback, the send-button listener and the panels' selection and page
 * listener, and every one of these callbacks works on the views and panels that init sets up.
 */
public class GiftSelectPlugin extends PopupWindow implements GiftManager2.GiftListCallback, GiftOperationBar.SendGiftBtnListener, SelectionListener, PageSelectListener {

    public enum Orientation {
        ORIENTATION_LANDSCAPE, // 横屏
        ORIENTATION_VERTICAL // 竖屏
    }

    /**
     * Tag on the backpack tab's custom view; tabs are told apart only by that tag, so the code
     * treats any tab whose tag equals this value as the backpack.
     */
    private static final String ID_TAB_PROP = "ID_TAB_PROP";

    private View contentView;
    private TabLayout tabLayout;
    private TabViewPager viewPager;
    private GiftOperationBar operationBar;

    /**
     * Panel objects in tab order; the pager adapter adds and removes these same objects as its
     * pages, so each one must also be a View.
     */
    private ArrayList<GiftPanelCallback> panels = new ArrayList<>();
    /**
     * Starts on the backpack tab; onTabSelected and onSuccess overwrite it, and refreshTabs uses
     * it to choose which new gift tab gets the selected name style.
     */
    private String currentTabId = ID_TAB_PROP;
    /**
     * Set to true after each tab selection and reset to false by refreshTabs; reportTab sends an
     * event only while it is true.
     */
    private boolean reportPending = false;

    private Activity activity;
    private long roomId;
    private long anchorId;
    private long userId;
    private long hostId;
    private String extraInfo;

    /**
     * Mode 1 hides the tab strip and skips both the gift-list query and the red-dot registration;
     * mode 0 also re-queries on show when no gift tabs are cached.
     */
    private int mode;
    private Orientation orientation;

    public GiftSelectPlugin(long roomID, long anchorID, long userID, Activity activity) {
        this.roomId = roomID;
        this.anchorId = anchorID;
        this.userId = userID;
        this.activity = activity;

        setAnimationStyle(R.style.PopupAnimation);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The content view is inflated without a parent, and its children are looked up only later
        // in setupViews, so init must run before show or any callback.
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_gift_select_plugin_container, null, false);
        setContentView(contentView);
    }

    /**
     * This constructor sets hostId but leaves anchorId and userId at 0, and both values are still
     * passed to queryGiftList and to every panel's init.
     */
    public GiftSelectPlugin(Activity activity, long roomID, long hostID, String actName) {
        this.roomId = roomID;
        this.hostId = hostID;
        this.extraInfo = actName;
        this.activity = activity;
        setAnimationStyle(R.style.PopupAnimation);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_gift_select_plugin_container, null, false);
        setContentView(contentView);
    }

    /**
     * Defaults to the vertical layout.
     */
    public void init(int mode, int height) {
        init(mode, Orientation.ORIENTATION_VERTICAL, height);
    }

    public void init(int mode, Orientation orientation, int height) {
        this.orientation = orientation;
        this.mode = mode;

        // The popup height is set first because setupViews derives the pager height from the same
        // value.
        this.setHeight(height);
        setupViews(height);

        if (this.mode != 1) {
            // The query is tagged with the activity so release can cancel it by that tag; its
            // result arrives in onSuccess or onFailure.
            ServiceLocator.getGiftManager().queryGiftList(RequestTag.fromObject(activity), roomId, userId, this);

            EventBus.getInstance().register(RedDotCountEvent.class, eventListener);
        }
    }

    private void setupViews(int height) {
        tabLayout = contentView.findViewById(R.id.gift_select_tablayout);
        viewPager = contentView.findViewById(R.id.gift_select_viewpager);

        // The pager gets the popup height minus a layout-dependent amount: dimen_15a when tabs are
        // hidden, nothing in landscape, and dimen_33a in vertical; e.g. init(0, 600) in vertical
        // gives 600 minus dimen_33a pixels.
        if (mode == 1) {
            tabLayout.setVisibility(View.GONE);
            viewPager.getLayoutParams().height = height - LanguageHelper.getDimension(R.dimen.dimen_15a);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            // Makes the tab strip follow pager swipes; the other direction, tab to pager, is
            // handled in onTabSelected.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            if (orientation == Orientation.ORIENTATION_LANDSCAPE) {
                viewPager.getLayoutParams().height = height;
            } else {
                viewPager.getLayoutParams().height = height - LanguageHelper.getDimension(R.dimen.dimen_33a);
            }
        }
        viewPager.setPagingEnabled(true);
        // Each page is the panel object itself, used both as the view added to the container and
        // as the page key, which is why isViewFromObject compares by identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return panels.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView((View) panels.get(position));
                return panels.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                Logger.debug("giftpanel", "viewpager destroyItem - remove view position = " + String.valueOf(position) + " , viewpager current item - " +String.valueOf(viewPager.getCurrentItem()));
                container.removeView((View) panels.get(position));
            }
        });
        setupTabs();
        operationBar = contentView.findViewById(R.id.gift_select_operation_bar);
        operationBar.setSendGiftBtnObserver(this);
    }

    private void setupTabs() {
        tabLayout.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        refreshTabs();

        // The listener is attached only after refreshTabs, so tab selections caused while the
        // first tabs are built do not run it; this matters because it uses operationBar, which
        // setupViews assigns only after setupTabs returns.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    ((GiftSelectTabView)tab.getCustomView()).setTabNameStyle(true);
                    // The id comes from the custom view's tag, which refreshTabs sets to
                    // ID_TAB_PROP or to the gift tab id.
                    String tabId = String.valueOf(tab.getCustomView().getTag());
                    currentTabId = tabId;
                    GiftPanelCallback panel = panels.get(tab.getPosition());
                    if (ID_TAB_PROP.equals(tabId)) {
                        // Opening the backpack tab clears the red-dot state and redraws the dot
                        // before the panel is told it is shown.
                        ServiceLocator.getRedDotTabListener().setRedDotState(false, 0);
                        updateTabStyles();
                        panel.onPanelShown();
                    }

                    // panels.get uses the same tab position, which relies on tabs and panels being
                    // built in one order.
                    viewPager.setCurrentItem(tab.getPosition());
                    operationBar.setGiveBtnEnable(panel.isLoading());
                    // reportTab runs before the flag is set, so the first selection after
                    // refreshTabs (which cleared it) sends no event, and every later selection
                    // does.
                    reportTab();
                    reportPending = true;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    ((GiftSelectTabView)tab.getCustomView()).setTabNameStyle(false);
                    panels.get(tab.getPosition()).onBalanceChanged();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void reportTab() {
        if (reportPending) {
            // The backpack tab sends a plain event; a gift tab sends its id and title.
            if (ID_TAB_PROP.equals(currentTabId)) {
                AnalyticsUtil.reportEvent("AUDIENCEPAGE-GIFTPLUGIN-BACKPACK");
            } else {
                JSONObject object = new JSONObject();
                try {
                    object.put("tab_id", currentTabId);
                    // Subtracting one skips the backpack at pager position 0; e.g. pager item 2
                    // reads the title of getGiftItems().get(1).
                    object.put("title", ServiceLocator.getGiftManager().getGiftItems().get(viewPager.getCurrentItem() - 1).getName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalyticsUtil.reportEvent("AUDIENCEPAGE-GIFTPLUGIN-GIFTTAB", object);
            }
        }
    }

    /**
     * 仅在尚未创建礼物tab时构建包裹tab和礼物tab
     */
    private void refreshTabs() {
        // With at most the backpack tab present, the loop runs giftTabs.size() + 1 times; e.g. 3
        // gift tabs and no tabs yet give 4 tabs and 4 panels, while an existing backpack tab
        // leaves only the 3 gift tabs and panels to add. Once two or more tabs exist, later calls
        // such as a second onSuccess change nothing.
        if (tabLayout.getTabCount() <= 1) {
            ArrayList<GiftPanelCallback> newPanels = new ArrayList<>();
            List<GiftTab> giftTabs = ServiceLocator.getGiftManager().getGiftItems();
            for (int i = 0; i < giftTabs.size() + 1; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // Missing tabs are inserted at their own index so that tab i lines up with pager
                // item i.
                if (tab == null) {
                    tabLayout.addTab(tabLayout.newTab(), i);
                    tab = tabLayout.getTabAt(i);
                }

                if (i == 0) {
                    GiftSelectTabView tabView = (GiftSelectTabView) tab.getCustomView();
                    // Only a newly built backpack tab gets a new prop panel; an existing one is
                    // restyled without adding a second panel.
                    if (tabView == null) {
                        tabView = (GiftSelectTabView) LayoutInflater.from(activity).inflate(R.layout.view_gift_tab, null);
                        tabView.setTag(ID_TAB_PROP);
                        tabView.setTabName(LanguageHelper.getString(R.string.ID_ROOM_BACKPACK_TAB_TITLE));
                        tabView.setTabIconStyle(0);
                        tabView.setRedDotVisible(ServiceLocator.getRedDotTabListener().getMessageBadge().isFlag());
                        tabView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                LanguageHelper.getDimension(R.dimen.dimen_18a)));

                        tab.setCustomView(tabView);
                        newPanels.add(createPropView());
                    }

                    // The backpack name gets the selected style only when there are no gift tabs,
                    // because the pager then stays on item 0; otherwise item 1 opens below, and
                    // the backpack tab shows its divider.
                    if (giftTabs.size() > 0) {
                        tabView.setDividerVisible(true);
                        tabView.setTabNameStyle(false);
                    } else {
                        tabView.setDividerVisible(false);
                        tabView.setTabNameStyle(true);
                    }
                } else {
                    // A gift tab is filled in only once; a tab that already has a custom view
                    // keeps its panel.
                    if (tab != null && tab.getCustomView() == null) {
                        GiftTab giftTab = giftTabs.get(i - 1);
                        GiftSelectTabView tabView = (GiftSelectTabView) LayoutInflater.from(activity).inflate(R.layout.view_gift_tab, null);
                        tabView.setDividerVisible(false);
                        tabView.setTabIconStyle(giftTab.getFlag());
                        tabView.setTabName(giftTab.getName());
                        // After onSuccess, currentTabId is the first gift tab's id, so that tab
                        // starts with the selected style.
                        tabView.setTabNameStyle(currentTabId.equals(giftTab.getTabId()));
                        tabView.setTag(giftTab.getTabId());
                        tabView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                LanguageHelper.getDimension(R.dimen.dimen_18a)));

                        tab.setCustomView(tabView);
                        BaseRoomPanelView giftView = createGiftView(giftTab.getTabId());
                        // Gift panels are told they are shown as soon as they are created, unlike
                        // the backpack panel.
                        giftView.onPanelShown();
                        newPanels.add(giftView);
                    }
                }
            }

            // New panels are appended after the existing ones, which keeps them aligned because
            // this method adds tabs only in index order.
            panels.addAll(newPanels);
            viewPager.getAdapter().notifyDataSetChanged();
            reportPending = false;
            if (giftTabs.size() > 0) {
                // With gift tabs the first gift tab (pager item 1) opens; otherwise the backpack
                // opens.
                viewPager.setCurrentItem(1);
            } else {
                viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Both factories build the landscape or portrait variant with the same room and user ids and
     * register this plugin as selection and send observer, so callbacks from either variant reach
     * the same handlers.
     */
    private BaseRoomPanelView createPropView() {
        BaseRoomPanelView view;
        if (orientation == Orientation.ORIENTATION_LANDSCAPE) {
            PropSelectViewLandscape panel = new PropSelectViewLandscape(activity);
            panel.init(roomId, anchorId, userId, activity);
            panel.registerStatusListener();
            panel.setGiftSelectStatusObserver(this);
            panel.setSendGiftObserver(this);
            view = panel;
        } else {
            PropSelectView panel = new PropSelectView(activity);
            panel.init(roomId, anchorId, userId, activity);
            panel.registerStatusListener();
            panel.setGiftSelectStatusObserver(this);
            panel.setSendGiftObserver(this);
            view = panel;
        }
        return view;
    }

    /**
     * Gift panels also receive their tab id through init.
     */
    private BaseRoomPanelView createGiftView(String tabId) {
        BaseRoomPanelView view = null;
        if (orientation == Orientation.ORIENTATION_LANDSCAPE) {
            GiftSelectViewLandscape giftSelectViewLandscape = new GiftSelectViewLandscape(activity);
            giftSelectViewLandscape.init(roomId, anchorId, userId, activity, tabId);
            giftSelectViewLandscape.registerStatusListener();
            giftSelectViewLandscape.setGiftSelectStatusObserver(GiftSelectPlugin.this);
            giftSelectViewLandscape.setSendGiftObserver(GiftSelectPlugin.this);
            view = giftSelectViewLandscape;
        } else {
            GiftSelectView giftSelectView = new GiftSelectView(activity);
            giftSelectView.init(roomId, anchorId, userId, activity, tabId);
            giftSelectView.registerStatusListener();
            giftSelectView.setGiftSelectStatusObserver(GiftSelectPlugin.this);
            giftSelectView.setSendGiftObserver(GiftSelectPlugin.this);
            view = giftSelectView;
        }
        return view;
    }

    /**
     * Only the backpack tab's red dot is synced to the badge flag, and the loop returns at the
     * first tab without a custom view, so tabs after it are not checked.
     */
    private void updateTabStyles() {
        if (tabLayout != null) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }

                if (ID_TAB_PROP.equals(String.valueOf(tab.getCustomView().getTag()))) {
                    boolean hasNotice = ServiceLocator.getRedDotTabListener().getMessageBadge().isFlag();
                    ((GiftSelectTabView)tab.getCustomView()).setRedDotVisible(hasNotice);
                }
            }
        }
    }

    public void release() {
        // The countdown is stopped first so it cannot tick against the views that are cleared
        // below.
        TaskExecutor.getInstance().cancel(countdownRunnable);

        // Cancels any gift-list query still running under the activity tag and stops listening for
        // red-dot events.
        ServiceLocator.getGiftManager().cancelByTag(RequestTag.fromObject(activity));
        EventBus.getInstance().unregister(RedDotCountEvent.class, eventListener);

        for (GiftPanelCallback callback : panels) {
            callback.onDataLoaded();
        }

        if (operationBar != null) {
            operationBar.setGiveBtnText(LanguageHelper.getString(R.string.ID_GIFT_PRESENT_GIFT));
        }
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        // Once these are nulled, show and the tab and countdown callbacks have no views to act on.
        viewPager = null;
        panels.clear();
        contentView = null;
    }

    /**
     * Queries the gift list again, for example after the gift manager dropped its cached tabs.
     */
    public void refresh() {
        ServiceLocator.getGiftManager().queryGiftList(RequestTag.fromObject(activity), roomId, userId, this);
    }

    public void show() {
        // The block runs only when the popup is not already showing, but the navigation bar colour
        // below is applied on every call.
        if (!isShowing()) {
            if (mode == 0) {
                List<GiftTab> giftTabs = ServiceLocator.getGiftManager().getGiftItems();
                // In mode 0 a query is sent only when no gift tabs are cached; its result adds the
                // tabs through onSuccess.
                if (giftTabs == null || giftTabs.size() <= 0) {// 初次加载
                    ServiceLocator.getGiftManager().queryGiftList(RequestTag.fromObject(activity), roomId, userId, this);
                }
            }

            showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

            if (viewPager != null && tabLayout != null) {
                // Pager position equals tab position, so this finds the tab on screen; if it is
                // the backpack, the red dot is cleared as in onTabSelected.
                TabLayout.Tab tab = tabLayout.getTabAt(viewPager.getCurrentItem());
                if (tab != null
                        && tab.getCustomView() != null
                        && ID_TAB_PROP.equals(String.valueOf(tab.getCustomView().getTag()))) {
                    ServiceLocator.getRedDotTabListener().setRedDotState(false, 0);
                    updateTabStyles();
                }
            }

            for (GiftPanelCallback callback : panels) {
                callback.onPanelShown();
            }

            if(operationBar != null){
                // The balance is read from the gift manager at show time; later values come
                // through onPageScrolled.
                operationBar.setBalanceText(String.valueOf(ServiceLocator.getGiftManager().getBalance()));
            }
        }
        // 显示时将导航栏背景设为黑色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity != null &&
                activity instanceof NavBarTranslucentProvider && ((NavBarTranslucentProvider) activity).enableActivityTranslateNavigationBar()) {
            // Applies only on Lollipop and later, and only for activities that enable a
            // translucent navigation bar; dismiss sets it back to transparent.
            activity.getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    public void hide() {
        // Panels hear onPanelHidden only through hide; a direct dismiss, such as from a touch
        // outside the popup, resets the navigation bar but does not notify them.
        dismiss();
        for (GiftPanelCallback callback : panels) {
            callback.onPanelHidden();
        }
    }

    public boolean isPanelShowing() {
        return this.isShowing();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // 关闭时恢复透明导航栏背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity != null &&
                activity instanceof NavBarTranslucentProvider && ((NavBarTranslucentProvider) activity).enableActivityTranslateNavigationBar()) {
            activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onSuccess(List<GiftTab> data) {
        if (!CollectionUtil.isNullOrEmpty(data)) {
            // A null or empty list is ignored; otherwise the first tab becomes current before
            // refreshTabs runs, so it gets the selected style.
            currentTabId = data.get(0).getTabId();//默认选中第一个标签
            refreshTabs();
        }
    }

    @Override
    public void onFailure() {
        // DO NOTHING
    }

    @Override
    public void onSendGiftClick() {
        // The panel at the current pager position handles the click, because panel index equals
        // pager position.
        GiftPanelCallback panel = panels.get(viewPager.getCurrentItem());
        panel.onRefresh();
    }

    @Override
    public void onSelectedChanged(boolean hasSelection) {
        if (operationBar != null) {
            // The send button is enabled only while a panel reports a selection.
            operationBar.setGiveBtnEnable(hasSelection);
        }
    }

    @Override
    public void onPageScrolled(boolean show, int balance) {
        // Any running countdown is cancelled first so ticks from an older run cannot overlap; show
        // restarts it from 3000 ms, with the first tick after 10 ms.
        TaskExecutor.getInstance().cancel(countdownRunnable);
        if (show) {
            countdown = 3000;
            TaskExecutor.getInstance().postDelayed(countdownRunnable, 10);
        }
        if(operationBar != null){
            operationBar.setBalanceText(String.valueOf(balance));
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Changing page stops the countdown and restores the plain send label.
        TaskExecutor.getInstance().cancel(countdownRunnable);

        if (operationBar != null) {
            operationBar.setGiveBtnText(LanguageHelper.getString(R.string.ID_GIFT_PRESENT_GIFT));
            operationBar.setBalanceText(String.valueOf(position));
        }
    }

    private EventListener<RedDotCountEvent> eventListener = new EventListener<RedDotCountEvent>() {
        @Override
        public void onEvent(RedDotCountEvent event) {
            // Only event tab id 2007 is handled; other ids are ignored.
            switch (event.tabId) {
                case 2007: {
                    // While the popup is showing the backpack tab, the red-dot state is cleared
                    // because that tab is on screen.
                    if (isShowing()) {
                        TabLayout.Tab tab = tabLayout.getTabAt(viewPager.getCurrentItem());
                        if (tab != null && tab.getCustomView() != null) {
                            if (ID_TAB_PROP.equals(String.valueOf(tab.getCustomView().getTag()))) {
                                ServiceLocator.getRedDotTabListener().setRedDotState(false, 0);
                            }
                        } else {
                            // If the current tab has no custom view the styles are left alone;
                            // when the popup is hidden they are updated regardless.
                            break;
                        }
                    }
                    updateTabStyles();
                    break;
                }
            }
        }
    };

    /**
     * Remaining countdown in milliseconds; onPageScrolled resets it to 3000, and each tick
     * subtracts 100.
     */
    private double countdown = 3000;
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: the first tick shows 2.9, then 2.8 and so on every 100 ms; the 30th tick
            // reaches 0 about 2.9 s after the start, restores the label and calls onBalanceChanged
            // on the current panel.
            countdown -= 100;
            if (countdown > 0) {
                // String.format uses the default locale, so the decimal separator follows that
                // locale.
                operationBar.setGiveBtnText(String.format("%s(%.1f)", LanguageHelper.getString(R.string.ID_GIFT_PRESENT_GIFT), countdown / 1000));
                TaskExecutor.getInstance().postDelayed(countdownRunnable, 100);
            } else {
                operationBar.setGiveBtnText(LanguageHelper.getString(R.string.ID_GIFT_PRESENT_GIFT));
                panels.get(viewPager.getCurrentItem()).onBalanceChanged();
            }
        }
    };
}
