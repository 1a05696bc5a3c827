/*
 * Loads the web widget resource list from the config centre and passes it to the widget list
 * listener. getJsonArray reads the signed data stored for key 1400 at version 1 and falls back to
 * a bundled asset file. getItem wraps that array in a WebResourceConfigList. When the config
 * centre reports no update, a failed update or a partial failure, checkUpdateWebWidget sends the
 * current entries to the WidgetListUpdateListener from ServiceLocator. Widgets are therefore
 * checked even when no new config arrives.
 */
package com.tencent.livemaster.business.widget.dialog.web;

import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.configcenter.base.BaseJsonObjectConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;
import com.tencent.ibg.voov.livecore.configcenter.logic.ConfigPaths;
import com.tencent.ibg.voov.livecore.qtx.utils.FileUtil;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.widget.dialog.model.WebResourceConfigList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * web widget 资源配置加载器
 */
public class WebWidgetConfigLoader extends BaseJsonObjectConfigManager implements WebWidgetConfigListener {

    private final String tag = WebWidgetConfigLoader.class.getSimpleName();
    public final String widgetType = "WEB_WIDGET";

    @Override
    public String getConfigPath() {
        return widgetType;
    }

    @Override
    public String getConfigKey() {
        return "1400";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void onConfigNoUpdate(String s) {
        checkUpdateWebWidget();
    }

    @Override
    public void onUpdateFailed(String s) {
        checkUpdateWebWidget();
    }

    @Override
    public void onPartialUpdateFailed(String s) {
        checkUpdateWebWidget();
    }

    @Override
    protected String getAssetPath() {
        return "configresource/json/webwidget/web_widget_config.json";
    }

    @Override
    protected ConfigItem parseItem(JSONObject jsonObject) {
        return null;
    }

    private void checkUpdateWebWidget() {
        Logger.info(tag,"【method】：checkUpdateWebWidget ");
        WebResourceConfigList configList = getWidgetConfig();
         // A missing or unparsable config leaves the listener uncalled.
         if(configList!=null){
             ServiceLocator.getWidgetListUpdateListener().onWidgetsUpdated(configList.getEntries());
         }
    }

    public WebResourceConfigList getWidgetConfig() {
        ConfigItem item = getItem();
        // Returns null unless getItem produced a WebResourceConfigList, which it does whenever a
        // JSON array is found.
        return item instanceof WebResourceConfigList ? (WebResourceConfigList) item : null;
    }

    @Override
    public ConfigItem getItem() {
        JSONArray json = getJsonArray();
        return json != null ? createConfig(json) : null;
    }

    protected ConfigItem createConfig(JSONArray json) {
        return new WebResourceConfigList(json);
    }

    @Override
    public JSONArray getJsonArray() {
        // The stored signed data takes priority. The asset at getAssetPath is read only when that
        // data is absent or is not a JSON array.
        String json = ConfigPaths.getSignatureData(getVersion(), getConfigKey());
        JSONArray arr = JsonUtil.parseJsonArray(json);
        if (arr == null && !TextUtils.isEmpty(getAssetPath())) {

            InputStream inputStream = null;
            try {
                inputStream = AppContext.getContext().getAssets().open(getAssetPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            json = FileUtil.readStream(inputStream);
            arr = JsonUtil.parseJsonArray(json);
        }
        return arr;
    }

}
