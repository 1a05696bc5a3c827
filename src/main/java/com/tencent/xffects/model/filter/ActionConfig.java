/*
 * Gson model for one timed entry of an effect: its index, start timestamp, duration, repeat flag
 * and the ElementConfig list under the JSON key "action".
 */
package com.tencent.xffects.model.filter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActionConfig {
    @SerializedName("index")
    public int index;
    @SerializedName("timestamp")
    public float timestamp;
    @SerializedName("duration")
    public float duration;
    @SerializedName("repeat")
    public boolean repeat;
    @SerializedName("action")
    public List<ElementConfig> actions;
}
