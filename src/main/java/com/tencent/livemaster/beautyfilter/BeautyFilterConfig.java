/*
 * Parses the beauty-filter configuration, a JSON array with one object per filter, into
 * BeautyFilterItem entries and serves them through BeautyFilterSource. The base config manager
 * drives parsing through parseArray, which refills the shared items list. getItems and getRatio
 * first call the inherited getItem() and then read that list.
 */
package com.tencent.livemaster.beautyfilter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.configcenter.base.BaseJsonArrayConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

/**
 * @brief 美化滤镜解析配置
 */
public class BeautyFilterConfig extends BaseJsonArrayConfigManager implements BeautyFilterSource {
    //------------digest------------
    private ArrayList<BeautyFilterItem> items;

    //------------init-------------
    public BeautyFilterConfig() {
        this.items = new ArrayList<BeautyFilterItem>();
    }

    //------------abstract methods-----------
    @Override
    public String getConfigPath() {
        return "BeautyFilter";
    }

    @Override
    protected String getAssetPath() {
        return "configresource/json/beautyfilterconfig/beautyfilterconfig.json";
    }

    @Override
    public String getConfigKey() {
        return "1012";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    //-----------protected methods----------
    @Override
    protected ConfigItem parseArray(JSONArray jsonArray) {
        // Cleared first so each parse replaces the previous filters instead of appending to them.
        items.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = JsonUtil.getJsonObject(jsonArray, i);
            BeautyFilterItem beautyFilterItem = new BeautyFilterItem(item);
            items.add(beautyFilterItem);
        }

        // The parsed data lives in the items field rather than in a returned ConfigItem, so null
        // is returned.
        return null;
    }

    @Override
    public void onConfigNoUpdate(String version) {

    }

    @Override
    public void onUpdateFailed(String errMsg) {

    }

    @Override
    public void onPartialUpdateFailed(String version) {

    }

    //-------------override methods--------------
    @Override
    public ArrayList<BeautyFilterItem> getItems() {
       getItem();
       return items;
    }

    @Override
    public float getRatio(int id) {
        getItem();
        // This is the fallback when no item has the id, and the first match wins if ids repeat;
        // for example, with items whose ids are 3 and 7, getRatio(5) returns 0.5.
        float ratio = 0.5f;
        for (int i = 0; i < items.size(); i++) {
            if(items.get(i).getId() == id){
                ratio = items.get(i).getRatio();
                break;
            }
        }
        return ratio;
    }
}
