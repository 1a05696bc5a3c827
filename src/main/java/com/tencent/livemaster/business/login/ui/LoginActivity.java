/*
 * Shows the login screen, with one icon button per configured login type and a privacy agreement
 * toggle, and sends already-logged-in users straight on to the home or live screens. onCreate may
 * finish at once: when a logged-in user's intent carries a launch parameter, when a launcher
 * intent arrives while a task already exists, or when a phone session is present and a web page is
 * opened instead. Otherwise each button's click runs startLogin, which hands a LoginCallback to
 * the login service. The callback either reports success, finishes and notifies LoginManager2, or
 * maps the error code to a dialog or toast. A launch parameter may arrive as a URI after "//" or
 * as the "launchParam" extra, and it is copied forward by tryLaunchFromIntent and onNewIntent.
 */
package com.tencent.livemaster.business.login.ui;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.applinks.AppLinkData;
import com.qq.xg.XgPushHelper;
import com.tencent.customview.BaseClickStatusImageView;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.livecore.env.EnvConfig;
import com.tencent.ibg.voov.livecore.env.EnvManager;
import com.tencent.ibg.voov.livecore.qtx.channel.ServerInfo;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.home.ui.HomeActivity;
import com.tencent.livemaster.business.live.anchor.LiveAnchorActivity;
import com.tencent.livemaster.business.live.game.vc.LiveGameActivity;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.login.auth.LoginCallback;
import com.tencent.livemaster.business.login.model.LoginTypeInfo;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.web.WebActivity;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ClickableLinkUtils;
import com.tencent.livemaster.kernel.utils.WebUtils;
import com.tencent.livemaster.report.LoginReport;
import com.tencent.util.GiftPanelObserver;

import java.net.URLDecoder;
import java.util.ArrayList;

public class LoginActivity extends BaseAppActivity {

    /**
     * Intent extra key for one of the START_TYPE_* values; readers default to START_TYPE_NORMAL
     * when it is absent.
     */
    public static final String PARAMS_START_TYPE = "start_type";
    /**
     * Extra key written only by the three-argument jumpToActivity; nothing in this class reads it
     * back.
     */
    public static final String PARAMS_START_TYPE_EXTRA_MSG = "extra_msg";
    // 正常启动
    public static final int START_TYPE_NORMAL = 0;
    // 登出
    public static final int START_TYPE_LOGOUT = 1;
    // 踢下线
    public static final int START_TYPE_KICK_OFF = 2;
    // 系统推送
    public static final int START_TYPE_PUSH = 3;
    // 网页指定地址跳转
    public static final int START_TYPE_WEB_LINK = 4;

    public static final int DELAY_DURATION = 0;
    public static final int ANIMATION_DURATION = 300;

    private static final String[] REQUIRED_PERMISSIONS = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    private ImageView privacyCheckButton;
    private TextView privacyText;

    private ImageView videoInitCover;

    private LinearLayout buttonContainer;

    /**
     * Held in a field so the callback stays referenced by the activity for as long as a login
     * started here is running.
     */
    private LoginCallback loginCallback;

    /**
     * Supplied by the login service in onCreate; its order is the left-to-right order of the
     * buttons, and its size picks the spacing between them.
     */
    private ArrayList<LoginTypeInfo> loginTypes;

    /**
     * Starts as agreed, so login works until the user taps the check button; startLogin refuses to
     * log in while this is false.
     */
    protected boolean privacyAgreed = true;

