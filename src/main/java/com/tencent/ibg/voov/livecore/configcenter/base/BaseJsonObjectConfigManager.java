/*
 * Base for config modules whose data is one JSON document kept by the config center. The
 * constructor registers the module. onConfigUpdated persists each pushed version and content, then
 * posts a ConfigUpdatedEvent. getJsonObject and getJsonArray read the persisted content back,
 * falling back to the subclass's bundled asset file. Subclasses supply the key, version, asset
 * path and parseItem, which getItem applies to the parsed object.
 */
package com.tencent.ibg.voov.livecore.configcenter.base;

import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.configcenter.ConfigCenter;
import com.tencent.ibg.voov.livecore.configcenter.logic.ConfigPaths;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.utils.FileUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Config Manager的基类
 * Config Manager职责：
 *
 * 1. 管理Config文件
 *
 */
public abstract class BaseJsonObjectConfigManager extends RequestManager implements ConfigCenter {

    /**
     * Registers on creation, as the zip modules do, so a module created before
     * ConfigCenterService.startUpdate() is in the start-time check.
     */
    public BaseJsonObjectConfigManager() {
        // This runs inside the superclass constructor, before subclass fields are initialized. A
        // subclass's getConfigKey must therefore return a constant, as FreeGiftConfigManager's
        // does.
        register();
    }

    public void register() {
        LiveServiceLocator.getConfigProvider().registerModule(getConfigKey(), this);
    }

    public JSONObject getJsonObject() {
        // Stored data comes first. The asset is read only if the stored data does not parse as an
        // object and an asset path is set, and the result is null if both fail.
        String signatureData = ConfigPaths.getSignatureData(getVersion(), getConfigKey());
        JSONObject jsonObject = JsonUtil.parseJsonObject(signatureData);
        if (jsonObject == null && !TextUtils.isEmpty(getAssetPath())) {
            InputStream inputStream = null;
            try {
                inputStream = AppContext.getContext().getAssets().open(getAssetPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            String str = FileUtil.readStream(inputStream);
            jsonObject = JsonUtil.parseJsonObject(str);
        }
        return jsonObject;
    }

    public JSONArray getJsonArray() {
        // Lets an object-based module also read array-shaped data, using the same
        // stored-then-asset fallback.
        String signatureData = ConfigPaths.getSignatureData(getVersion(), getConfigKey());
        JSONArray array = JsonUtil.parseJsonArray(signatureData);
        if (array == null && !TextUtils.isEmpty(getAssetPath())) {
            InputStream inputStream = null;
            try {
                inputStream = AppContext.getContext().getAssets().open(getAssetPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            String str = FileUtil.readStream(inputStream);
            array = JsonUtil.parseJsonArray(str);
        }
        return array;
    }

    public ConfigItem getItem() {
        // Parses the stored data twice, once for the null check and once for parseItem. Returns
        // null when neither the stored data nor the asset yields an object.
        return getJsonObject() != null ? parseItem(getJsonObject()) : null;
    }

    @Override
    public String getLocalPath() {
        return ConfigPaths.getSignatureVersion(getVersion(), getConfigKey());
    }

    @Override
    public void updateConfig(String version) {
    }

    @Override
    public void onConfigUpdated(String version, String content) {
        // Data is persisted before the event is posted, so a listener reacting to
        // ConfigUpdatedEvent reads the new content through getJsonObject. An empty content is
        // saved but not announced.
        ConfigPaths.saveSignatureVersion(getVersion(), getConfigKey(), version); ConfigPaths.saveSignatureData(getVersion(), getConfigKey(), content);
        Logger.debug("BaseJsonConfigManager", getConfigKey() + " onResourceDataReady and content = " + content);
        if (!TextUtils.isEmpty(content)) {
            EventBus.getInstance().post(new ConfigUpdatedEvent(getConfigKey()));
        }
    }

    @Override
    public void onConfigFailed(int errorCode, String msg) {
        Logger.error("BaseJsonConfigManager", String.format("errorCode = %d, msg = %s", errorCode, msg));
    }

    protected abstract ConfigItem parseItem(JSONObject jo);

    /**
     * Asset file used when the stored data does not parse; an empty value turns the fallback off.
     */
    protected abstract String getAssetPath();
}
