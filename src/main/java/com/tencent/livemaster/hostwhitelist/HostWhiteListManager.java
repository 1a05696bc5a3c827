/*
 * Supplies the list of whitelisted host domains from the JSON config. It falls back to a built-in
 * comma-separated set when there is no config or no entries. The list is built on the first
 * request and cached in a field, so later calls return that same list. The module is registered
 * with the config center only when register is called, not on construction.
 */
package com.tencent.livemaster.hostwhitelist;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.configcenter.base.BaseJsonObjectConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;
import com.tencent.livemaster.business.account.ServiceLocator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HostWhiteListManager extends BaseJsonObjectConfigManager implements HostWhiteListService {

    private ArrayList<String> domainWhiteList;
    private String defaultDomains = "qq.com,wechat.com,ipick.com,joox.com,voovlive.com";


    @Override
    protected String getAssetPath() {
        return "configresource/json/domainwhite";
    }

    @Override
    protected ConfigItem parseItem(JSONObject jsonObject) {
        return null;
    }

    @Override
    public ArrayList<String> getDomainWhiteList() {

        // Built only once; later calls return the cached list as is, even if the JSON changes
        // afterwards.
        if (domainWhiteList == null) {
            domainWhiteList = new ArrayList<>();
            JSONObject jsonObject = getJsonObject();
            if (jsonObject == null) {
                loadDefaultDomains();
            } else {
                JSONArray jsonArray = JsonUtil.getJsonArray(jsonObject, "domain_white_list");
                // A missing or empty domain_white_list array falls back to the defaults, so the
                // result is never an empty list.
                if (jsonArray == null || jsonArray.length() == 0) {
                    loadDefaultDomains();
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        domainWhiteList.add(JsonUtil.getString(jsonArray, i));
                    }
                }
            }
        }

        return domainWhiteList;
    }

    private void loadDefaultDomains() {

        // Replaces the list the caller just created; for example, "a.com,b.com" splits into the
        // two entries a.com and b.com.
        domainWhiteList = new ArrayList<>();
        String domains[] = defaultDomains.split(",");
        for (int i = 0; i < domains.length; i++) {
            domainWhiteList.add(domains[i]);
        }
    }


    @Override
    public void register() {
        // Uses the same key that getConfigKey returns.
        ServiceLocator.getConfigCenterService().registerModule("1009", this);
    }

    @Override
    public String getConfigPath() {
        return "HostWhiteList";
    }

    @Override
    public String getConfigKey() {
        return "1009";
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

}
