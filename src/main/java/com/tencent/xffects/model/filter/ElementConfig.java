/*
 * Gson model for one element inside an action: timing, position, radius, alpha, size, colour,
 * masks, shader and blend settings. It also holds nested lists of scale animations, text styles,
 * grid regions, layers, parameters and text lines. It carries data only; conversion to runtime
 * params happens in nested types such as LayerConfig and TextLineConfig.
 */
package com.tencent.xffects.model.filter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ElementConfig {

    @SerializedName("name")
    public String name;
    @SerializedName("begin")
    public float begin;
    @SerializedName("end")
    public float end;
    @SerializedName("animated")
    public int animated;

    /**
     * Each entry is a ScaleAnimationConfig. A missing key leaves this list null, as with every
     * list here.
     */
    @SerializedName("animation")
    public List<ScaleAnimationConfig> animations;

    @SerializedName("repeat")
    public boolean repeat;                          // 是否循环
    @SerializedName("delay")
    public float delay;                             // 延时
    @SerializedName("x_begin")
    public float xBegin;
    @SerializedName("y_begin")
    public float yBegin;
    @SerializedName("radius_begin")
    public float radiusBegin;
    @SerializedName("radius_end")
    public float radiusEnd;
    @SerializedName("x_end")
    public float xEnd;
    @SerializedName("y_end")
    public float yEnd;
    @SerializedName("alpha")
    public float alpha;                             // 透明度
    @SerializedName("alpha_begin")
    public float alphaBegin;
    @SerializedName("alpha_end")
    public float alphaEnd;
    @SerializedName("width")
    public float width;
    @SerializedName("height")
    public float height;
    @SerializedName("repeat_time")
    public int repeatTime;                          // 重复次数
    @SerializedName("image_name")
    public String imageName;
    @SerializedName("frame_animation")
    public String frameAnimation;

    @SerializedName("value_begin")
    public float valueBegin;
    @SerializedName("value_end")
    public float valueEnd;

    /**
     * Colour channels are ints, read as-is from JSON with no range check here.
     */
    @SerializedName("red")
    public int red;
    @SerializedName("green")
    public int green;
    @SerializedName("blue")
    public int blue;

    @SerializedName("style")
    public List<TextStyleConfig> styles;
    /**
     * Grid regions; RegionConfig.toFloatRect turns each one into a FloatRect.
     */
    @SerializedName("grid")
    public List<RegionConfig> grids;

    @SerializedName("layer")
    public List<LayerConfig> layers;

    @SerializedName("filter_fid")
    public String filterFid;

    @SerializedName("horizontally")
    public boolean horizontally;
    @SerializedName("vertically")
    public boolean vertically;
    @SerializedName("mask_image")
    public String maskImage;
    @SerializedName("alpha_mask")
    public String alphaMask;
    @SerializedName("mask_video")
    public String maskVideo;
    @SerializedName("blend_type")
    public String blendType;
    @SerializedName("parameter")
    public List<ParameterConfig> parameters;
    /**
     * Only priority has an initializer. Gson builds through the implicit no-arg constructor, so
     * priority stays 1000 when the JSON has no priority key, while other absent numbers stay 0.
     */
    @SerializedName("priority")
    public int priority = 1000;
    @SerializedName("fragment_shader")
    public String fragmentShader;
    @SerializedName("line")
    public List<TextLineConfig> lines;

}
