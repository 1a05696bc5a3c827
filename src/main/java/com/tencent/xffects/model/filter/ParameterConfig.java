package com.tencent.xffects.model.filter;

import com.google.gson.annotations.SerializedName;

/**
 * A float uniform of a custom shader, going from begin to end over the element's span.
 */
public class ParameterConfig {
    @SerializedName("name")
    public String name;
    @SerializedName("begin")
    public float begin;
    @SerializedName("end")
    public float end;
}
