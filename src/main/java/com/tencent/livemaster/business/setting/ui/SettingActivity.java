/*
 * Builds the main settings screen: a column of labelled rows plus a logout button, all routed
 * through one onClick that dispatches on view id to protected per-row handlers. The feedback row's
 * visibility depends on the office-account config, and the toolkit row's visibility depends on the
 * debug config. Both are computed in onCreate and recomputed when a ConfigUpdatedEvent arrives on
 * the event bus. The listener is registered at the end of onCreate and unregistered in onDestroy.
 * Logout finishes all activities and restarts at the home screen, and initVersionInfo fills the
 * version labels.
 */
package com.tencent.livemaster.business.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigUpdatedEvent;
import com.tencent.ibg.voov.livecore.protocol.DnsHijackGuard;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.home.ui.HomeActivity;
import com.tencent.livemaster.business.login.auth.LogoutCallback;
import com.tencent.livemaster.business.messagepage.ui.MessageDialogueActivity;
import com.tencent.livemaster.business.web.WebActivity;
import com.tencent.livemaster.business.widget.RichSettingTextItemView;
import com.tencent.livemaster.debugconfig.DebugConfig;
import com.tencent.livemaster.officeaccount.OfficeAccountInfo;
import com.tencent.livemaster.kernel.utils.WebUtils;

public class SettingActivity extends BaseAppActivity implements View.OnClickListener {
    private TextView appVersionView;
    private TextView buglyVersionView;
    private RichSettingTextItemView toolkitItem;
    private RichSettingTextItemView feedbackItem;
    /**
     * Kept as a field so onDestroy unregisters the same instance that onCreate registered. Only
     * two config ids trigger work, each refreshing one row; any other id is ignored.
     */
    EventListener<ConfigUpdatedEvent> eventListener = new EventListener<ConfigUpdatedEvent>() {
        @Override
        public void onEvent(ConfigUpdatedEvent event) {
            switch (event.getConfigId()) {
                case "2001":
                    SettingActivity.this.updateToolkitVisibility();
                    return;
                case "1014":
                    SettingActivity.this.updateFeedbackVisibility();
                    return;
                default:
                    return;
            }
        }
    };

