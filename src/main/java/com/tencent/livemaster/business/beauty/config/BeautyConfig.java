/*
 * Holds one set of face-beauty settings as seven integers read from a JSON object at construction;
 * the fields are set only there and are exposed through read-only getters, so an instance does not
 * change after parsing.
 */
package com.tencent.livemaster.business.beauty.config;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

import org.json.JSONObject;

public class BeautyConfig extends ConfigItem {
    private int style;
    private int beautyLevel;
    private int whitenLevel;
    private int ruddyLevel;
    private int eyeScale;
    private int faceVLevel;
    private int faceScaleLevel;

    /**
     * Each field comes from a snake_case key: style from "style", faceVLevel from "face_v_level".
     * Renaming a key in the JSON means changing the matching string here.
     */
    public BeautyConfig(JSONObject jsonObject){
        this.style = JsonUtil.getInt(jsonObject, "style");
        this.beautyLevel = JsonUtil.getInt(jsonObject, "beauty_level");
        this.whitenLevel = JsonUtil.getInt(jsonObject, "whiten_level");
        this.ruddyLevel = JsonUtil.getInt(jsonObject, "ruddy_level");
        this.eyeScale = JsonUtil.getInt(jsonObject, "eye_scale");
        this.faceVLevel = JsonUtil.getInt(jsonObject, "face_v_level");
        this.faceScaleLevel = JsonUtil.getInt(jsonObject, "face_scale_level");
    }

    public int getStyle() {
        return style;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    public int getWhitenLevel() {
        return whitenLevel;
    }

    public int getRuddyLevel() {
        return ruddyLevel;
    }

    public int getEyeScale() {
        return eyeScale;
    }

    public int getFaceVLevel() {
        return faceVLevel;
    }

    public int getFaceScaleLevel() {
        return faceScaleLevel;
    }
}