    /**
     * Stores launchParam under PARAMS_START_TYPE_EXTRA_MSG, not under "launchParam", so it is not
     * picked up by tryLaunchFromIntent or copyLaunchParam.
     */
    public static void jumpToActivity(Context context, int launchType, String launchParam) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(PARAMS_START_TYPE, launchType);
        intent.putExtra(PARAMS_START_TYPE_EXTRA_MSG, launchParam);
        context.startActivity(intent);
    }

    public static void jumpToActivity(Context context, int launchType) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(PARAMS_START_TYPE, launchType);
        context.startActivity(intent);
    }

    /**
     * Unlike the other two helpers, this one adds FLAG_ACTIVITY_NEW_TASK, which Android requires
     * when the context is not an Activity. It stores the parameter under "launchParam", where
     * tryLaunchFromIntent and reportSystemPushClick look for it.
     */
    public static void jumpToActivityAction(Context context, int launchType,
            String actionParam) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PARAMS_START_TYPE, launchType);
        intent.putExtra("launchParam", actionParam);
        context.startActivity(intent);
    }
    @Override
    protected String getPageName() {
        return EventNames.LOGIN;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.logBanner("LOGIN_MODULE", "LoginActivity-OnCreate saveInstanceState=" + savedInstanceState);

        super.onCreate(savedInstanceState);

        // Runs right after super.onCreate and before setContentView, so a logged-in user with a
        // launch parameter is forwarded without the login layout ever being inflated.
        if (tryLaunchFromIntent(getIntent())) {
            Logger.info("LOGIN_MODULE", "Already login - handle intent:" + getIntent());
            finish();
            return;
        }

        // A launcher tap (ACTION_MAIN plus CATEGORY_LAUNCHER) on a task that already has
        // activities below this one finishes here, so the user sees the existing task again. Other
        // intents continue.
        if(!isTaskRoot()) {
            // 从桌面启动且已存在任务栈时，关闭当前登录页
            Intent intent = getIntent();
            if(intent != null) {
                String action = intent.getAction();
                if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    Logger.info("LOGIN_MODULE", "Close launcher Acitivty for already has stack");
                    finish();
                    return;
                }
            }
        }
        // Runs asynchronously. When a deferred link with a target URI arrives, that URI replaces
        // the data of this activity's own intent; a null result or null URI leaves the intent as
        // it was.
        AppLinkData.fetchDeferredAppLinkData(getApplicationContext(), new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {

                if (appLinkData != null && appLinkData.getTargetUri() != null) {
                    getIntent().setData(appLinkData.getTargetUri());
                }
            }
        });


        setContentView(R.layout.activity_login);
        findViewById(R.id.login_btn_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes first, then tells LoginManager2 that the login was cancelled.
                // onBackPressed does the same.
                finish();
                LoginManager2.getInstance().notifyLoginCancel();
            }
        });

        loginTypes = ServiceLocator.getLoginService().getLoginTypes();

        videoInitCover = findViewById(R.id.login_video_init_cover);

        // Must come after loginTypes is loaded, because this also builds the login buttons from
        // that list.
        setupPrivacySection();

        // An empty session means a normal login. A non-empty phone session opens the phone web
        // page and finishes, so reportLoginPageStart is skipped for that path.
        if (TextUtils.isEmpty(ServiceLocator.getPhoneObsController().getSession())) {
            Logger.info("LOGIN_MODULE", "start Normal login");
        } else {
            // OBS 登录
            WebActivity.jumpToActivity(this, ServiceLocator.getPhoneObsController().getWebPageLink(), false, true, false);
            Logger.info("LOGIN_MODULE", "OBS Session: go to webpage");
            finish();
            return;
        }

        reportLoginPageStart();
    }

    /**
     * Reports only for START_TYPE_PUSH. It reads "launchParam" from the activity's current intent,
     * not from any intent passed to the caller, and derives the action type and track_source from
     * it.
     */
    private void reportSystemPushClick(int startType) {
        if (startType == START_TYPE_PUSH) {
            String launchParam = getIntent().getStringExtra("launchParam");

            new AnalyticsEventBuilder().setEventKey("user_click_system_push")
                    .putAttribute("actiontype", ActionProcessor.getActionType(launchParam))
                    .putAttribute("track_source", ActionProcessor.getJsonValue(launchParam, "track_source"))
                    .putAttribute("inapp", 0)
                    .push();
        }
    }

    private void reportLoginPageStart() {
        // A missing start type counts as normal, so only an explicit START_TYPE_PUSH triggers the
        // push-click report below.
        int type = getIntent().getIntExtra(PARAMS_START_TYPE, START_TYPE_NORMAL);
        new LoginReport().setEventType("login_page_start").reportLoginEvent();

        reportSystemPushClick(type);
    }

    private void setupPrivacySection() {
        // setup login button set
        setupLoginButtons();

        privacyText = findViewById(R.id.login_privacy_text);
        privacyCheckButton = findViewById(R.id.login_privacy_check_button);

        setupPrivacyText();

        privacyCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and swaps the icon in one step, so the icon always matches
                // privacyAgreed after a tap. The initial icon comes from the layout, not from
                // here.
                privacyAgreed = !privacyAgreed;
                privacyCheckButton.setImageResource(privacyAgreed ? R.drawable.sli_ticked_sel : R.drawable.sli_ticked_nor);
            }
        });

        // The server switcher on the logo is wired only in non-release builds.
        if (!CustomApplication.isReleaseMode()) {
            this.setupServerSwitcher();
        }
    }

    private void setupLoginButtons() {
        buttonContainer = findViewById(R.id.login_btn_layout);
        // Clears any views already in the container so that calling this again does not add a
        // second set of buttons.
        buttonContainer.removeAllViews();

        final int spacing = getButtonSpacing(loginTypes.size());
        for (int i = 0; i < loginTypes.size(); i++) {
            final LoginTypeInfo type = loginTypes.get(i);
            BaseClickStatusImageView button = new BaseClickStatusImageView(this);
            button.setBackgroundResource(type.getIconRes());
            LinearLayout.LayoutParams params = createButtonLayoutParams();
            button.setId(type.getViewId());
            // The login type is kept as the view tag, and the click handler reads it back from the
            // tag rather than from the loop variable. A button whose tag is null does nothing when
            // clicked.
            button.setTag(type.getLoginType());

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() != null) {
                        int loginType = (int) view.getTag();
                        startLogin(loginType);
                    }
                }
            });
            // Only buttons before the last get a right margin. With 3 types, for example, the
            // first two get dimen_16a and the third gets none, so the row has no trailing gap.
            if (i < loginTypes.size() - 1) {
                params.rightMargin = spacing;
            }
            buttonContainer.addView(button, params);
        }
    }

    /**
     * Fewer buttons get wider gaps: 1 gives 0, 2 gives dimen_24a, 3 gives dimen_16a, 4 gives
     * dimen_11a and 5 gives dimen_8a. A count of 0 or more than 5 falls to default and keeps the
     * initial dimen_24a.
     */
    private int getButtonSpacing(int buttonCnt) {
        int buttonSpacing = LanguageHelper.getDimen(R.dimen.dimen_24a);
        switch (buttonCnt) {
            case 1:
                buttonSpacing = 0;
                break;
            case 2:
                buttonSpacing = LanguageHelper.getDimen(R.dimen.dimen_24a);
                break;
            case 3:
                buttonSpacing = (LanguageHelper.getDimen(R.dimen.dimen_16a));
                break;
            case 4:
                buttonSpacing = LanguageHelper.getDimen(R.dimen.dimen_11a);
                break;
            case 5:
                buttonSpacing = LanguageHelper.getDimen(R.dimen.dimen_8a);
                break;
            default:
                break;
        }
        return buttonSpacing;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is not made current. Only its launch parameter is copied into the
        // existing intent, so other extras of the new intent are dropped.
        copyLaunchParam(intent, getIntent());
    }

    /**
     * Returns true only after starting the next screen. That requires a non-null intent, a
     * logged-in user, and either URI data or a "launchParam" extra; a logged-in user with neither
     * returns false and sees the login page. Any exception is printed and also yields false.
     */
    private boolean tryLaunchFromIntent(Intent dataIntent) {
        Intent intent;
        boolean launched = false;
        try {
            if (dataIntent != null && ServiceLocator.getLoginService().isLoggedIn()) {
                // Live status 12 opens LiveGameActivity, 11 opens LiveAnchorActivity, and any
                // other value opens HomeActivity.
                if (CustomApplication.getInstance().getLiveStatus() == 12) {

                    intent = new Intent(this, LiveGameActivity.class);

                } else if (CustomApplication.getInstance().getLiveStatus() == 11) {

                    intent = new Intent(this, LiveAnchorActivity.class);

                } else {
                    intent = new Intent(this, HomeActivity.class);
                }

                // URI data takes priority over the extra. Only the part after a leading "//" of
                // the encoded scheme-specific part is URL-decoded and passed on. A URI without
                // "//" still launches the target, just without a parameter.
                if (dataIntent.getData() != null) {
                    String ssp = dataIntent.getData().getEncodedSchemeSpecificPart();
                    if (ssp != null && ssp.startsWith("//")) {
                        intent.putExtra("launchParam", URLDecoder.decode(ssp.substring(2)));
                    }
                } else if (dataIntent.hasExtra("launchParam")) {
                    intent.putExtra("launchParam",
                            dataIntent.getStringExtra("launchParam"));
                } else {
                    return launched;
                }

                int type = dataIntent.getIntExtra(LoginActivity.PARAMS_START_TYPE,
                        LoginActivity.START_TYPE_NORMAL);
                reportSystemPushClick(type);

                startActivity(intent);

                launched = true;

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return launched;
    }

    /**
     * Builds a square of dimen_14a on each side. Each button needs its own params object, because
     * setupLoginButtons sets the right margin per button.
     */
    public LinearLayout.LayoutParams createButtonLayoutParams() {
        int cycloramicWidth = LanguageHelper.getDimen(R.dimen.dimen_14a);
        int cycloramicHeight = LanguageHelper.getDimen(R.dimen.dimen_14a);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cycloramicWidth, cycloramicHeight);
        return params;
    }

    private void setupServerSwitcher() {
        findViewById(R.id.login_icon_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayList<EnvConfig> servers = EnvManager.listProtocolConfigs();
                String items[] = new String[servers.size()];
                // Stays at 0 when no config's file name matches the saved environment, so the
                // first entry is preselected. If several match case-insensitively, the last match
                // wins.
                int selectedIndex = 0;
                for (int i = 0; i < servers.size(); i++) {
                    items[i] = servers.get(i).getProtocolName();
                    // 用文件名匹配当前保存的环境
                    if (EnvManager.getSavedEnvironment().
                            equalsIgnoreCase(servers.get(i).getFileName())) {
                        selectedIndex = i;
                    }
                }
                new MaterialDialog.Builder(LoginActivity.this).title(R.string.switch_server_title)
                        .items(items)
                        .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
                                // Saves the chosen config's file name, shows a toast, then ends
                                // this process one second later so the toast can be shown first.
                                // Returning true accepts the selection.
                                EnvManager.resetEnvironment(servers.get(which).getFileName());
                                showToast(getString(R.string.switch_server_toast));
                                // 延迟1秒种再杀掉进程
                                TaskExecutor.getInstance().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                }, 1000);
                                return true;
                            }
                        }).cancelable(true).show();
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Dismisses any loading dialog when the page is no longer visible, so none remains open
        // over a stopped activity.
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the login_page_start report in onCreate. It is also sent when onCreate
        // finished early without reporting the start.
        new LoginReport().setEventType("login_page_end").reportLoginEvent();

        GiftPanelObserver.release();
    }

    /**
     * Makes each of the four policy phrases inside ID_LOGIN_POLICY clickable. The listener matches
     * the clicked text against the same localized strings to choose which policy page to open;
     * text matching none of them does nothing.
     */
    protected void setupPrivacyText() {
        SpannableString privacyContent = ClickableLinkUtils.createClickableText(
                LanguageHelper.getString(R.string.ID_LOGIN_POLICY),
                new String[]{
                        LanguageHelper.getString(R.string.ID_LOGIN_POLICY_TS),
                        LanguageHelper.getString(R.string.ID_LOGIN_POLICY_PA),
                        LanguageHelper.getString(R.string.ID_LOGIN_POLICY_PP),
                        LanguageHelper.getString(R.string.ID_LOGIN_POLICY_PCP),
                }, new ClickableLinkUtils.LinkClickListener() {
                    @Override
                    public void onLinkClick(String text) {
                        if (LanguageHelper.getString(R.string.ID_LOGIN_POLICY_TS).equals(text)) {
                            WebActivity.jumpToActivity(LoginActivity.this,
                                    WebUtils.getPolicyUrl("voovTermsOfService"));
                        } else if (LanguageHelper.getString(R.string.ID_LOGIN_POLICY_PA).equals(text)) {
                            WebActivity.jumpToActivity(LoginActivity.this,
                                    WebUtils.getPolicyUrl("acceptableUsePolicy"));
                        } else if (LanguageHelper.getString(R.string.ID_LOGIN_POLICY_PP).equals(text)) {
                            WebActivity.jumpToActivity(LoginActivity.this,
                                    WebUtils.getPolicyUrl("privacyPolicy"));
                        } else if (LanguageHelper.getString(R.string.ID_LOGIN_POLICY_PCP).equals(text)) {
                            WebActivity.jumpToActivity(LoginActivity.this,
                                    WebUtils.getPolicyUrl("prohibitedContentsPolicy"));
                        }
                    }
                });
        privacyText.setText(privacyContent);
        // Without LinkMovementMethod the clickable spans would not receive touch events.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void handleLoginError(int errCode) {
        switch (errCode) {
            // Account-forbidden errors show a dialog built from the channel info in
            // showForbiddenDialog.
            case -10003: {
                showForbiddenDialog();
            }
            break;
            // This code is swallowed with no dialog or toast.
            case -10010: {
                // 不提示
            }
            break;
            case -101: {
                new MaterialDialog.Builder(LoginActivity.this)
                        .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING)).content(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_KICKOUT_RECORD_BEGIN))
                        .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                        .cancelable(true).show();
            }
            break;
            case -102: {
                new MaterialDialog.Builder(LoginActivity.this)
                        .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                        .content(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_KICKOUT_OBS_PUSHING_BEGIN))
                        .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                        .cancelable(true).show();
            }
            break;
            case -10016:
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_WELCOME_GP_LOGIN_LIMIT)).show();
                break;
            // Has no break, so after clearing the stored last login type it falls through to
            // default and shows the generic failure toast with the code, e.g. "...(-10014)".
            case -10014:
                // 清空上次登录方式，然后走通用的失败提示
                StoreManager.putString("login.last.login.type", "");
            default:
                ToastBuilder.error(String.format("%s(%d)", LanguageHelper.getString(R.string.ID_WELCOME_LOGINFAILED), errCode)).show();
                break;
        }
    }

    /**
     * Builds the message in layers. The generic forbidden text is replaced by the permanent text
     * when the channel is invalid, or by a day/hour text when the status is non-zero, and any
     * non-empty token is appended in parentheses. A null channel leaves the generic text.
     */
    private void showForbiddenDialog() {
        // 需要清除
        StoreManager.putString("login.last.login.type", "");
        String msg = LanguageHelper.getString(R.string.ID_WELCOME_FORBIDDENLOGIN);
        ServerInfo info = ServiceLocator.getLoginService().getChannel();
        if (info != null) {
            if (info.isInvalid()) {
                msg = LanguageHelper.getString(R.string.ID_WELCOME_FORBIDDENLOGIN_FOREVER);
            } else {
                if (info.getStatus() != 0) {
                    // The status is split as seconds into whole days plus hours rounded up. For
                    // example, 100000 gives 1 day and a remainder of 13600, which is 3.78 hours
                    // and becomes 4. A remainder of 0 gives 0 hours.
                    int day = info.getStatus() / 86400;
                    int hour = (int) Math.ceil(
                            info.getStatus() % 86400 / 3600.0);
                    msg = String.format(LanguageHelper.getString(R.string.ID_WELCOME_FORBIDDENLOGIN_WITH_TIME), day, hour);
                }
            }
            if (!TextUtils.isEmpty(info.getToken())) {
                msg += String.format("(%s)", info.getToken());
            }
        }
        new MaterialDialog.Builder(LoginActivity.this)
                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(msg)
                .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                .cancelable(true).show();
    }


    /**
     * Writes the launch parameter into launchIntent using the same rules as tryLaunchFromIntent:
     * URI data first, then the "launchParam" extra. When neither is present, launchIntent is left
     * as it was.
     */
    private void copyLaunchParam(Intent dataIntent, Intent launchIntent) {
        if (dataIntent.getData() != null) {
            String ssp = dataIntent.getData().getEncodedSchemeSpecificPart();
            if (ssp != null && ssp.startsWith("//")) {
                launchIntent.putExtra("launchParam", URLDecoder.decode(ssp.substring(2)));
            }
        } else if (dataIntent.hasExtra("launchParam")) {
            launchIntent.putExtra("launchParam",
                    dataIntent.getStringExtra("launchParam"));
        } else if (dataIntent.hasExtra("launchParam")) {
            launchIntent.putExtra("launchParam",
                    dataIntent.getStringExtra("launchParam"));
        }
    }

    private void startLogin(final int loginType) {
        // With the agreement unticked, only a toast is shown and no login or loading dialog
        // starts.
        if (!privacyAgreed) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_LOGIN_POLICY_POLICY_TIPS)).show();
        } else {
            showLoadingDialog();
            loginCallback = new LoginCallback() {
                @Override
                public void onSucceed() {
                    ServiceLocator.getHomeRecommendPageApi().refresh();

                    // On success, home recommendations are refreshed and the account is registered
                    // for push before the per-type success report is sent.
                    XgPushHelper.getInstance().registerAccount();

                    // Types 1 to 4 each send their own success event; any other login type sends
                    // none.
                    switch (loginType) {
                        case 1:
                            new LoginReport().setEventType("wx_login_success").reportLoginEvent();
                            break;
                        case 2:
                            new LoginReport().setEventType("fb_login_success").reportLoginEvent();
                            break;
                        case 3:
                            new LoginReport().setEventType("google_login_success").reportLoginEvent();
                            break;
                        case 4:
                            new LoginReport().setEventType("mobile_login_success").reportLoginEvent();
                            break;
                        default:
                            break;
                    }

                    dismissDialog();
                    // Finishes before notifying LoginManager2 of success, the same order used for
                    // cancellation.
                    finish();
                    LoginManager2.getInstance().notifyLoginSuccess();
                    Logger.logBanner("LOGIN_MODULE", "登录成功");
                }

                @Override
                public void onAuthSuccess() {
                    Logger.logBanner("LOGIN_MODULE", "授权成功,开始登录");
                    // Shows the loading dialog again once authorisation succeeds and the server
                    // login begins.
                    showLoadingDialog();
                }

                @Override
                public void onFail(int errCode) {
                    // Dismisses the dialog first, so any error dialog from handleLoginError is not
                    // hidden behind the loading dialog.
                    dismissDialog();
                    handleLoginError(errCode);
                    Logger.logBanner("LOGIN_MODULE", "登录失败" + errCode);
                }
            };
            ServiceLocator.getLoginService().login(getApplicationContext(), loginType, loginCallback);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity by default; the cancel notice follows so
        // listeners learn that no login happened.
        LoginManager2.getInstance().notifyLoginCancel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                    @NonNull int[] grantResults) {

        // Only delegates; this class adds no handling of permission results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // AudioManager is taken from the application context
        ContextWrapper contextWrapper = new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                // Only the audio service name is redirected. getApplicationContext here resolves
                // through the wrapped base, and every other service name is looked up on newBase
                // as usual.
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(contextWrapper);
    }
}
