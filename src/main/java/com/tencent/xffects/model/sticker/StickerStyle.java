/*
 * Describes a dynamic sticker's material, timing and layout and, for text stickers, how the text
 * is styled; it also renders that text into a bitmap on demand. getBitmap builds the bitmap lazily
 * only for text stickers with non-empty text and caches it until it is recycled. renderText sizes
 * the bitmap from the ratio and scale fields, shrinks the font until the wrapped text fits the
 * bitmap height, then hands off to one of three alignment drawers. The TextPaint and cached bitmap
 * are shared across these private methods, and renderText creates the paint before any drawer uses
 * it. Parcel reading and writing cover every non-transient field in the same order.
 */
package com.tencent.xffects.model.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.ArrayList;

public class StickerStyle implements Parcelable {

    public static final Creator<StickerStyle> CREATOR =
        new Creator<StickerStyle>() {
            @Override
            public StickerStyle createFromParcel(Parcel source) {
                return new StickerStyle(source);
            }

            @Override
            public StickerStyle[] newArray(int size) {
                return new StickerStyle[size];
            }
        };
    public long timestamp;
    public String miniVersion;
    public String name;
    public String materialId;
    public String materialPath;
    public String type;
    public String frame;
    public ArrayList<String> tags;
    public long duration;
    public float x;
    public float y;
    public float widthRatio;
    public float heightRatio;
    public float angle;
    public float anchorX;
    public float anchorY;
    public float scale;
    public int blendMode;
    public float minWidth;
    public float minHeight;
    public float designWidth;
    public boolean textSticker;
    public String text;
    public int textColor;
    public float textSize;
    public int maxLines;
    public float insetX;
    public float insetY;
    public float widthScale;
    public float heightScale;
    public float fontSize;
    public String textFont;
    public String textColorHex;
    public String textStroke;
    public String textShadow;
    public String textAlignName;
    public int textAlign;
    /**
     * Holds the rendered text until it is recycled. It is not parceled, so an unparceled copy
     * renders again on its first getBitmap.
     */
    private transient Bitmap cachedBitmap;
    /**
     * Created once by renderText through initPaint and reused, so color, size and alignment from
     * the last render stay on it.
     */
    private transient TextPaint paint;

    /**
     * Defaults are a centred position and anchor, scale 1, blendMode -1, 200 minimum size, design
     * width 720 and empty text-style strings. tags starts as an empty list rather than null.
     */
    public StickerStyle() {
        tags = new ArrayList<String>();
        x = 0.5f;
        y = 0.5f;
        anchorX = 0.5f;
        anchorY = 0.5f;
        scale = 1;
        blendMode = -1;
        minWidth = 200;
        minHeight = 200;
        designWidth = 720;
        textFont = "";
        textColorHex = "";
        textStroke = "";
        textShadow = "";
        textAlignName = "";
    }

    /**
     * textAlign is read last, after textAlignName. tags is null
     * if a null list was written.
     */
    protected StickerStyle(Parcel in) {
        this.miniVersion = in.readString();
        this.name = in.readString();
        this.materialId = in.readString();
        this.materialPath = in.readString();
        this.type = in.readString();
        this.frame = in.readString();
        this.timestamp = in.readLong();
        this.tags = in.createStringArrayList();
        this.duration = in.readLong();
        this.x = in.readFloat();
        this.y = in.readFloat();
        this.widthRatio = in.readFloat();
        this.heightRatio = in.readFloat();
        this.angle = in.readFloat();
        this.anchorX = in.readFloat();
        this.anchorY = in.readFloat();
        this.scale = in.readFloat();
        this.blendMode = in.readInt();
        this.minWidth = in.readFloat();
        this.minHeight = in.readFloat();
        this.designWidth = in.readFloat();
        // textSticker is stored as a byte; any nonzero value reads back as true.
        this.textSticker = in.readByte() != 0;
        this.text = in.readString();
        this.textColor = in.readInt();
        this.textSize = in.readFloat();
        this.maxLines = in.readInt();
        this.insetX = in.readFloat();
        this.insetY = in.readFloat();
        this.widthScale = in.readFloat();
        this.heightScale = in.readFloat();
        this.fontSize = in.readFloat();
        this.textFont = in.readString();
        this.textColorHex = in.readString();
        this.textStroke = in.readString();
        this.textShadow = in.readString();
        this.textAlignName = in.readString();
        this.textAlign = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor. tags goes out as a string list, which the
        // reader restores with createStringArrayList.
        dest.writeString(this.miniVersion);
        dest.writeString(this.name);
        dest.writeString(this.materialId);
        dest.writeString(this.materialPath);
        dest.writeString(this.type);
        dest.writeString(this.frame);
        dest.writeLong(this.timestamp);
        dest.writeStringList(this.tags);
        dest.writeLong(this.duration);
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        dest.writeFloat(this.widthRatio);
        dest.writeFloat(this.heightRatio);
        dest.writeFloat(this.angle);
        dest.writeFloat(this.anchorX);
        dest.writeFloat(this.anchorY);
        dest.writeFloat(this.scale);
        dest.writeInt(this.blendMode);
        dest.writeFloat(this.minWidth);
        dest.writeFloat(this.minHeight);
        dest.writeFloat(this.designWidth);
        dest.writeByte((byte) (this.textSticker ? 1 : 0));
        dest.writeString(this.text);
        dest.writeInt(this.textColor);
        dest.writeFloat(this.textSize);
        dest.writeInt(this.maxLines);
        dest.writeFloat(this.insetX);
        dest.writeFloat(this.insetY);
        dest.writeFloat(this.widthScale);
        dest.writeFloat(this.heightScale);
        dest.writeFloat(this.fontSize);
        dest.writeString(this.textFont);
        dest.writeString(this.textColorHex);
        dest.writeString(this.textStroke);
        dest.writeString(this.textShadow);
        dest.writeString(this.textAlignName);
        dest.writeInt(this.textAlign);
    }

