/*
 * Builds the login dialog: a row of buttons generated from the login service's login types, a
 * privacy line with four policy links, and a checkbox that must be ticked before any login starts.
 * A tapped button starts login with its type; on success the callback refreshes the home feed,
 * registers push, reports a per-type event, posts Code(0) and dismisses, while failure codes map
 * to toasts or warning dialogs. Back press, a cancelling outside touch and the close button all
 * post Code(1) and call the cancel callback. show() refuses to stack a second dialog under the
 * "LoginDialog" tag, and the loading spinner works only when the host is a BaseAppActivity.
 */
package com.tencent.livemaster.business.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qq.xg.XgPushHelper;
import com.tencent.customview.BaseClickStatusImageView;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.protocol.model.Code;
import com.tencent.ibg.voov.livecore.qtx.channel.ServerInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.login.auth.LoginCallback;
import com.tencent.livemaster.business.login.model.LoginTypeInfo;
import com.tencent.livemaster.business.web.WebActivity;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ClickableLinkUtils;
import com.tencent.livemaster.kernel.utils.WebUtils;
import com.tencent.livemaster.report.LoginReport;

import java.util.ArrayList;

@Deprecated
public class LoginDialog extends DialogFragment {
    /**
     * Either callback may stay null; notifySuccess and notifyCancel check before calling.
     */
    protected SuccessCallback successCallback;
    protected CancelCallback cancelCallback;
    /**
     * 是否同意隐私政策
     */
    protected boolean privacyAccepted = true;
    /**
     * 上下文
     */
    protected Context context;
    /**
     * 视图
     */
    private View dialogView;
    /**
     * 登录按钮布局
     */
    private LinearLayout loginButtonLayout;
    /**
     * 登录选项
     */
    private ArrayList<LoginTypeInfo> loginTypes;
    /**
     * 隐私政策Tip
     */
    private TextView privacyText;
    /**
     * 隐私政策确认Button
     */
    private ImageView privacyCheckButton;
    /**
     * Replaced on every startLogin call, so only the latest attempt's callback is kept in the
     * field.
     */
    private LoginCallback loginCallback;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Captured once here; the buttons, link clicks, error dialogs and loading spinner all use
        // this context later.
        context = getActivity();
        // An anonymous subclass so that back presses and outside touches report a cancel, not just
        // close the dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.LoginDialogStyle) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                notifyCancel();
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Dialog.onTouchEvent returns true only when it cancelled the dialog for an
                // outside touch, which setCanceledOnTouchOutside(true) allows; only that case
                // counts as a cancel.
                if (super.onTouchEvent(event)) {
                    notifyCancel();
                    return true;
                }
                return false;
            }
        };

        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.view_login_alertdialog, null, false);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        // Must follow inflation, because every findViewById in setupViews reads dialogView.
        setupViews();
        return dialog;
    }

    private void setupViews() {
        // The privacy views are looked up before setPrivacyText runs, since it writes to
        // privacyText.
        setupLoginButtons();
        privacyText = dialogView.findViewById(R.id.login_privacy_text);
        privacyCheckButton = dialogView.findViewById(R.id.login_privacy_check_button);
        dialogView.findViewById(R.id.login_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing with state loss allowed avoids an exception when close is tapped
                // after the host has saved its state.
                dismissAllowingStateLoss();
                notifyCancel();
            }
        });

        // 初始化隐私政策Tip
        setPrivacyText();
        // 点击事件
        privacyCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only flips the flag and the tick icon; startLogin reads the flag at the moment
                // of the tap.
                privacyAccepted = !privacyAccepted;
                privacyCheckButton.setImageResource(privacyAccepted ? R.drawable.sli_ticked_sel : R.drawable.sli_ticked_nor);
            }
        });
    }


    private void notifyCancel() {
        // Code(1) marks a cancel and Code(0) a success; the event goes out before the local
        // callback.
        EventBus.getInstance().post(new Code(1));
        if (cancelCallback != null) {
            cancelCallback.onCancel();
        }
    }

    private void notifySuccess() {
        EventBus.getInstance().post(new Code(0));
        if (successCallback != null) {
            successCallback.onSuccess();
        }
    }

    protected void setPrivacyText() {
        // The four labels are marked as links in the policy sentence; the listener compares the
        // clicked text against the same strings to pick the policy page, so text that matches none
        // of them opens nothing.
        SpannableString ss = ClickableLinkUtils.createClickableText(LanguageHelper.getString(R.string.ID_LOGIN_POLICY),
                new String[]{LanguageHelper.getString(R.string.ID_LOGIN_POLICY_TS), LanguageHelper.getString(R.string.ID_LOGIN_POLICY_PA), LanguageHelper.getString(R.string.ID_LOGIN_POLICY_PP), LanguageHelper.getString(R.string.ID_LOGIN_POLICY_PCP)},
                new ClickableLinkUtils.LinkClickListener() {
                    @Override
                    public void onLinkClick(String link) {
                        if (LanguageHelper.getString(R.string.ID_LOGIN_POLICY_TS).equals(link)) {
                            WebActivity.jumpToActivity(context, WebUtils.getPolicyUrl("voovTermsOfService"));
                        } else if (LanguageHelper.getString(R.string.ID_LOGIN_POLICY_PA).equals(link)) {
                            WebActivity.jumpToActivity(context, WebUtils.getPolicyUrl("acceptableUsePolicy"));
                        } else if (LanguageHelper.getString(R.string.ID_LOGIN_POLICY_PP).equals(link)) {
                            WebActivity.jumpToActivity(context, WebUtils.getPolicyUrl("privacyPolicy"));
                        } else if (LanguageHelper.getString(R.string.ID_LOGIN_POLICY_PCP).equals(link)) {
                            WebActivity.jumpToActivity(context, WebUtils.getPolicyUrl("prohibitedContentsPolicy"));
                        }
                    }
                });
        privacyText.setText(ss);
        // Without LinkMovementMethod the spans would not receive clicks.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    // ------------------------------------- 登录Layout ------------------------------------- //
    private void setupLoginButtons() {
        // An empty list builds no buttons, leaving the dialog with no login option.
        loginTypes = ServiceLocator.getLoginService().getLoginTypes();
        loginButtonLayout = dialogView.findViewById(R.id.login_btn_layout);
        // Clearing first keeps a rebuilt dialog from showing duplicate buttons.
        loginButtonLayout.removeAllViews();
        // 设置Button Margin间距
        int margin = getButtonMargin(loginTypes.size());

        for (int i = 0; i < loginTypes.size(); i++) {
            LoginTypeInfo bean = loginTypes.get(i);
            LinearLayout.LayoutParams params;
            ImageView loginButton = new BaseClickStatusImageView(context);
            loginButton.setBackgroundResource(bean.getIconRes());
            params = createButtonLayoutParams();
            loginButton.setId(bean.getViewId());
            // The tag carries the login type, and the click handler reads it back to choose the
            // login.
            loginButton.setTag(bean.getLoginType());
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() != null) {
                        startLogin((int) view.getTag());
                    }
                }
            });
            // Every button but the last gets the right margin; with three types, the first two get
            // dimen_16a and the third none.
            if (i < loginTypes.size() - 1) {
                params.rightMargin = margin;
            }
            loginButtonLayout.addView(loginButton, params);
        }

    }

    private int getButtonMargin(int size) {
        // Fewer buttons get wider gaps: 1 gives 0, 2 gives dimen_24a, 3 gives dimen_16a, 4 gives
        // dimen_11a, and 0 or five or more fall back to dimen_24a.
        switch (size) {
            case 1:
                return 0;
            case 2:
                return context.getResources().getDimensionPixelSize(R.dimen.dimen_24a);
            case 3:
                return context.getResources().getDimensionPixelSize(R.dimen.dimen_16a);
            case 4:
                return context.getResources().getDimensionPixelSize(R.dimen.dimen_11a);
            default:
                return context.getResources().getDimensionPixelSize(R.dimen.dimen_24a);
        }
    }

    private LinearLayout.LayoutParams createButtonLayoutParams() {
        // Buttons are square, with dimen_14a on each side.
        return new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dimen_14a), context.getResources().getDimensionPixelSize(R.dimen.dimen_14a));
    }


    // ------------------------------------- 登录动作 ------------------------------------- //
    private void startLogin(int loginType) {
        // With the box unticked the tap only shows a toast: no spinner, no login call.
        if (!privacyAccepted) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_LOGIN_POLICY_POLICY_TIPS)).show();
        } else {
            showLoadingDialog();
            loginCallback = new LoginCallback() {
                @Override
                public void onSucceed() {
                    // Order on success: refresh the home feed, register push, report the type
                    // event, post Code(0), hide the spinner, then dismiss.
                    ServiceLocator.getHomeRecommendPageApi().refresh();
                    XgPushHelper.getInstance().registerAccount();
                    // Types 1 to 4 each report their own success event; any other type reports
                    // none.
                    switch (loginType) {
                        case 1:
                            // 微信登录成功
                            new LoginReport().setEventType("wx_login_success").reportLoginEvent();
                            break;
                        case 2:
                            // Facebook登录成功
                            new LoginReport().setEventType("fb_login_success").reportLoginEvent();
                            break;
                        case 3:
                            // Google登录成功
                            new LoginReport().setEventType("google_login_success").reportLoginEvent();
                            break;
                        case 4:
                            // 手机号登录成功
                            new LoginReport().setEventType("mobile_login_success").reportLoginEvent();
                            break;
                        default:
                            break;
                    }
                    notifySuccess();
                    dismissLoadingDialog();
                    dismissAllowingStateLoss();
                    Logger.logBanner("LOGIN_MODULE", "登录成功");
                }

                @Override
                public void onAuthSuccess() {
                    Logger.logBanner("LOGIN_MODULE", "授权成功,开始登录");
                    // Shows the spinner again when authorization ends and the server login begins.
                    showLoadingDialog();
                }

                @Override
                public void onFail(int requestCode) {
                    // The spinner is hidden before any error toast or dialog appears.
                    dismissLoadingDialog();
                    handleLoginError(requestCode);
                    Logger.logBanner("LOGIN_MODULE", "登录失败" + requestCode);
                }
            };
            ServiceLocator.getLoginService().login(context, loginType, loginCallback);
        }
    }

    private void handleLoginError(int requestCode) {
        // -10010 shows nothing; -10014 clears the stored last login type and toasts
        // "message(code)"; -10003 opens the forbidden dialog; -101 and -102 show warning dialogs;
        // any other code toasts the failure text with the code, e.g. "…(-5)".
        switch (requestCode) {
            case -10016:
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_WELCOME_GP_LOGIN_LIMIT)).show();

                break;
            case -10014:
                StoreManager.putString("login.last.login.type", "");
                ToastBuilder.error(String.format("%s(%d)", LanguageHelper.getString(R.string.ID_WELCOME_LOGINFAILED), requestCode)).show();
                break;
            case -10010:
                break;
            case -10003:
                showForbiddenDialog();
                break;
            case -102:
                new MaterialDialog.Builder(context).title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING)).content(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_KICKOUT_OBS_PUSHING_BEGIN)).positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK)).cancelable(true).show();
                break;
            case -101:
                new MaterialDialog.Builder(context).title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING)).content(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_KICKOUT_RECORD_BEGIN)).positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK)).cancelable(true).show();
                break;
            default:
                ToastBuilder.error(String.format("%s(%d)", LanguageHelper.getString(R.string.ID_WELCOME_LOGINFAILED), requestCode)).show();
                break;
        }
    }

    private void showForbiddenDialog() {
        // Clears the stored last login type, as -10014 does.
        StoreManager.putString("login.last.login.type", "");
        String forbiddenStr = LanguageHelper.getString(R.string.ID_WELCOME_FORBIDDENLOGIN);
        ServerInfo info = ServiceLocator.getLoginService().getChannel();
        if (info != null) {
            // An invalid channel gets the permanent-ban text; otherwise a nonzero status is split
            // into days by 86400 and hours by 3600, rounded up, so 93601 gives 1 day and
            // ceil(7201/3600) = 3 hours.
            if (info.isInvalid()) {
                forbiddenStr = LanguageHelper.getString(R.string.ID_WELCOME_FORBIDDENLOGIN_FOREVER);
            } else if (info.getStatus() != 0) {
                int day = info.getStatus() / 86400;
                int hour = (int) (Math.ceil((info.getStatus() % 86400) / 3600.0D));
                forbiddenStr = String.format(LanguageHelper.getString(R.string.ID_WELCOME_FORBIDDENLOGIN_WITH_TIME), day, hour);
            }
            // A non-empty token is appended in parentheses after the message.
            if (!TextUtils.isEmpty(info.getToken())) {
                forbiddenStr += String.format("(%s)", info.getToken());
            }
        }
        new MaterialDialog.Builder(context).title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(forbiddenStr)
                .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                .cancelable(true).show();
    }

    private void dismissLoadingDialog() {
        // Both spinner helpers do nothing when the context is null or not a BaseAppActivity.
        if (context != null) {
            if (context instanceof BaseAppActivity) {
                ((BaseAppActivity) context).dismissDialog();
            }
        }
    }

    private void showLoadingDialog() {
        if (context != null) {
            if (context instanceof BaseAppActivity) {
                ((BaseAppActivity) context).showLoadingDialog();
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Only the "LoginDialog" tag checks for an existing fragment, so repeated calls with it
        // show one dialog; any other tag, or null, always shows a new one.
        if (tag != null && tag.equals("LoginDialog")) {
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment == null) {
                super.show(manager, tag);
            }
        } else {
            super.show(manager, tag);
        }
    }

    /**
     * Called from notifySuccess after the Code(0) event is posted.
     */
    public interface SuccessCallback {
        void onSuccess();
    }

    /**
     * Called from notifyCancel after the Code(1) event is posted.
     */
    public interface CancelCallback {
        void onCancel();
    }

}
