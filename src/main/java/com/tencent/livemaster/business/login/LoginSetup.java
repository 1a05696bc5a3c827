/*
 * Static hooks that prepare services at session start and after login, mostly by calling
 * ServiceLocator getters. onUserLoggedIn also refreshes the gift manager, tags Firebase Analytics,
 * the analytics channel and crash reports with the current uid, starts visit history and
 * short-video publish loading, refreshes user info, and registers the push account if it is not
 * yet registered.
 */
package com.tencent.livemaster.business.login;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.qq.xg.XgPushHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.report.AnalyticsUtil;

public class LoginSetup {

    /**
     * A smaller set than onUserLoggedIn: only the message puller and the two tips APIs.
     */
    public static void initUserSession() {
        // The getters are called only for their side effects; the results are unused.
        ServiceLocator.getBizMsgPuller();
        ServiceLocator.getNotifyTipsApi();
        ServiceLocator.getTipsApi();
    }

    public static void onUserLoggedIn() {
        // The bare getters are called only for their side effects; the results are unused.
        ServiceLocator.getBizMsgSubscriber();
        ServiceLocator.getBizMsgPuller();
        ServiceLocator.getNotifyTipsApi();
        ServiceLocator.getTipsApi();
        ServiceLocator.getUnreadStateListener();
        ServiceLocator.getExtraRedDotSource();
        ServiceLocator.getSimpleSystemMessageService();
        ServiceLocator.getTaskRedDotListener();
        ServiceLocator.getPrivateMessageService();
        ServiceLocator.getOpusTabRedDot();
        ServiceLocator.getTaskTabRedDot();
        ServiceLocator.getSimpleRedDotService();
        ServiceLocator.getExtraRedDotListener();
        ServiceLocator.getTaskRedDot();
        ServiceLocator.getRedDotTabListener();
        ServiceLocator.getMessageTabListener();

        ServiceLocator.getBackpackGiftService();
        ServiceLocator.getTaskAwardService();
        ServiceLocator.getShortVideoCommonService();
        ServiceLocator.getTaskRedDotListener();
        ServiceLocator.getGiftManager();
        ServiceLocator.getGiftManager().refresh();
        ServiceLocator.getPopupFetchable();
        ServiceLocator.getNotifyTipsApi();
        ServiceLocator.getGiftManager().refresh();
        // The same uid string goes to three sinks; each reads the uid from AccountSessionImpl, so
        // it must already hold the logged-in account.
        FirebaseAnalytics.getInstance(AppContext.getContext()).setUserId(String.valueOf(AccountSessionImpl.getInstance().getUid()));
        AnalyticsUtil.setChannel(String.valueOf(AccountSessionImpl.getInstance().getUid()));
        CrashReport.setUserId(String.valueOf(AccountSessionImpl.getInstance().getUid()));
        AnalyticsUtil.setLogEnabled(true);

        // Runs after the analytics tagging, so events these loads trigger carry the new uid.
        ServiceLocator.getVisitHistoryApi().init();
        ServiceLocator.getShortVideoPublishService().load();

        ServiceLocator.getLoginService().refreshUserInfo();

        // Registers only when the push helper reports no registration yet; LoginDialog registers
        // on every success without this check.
        if (!XgPushHelper.getInstance().isRegistered()) {
            XgPushHelper.getInstance().registerAccount();
        }
    }

}