    /**
     * Returns null for non-text stickers or empty text, because only this method assigns
     * cachedBitmap. A text sticker renders once and reuses the bitmap; once it is recycled, the
     * next call renders again.
     */
    public Bitmap getBitmap() {
        if (textSticker && !TextUtils.isEmpty(text)
            && (cachedBitmap == null || cachedBitmap.isRecycled())) {
            cachedBitmap = renderText(text, textColor);
        }
        return cachedBitmap;
    }

    private Bitmap renderText(String str, int color) {
        // Rounds ratio times scale to the nearest pixel. For example, widthRatio 300 with
        // widthScale 1.5 gives (int)(450.5) = 450. A result of zero or less makes createBitmap
        // throw.
        int width = (int) (widthRatio * widthScale + 0.5f);
        int height = (int) (heightRatio * heightScale + 0.5f);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // copy with isMutable true gives a mutable ARGB_8888 bitmap, which the Canvas below draws
        // into.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        // Enables anti-aliasing and bitmap filtering for everything drawn through this canvas.
        PaintFlagsDrawFilter pfd =
            new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);
        if (paint == null) {
            initPaint();
        }
        paint.setColor(color);
        paint.setTextSize(textSize);
        // The first layout wraps the text at the bitmap width using textSize; fontSize then
        // records the size actually in effect.
        StaticLayout layout = buildLayout(str, paint, width, Layout.Alignment.ALIGN_NORMAL);
        fontSize = paint.getTextSize();

        // shrink the font until the laid-out text fits the bitmap height
        int layoutHeight = layout.getHeight();
        while (layoutHeight > height) {
            // Each pass lowers the size by one unit. For example, textSize 40 with text that first
            // fits at 36 ends after four passes, leaving fontSize at 36 on this style.
            fontSize--;
            paint.setTextSize(fontSize);
            layout = buildLayout(str, paint, width, Layout.Alignment.ALIGN_NORMAL);
            layoutHeight = layout.getHeight();
        }

        // textAlign 0, 1 and 2 select left, centre and right; any other value is drawn centred,
        // the same as 1.
        switch (textAlign) {
            case 0:
                drawAlignLeft(str, width, height, canvas, layout, layoutHeight);
                break;
            case 1:
                drawAlignCenter(str, width, height, canvas, layout, layoutHeight);
                break;
            case 2:
                drawAlignRight(str, width, height, canvas, layout, layoutHeight);
                break;
            default:
                drawAlignCenter(str, width, height, canvas, layout, layoutHeight);
                break;
        }
        return bitmap;
    }

    /**
     * A single line is drawn directly with drawText at a computed baseline. Wrapped text is moved
     * down by half the spare height and drawn through the StaticLayout.
     */
    private void drawAlignLeft(String str, int width, int height, Canvas canvas,
                               StaticLayout layout, int layoutHeight) {
        paint.setTextAlign(Paint.Align.LEFT);
        if (layout.getLineCount() == 1) {
            // baseline that centers a single line vertically
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // For example, with height 100 and font metrics top -30 and bottom 8, the text box is
            // 38 tall. The baseline is 100 - 31 - 8 = 61, so the box spans 31 to 69.
            float baseline =
                height - (height - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.bottom;
            canvas.drawText(str, 0, baseline, paint);
        } else {
            // Centres the layout block vertically; for example, height 100 and layoutHeight 60
            // shift it down by 20.
            canvas.translate(0, (height - layoutHeight) / 2.0f);
            layout.draw(canvas);
        }
    }

    /**
     * Uses the same baseline rule as drawAlignLeft. With CENTER alignment, x is the horizontal
     * midpoint, found by integer division, so width 301 gives 150.
     */
    private void drawAlignCenter(String str, int width, int height, Canvas canvas,
                                 StaticLayout layout, int layoutHeight) {
        paint.setTextAlign(Paint.Align.CENTER);
        if (layout.getLineCount() == 1) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float baseline =
                height - (height - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.bottom;
            canvas.drawText(str, width / 2, baseline, paint);
        } else {
            // For wrapped text the canvas moves right by half the width and down by half the spare
            // height before the layout draws.
            canvas.translate(width / 2, (height - layoutHeight) / 2.0f);
            layout.draw(canvas);
        }
    }

    /**
     * RIGHT alignment puts the end of a single line at x = width, the bitmap's right edge.
     */
    private void drawAlignRight(String str, int width, int height, Canvas canvas,
                                StaticLayout layout, int layoutHeight) {
        paint.setTextAlign(Paint.Align.RIGHT);
        if (layout.getLineCount() == 1) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float baseline =
                height - (height - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.bottom;
            canvas.drawText(str, width, baseline, paint);
        } else {
            canvas.translate(width, (height - layoutHeight) / 2.0f);
            layout.draw(canvas);
        }
    }

    /**
     * Line spacing multiplier 1.0, no extra spacing and includepad false. getHeight therefore
     * counts only line metrics, and that height is what gets compared with the bitmap height.
     */
    private StaticLayout buildLayout(CharSequence str, TextPaint paint, int maxWidth,
                                     Layout.Alignment align) {
        return new StaticLayout(str, paint, maxWidth, align, 1.0f, 0.0f, false);
    }

    /**
     * Bold default typeface with anti-aliasing; callers set color, size and alignment on each
     * render.
     */
    private void initPaint() {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);
    }
}
