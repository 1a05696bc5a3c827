/*
 * Holds one beauty filter's id, cover URL and strength ratio, all read from a JSON object in the
 * constructor.
 */
package com.tencent.livemaster.beautyfilter;

import org.json.JSONObject;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

public class BeautyFilterItem  extends ConfigItem {

    private int id;
    private String coverUrl;
    private float ratio;

    public BeautyFilterItem(JSONObject object) {
        setId(JsonUtil.getInt(object, "filter_id"));
        setCoverUrl(JsonUtil.getString(object, "cover_url"));
        // A missing filter_ratio yields 0.5, the same fallback BeautyFilterConfig.getRatio uses,
        // and the double is narrowed to float.
        setRatio((float) JsonUtil.getDouble(object, "filter_ratio",0.5));

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
