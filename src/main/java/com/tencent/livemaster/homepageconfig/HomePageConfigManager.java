/*
 * Serves the home page config loaded by the JSON config base class, building a fresh
 * HomePageConfig view over the current JSON each time one is requested. When a new config arrives,
 * the base class handles it first, and then the tabs array is pushed to every tab listener
 * registered under one observer key. Resource data handed in from outside is reported to the
 * config center as validated. If that data is non-empty, it is also announced with a
 * ConfigUpdatedEvent on the event bus.
 */
package com.tencent.livemaster.homepageconfig;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.configcenter.base.BaseJsonObjectConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigUpdatedEvent;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.business.account.ServiceLocator;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageConfigManager extends BaseJsonObjectConfigManager implements HomePageConfigService {

    private boolean refreshPending = false;

    public HomePageConfigManager() {

    }

    @Override
    public String getConfigPath() {
        return "homepage";
    }

    @Override
    public String getConfigKey() {
        return "1016";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void onConfigNoUpdate(String key) {

    }

    @Override
    public void onUpdateFailed(String key) {

    }

    @Override
    public void onPartialUpdateFailed(String key) {

    }

    @Override
    protected String getAssetPath() {
        return "configresource/json/homepage/homepageconfig.json";
    }

    @Override
    protected ConfigItem parseItem(JSONObject jsonObject) {
        return null;
    }

    @Override
    public HomePageConfig getHomePageConfig() {
        // A new wrapper is built on each call, so it reflects whatever JSON the base class holds
        // at that moment.
        JSONObject jsonObject = getJsonObject();
        isCustomTabEnabled();
        HomePageConfig homePageConfig = new HomePageConfig(jsonObject);
        Log.d("homepage",homePageConfig.toString());
        return homePageConfig;
    }

    @Override
    public void onConfigUpdated(String version, String content) {
        // The base class handles the update before listeners are told about the new tabs.
        super.onConfigUpdated(version, content);
        //更新完成默认进行Tabs广播
        updateTabsFromJson(content);
    }

    @Override
    public void onResourceDataReady(String content) {
        // Success is reported with the data and the local path before any event is posted.
        ServiceLocator.getConfigCenterService().onValidateSuccessWithData(getVersion(), getConfigKey(), getLocalPath(), content);
        Logger.debug("BaseJsonConfigManager", getConfigKey() + " onResourceDataReady and content = " + content);
        // Empty or null content still counts as validated, but it posts no ConfigUpdatedEvent.
        if (!TextUtils.isEmpty(content)) {
            ConfigUpdatedEvent event = new ConfigUpdatedEvent(getConfigKey());
            EventBus.getInstance().post(event);
        }
    }

    private void updateTabsFromJson(String json){
        // Null content skips the broadcast, and content that is not valid JSON is caught and
        // ignored.
        if(json!=null){
            try {
                JSONObject jsonObject = new JSONObject(json);
                List<Object> observers = getObservers("OB_KEY_HOME_PAGE");
                if(observers!=null){
                    // getJSONArray throws when "tabs" is missing, which aborts the loop at the
                    // first matching listener, so no listener is told.
                    for(Object observer:observers){
                        if(observer instanceof HomePageTabListener){
                            ((HomePageTabListener)observer).onTabsUpdated(jsonObject.getJSONArray("tabs"));
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addTabListener(HomePageTabListener listener) {
          // Listeners share one observer key with the broadcast in updateTabsFromJson; register
          // and unregister must both use that same key.
          register("OB_KEY_HOME_PAGE",listener);
    }

    @Override
    public void removeTabListener(HomePageTabListener listener) {
        unregister("OB_KEY_HOME_PAGE",listener);
    }

    public boolean isCustomTabEnabled() {
        return  false;
    }

    @Override
    public void resetRefreshFlag() {
        // Clears the pending flag.
        refreshPending = false;
    }

    @Override
    public int getDefaultTabId() {
        // With no JSON loaded, this returns the HomePageConfig fallback of 1001.
        JSONObject jsonObject = getJsonObject();
        HomePageConfig homePageConfig = new HomePageConfig(jsonObject);
        return homePageConfig.getDefaultTabId();
    }
}
