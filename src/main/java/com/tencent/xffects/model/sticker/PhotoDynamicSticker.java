/*
 * Holds the editing state of one photo sticker on top of a PhotoStickerStyle, which supplies base
 * position, size, anchor and limits. The editing state has two parts: a drag offset, rotation and
 * scale, and a separate crop offset, crop angle and crop scale. Building from a style seeds angle
 * and scale from that style. After that, appendDx/appendDy add up drag deltas and the setters
 * overwrite rotation, scale and crop values. Getters return fixed fallbacks when the style is
 * null, so a default-constructed instance still answers. Instances can go through a Parcel or Java
 * serialization; the Parcel constructor reads the nine values in the order they are written.
 */
package com.tencent.xffects.model.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PhotoDynamicSticker implements Parcelable, Serializable {

    public static final Creator<PhotoDynamicSticker> CREATOR =
        new Creator<PhotoDynamicSticker>() {
            @Override
            public PhotoDynamicSticker createFromParcel(Parcel source) {
                return new PhotoDynamicSticker(source);
            }

            @Override
            public PhotoDynamicSticker[] newArray(int size) {
                return new PhotoDynamicSticker[size];
            }
        };

    public static final float MAX_SCALE_FACTOR = 4f;
    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable across builds while the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 5236897569448047612L;

    private PhotoStickerStyle stickerStyle;

    private float dx;
    private float dy;
    private float angle;
    private float scale;

    /**
     * Crop state starts at the identity: no offset, no rotation, scale 1.
     */
    private float cropDx = 0;
    private float cropDy = 0;

    public float cropAngle = 0;
    public float cropScale = 1;

    public PhotoDynamicSticker() {
    }

    /**
     * A null style is accepted; angle and scale then stay at 0.
     */
    public PhotoDynamicSticker(PhotoStickerStyle style) {
        stickerStyle = style;
        if (stickerStyle != null) {
            angle = stickerStyle.angle;
            scale = stickerStyle.scale;
        }
    }

    /**
     * Deltas add up with no clamp. For example, drags of 0.1 and then -0.05 leave dx at 0.05.
     */
    public void appendDx(float delta) {
        dx += delta;
    }

    public void appendDy(float delta) {
        dy += delta;
    }

    public void setCropDx(float dx) {
        cropDx = dx;
    }

    public void setCropDy(float dy) {
        cropDy = dy;
    }

    public String getStickerMaterialId() {
        // Returns an empty string, not null, when no style is attached.
        return (stickerStyle != null) ? stickerStyle.materialId : "";
    }

    public float getStickerWidth() {
        return (stickerStyle != null) ? stickerStyle.width : 1;
    }

    public float getStickerHeight() {
        return (stickerStyle != null) ? stickerStyle.height : 1;
    }

    public void setScale(float value) {
        scale = value;
    }

    public float getScale() {
        return scale;
    }

    public void setAngle(float value) {
        angle = value;
    }

    public float getAngle() {
        return angle;
    }

    public void setCropAngle(float angle) {
        cropAngle = angle;
    }

    public float getCropAngle() {
        return cropAngle;
    }

    public void setCropScale(float scale) {
        cropScale = scale;
    }

    public float getCropScale() {
        return cropScale;
    }

    public int getBlendMode() {
        return (stickerStyle != null) ? stickerStyle.blendMode : -1;
    }

    public float getX() {
        // The current position is the style's initial x plus the accumulated drag, for example 0.5
        // + 0.2 = 0.7. getInitX returns the style value alone.
        return (stickerStyle != null) ? stickerStyle.x + dx : 0;
    }

    public float getY() {
        return (stickerStyle != null) ? stickerStyle.y + dy : 0;
    }

    public float getDx() {
        return dx;
    }

    public float getDy() {
        return dy;
    }

    public float getCropDx() {
        return cropDx;
    }

    public float getCropDy() {
        return cropDy;
    }

    public float getInitX() {
        return (stickerStyle != null) ? stickerStyle.x : 0;
    }

    public float getInitY() {
        return (stickerStyle != null) ? stickerStyle.y : 0;
    }

    public float getAnchorX() {
        return (stickerStyle != null) ? stickerStyle.anchorX : 0;
    }

    public float getAnchorY() {
        return (stickerStyle != null) ? stickerStyle.anchorY : 0;
    }

    public float getMinWidth() {
        // Without a style these return 1, not PhotoStickerStyle's own default of 100.
        return (stickerStyle != null) ? stickerStyle.minWidth : 1;
    }

    public float getMinHeight() {
        return (stickerStyle != null) ? stickerStyle.minHeight : 1;
    }

    public float getDesignWidth() {
        return (stickerStyle != null) ? stickerStyle.designWidth : 1;
    }

    public PhotoStickerStyle getPhotoStickerStyle() {
        return stickerStyle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is style, drag offset, angle, scale, then the four crop values. The Parcel
        // constructor reads in the same sequence.
        dest.writeParcelable(this.stickerStyle, flags);
        dest.writeFloat(this.dx);
        dest.writeFloat(this.dy);
        dest.writeFloat(this.angle);
        dest.writeFloat(this.scale);
        dest.writeFloat(this.cropDx);
        dest.writeFloat(this.cropDy);
        dest.writeFloat(this.cropAngle);
        dest.writeFloat(this.cropScale);
    }

    protected PhotoDynamicSticker(Parcel in) {
        // PhotoStickerStyle's class loader lets the nested Parcelable be resolved on read.
        this.stickerStyle = in.readParcelable(PhotoStickerStyle.class.getClassLoader());
        this.dx = in.readFloat();
        this.dy = in.readFloat();
        this.angle = in.readFloat();
        this.scale = in.readFloat();
        this.cropDx = in.readFloat();
        this.cropDy = in.readFloat();
        this.cropAngle = in.readFloat();
        this.cropScale = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
