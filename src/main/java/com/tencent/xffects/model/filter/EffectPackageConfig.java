/*
 * Gson model for an effect package's top-level JSON: id, name, duration, start mode, minimum
 * version, music ids and the effect group that holds the ActionConfig list.
 */
package com.tencent.xffects.model.filter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EffectPackageConfig {
    @SerializedName("effect_id")
    public String effectId;
    @SerializedName("effect_name")
    public String effectName;
    @SerializedName("effect_duration")
    public float effectDuration;
    @SerializedName("relative_start")
    public boolean relativeStart;
    @SerializedName("miniVersion")
    public float miniVersion;
    @SerializedName("effectGroup")
    public EffectGroupConfig group;

    /**
     * Reaches through the nested effectGroup and returns null when that group is absent, so
     * callers must null-check the result.
     */
    public List<ActionConfig> getEffectList() {
        return group == null ? null : group.effects;
    }

    @SerializedName("musicId")
    public List<String> musicIds;

    public static class EffectGroupConfig {
        @SerializedName("effect")
        public List<ActionConfig> effects;
    }
}
