/*
 * Converts a parsed TextStyleConfig into flat render-ready data. Second-based times become
 * milliseconds, string options become int constants from TextBlock, colour bytes become 0..1
 * floats, and anchored positions become top-left corners. The constructor fills three lists in a
 * fixed order: masks into decorations, then frame animations into subtitles, then text entries
 * into textBlocks, skipping null entries in each. That order matters because a text entry's own
 * mask is used only when no top-level mask produced a decoration. The nested classes are plain
 * mutable holders whose field defaults stand for whatever the config leaves out.
 */
package com.tencent.xffects.effects.actions.text;

import android.text.TextUtils;

import com.tencent.xffects.model.filter.TextStyleConfig;
import com.tencent.xffects.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class TextEffectData {
    /**
     * One entry per non-null config.text item, in config order.
     */
    public final List<TextBlock> textBlocks = new ArrayList<>();

    /**
     * Filled from config.mask, or else from the first text entry that has a mask.
     */
    public final List<Decoration> decorations = new ArrayList<>();

    /**
     * One Subtitle per non-null frameAnimation entry, in config order.
     */
    public final List<Subtitle> subtitles = new ArrayList<>();

    /**
     * Start time in milliseconds, truncated from the config's seconds; e.g. begin 1.2345 gives
     * 1234.
     */
    public int beginMs = 0;

    /**
     * End time in milliseconds, converted the same way as beginMs.
     */
    public int endMs = 0;

    /**
     * config must be non-null, since its begin and end are read first.
     */
    public TextEffectData(TextStyleConfig config) {
        // convert TextStyleConfig to TextEffectData
        beginMs = (int) (config.begin * 1000);
        endMs = (int) (config.end * 1000);
        if (config.mask != null) {
            for (TextStyleConfig.MaskConfig mask : config.mask) {
                if (mask == null) {
                    continue;
                }
                Decoration decoration = new Decoration();
                // Every non-null mask must carry an image; its name, timing and absolute flag are
                // copied as they are.
                decoration.frames = mask.image.name;
                decoration.begin = mask.image.begin;
                decoration.end = mask.image.end;
                decoration.absolute = mask.image.absolute;
                decorations.add(decoration);
            }
        }
        {
            List<TextStyleConfig.FrameConfig> animations = config.frameAnimation;
            if (animations != null) {
                for (TextStyleConfig.FrameConfig animation : animations) {
                    if (animation == null) {
                        continue;
                    }
                    // Groups missing from an animation (time, position, anchorPoint) leave the
                    // Subtitle field defaults of false flags and zero offsets and anchors.
                    Subtitle subtitle = new Subtitle();
                    if (animation.time != null) {
                        subtitle.timeFollowsText = animation.time.followText;
                        // Seconds to whole milliseconds by truncation: 0.75 gives 750.
                        subtitle.duration = (long) (animation.time.animationDuration * 1000);
                        subtitle.absolute = animation.time.absolute;
                        subtitle.begin = animation.time.begin;
                        subtitle.end = animation.time.end;
                    }
                    if (animation.position != null) {
                        subtitle.positionFollowsText = animation.position.followText;
                        subtitle.offsetX = animation.position.x;
                        subtitle.offsetY = animation.position.y;
                    }
                    if (animation.anchorPoint != null) {
                        subtitle.anchorX = animation.anchorPoint.x;
                        subtitle.anchorY = animation.anchorPoint.y;
                    }
                    subtitle.frames = animation.frames;
                    // -1 is the default for both modes; only the literal "fill" switches a side to
                    // -2, and any other width or height string keeps -1.
                    subtitle.widthMode = -1;
                    subtitle.heightMode = -1;
                    if (animation.size != null) {
                        subtitle.sizeFollowsText = animation.size.followText;
                        if ("fill".equals(animation.size.width)) {
                            subtitle.widthMode = -2;
                        }
                        if ("fill".equals(animation.size.height)) {
                            subtitle.heightMode = -2;
                        }
                    }
                    // Without a range every frame is used, 0 through Integer.MAX_VALUE; a range
                    // replaces both bounds.
                    subtitle.firstFrame = 0;
                    subtitle.lastFrame = Integer.MAX_VALUE;
                    if (animation.range != null) {
                        subtitle.firstFrame = animation.range.start;
                        subtitle.lastFrame = animation.range.end;
                    }
                    subtitles.add(subtitle);
                }
            }
        }
        {
            List<TextStyleConfig.TextConfig> textConfigs = config.text;
            if (textConfigs != null) {
                for (TextStyleConfig.TextConfig textConfig : textConfigs) {
                    if (textConfig == null) {
                        continue;
                    }
                    TextBlock textBlock = new TextBlock();
                    textBlock.content = textConfig.content;
                    // Unknown or null drawing strings keep horizontal mode, because equals is
                    // called on the literal.
                    textBlock.drawMode = TextBlock.DRAW_MODE_HORIZONTAL;
                    if ("vertical".equals(textConfig.drawing)) {
                        textBlock.drawMode = TextBlock.DRAW_MODE_VERTICAL;
                    } else if ("vertical_pingyin".equals(textConfig.drawing)) {
                        textBlock.drawMode = TextBlock.DRAW_MODE_ROW;
                    } else if ("shuangyu".equals(textConfig.drawing)) {
                        textBlock.drawMode = TextBlock.DRAW_MODE_COL;
                    }
                    if (textConfig.font != null) {
                        // Config font size is multiplied by 10, so size 2 becomes 20, the same
                        // value TextBlock uses when font is absent.
                        textBlock.fontSize = textConfig.font.size * 10;
                        textBlock.fontFamily = textConfig.font.name;
                        // Bold is the fallback whenever font is present; only "normal" and
                        // "italic" pick another style.
                        textBlock.fontStyle = TextBlock.FONT_STYLE_BOLD;
                        if ("normal".equals(textConfig.font.fontStyle)) {
                            textBlock.fontStyle = TextBlock.FONT_STYLE_REGULAR;
                        } else if ("italic".equals(textConfig.font.fontStyle)) {
                            textBlock.fontStyle = TextBlock.FONT_STYLE_ITALIC;
                        }
                        textBlock.letterSpacing = textConfig.font.lineSpace;
                    }
                    if (textConfig.color != null) {
                        // Each channel is divided by 255 and passed through ListUtils.clamp with
                        // bounds 0 and 1, e.g. red 128 gives about 0.502; alpha is already on a
                        // 0..1 scale, so it is only clamped.
                        textBlock.colorR = ListUtils.clamp(textConfig.color.red / 255.0f, 0, 1);
                        textBlock.colorG = ListUtils.clamp(textConfig.color.green / 255.0f, 0, 1);
                        textBlock.colorB = ListUtils.clamp(textConfig.color.blue / 255.0f, 0, 1);
                        textBlock.colorA = ListUtils.clamp(textConfig.color.alpha, 0, 1);
                    }
                    // textArea and position must be present on every text entry; the area size is
                    // combined with position below, so they share units.
                    textBlock.textAreaWidth = textConfig.textArea.width;
                    textBlock.textAreaHeight = textConfig.textArea.height;
                    // Default anchor is the centre of the text area.
                    textBlock.anchorX = 0.5f;
                    textBlock.anchorY = 0.5f;
                    if (textConfig.anchorPoint != null) {
                        textBlock.anchorX = textConfig.anchorPoint.x;
                        textBlock.anchorY = textConfig.anchorPoint.y;
                    }
                    // Turns the anchored position into the area's left edge, and flips y so it
                    // grows upward and marks the top edge; e.g. position (0.5, 0.2), area 0.4 by
                    // 0.1 and anchor 0.5 give x = 0.5 - 0.2 = 0.3 and y = 1 - 0.2 + 0.05 = 0.85.
                    textBlock.x = textConfig.position.x - textBlock.textAreaWidth * textBlock.anchorX;
                    textBlock.y = 1 - textConfig.position.y + textBlock.textAreaHeight * textBlock.anchorY;
                    textBlock.horizontalAlign = TextBlock.ALIGN_CENTER;
                    textBlock.verticalAlign = TextBlock.ALIGN_CENTER;
                    if (textConfig.align != null) {
                        if ("left".equals(textConfig.align.horizontal)) {
                            textBlock.horizontalAlign = TextBlock.ALIGN_LEFT;
                        } else if ("right".equals(textConfig.align.horizontal)) {
                            textBlock.horizontalAlign = TextBlock.ALIGN_RIGHT;
                        }
                        // Both "up"/"top" and "down"/"bottom" are accepted; anything else,
                        // including a null field, keeps ALIGN_CENTER.
                        if ("up".equals(textConfig.align.vertical) || "top".equals(textConfig.align.vertical)) {
                            textBlock.verticalAlign = TextBlock.ALIGN_TOP;
                        } else if ("down".equals(textConfig.align.vertical) || "bottom".equals(textConfig.align.vertical)) {
                            textBlock.verticalAlign = TextBlock.ALIGN_BOTTON;
                        }
                    }
                    // Any nonzero countdown value enables it.
                    textBlock.countdown = textConfig.countdown != 0;
                    if (textConfig.animates != null) {
                        for (TextStyleConfig.AnimateConfig animate : textConfig.animates) {
                            // A span is skipped unless both its begin and end parameters carry a
                            // colour, so partial animations add nothing.
                            if (animate == null || animate.beginPara == null || animate.beginPara.color == null ||
                                    animate.endPara == null || animate.endPara.color == null) {
                                continue;
                            }
                            ColorSpan colorSpan = new ColorSpan();
                            colorSpan.begin = animate.begin;
                            colorSpan.end = animate.end;
                            colorSpan.absolute = animate.absolute;
                            colorSpan.beginR = ListUtils.clamp(animate.beginPara.color.red / 255.0f, 0, 1);
                            colorSpan.beginG = ListUtils.clamp(animate.beginPara.color.green / 255.0f, 0, 1);
                            colorSpan.beginB = ListUtils.clamp(animate.beginPara.color.blue / 255.0f, 0, 1);
                            // Dividing by 1.0f only makes the alpha a float; it stays on its 0..1
                            // scale, unlike the RGB channels.
                            colorSpan.beginA = ListUtils.clamp(animate.beginPara.color.alpha / 1.0f, 0, 1);
                            colorSpan.endR = ListUtils.clamp(animate.endPara.color.red / 255.0f, 0, 1);
                            colorSpan.endG = ListUtils.clamp(animate.endPara.color.green / 255.0f, 0, 1);
                            colorSpan.endB = ListUtils.clamp(animate.endPara.color.blue / 255.0f, 0, 1);
                            colorSpan.endA = ListUtils.clamp(animate.endPara.color.alpha / 1.0f, 0, 1);
                            textBlock.colorSpans.add(colorSpan);
                        }
                    }
                    // Only the exact string "overlay" changes the blend mode; other values stay
                    // normal.
                    textBlock.blendMode = TextBlock.BLEND_MODE_NORMAL;
                    if (textConfig.blendMode != null) {
                        if ("overlay".equals(textConfig.blendMode)) {
                            textBlock.blendMode = TextBlock.BLEND_MODE_OVERLAY;
                        }
                    }
                    textBlock.formatString = textConfig.formatString;
                    if (textConfig.keys != null) {
                        // Keys are split on commas, trimmed, and blanks are dropped: "a, b,,c"
                        // yields a, b and c in that order, and duplicates are kept.
                        String keys[] = textConfig.keys.split(",");
                        if (keys != null) {
                            for (int i = 0; i < keys.length; i++) {
                                String key = keys[i].trim();
                                if (!TextUtils.isEmpty(key)) {
                                    textBlock.keys.add(key);
                                }
                            }
                        }
                    }
                    textBlocks.add(textBlock);
                    // A text-level mask is added only while decorations is still empty, so at most
                    // one comes from text entries and none when any top-level mask was usable.
                    if (decorations.isEmpty() && textConfig.mask != null) {
                        Decoration decoration = new Decoration();
                        decoration.frames = textConfig.mask.image.name;
                        decoration.begin = textConfig.mask.image.begin;
                        decoration.end = textConfig.mask.image.end;
                        decoration.absolute = textConfig.mask.image.absolute;
                        decorations.add(decoration);
                    }
                }
            }
        }
    }

    /**
     * Colour transition for a text block. Positions are in begin and end, and the defaults are opaque
     * white.
     */
    public static class ColorSpan {

        public float begin;

        public float end;

        public boolean absolute = false;

        public float beginR = 1.0f;

        public float beginG = 1.0f;

        public float beginB = 1.0f;

        public float beginA = 1.0f;

        public float endR = 1.0f;

        public float endG = 1.0f;

        public float endB = 1.0f;

        public float endA = 1.0f;
    }

    /**
     * Render settings for one text entry, filled by the TextEffectData constructor; defaults apply
     * when the config omits a group.
     */
    public static class TextBlock {

        public static final int DRAW_MODE_HORIZONTAL = 0;

        public static final int DRAW_MODE_VERTICAL = 1;

        public static final int DRAW_MODE_ROW = 2;

        public static final int DRAW_MODE_COL = 4;


        /**
         * Alignment values shared by both axes: horizontalAlign takes LEFT, CENTER or RIGHT and
         * verticalAlign takes TOP, CENTER or BOTTON, which is what the constructor and the layout
         * classes compare against.
         */
        public static final int ALIGN_LEFT = 0x1001;

        public static final int ALIGN_RIGHT = 0x1002;

        public static final int ALIGN_TOP = 0x1004;

        public static final int ALIGN_BOTTON = 0x1005;

        public static final int ALIGN_CENTER = 0x1003;


        public static final int BLEND_MODE_NORMAL = 0;

        public static final int BLEND_MODE_OVERLAY = 1;


        public static final int FONT_STYLE_BOLD = 0;

        public static final int FONT_STYLE_REGULAR = 1;

        public static final int FONT_STYLE_ITALIC = 2;

        public String content; // the text's source: null for the lyric, else e.g. "song_name"

        public final List<String> keys = new ArrayList<>(); // keys split from the config's comma-separated list

        public int drawMode; // ignorable, default is 0

        public float fontSize = 20; // ignorable, default is 20

        public String fontFamily = null; // ignorable, default is null

        public int fontStyle = 0; // ignorable, default is FONT_STYLE_BOLD

        public float letterSpacing = 0.0f;  // ignorable, default is 0

        public float colorR = 1.0f; // ignorable, default is 1

        public float colorG = 1.0f; // ignorable, default is 1

        public float colorB = 1.0f; // ignorable, default is 1

        public float colorA = 1.0f; // ignorable, default is 1

        /**
         * Left edge of the text area, after subtracting the anchored share of its width.
         */
        public float x;

        /**
         * Top edge of the text area with y growing upward: 1 minus the config y, plus the anchored
         * share of the height.
         */
        public float y;

        public float textAreaWidth;

        public float textAreaHeight;

        public int horizontalAlign = ALIGN_CENTER; // ignorable, default is ALIGN_CENTER

        public int verticalAlign = ALIGN_CENTER; // ignorable, default is ALIGN_CENTER

        public float anchorX = 0.5f; // ignorable, default is 0.5f

        public float anchorY = 0.5f; // ignorable, default is 0.5f

        public boolean countdown;

        /**
         * Colour transitions from the entry's animates list, in config order, each with both ends
         * set.
         */
        public final List<ColorSpan> colorSpans = new ArrayList<>();

        public int blendMode = BLEND_MODE_NORMAL;

        public String formatString; // default is null
    }

    /**
     * Frame sequence taken from a mask image; begin, end and absolute are copied unchanged from
     * that image.
     */
    public static class Decoration {
        public String frames;

        public float begin;

        public float end;

        public boolean absolute;
    }

    /**
     * Frame animation tied to the text; duration is in milliseconds, while begin and end are
     * copied unchanged from the config.
     */
    public static class Subtitle {
        /**
         * Static and mutable, so one value is shared by every Subtitle.
         */
        public static float referenceWidth = 720.0f;

        public String frames;

        public boolean timeFollowsText;

        public float begin;

        public float end;

        public long duration;

        public int firstFrame;

        public int lastFrame;

        public boolean absolute;

        public boolean positionFollowsText;

        public float offsetX;

        public float offsetY;

        public float anchorX;

        public float anchorY;

        public boolean sizeFollowsText;

        public int widthMode = -1;

        public int heightMode = -1;
    }
}
