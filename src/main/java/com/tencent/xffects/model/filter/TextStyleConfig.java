/*
 * Gson model for a timed text style: between begin and end it carries text entries, frame
 * animations and masks. Each is described by nested config classes for position, size, alignment,
 * font, colour, timing and images. It holds data only and has no conversion methods, so every
 * absent key leaves Java defaults (0, false, null).
 */
package com.tencent.xffects.model.filter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TextStyleConfig {
    @SerializedName("begin")
    public float begin;
    @SerializedName("end")
    public float end;
    @SerializedName("text")
    public List<TextConfig> text;
    @SerializedName("frame_animation")
    public List<FrameConfig> frameAnimation;
    @SerializedName("mask")
    public List<MaskConfig> mask;


    /**
     * One text item: literal content or a format string with keys, and its placement (position,
     * text area, alignment, anchor point). It also holds font, colour, countdown value, animations
     * and a single mask, unlike the mask list on the enclosing style.
     */
    public static class TextConfig {
        @SerializedName("content")
        public String content;              // 文字内容
        @SerializedName("format_string")
        public String formatString;
        @SerializedName("keys")
        public String keys;
        @SerializedName("blend_mode")
        public String blendMode;            // 图层混合模式
        @SerializedName("position")
        public PositionConfig position;     // 文字位置
        @SerializedName("text_area")
        public SizeConfig textArea;
        @SerializedName("align")
        public AlignConfig align;
        @SerializedName("anchor_point")
        public PositionConfig anchorPoint;
        @SerializedName("font")
        public FontStyleConfig font;
        @SerializedName("color")
        public RgbaConfig color;            // 文字颜色配置
        @SerializedName("countdown")
        public int countdown;
        @SerializedName("animate")
        public List<AnimateConfig> animates;

        @SerializedName("drawing")
        public String drawing;

        // 遮罩
        @SerializedName("mask")
        public MaskConfig mask;


    }
    /**
     * begin_para maps to FillConfig and end_para to ShadowConfig. Both hold only an RgbaConfig
     * colour, so the two sides share one JSON shape.
     */
    public static class AnimateConfig {
        @SerializedName("begin")
        public float begin;
        @SerializedName("end")
        public float end;
        @SerializedName("absolute")
        public boolean absolute;
        @SerializedName("begin_para")
        public FillConfig beginPara;
        @SerializedName("end_para")
        public ShadowConfig endPara;
    }

    public static class MaskConfig {

        @SerializedName("image")
        public ImageConfig image;     // 图片配置
    }
    /**
     * frames is a plain string. size uses BoxSizeConfig, whose width and height are strings, and
     * range gives an int start and end.
     */
    public static class FrameConfig {
        @SerializedName("frames")
        public String frames;
        @SerializedName("time")
        public TimeConfig time;             // 时间配置
        @SerializedName("position")
        public PositionConfig position;     // 位置配置
        @SerializedName("anchor_point")
        public PositionConfig anchorPoint;
        @SerializedName("size")
        public BoxSizeConfig size;
        @SerializedName("range")
        public RangeConfig range;
    }
    public static class FontStyleConfig {
        @SerializedName("name")
        public String name;         // 字体名字
        @SerializedName("size")
        public float size;          // 字体大小
        @SerializedName("lineSpace")
        public float lineSpace;     // 行间距
        @SerializedName("font_style")
        public String fontStyle;
    }

    /**
     * Timing for a frame animation, with its own begin/end, an absolute flag, a follow_text flag
     * and an animation duration.
     */
    public static class TimeConfig {
        @SerializedName("follow_text")
        public boolean followText;
        @SerializedName("begin")
        public float begin;
        @SerializedName("end")
        public float end;
        @SerializedName("absolute")
        public boolean absolute;
        @SerializedName("animation_duration")
        public float animationDuration;       // 动画持续时长
    }

    /**
     * Float width and height for a text area, unlike the string-valued BoxSizeConfig.
     */
    public static class SizeConfig {
        @SerializedName("width")
        public float width;
        @SerializedName("height")
        public float height;
    }


    public static class AlignConfig {
        @SerializedName("vertical")
        public String vertical;
        @SerializedName("horizontal")
        public String horizontal;
    }

    /**
     * Shared by text positions, anchor points and frame positions.
     */
    public static class PositionConfig {
        @SerializedName("x")
        public float x;
        @SerializedName("y")
        public float y;
        @SerializedName("follow_text")
        public boolean followText;
    }

    /**
     * red, green and blue are ints while alpha is a float, so JSON such as red 255 with alpha 0.5
     * binds directly.
     */
    public static class RgbaConfig {
        @SerializedName("red")
        public int red;               // 红值
        @SerializedName("green")
        public int green;             // 绿值
        @SerializedName("blue")
        public int blue;              // 蓝值
        @SerializedName("alpha")
        public float alpha;
    }

    /**
     * Named image with its own time window and absolute flag, reached through MaskConfig.
     */
    public static class ImageConfig {
        @SerializedName("name")
        public String name;          // 图片名字
        @SerializedName("absolute")
        public boolean absolute;
        @SerializedName("begin")
        public float begin;
        @SerializedName("end")
        public float end;
    }


    public static class RangeConfig {
        @SerializedName("start")
        public int start;
        @SerializedName("end")
        public int end;
    }
    /**
     * Unlike SizeConfig, width and height are strings here, and follow_text sits alongside them.
     */
    public static class BoxSizeConfig {
        @SerializedName("follow_text")
        public boolean followText;
        @SerializedName("width")
        public String width;
        @SerializedName("height")
        public String height;
    }
    public static class FillConfig {
        @SerializedName("color")
        public RgbaConfig color;
    }
    public static class ShadowConfig {
        @SerializedName("color")
        public RgbaConfig color;
    }
}
