/*
 * Holds one barrage gift read from a JSON object. The constructor copies the string keys icon,
 * gift_name, preview_color, preview_img and show_img_android, plus the numeric gift_id and
 * gift_type, which default to 0 when absent. The rest are plain accessors. BarrageConfigManager
 * treats an id or type of 0 as invalid when validating a downloaded file, so these defaults mark
 * entries that lack those keys.
 */
package com.tencent.ibg.voov.livecore.configcenter.barrage;

import com.tencent.ibg.tcutils.util.JsonUtil;

import org.json.JSONObject;

public class BarrageGift {
    protected String icon;

    protected String previewColor;
    protected String previewImg;
    protected String showImgAndroid;
    protected long giftType;
    protected long giftId;
    protected String giftName;

    public BarrageGift(JSONObject jso){
        setIcon(JsonUtil.getString(jso, "icon"));
        setGiftName(JsonUtil.getString(jso, "gift_name"));
        setPreviewColor(JsonUtil.getString(jso, "preview_color"));
        setPreviewImg(JsonUtil.getString(jso, "preview_img"));
        setShowImgAndroid(JsonUtil.getString(jso, "show_img_android"));
        // gift_id is the map key in BarrageConfigManager, so in loadGifts every entry missing an
        // id lands on key 0 and only the last one survives.
        setGiftId(JsonUtil.getLong(jso, "gift_id", 0L));
        setGiftType(JsonUtil.getLong(jso, "gift_type", 0L));
    }


    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPreviewColor() {
        return previewColor;
    }

    public void setPreviewColor(String previewColor) {
        this.previewColor = previewColor;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public String getShowImgAndroid() {
        return showImgAndroid;
    }

    public void setShowImgAndroid(String showImgAndroid) {
        this.showImgAndroid = showImgAndroid;
    }

    public long getGiftType() {
        return giftType;
    }

    public void setGiftType(long giftType) {
        this.giftType = giftType;
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
}
