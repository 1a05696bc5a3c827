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
     * Touches a subset of the services that onUserLoggedIn touches.
     */
    public static void initUserSession() {
        // The getters are called only for their side effects; the results are unused.
        ServiceLocator.getTransactionRecordService();
        ServiceLocator.getCouponService();
        ServiceLocator.getTransactionService();
    }

    /**
     * Must run after the session holds the user's uid, because the analytics and crash report ids
     * below read it. Push registration happens only if not already registered, so calling this
     * again does not register twice.
     */
    public static void onUserLoggedIn() {
        // The bare getters are called only for their side effects; the results are unused.
        ServiceLocator.getCommerceService();
        ServiceLocator.getTransactionRecordService();
        ServiceLocator.getCouponService();
        ServiceLocator.getTransactionService();
        ServiceLocator.getShareCardService();
        ServiceLocator.getNotificationService();
        ServiceLocator.getInboxService();
        ServiceLocator.getCardService();
        ServiceLocator.getMessagePageService();
        ServiceLocator.getCartService();
        ServiceLocator.getOrderStatusService();
        ServiceLocator.getCheckoutService();
        ServiceLocator.getOrderRecordService();
        ServiceLocator.getNavigationService();
        ServiceLocator.getCheckoutCartService();
        ServiceLocator.getCheckoutPaymentService();

        ServiceLocator.getPluginGiftService();
        ServiceLocator.getFreeTaskService();
        ServiceLocator.getShortVideoCommonService();
        ServiceLocator.getCardService();
        ServiceLocator.getGiftService();
        ServiceLocator.getPurchaseService().refresh();
        ServiceLocator.getLoadingDialogService();
        ServiceLocator.getTipService().refresh();
        ServiceLocator.getPurchaseService().refresh();
        // All three reporting ids are the same decimal string of the session uid.
        FirebaseAnalytics.getInstance(AppContext.getContext()).setUserId(String.valueOf(AccountSessionImpl.getInstance().getUid()));
        AnalyticsUtil.setChannel(String.valueOf(AccountSessionImpl.getInstance().getUid()));
        CrashReport.setUserId(String.valueOf(AccountSessionImpl.getInstance().getUid()));
        AnalyticsUtil.setLogEnabled(true);

        ServiceLocator.getHistoryService().refresh();
        ServiceLocator.getShortVideoPublishService().refresh();

        ServiceLocator.getAccountService().refresh();

        if (!XgPushHelper.getInstance().isRegistered()) {
            XgPushHelper.getInstance().registerAccount();
        }
    }

}
