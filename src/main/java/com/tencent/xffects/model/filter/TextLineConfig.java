/*
 * Gson model for one text line: index, maximum height, alignment, orientation, raw fragments and a
 * list of animate entries. toTextLineParams turns the animates into Keyframe objects, one per
 * entry, through TextAnimateConfig.toTextAnimateParams. That method reads the nested
 * ParagraphConfig with its position, font, scale and colour sub-objects.
 */
package com.tencent.xffects.model.filter;

import com.google.gson.annotations.SerializedName;
import com.tencent.xffects.effects.actions.text.Keyframe;
import com.tencent.xffects.effects.actions.text.TextLineParams;

import java.util.List;

public class TextLineConfig {
    @SerializedName("index")
    public int index;
    @SerializedName("max_height")
    public float maxHeight;
    @SerializedName("align")
    public String align;
    @SerializedName("orientation")
    public String orientation;
    /**
     * Declared as Object, so Gson leaves each fragment in its generic structures (maps, lists,
     * strings, numbers).
     */
    @SerializedName("fragment")
    public List<Object> fragments;
    @SerializedName("animate")
    public List<TextAnimateConfig> animates;

    /**
     * Copies only index, then appends one Keyframe per animate entry, in JSON order, to the
     * keyframes list TextLineParams already holds. A null animates list yields no keyframes.
     * maxHeight, align, orientation and fragments are not copied.
     */
    public TextLineParams toTextLineParams() {
        TextLineParams params = new TextLineParams();
        params.index = this.index;
        if (this.animates != null) {
            for (TextAnimateConfig animateConfig : this.animates) {
                params.keyframes.add(animateConfig.toTextAnimateParams());
            }
        }
        return params;
    }

    /**
     * Fields are package-private; Gson fills them by reflection, so they still bind from JSON.
     */
    public static class TextAnimateConfig {
        @SerializedName("name")
        String name;
        @SerializedName("begin")
        float begin;
        @SerializedName("end")
        float end;
        @SerializedName("begin_para")
        ParagraphConfig beginPara;
        @SerializedName("end_para")
        ParagraphConfig endPara;

        /**
         * Copies name and times, then each side's paragraph. A missing begin_para or end_para
         * leaves that side's Keyframe values untouched. A present paragraph without scale sets
         * scale to 1, and font, colour and position are written only when present. Example:
         * begin_para {"font":{"size":30}} gives beginFontSize 30 and beginScale 1, leaving
         * beginColor and beginPosition as Keyframe created them.
         */
        public Keyframe toTextAnimateParams() {
            Keyframe keyframe = new Keyframe();
            keyframe.name = name;
            keyframe.begin = begin;
            keyframe.end = end;
            if (this.beginPara != null) {
                if (this.beginPara.font != null) {
                    keyframe.beginFontSize = this.beginPara.font.size;
                }
                if (this.beginPara.scale != null) {
                    keyframe.beginScale = beginPara.scale.size;
                } else {
                    keyframe.beginScale = 1;
                }
                if (this.beginPara.color != null) {
                    // Channels go into the four-slot array in the order red, green, blue, alpha;
                    // the array itself comes from Keyframe.
                    keyframe.beginColor[0] = this.beginPara.color.red;
                    keyframe.beginColor[1] = this.beginPara.color.green;
                    keyframe.beginColor[2] = this.beginPara.color.blue;
                    keyframe.beginColor[3] = this.beginPara.color.alpha;
                }
                if (this.beginPara.position != null) {
                    keyframe.beginPosition[0] = this.beginPara.position.x;
                    keyframe.beginPosition[1] = this.beginPara.position.y;
                }
            }
            if (this.endPara != null) {
                if (this.endPara.font != null) {
                    keyframe.endFontSize = this.endPara.font.size;
                }
                if (this.endPara.scale != null) {
                    keyframe.endScale = endPara.scale.size;
                } else {
                    keyframe.endScale = 1;
                }
                if (this.endPara.color != null) {
                    keyframe.endColor[0] = this.endPara.color.red;
                    keyframe.endColor[1] = this.endPara.color.green;
                    keyframe.endColor[2] = this.endPara.color.blue;
                    keyframe.endColor[3] = this.endPara.color.alpha;
                }
                if (this.endPara.position != null) {
                    keyframe.endPosition[0] = this.endPara.position.x;
                    keyframe.endPosition[1] = this.endPara.position.y;
                }
            }
            return keyframe;
        }
    }

    /**
     * One end state of a text animation; any of its four parts may be absent.
     */
    public static class ParagraphConfig {
        @SerializedName("position")
        PointConfig position;
        @SerializedName("font")
        FontConfig font;
        @SerializedName("scale")
        ScaleConfig scale;
        @SerializedName("color")
        ColorConfig color;
    }

    public static class FontConfig {
        @SerializedName("size")
        float size;
    }

    /**
     * Channels are floats here, unlike the int red/green/blue in TextStyleConfig.RgbaConfig.
     */
    public static class ColorConfig {
        @SerializedName("red")
        float red;
        @SerializedName("green")
        float green;
        @SerializedName("blue")
        float blue;
        @SerializedName("alpha")
        float alpha;
    }

    public static class PointConfig {
        @SerializedName("x")
        float x;
        @SerializedName("y")
        float y;
    }

    public static class ScaleConfig {
        @SerializedName("size")
        float size;
    }
}
