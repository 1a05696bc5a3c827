/*
 * Loads the full gift list from a JSON array file and pushes it to the gift resource loader. The
 * constructor registers the instance with the config provider under key 1301. getGiftList loads
 * lazily, from the latest downloaded resource directory or, when no path is known, from a bundled
 * asset. updateConfig parses a new signature's directory first and reports validation success or
 * failure. A successful update and the no-update, failed and partial-failure callbacks each notify
 * the loader with the current list.
 */
package com.tencent.ibg.voov.livecore.configcenter.gift;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.qtx.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;

/**
 * 全量礼物配置管理类
 */
public class AllGiftConfigManager extends TaggedRequestManager implements GiftConfigListener {

    /**
     * Stays null until a load yields a non-empty array; updateConfig replaces it only when the new
     * directory parses.
     */
    private GiftConfigList giftList;

    /**
     * Registering in the constructor exposes this instance to the provider before any list is
     * loaded.
     */
    public AllGiftConfigManager() {
        // 注册到配置中心
        LiveServiceLocator.getConfigProvider().registerModule(getConfigKey(), this);
    }

    @Override
    public String getConfigPath() {
        return "ALLGIFT";
    }

    /**
     * 配置项key
     */
    @Override
    public String getConfigKey() {
        return "1301";
    }

    /**
     * 配置项的版本号
     */
    @Override
    public int getVersion() {
        return 1;
    }

    /**
     * 本地存储路径
     */
    @Override
    public String getLocalPath() {
        // Returns a signature from the provider for version 1 and key 1301, not a directory path.
        return LiveServiceLocator.getConfigProvider().getLatestSignature(getVersion(), "1301");
    }

    @Override
    public GiftConfigList getGiftList() {
        // If the local load finds nothing usable, the list stays null, this returns null, and the
        // next call tries the load again.
        if (giftList == null) {
            loadGiftConfigLocally();
        }
        return giftList;
    }

    private void loadGiftConfigLocally() {
        String path = LiveServiceLocator.getConfigProvider().getLatestResourcePath(getVersion(), "1301");
        InputStream inputStream = null;
        // An empty path means no downloaded resource is known, so the bundled asset is opened; an
        // asset that cannot be opened leaves the stream null.
        if (TextUtils.isEmpty(path)) {
            // 无可用配置，使用assets中的默认配置
            try {
                AssetManager am = AppContext.getContext().getAssets();
                String assetPath = "configresource/json/gift" + "/allgift_config.json";
                inputStream = am.open(assetPath);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // 使用配置文件
            File configFile = new File(path + "/allgift_config.json");
            // A directory without allgift_config.json also leaves the stream null, and in this
            // branch there is no fallback to the asset.
            if (configFile.exists()) {
                try {
                    inputStream = new FileInputStream(configFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        if (inputStream != null) {
            String jsonStr = FileUtil.readStream(inputStream);
            if (!StringUtil.isEmpty(jsonStr)) {
                JSONArray allGiftJson = JsonUtil.parseJsonArray(jsonStr);
                // An empty or unparsable array keeps the previous value of giftList.
                if (allGiftJson != null && allGiftJson.length() > 0) {
                    giftList = new GiftConfigList(allGiftJson);
                }
            }
        }
    }

    /**
     * Returns true only when the file exists and holds a non-empty JSON array, in which case
     * giftList has already been replaced.
     */
    private boolean loadGiftConfigFromPath(String path) {
        boolean ret = false;

        if (!StringUtil.isEmpty(path)) {
            File configFile = new File(path + "/allgift_config.json");
            if (configFile.exists()) {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(configFile);
                    String jsonStr = FileUtil.readStream(inputStream);
                    if (!StringUtil.isEmpty(jsonStr)) {
                        JSONArray allGiftJson = JsonUtil.parseJsonArray(jsonStr);
                        if (allGiftJson != null && allGiftJson.length() > 0) {
                            giftList = new GiftConfigList(allGiftJson);
                            ret = true;
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    @Override
    public void updateConfig(String signature) {
        // 先尝试解析新的配置目录，看是否可用
        String newPath = LiveServiceLocator.getConfigProvider().getSignatureDir(getVersion(), "1301", signature);
        // giftList is replaced inside this call before validation is reported, so
        // notifyGiftListChanged sends the new list.
        if (loadGiftConfigFromPath(newPath)) {
            LiveServiceLocator.getConfigProvider().onValidateSuccess(getVersion(), "1301", signature);
            // 通知礼物列表发生变更
            notifyGiftListChanged();
            Logger.info("GIFT_DOWNLOAD_MODULE","[gift config update][result] gifts config update success");
        } else {
            // 更新失败
            LiveServiceLocator.getConfigProvider().onValidateFailed(getVersion(), "1301", signature);
            // On this path giftList keeps whatever was loaded before, and the loader is not
            // notified.
            Logger.info("GIFT_DOWNLOAD_MODULE","[gift config update][result] gifts config update fail");
        }
    }

    @Override
    public void onConfigUpdated(String version, String content) {
    }

    @Override
    public void onConfigFailed(int reason, String message) {
    }

    @Override
    public void onConfigNoUpdate(String configKey) {
        Logger.info("GIFT_DOWNLOAD_MODULE","[gift config update][result] no gift config need update");
        // 通知刷新礼物列表
        notifyGiftListChanged();
    }

    @Override
    public void onUpdateFailed(String configKey) {
        Logger.info("GIFT_DOWNLOAD_MODULE","[gift config update][result] update req failed");
        // 请求失败，使用已有数据通知刷新礼物列表
        notifyGiftListChanged();
    }

    @Override
    public void onPartialUpdateFailed(String configKey) {
        Logger.info("GIFT_DOWNLOAD_MODULE","[gift config update][result] some gift configs need update, but failed");
        // 某些配置项更新失败，使用已有数据通知刷新礼物列表
        notifyGiftListChanged();
    }

    private void notifyGiftListChanged() {
        // getGiftList may trigger the lazy local load and can pass null when no configuration is
        // available.
        LiveServiceLocator.getGiftResourceLoader().updateGiftList(getGiftList());
    }
}
