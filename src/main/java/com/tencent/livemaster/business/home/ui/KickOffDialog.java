package com.tencent.livemaster.business.home.ui;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.qtx.account.AccountInfo;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.channel.ChannelManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;

/**
 * Tells the user that the account was signed in on another device. The session here has ended:
 * confirming clears it, logs the channel out and returns to the home screen.
 */
public class KickOffDialog {

    /** The kick-off event itself carries nothing the dialog shows. */
    public static KickOffDialog create(AccountInfo info) {
        return new KickOffDialog();
    }

    public void show() {
        final Activity activity = CustomApplication.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new MaterialDialog.Builder(activity)
                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(LanguageHelper.getString(R.string.ID_ACCOUNT_KICKOFF_TIPS))
                .positiveText(R.string.ID_COMMON_DIALOG_OK)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AccountSessionImpl.getInstance().clear();
                        ChannelManager.getInstance().logout();
                        HomeActivity.jumpToHome(activity);
                    }
                }).show();
    }
}
