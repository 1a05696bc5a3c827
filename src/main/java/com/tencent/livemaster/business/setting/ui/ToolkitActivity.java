/*
 * Presents a debug toolkit screen. onCreate fills each setting row from StoreManager and other
 * services, then routes row taps to onClick and switch flips to onToggleChange. Many choices are
 * written to StoreManager under a string key, and onCreate reads the same key back to label the
 * row the next time the screen opens. Environment, language, leak-canary and birth-region changes
 * end in a toast and an app quit one second later. The birth region round trip runs through
 * ProfileService callbacks: a query on create fills the row, a tap fetches the region list, a pick
 * sets the region, and success quits the app; tagged requests are cancelled in onDestroy.
 */
package com.tencent.livemaster.business.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.livecore.env.EnvConfig;
import com.tencent.ibg.voov.livecore.env.EnvManager;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.protocol.SessionManager;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.liteav.basic.TXUGCInitHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.profile.ProfileService;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.room.debug.RoomDebugLogger;
import com.tencent.livemaster.business.setting.configcenter.ConfigCenterActivity;
import com.tencent.livemaster.business.setting.locallog.LocalLogActivity;
import com.tencent.livemaster.business.setting.netdiagonse.NetDiagnoseActivity;
import com.tencent.livemaster.business.setting.rtmp.LiveConfigActivity;
import com.tencent.livemaster.business.shortvideo.edit.logic.VideoSdkInitializer;
import com.tencent.livemaster.business.widget.CustomActionSheet;
import com.tencent.livemaster.business.widget.RichSettingTextItemView;
import com.tencent.livemaster.business.widget.RichSettingToggleItemView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.LbsMockUtils;

import java.util.ArrayList;
import java.util.List;

public class ToolkitActivity extends BaseAppActivity implements View.OnClickListener, ProfileService.BirthRegionCallback, RichSettingToggleItemView.OnToggleChangeListener {

    /**
     * These rows are kept as fields because callbacks update their labels after onCreate; the
     * other rows stay local to onCreate.
     */
    private RichSettingTextItemView localLogItem;
    private RichSettingTextItemView mockLbsItem;

    private RichSettingTextItemView birthRegionItem;

    private RichSettingTextItemView codecTypeItem;

