package com.tencent.xffects.model.filter;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped filter settings. lookup_image and mask_image stay as the raw JSON strings.
 */
public class FilterConfig {
    @SerializedName("lookup_image")
    public String lookupImage;
    @SerializedName("style")
    public int style;
    @SerializedName("mask_image")
    public String maskImage;
}
