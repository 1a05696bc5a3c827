/*
 * Shows a warning dialog, with recharge and cancel buttons, saying the balance is too low to
 * continue. The recharge button logs a jump event and opens the account page through
 * HippyLauncher; the cancel button runs a callback chosen by the caller. The two-argument overload
 * supplies a cancel callback that only logs a cancel event. Every event name depends on the live
 * type: audience rooms and host rooms get their own names, and any other LiveType logs nothing.
 */
package com.tencent.livemaster.business.live.plugin.gift.widget;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.hippy.HippyLauncher;
import com.tencent.livemaster.live.uikit.plugin.base.LiveType;

public class RechargeDialogHelper {

    /**
     * Default entry point whose cancel callback only reports the cancel analytics event for the
     * given live type.
     */
    public static void showRechargeDialog(Context context, LiveType liveType) {
        showRechargeDialog(context, liveType, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                // `liveType` is captured by the anonymous callback, so it is read when the button
                // is clicked, not when the dialog is built.
                if (liveType == LiveType.TYPE_AUDIENCE_LIVE) {
                    AnalyticsUtil.reportEvent("AUDIENCEPAGE-CHARGECANCEL");
                } else if(liveType == LiveType.TYPE_HOST_LIVE) {
                    AnalyticsUtil.reportEvent("ANCHORPAGE-CHARGECANCEL");
                }
            }
        });
    }

    /**
     * Builds and shows the dialog, then logs a show event; `cancelCallback` runs on the negative
     * button only and replaces the default cancel reporting.
     */
    public static void showRechargeDialog(Context context, LiveType liveType, MaterialDialog.SingleButtonCallback cancelCallback) {
        new MaterialDialog.Builder(context)
                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(LanguageHelper.getString(R.string.ID_PAY_NOBALANCE_PLEASE_RECHARGE))
                .positiveText(LanguageHelper.getString(R.string.ID_PAY_RECHARGE))
                .negativeText(R.string.ID_COMMON_DIALOG_CANCEL)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                        if (liveType == LiveType.TYPE_AUDIENCE_LIVE) {
                            // 观众直播间-》去购买
                            AnalyticsUtil.reportEvent("AUDIENCEPAGE-CHARGEJUMP");
                        } else if (liveType == LiveType.TYPE_HOST_LIVE) {
                            // 主播直播间-》去购买
                            AnalyticsUtil.reportEvent("ANCHORPAGE-CHARGEJUMP");
                        }
                        // Navigation follows the analytics event, so the jump is logged even if
                        // opening the page fails.
                        navigateToAccount(context);
                    }
                })
                .onNegative(cancelCallback)
                .cancelable(false)
                .show();

        // The show event is reported right after `show()` is called, on every invocation.
        if (liveType == LiveType.TYPE_AUDIENCE_LIVE) {
            AnalyticsUtil.reportEvent("AUDIENCEPAGE-CHARGESHOW");
        } else if(liveType == LiveType.TYPE_HOST_LIVE) {
            AnalyticsUtil.reportEvent("ANCHORPAGE-CHARGESHOW");
        }
    }

    // 无钱，带充值,跳转充值界面
    private static void navigateToAccount(Context context) {
        // Opens the account page as a Hippy page under the "LiveMaster" module, with the localized
        // account string passed as the second argument.
        HippyLauncher.openHippyPage(context, "LiveMaster",
                LanguageHelper.getString(R.string.ID_PROFILE_ACCOUNT));
    }

}
