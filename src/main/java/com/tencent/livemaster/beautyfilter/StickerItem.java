/*
 * Holds one sticker's id, name, material id, resource URL and cover URL, built either from
 * explicit values or from a JSON object.
 */
package com.tencent.livemaster.beautyfilter;

import org.json.JSONObject;

import com.tencent.ibg.tcutils.util.JsonUtil;

/**
 * @brief 贴纸结构体
 */
public class StickerItem {
    private String id;
    private String name;
    private String materialId;
    private String resUrl;
    private String coverUrl;

    /**
     * The parameter order is id, materialId, name, coverUrl, resUrl, which differs from the field
     * order, so callers must match it by position.
     */
    public StickerItem(String id, String materialId, String name, String coverUrl, String resUrl){
        this.id = id;
        this.materialId = materialId;
        this.name = name;
        this.coverUrl = coverUrl;
        this.resUrl = resUrl;
    }

    public StickerItem(JSONObject jsonObject){
        // A null object leaves every field null rather than throwing.
        if(jsonObject != null) {
            this.id = JsonUtil.getString(jsonObject, "id");
            this.name = JsonUtil.getString(jsonObject, "name");
            this.materialId = JsonUtil.getString(jsonObject, "material_id");
            this.coverUrl = JsonUtil.getString(jsonObject, "cover_url");
            this.resUrl = JsonUtil.getString(jsonObject, "res_url");
        }
    }

    public String getId() {
        return id;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getResUrl() {
        return resUrl;
    }
}