    public static void jumpToActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupToolbar(LanguageHelper.getString(R.string.ID_SETTING_TITLE));
        // Only the feedback and toolkit rows are kept in fields, because only they change
        // visibility after creation.
        RichSettingTextItemView settingRegion = findViewById(R.id.setting_region_layout);
        RichSettingTextItemView settingBlock = findViewById(R.id.setting_block_layout);
        RichSettingTextItemView settingPush = findViewById(R.id.setting_push_layout);
        RichSettingTextItemView settingCache = findViewById(R.id.setting_cache_layout);
        this.feedbackItem = findViewById(R.id.setting_feedback_layout);
        RichSettingTextItemView settingScore = findViewById(R.id.setting_rating_layout);
        RichSettingTextItemView settingAbout = findViewById(R.id.setting_about_layout);
        this.toolkitItem = findViewById(R.id.setting_toolkit_layout);
        settingRegion.setup(0, LanguageHelper.getString(R.string.ID_SETTING_ITEM_LANG), "", true);
        settingBlock.setup(0, LanguageHelper.getString(R.string.ID_SETTING_ITEM_BACKLIST), "", true);
        settingPush.setup(0, LanguageHelper.getString(R.string.ID_SETTING_ITEM_LIVEREMIND), "", true);
        // The cache row is the only one given a fixed value text and false as the last argument.
        settingCache.setup(0, LanguageHelper.getString(R.string.ID_SETTING_ITEM_CACHE), "123K", false);
        this.feedbackItem.setup(0, LanguageHelper.getString(R.string.ID_SETTING_ITEM_FEEDBACK), "", true);
        settingScore.setup(0, LanguageHelper.getString(R.string.ID_SETTING_ITEM_SCORE), "", true);
        settingAbout.setup(0, LanguageHelper.getString(R.string.ID_SETTING_ITEM_ABOUT), "", true);
        this.toolkitItem.setup(0, LanguageHelper.getString(R.string.toolkit_title), "", true);
        // Every row and the logout button share this activity as click listener; onClick tells
        // them apart by id.
        settingRegion.setOnClickListener(this);
        settingBlock.setOnClickListener(this);
        settingPush.setOnClickListener(this);
        settingCache.setOnClickListener(this);
        this.feedbackItem.setOnClickListener(this);
        settingScore.setOnClickListener(this);
        settingAbout.setOnClickListener(this);
        this.toolkitItem.setOnClickListener(this);
        updateFeedbackVisibility();
        // In release mode the toolkit row follows the debug config and the DNS guard's fallback is
        // switched on; in other modes the row is always shown at start. The config listener does
        // not depend on the mode, so a later debug-config update can still hide the row in any
        // mode.
        if (CustomApplication.isReleaseMode()) {
            updateToolkitVisibility();
            DnsHijackGuard.getInstance().setFallbackEnabled(true);
        } else {
            this.toolkitItem.setVisibility(View.VISIBLE);
        }
        ((Button) findViewById(R.id.logout_btn)).setOnClickListener(this);
        initVersionInfo();
        // Registered last, after every field the listener touches has been assigned.
        EventBus.getInstance().register(ConfigUpdatedEvent.class, this.eventListener);
    }

    private void updateFeedbackVisibility() {
        OfficeAccountInfo officeAccount = ServiceLocator.getOfficeAccountConfig().getOfficeAccountInfo();
        // Hidden when no account is configured or its uid is -1; any other uid shows the row.
        if (officeAccount == null || officeAccount.getUid() == -1) {
            this.feedbackItem.setVisibility(View.GONE);
        } else {
            this.feedbackItem.setVisibility(View.VISIBLE);
        }
    }

    private void updateToolkitVisibility() {
        DebugConfig debugConfig = ServiceLocator.getDebugConfigService().getDebugConfig();
        // A null config counts as false, so the toolkit row stays hidden until a config with the
        // debug entrance flag set arrives.
        if (debugConfig != null && debugConfig.getDebugEntrance()) {
            this.toolkitItem.setVisibility(View.VISIBLE);
        } else {
            this.toolkitItem.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(ConfigUpdatedEvent.class, this.eventListener);
    }

    @Override
    public void onClick(View v) {
        // Each case returns at once; ids not listed do nothing.
        switch (v.getId()) {
            case R.id.setting_region_layout:
                onRegionClick();
                return;
            case R.id.setting_block_layout:
                onBlockClick();
                return;
            case R.id.setting_push_layout:
                onPushClick();
                return;
            case R.id.setting_cache_layout:
                onCacheClick();
                return;
            case R.id.setting_feedback_layout:
                onFeedbackClick();
                return;
            case R.id.setting_rating_layout:
                onRatingClick();
                return;
            case R.id.setting_about_layout:
                onAboutClick();
                return;
            case R.id.setting_toolkit_layout:
                ToolkitActivity.jumpToActivity(this);
                return;
            case R.id.logout_btn:
                onLogoutClick();
                return;
            default:
                return;
        }
    }

    protected void onRegionClick() {
    }

    protected void onBlockClick() {
    }

    protected void onPushClick() {
        PushSettingActivity.jumpToActivity(this);
    }

    protected void onCacheClick() {
    }

    protected void onFeedbackClick() {
        // With no account nothing opens; otherwise the message dialogue starts with the account
        // uid and two null arguments.
        OfficeAccountInfo officeAccount = ServiceLocator.getOfficeAccountConfig().getOfficeAccountInfo();
        if (officeAccount != null) {
            MessageDialogueActivity.jumpToActivity(this, officeAccount.getUid(), null, null);
        }
    }

    protected void onRatingClick() {
        com.tencent.rating.AppRater.rate(this);
    }

    protected void onAboutClick() {
        WebActivity.jumpToActivity(this, WebUtils.getPolicyIndexUrl());
    }

    protected void onLogoutClick() {
        // Navigation happens only inside the callback, after the login service reports the logout.
        ServiceLocator.getLoginService().logout(new LogoutCallback() {
            @Override
            public void onLogout() {
                // All activities, this one included, are finished and queued popups are cleared
                // before HomeActivity is started from this context, so the old screens are gone
                // when Home opens.
                CustomApplication.getInstance().finishAllActivities();
                ServiceLocator.getPopupQueueManager().clearAll();
                Intent intent = new Intent(SettingActivity.this, HomeActivity.class);
                SettingActivity.this.startActivity(intent);
            }
        });
    }

    protected void initVersionInfo() {
        this.appVersionView = findViewById(R.id.setting_app_version);
        this.buglyVersionView = findViewById(R.id.setting_bugly_version);
        // Shown as V followed by the version name; a version name of 1.2.3 becomes V1.2.3.
        this.appVersionView.setText("V" + DeviceInfo.getAppVersionName(AppContext.getInstance()));
        // Concatenating an empty string turns the value into text; a null result would appear as
        // the word null.
        this.buglyVersionView.setText(CrashReport.getAppVer() + "");
        // Each comparison is between fixed literals. With these values only the second branch
        // matches, so the crash-report version line is hidden.
        if ("debug".equals("product") || "oaTest".equals("product")) {
            this.buglyVersionView.setVisibility(View.VISIBLE);
        } else if ("product".equals("product") || "release".equals("product")) {
            this.buglyVersionView.setVisibility(View.GONE);
        } else {
            this.buglyVersionView.setVisibility(View.VISIBLE);
        }
    }
}
