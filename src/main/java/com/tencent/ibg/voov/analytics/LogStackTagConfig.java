/*
 * Holds the strings of a config's "tags" JSON array in order and answers exact membership checks
 * on them.
 */
package com.tencent.ibg.voov.analytics;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogStackTagConfig extends ConfigItem {

    protected List<String> tags;

    public LogStackTagConfig(JSONObject config){
        if(tags == null){
            tags = new ArrayList<>();
        }
        // A null config or a missing array leaves the list empty, so containsTag then answers
        // false for every tag.
        if(config != null){
            JSONArray jsonTags = JsonUtil.getJsonArray(config,"tags");
            if(jsonTags != null){
                for(int i = 0; i < jsonTags.length(); i++){
                    String tag = JsonUtil.getString(jsonTags,i);
                    tags.add(tag);
                }
            }
        }

    }

    public boolean containsTag(String tag){
        if(tag == null || tags == null){
            return false;
        }

        // Linear scan with String.equals, so matching is case-sensitive: "ELK" does not match
        // "elk".
        for(String item:tags){
            if(tag.equals(item))
                return true;
        }
        return false;
    }


}
