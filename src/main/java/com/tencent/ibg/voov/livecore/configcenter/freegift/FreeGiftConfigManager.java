/*
 * Free gift config module under key "2004" and version 1, with the bundled freegift_config.json
 * asset as fallback. Its data is read as a JSON array: getJsonArray repeats the base class's
 * stored-then-asset lookup. Because parseItem returns null, getItem always yields null.
 * Registration and the persisting and announcing of pushed content all come from
 * BaseJsonObjectConfigManager.
 */
package com.tencent.ibg.voov.livecore.configcenter.freegift;

import android.text.TextUtils;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.configcenter.base.BaseJsonObjectConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;
import com.tencent.ibg.voov.livecore.configcenter.logic.ConfigPaths;
import com.tencent.ibg.voov.livecore.qtx.utils.FileUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreeGiftConfigManager extends BaseJsonObjectConfigManager implements FreeGiftConfigProvider {

    @Override
    protected String getAssetPath() {
        return "configresource/json/freegift/freegift_config.json";
    }

    @Override
    public JSONArray getJsonArray() {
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

    @Override
    protected ConfigItem parseItem(JSONObject jo) {
        return null;
    }

    @Override
    public String getConfigPath() {
        return "Free Gift";
    }

    @Override
    public String getConfigKey() {
        // Called from the base constructor's register, before this class's fields exist, which is
        // why it returns a literal.
        return "2004";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void onConfigNoUpdate(String configKey) {

    }

    @Override
    public void onUpdateFailed(String configKey) {

    }

    @Override
    public void onPartialUpdateFailed(String configKey) {

    }
}
