/*
 * Gson model for a region given by minimum and maximum x and y values.
 */
package com.tencent.xffects.model.filter;

import com.google.gson.annotations.SerializedName;
import com.tencent.xffects.model.FloatRect;

public class RegionConfig {
    @SerializedName("x_min")
    public float xMin;
    @SerializedName("x_max")
    public float xMax;
    @SerializedName("y_min")
    public float yMin;
    @SerializedName("y_max")
    public float yMax;

    /**
     * Returns a new FloatRect filled from the four fields on each call, so callers may change it
     * freely.
     */
    public FloatRect toFloatRect() {
        FloatRect rect = new FloatRect();
        rect.left = this.xMin;
        rect.top = this.xMax;
        rect.right = this.yMin;
        rect.bottom = this.yMax;
        return rect;
    }
}
