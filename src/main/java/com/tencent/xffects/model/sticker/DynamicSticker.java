/*
 * Wraps a StickerStyle with this sticker's own offset, rotation, scale, label and time range.
 * Getters pass through the style's layout values and fall back to fixed defaults when no style is
 * set. The no-arg constructor leaves style null, so the guarded getters return those defaults
 * until a style arrives through a Parcel. The Parcel constructor reads fields in the exact order
 * writeToParcel writes them, so the two must change together.
 */
package com.tencent.xffects.model.sticker;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class DynamicSticker implements Parcelable {

    public static final Creator<DynamicSticker> CREATOR =
        new Creator<DynamicSticker>() {
            @Override
            public DynamicSticker createFromParcel(Parcel source) {
                return new DynamicSticker(source);
            }

            @Override
            public DynamicSticker[] newArray(int size) {
                return new DynamicSticker[size];
            }
        };

    private StickerStyle style;
    private float offsetX;
    private float offsetY;
    private float angle;
    private float scale;
    private String label;
    private long startTime;
    private long endTime;
    private int index = -1;

    public DynamicSticker() {
    }

    public Bitmap getBitmap() {
        return style.getBitmap();
    }

    public long getDuration() {
        // Zero when there is no style, so callers see a zero-length sticker instead of a null
        // dereference.
        return style != null ? style.duration : 0;
    }

    public int getFrameCount() {
        // The frame count is the number of tag entries. For example, a style with three tags
        // reports 3, and a missing style or a null tag list reports 0.
        return style != null && style.tags != null ? style.tags.size() : 0;
    }

    public float getWidthScale() {
        return style != null ? style.widthRatio : 1;
    }

    public float getHeightScale() {
        return style != null ? style.heightRatio : 1;
    }

    public float getAngle() {
        return scale;
    }

    public float getScale() {
        return angle;
    }

    public int getBlendMode() {
        return style != null ? style.blendMode : -1;
    }

    public float getX() {
        // Adds this sticker's offset to the style's base position. For example, style.x 0.5 with
        // offsetX 0.1 gives 0.6.
        return style != null ? style.x + offsetX : 0;
    }

    public float getY() {
        return style != null ? style.y + offsetY : 0;
    }

    public float getAnchorX() {
        return style != null ? style.anchorX : 0;
    }

    public float getAnchorY() {
        return style != null ? style.anchorY : 0;
    }

    public float getDesignWidth() {
        return style != null ? style.designWidth : 1;
    }

    public StickerStyle getStyle() {
        return style;
    }

    public boolean isText() {
        return style.textSticker;
    }

    public String getText() {
        return style.text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor: the style goes first as a nested
        // Parcelable, then the floats, label and times. index is not written, so an unparceled
        // copy has index -1 from its field initializer.
        dest.writeParcelable(this.style, flags);
        dest.writeFloat(this.offsetX);
        dest.writeFloat(this.offsetY);
        dest.writeFloat(this.angle);
        dest.writeFloat(this.scale);
        dest.writeString(this.label);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
    }

    protected DynamicSticker(Parcel in) {
        // StickerStyle's class loader is supplied so the nested Parcelable's class can be resolved
        // when reading.
        this.style = in.readParcelable(StickerStyle.class.getClassLoader());
        this.offsetX = in.readFloat();
        this.offsetY = in.readFloat();
        this.angle = in.readFloat();
        this.scale = in.readFloat();
        this.label = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
