/*
 * Wraps the "warning_tips" object of a language JSON and resolves a tip key to text for the device
 * locale, falling back to English.
 */
package com.tencent.livemaster.language;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;

import org.json.JSONObject;

public class LanguageStrings {
    JSONObject tips;
    /**
     * Key whose text getDefaultTip returns when a caller has nothing more specific.
     */
    private String defaultKey = "1";

    public LanguageStrings(JSONObject jsonObject){
        tips = JsonUtil.getJsonObject(jsonObject,"warning_tips");
    }

    public String getDefaultTip(){
        return this.getTip(defaultKey);
    }

    /**
     * Looks up `tips[key][localeTag]` and falls back to `tips[key]["en"]`. For example,
     * `{"5":{"en":"Hi","fr":"Salut"}}` with locale "de" gives "Hi" for key "5".
     */
    public String getTip(String key){
        String result = "";

        JSONObject tipsObj = JsonUtil.getJsonObject(tips,key);
        if(tipsObj != null){
            String localTag = LocaleUtil.getLocaleTag();
            result = JsonUtil.getString(tipsObj,localTag);
        }

        if(StringUtil.isEmpty(result)){
            result = JsonUtil.getString(tipsObj,"en");
        }

        return result;
    }
}
