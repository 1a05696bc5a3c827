/*
 * Gson model for a scale animation: the time window from begin to end and the scale values at its
 * start and end.
 */
package com.tencent.xffects.model.filter;

import com.google.gson.annotations.SerializedName;

public class ScaleAnimationConfig {
    @SerializedName("begin")
    public float begin;
    @SerializedName("end")
    public float end;
    @SerializedName("scale_begin")
    public float scaleBegin;          // scale起始值
    @SerializedName("scale_end")
    public float scaleEnd;            // scale结束值
}