    /**
     * Starts the toolkit with a plain intent; onCreate reads no extras.
     */
    public static void jumpToActivity(Context context) {
        Intent it = new Intent(context, ToolkitActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolkit);
        setupToolbar(getString(R.string.toolkit_title));
        RichSettingTextItemView userInfoItem = findViewById(R.id.toolkit_user_info);
        mockLbsItem = findViewById(R.id.toolkit_mock_lbs);
        localLogItem = findViewById(R.id.toolkit_local_log);
        RichSettingToggleItemView leakCanaryItem = findViewById(R.id.toolkit_leak_canary);
        RichSettingToggleItemView roomLogItem = findViewById(R.id.toolkit_room_log);
        RichSettingToggleItemView pushconfigItem = findViewById(R.id.toolkit_push_config);

        RichSettingTextItemView versionInfoItem = findViewById(R.id.toolkit_version_info);
        RichSettingTextItemView environmentItem = findViewById(R.id.toolkit_environment_config);
        RichSettingTextItemView languageItem = findViewById(R.id.toolkit_language_config);
        RichSettingTextItemView configcenterItem = findViewById(R.id.toolkit_config_center);
        RichSettingTextItemView networkDiagItem = findViewById(R.id.toolkit_network_diagnose);

        RichSettingToggleItemView videoConfigItem = findViewById(R.id.toolkit_video_config);
        RichSettingToggleItemView rcmDebugConfigItem = findViewById(R.id.toolkit_rcmdebug_config);

        RichSettingTextItemView deviceInfoItem = findViewById(R.id.toolkit_device_desc);

        birthRegionItem = findViewById(R.id.toolkit_birth_region);
        codecTypeItem = findViewById(R.id.toolkit_codec_type);

        // Each row's value is read once here from its current source.
        userInfoItem.setup(0, getString(R.string.toolkit_user_info), String.valueOf(ServiceLocator.getLoginService().getUid()), false);
        versionInfoItem.setup(0, getString(R.string.toolkit_version_info), CrashReport.getAppVer(), false);
        configcenterItem.setup(0, getString(R.string.toolkit_config_info), "", true);
        environmentItem.setup(0, getString(R.string.toolkit_env), EnvManager.getInstance().getCurrentEnvName(), true);
        // Local log counts as open when LOG2FILE has never been stored, while the stored toggles
        // below default to off.
        localLogItem.setup(0, getString(R.string.toolkit_local_log), StoreManager.getBoolean("LOG2FILE", true) ? LanguageHelper
                .getString(R.string.toolkit_common_open) : LanguageHelper.getString(R.string.toolkit_common_close), true);
        languageItem.setup(0, getString(R.string.toolkit_language), LocaleUtil.getLocaleTag(), true);
        leakCanaryItem.setup(0, getString(R.string.toolkit_leak_canary), StoreManager.getBoolean("LEAK_CANARY", false), false);
        pushconfigItem.setup(0, getString(R.string.toolkit_common_push_config), StoreManager.getBoolean("KEY_PUSH_CONFIG", false), true);
        roomLogItem.setup(0, getString(R.string.toolkit_room_log), StoreManager.getBoolean("ROOM_DEBUG_LOG", false), false);
        // Shows the mock address while mocking is on and the close label otherwise, matching the
        // label written when position 0 is picked in the city sheet.
        mockLbsItem.setup(0, getString(R.string.toolkit_mock_lbs), LbsMockUtils.mockEnabled ? LbsMockUtils.getMockAddress() : LanguageHelper
                .getString(R.string.toolkit_common_close), true);

        birthRegionItem.setup(0, "BirthRegion", "", true);
        codecTypeItem.setup(0, "Codec Type", "", true);
        networkDiagItem.setup(0, "NetworkDiagnose", "", true);
        videoConfigItem.setup(0, "VideoRecordConfig", StoreManager.getBoolean("KEY_VIDEO_CONFIG", false), false);
        // RCMDebug starts from DebugConfigService rather than StoreManager; flipping it stores
        // KEY_RCM_DEBUG_CONFIG in onToggleChange.
        rcmDebugConfigItem.setup(0, "RCMDebug", ServiceLocator.getDebugConfigService().isRcmDebugEnabled(), false);
        deviceInfoItem.setupSimple(0, "DeviceDesc", DeviceInfo.getDeviceName());

        // The codec row was given an empty value above; refreshCodecType replaces it with a label
        // for the stored choice.
        refreshCodecType();

        localLogItem.setOnClickListener(this);
        mockLbsItem.setOnClickListener(this);
        configcenterItem.setOnClickListener(this);
        environmentItem.setOnClickListener(this);
        // The push row gets both a click listener, which opens LiveConfigActivity only when its
        // stored flag is on, and a toggle listener that stores the flag.
        pushconfigItem.setOnClickListener(this);
        birthRegionItem.setOnClickListener(this);
        codecTypeItem.setOnClickListener(this);
        languageItem.setOnClickListener(this);
        leakCanaryItem.setOnToggleChangeListener(this);
        pushconfigItem.setOnToggleChangeListener(this);
        roomLogItem.setOnToggleChangeListener(this);
        networkDiagItem.setOnClickListener(this);
        videoConfigItem.setOnToggleChangeListener(this);
        rcmDebugConfigItem.setOnToggleChangeListener(this);

        // Tagged with this activity so onDestroy can cancel it. The answer arrives in
        // onGetBirthRegionSuccess, and failures arrive in onRequestFailed or onRequestTimeOut.
        ServiceLocator.getProfileService().queryBirthRegion(RequestTag.fromObject(this), this);

        RichSettingTextItemView leakTestItem = findViewById(R.id.toolkit_leak_test);
        leakTestItem.setupSimple(0, "LeakTest", "");
        leakTestItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LeakTestActivity starts only from the positive button; cancelling or dismissing
                // the dialog does nothing.
                new MaterialDialog.Builder(ToolkitActivity.this)
                        .title(R.string.ID_COMMON_DIALOG_WORNING)
                        .content("would you want to create a memory leak?")
                        .positiveText(R.string.ID_COMMON_DIALOG_OK)
                        .negativeText(R.string.ID_COMMON_CANCEL)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                ToolkitActivity.this.startActivity(new Intent(ToolkitActivity.this, LeakTestActivity.class));
                            }
                        }).show();
            }
        });

        RichSettingTextItemView galleryItem = findViewById(R.id.toolkit_gift_downloaded);
        galleryItem.setup(0, getString(R.string.toolkit_gift_downloaded), "", true);
        galleryItem.setOnClickListener(this);

        RichSettingTextItemView hippy_item = findViewById(R.id.toolkit_hippy_debug);
        hippy_item.setupSimple(0, "HippyDebug", "");
        hippy_item.setOnClickListener(this);

        // httpdns
        RichSettingTextItemView httpdns_debug_text_item = findViewById(R.id.toolkit_httpdns_debug);
        httpdns_debug_text_item.setupSimple(0, "HttpDNSDebug", "");
        httpdns_debug_text_item.setOnClickListener(this);

    }

    /**
     * Maps the stored flag to the codec row label. For flag 0 it shows which encoder
     * TXUGCInitHelper uses by default, for example "Default: Software". Any other stored value
     * matches no case and leaves the label unchanged.
     */
    private void refreshCodecType() {
        // 0: default, 1: software only, 2: hardware only
        int codecTypeFlag = StoreManager.getInt("codec_type_flag_key", 0);

        switch (codecTypeFlag) {
            case 1:
                codecTypeItem.setValue("Software");
                break;
            case 2:
                codecTypeItem.setValue("Hardware");
                break;
            case 0:
                if (TXUGCInitHelper.useSWEncoder()) {
                    codecTypeItem.setValue("Default: " + "Software");
                } else {
                    codecTypeItem.setValue("Default: " + "Hardware");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.toolkit_environment_config:
                // items keeps the order of configs, so a picked position indexes straight back
                // into configs to get the file name.
                final ArrayList<EnvConfig> configs = EnvManager.listProtocolConfigs();
                String[] items = new String[configs.size()];
                for (int i = 0; i < configs.size(); i++) {
                    items[i] = configs.get(i).getProtocolName();
                }
                // The session is cleared only once an environment is picked, so dismissing the
                // sheet leaves the session as it was.
                CustomActionSheet.create(items).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The old session is cleared before the environment file is switched, then
                        // the login is dropped and the app is quit after one second.
                        SessionManager.getInstance().clearSession();
                        EnvManager.resetEnvironment(configs.get(position).getFileName());
                        ServiceLocator.getLoginService().logout(null);
                        quitAppDelayed();
                    }
                }).showDialog(getSupportFragmentManager());
                break;
            case R.id.toolkit_language_config:
                // The sheet lists these tags in this order, so position selects the tag passed to
                // LanguageHelper.switchLanguage.
                final String[] languages = {"zh_CN", "zh_TW", "zh_HK", "in_ID", "ms", "th", "en_US", "tr_TR", "fr_FR", "de_DE", "ru_RU", "es_ES", "sv_SE", "pl_PL", "pt_PT", "it_IT", "ko_KR", "ja_JP", "hi_IN"};
                CustomActionSheet.create(languages).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        LanguageHelper.switchLanguage(languages[position]);
                        showToast(LanguageHelper.getString(R.string.toolkit_switch_success));
                        quitAppDelayed();
                    }
                }).showDialog(getSupportFragmentManager());
                break;
            case R.id.toolkit_local_log:
                CustomActionSheet.create(LanguageHelper.getString(R.string.toolkit_common_open), LanguageHelper.getString(R.string.toolkit_common_close), LanguageHelper
                        .getString(R.string.toolkit_common_Share)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions follow the sheet order. Open (0) and close (1) each persist
                        // LOG2FILE and switch the Logger at once. Share (2) only opens
                        // LocalLogActivity and leaves the setting unchanged.
                        if (position == 0) {
                            StoreManager.putBoolean("LOG2FILE", true);
                            Logger.getInstance().setEnabled(true);
                            localLogItem.setValue(LanguageHelper.getString(R.string.toolkit_common_open));

                        } else if (position == 1) {
                            StoreManager.putBoolean("LOG2FILE", false);
                            Logger.getInstance().setEnabled(false);
                            localLogItem.setValue(LanguageHelper.getString(R.string.toolkit_common_close));
                        } else {
                            LocalLogActivity.jumpToActivity(ToolkitActivity.this);
                        }
                    }
                }).showDialog(getSupportFragmentManager());
                break;
            case R.id.toolkit_gift_downloaded:
                GiftDownloadedActivity.jumpToActivity(this);
                break;
            case R.id.toolkit_mock_lbs:
                // Index 0 is the close entry, and 1 to 4 are cities whose fixed coordinates are
                // set in the switch below.
                final String[] cities = {LanguageHelper.getString(R.string.toolkit_common_close), "HongKong", "ShenZhen", "Bangkok",
                        "Los Angeles"};
                CustomActionSheet.create(cities).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Mocking is enabled for any city and disabled for close. For position 0
                        // no case matches, so no location is set.
                        LbsMockUtils.setMockEnabled(position != 0);
                        switch (position) {
                            case 1:
                                LbsMockUtils.setMockLocation(22.2981874, 114.1686583, cities[position]);
                                break;
                            case 2:
                                LbsMockUtils.setMockLocation(22.5390559, 113.9366641, cities[position]);
                                break;
                            case 3:
                                LbsMockUtils.setMockLocation(13.724561, 100.4930289, cities[position]);
                                break;
                            case 4:
                                LbsMockUtils.setMockLocation(34.0204195, -118.5518136, cities[position]);
                                break;
                        }
                        mockLbsItem.setValue(cities[position]);
                        // Reports LbsMockUtils' current mock coordinates after every pick, close
                        // included, and marks the location as updated.
                        AnalyticsUtil.reportLocation(LbsMockUtils.getMockLatitude(), LbsMockUtils.getMockLongitude());
                        AnalyticsUtil.setLocationUpdated(true);
                    }
                }).showDialog(getSupportFragmentManager());
                break;
            case R.id.toolkit_config_center:
                ConfigCenterActivity.jumpToActivity(this);
                break;
            // This call only fetches the list; the picker opens in onQueryRegionListSuccess once
            // regions arrive.
            case R.id.toolkit_birth_region:
                ServiceLocator.getProfileService().queryRegionList(this);
                break;
            case R.id.toolkit_network_diagnose:
                NetDiagnoseActivity.jumpToActivity(ToolkitActivity.this);
                break;
            case R.id.toolkit_push_config:
                // A tap opens LiveConfigActivity only while KEY_PUSH_CONFIG is stored as on;
                // otherwise the tap is ignored.
                if (StoreManager.getBoolean("KEY_PUSH_CONFIG", false)) {
                    LiveConfigActivity.jumpToActivity(this);
                }
                break;
            case R.id.toolkit_codec_type:
                showCodecTypePicker();
                break;
            case R.id.toolkit_hippy_debug:
                HippyDebugActivity.jumpToActivity(this);
                break;
            case R.id.toolkit_httpdns_debug:
                HttpDNSDebugActivity.jumpToActivity(this);
                break;
        }
    }

    /**
     * The item order Default, Software, Hardware makes the picked index equal the flag 0, 1 or 2
     * that refreshCodecType reads. For example, picking Hardware stores 2 and the row shows
     * Hardware.
     */
    private void showCodecTypePicker() {
        List<String> itemList = new ArrayList<>();
        itemList.add("Default");
        itemList.add("Software");
        itemList.add("Hardware");

        CustomActionSheet.createFromList(itemList).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Stored for later reads and applied to VideoSdkInitializer at once. refreshCodecType then
                // reads the new flag back for the label.
                StoreManager.putInt("codec_type_flag_key", i);
                VideoSdkInitializer.setEncoderType(i);

                refreshCodecType();
            }
        }).showDialog(getSupportFragmentManager());
    }

    /**
     * Shows the switch-server toast, then calls quitApp 1000 ms later through TaskExecutor. It
     * runs after environment, language and birth-region changes.
     */
    private void quitAppDelayed() {
        showToast(LanguageHelper.getString(R.string.switch_server_toast));
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomApplication.getInstance().quitApp();
            }
        }, 1000);
    }

    /**
     * resId is the id of the toggled row, and each case stores the new state under its own key.
     * Room log is also applied to RoomDebugLogger at once. Leak canary shows a toast and quits the
     * app after 1000 ms. Push config only stores the flag that onClick checks.
     */
    @Override
    public void onToggleChange(int resId, boolean isOn) {
        switch (resId) {
            case R.id.toolkit_room_log:
                RoomDebugLogger.getInstance().setEnabled(isOn);
                StoreManager.putBoolean("ROOM_DEBUG_LOG", isOn);
                break;
            case R.id.toolkit_leak_canary:
                StoreManager.putBoolean("LEAK_CANARY", isOn);
                showToast(LanguageHelper.getString(R.string.toolkit_switch_success));
                TaskExecutor.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CustomApplication.getInstance().quitApp();
                    }
                }, 1000);
                break;
            case R.id.toolkit_push_config:
                StoreManager.putBoolean("KEY_PUSH_CONFIG", isOn);
                break;
            case R.id.toolkit_video_config:
                StoreManager.putBoolean("KEY_VIDEO_CONFIG", isOn);
                break;
            case R.id.toolkit_rcmdebug_config:
                StoreManager.putBoolean("KEY_RCM_DEBUG_CONFIG", isOn);
                break;
        }
    }

    /**
     * Both BirthRegionCallback paths, query and set, end here on failure. The same generic error
     * toast is shown, and the message is not displayed.
     */
    @Override
    public void onRequestFailed(int retcode, String message) {
        ToastBuilder.errorRes(R.string.ID_COMMON_OPERATE_FAILED).show();
    }

    @Override
    public void onRequestTimeOut() {
        ToastBuilder.errorRes(R.string.ID_COMMON_OPERATE_FAILED).show();
    }

    /**
     * A null or empty list shows the error toast and opens no picker. Otherwise the picked
     * position indexes regions, which is final so the listener can read it.
     */
    @Override
    public void onQueryRegionListSuccess(final List<String> regions) {
        if (regions == null || regions.isEmpty()) {
            ToastBuilder.errorRes(R.string.ID_COMMON_OPERATE_FAILED).show();
            return;
        }

        CustomActionSheet.createFromList(regions).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses this activity's tag so onDestroy can cancel it; success leads to
                // onSetBirthRegionSuccess.
                ServiceLocator.getProfileService().setBirthRegion(RequestTag.fromObject(ToolkitActivity.this), regions.get(position), ToolkitActivity.this);
            }
        }).showDialog(getSupportFragmentManager());
    }

    @Override
    public void onGetBirthRegionSuccess(String regionCode) {
        // Fills the row with the result of the query started in onCreate.
        birthRegionItem.setValue(regionCode);
    }

    @Override
    public void onSetBirthRegionSuccess() {
        // A new birth region ends in the same delayed quit as environment and language changes.
        quitAppDelayed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the profile requests tagged with this activity, namely the birth region query
        // and set, so their callbacks do not reach a destroyed screen.
        ServiceLocator.getProfileService().cancelByTag(RequestTag.fromObject(this));
    }
}
