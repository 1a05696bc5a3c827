/*
 * Base for config modules whose data is a JSON array. onConfigUpdated persists the pushed version
 * and content and posts a ConfigUpdatedEvent. getJsonArray reads the persisted content back,
 * falling back to the subclass's bundled asset. Subclasses supply the key, version, asset path and
 * parseArray, which getItem uses to turn the array into a ConfigItem. Unlike the object-based
 * base, it registers only when refresh is called, not on construction.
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

public abstract class BaseJsonArrayConfigManager extends RequestManager implements ConfigCenter {

    /**
     * Registers under getConfigKey. Nothing in this class calls it, so a subclass or caller has
     * to.
     */
    public void refresh() {
        LiveServiceLocator.getConfigProvider().registerModule(getConfigKey(), this);
    }

    public JSONArray getJsonArray() {
        // Stored data wins. The asset is opened only when the stored data does not parse as an
        // array and getAssetPath is non-empty, and the result is null if both fail.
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
        // Calls getJsonArray twice, so the stored data is read and parsed twice. Returns null when
        // no array is available.
        return getJsonArray() != null ? parseArray(getJsonArray()) : null;
    }

    @Override
    public String getLocalPath() {
        return ConfigPaths.getSignatureVersion(getVersion(), getConfigKey());
    }

    @Override
    public void updateConfig(String version) {
        // Only logs the version; persisted state changes only in onConfigUpdated.
        Logger.debug("BaseJsonConfigManager", getConfigKey() + " onResourceFileReady and content = " + version);
    }

    @Override
    public void onConfigUpdated(String version, String content) {
        // Saves the version and data even when content is empty, but posts the event only for
        // non-empty content, so listeners hear nothing about an empty update.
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

    protected abstract ConfigItem parseArray(JSONArray ja);

    /**
     * Asset file read when no usable stored data exists; return an empty string to turn the
     * fallback off.
     */
    protected abstract String getAssetPath();
}
