/*
 * Describes a photo sticker's material and its default layout. It carries identity strings, base
 * position and anchor defaulting to 0.5, size, rotation, scale, blend mode, minimum size and the
 * design canvas width. It can be built from a StickerMeta parsed by Gson: that copies the metadata
 * and takes designWidth from the canvas size, while position, anchor, angle, scale and limits keep
 * their initial values. PhotoDynamicSticker reads these fields as the starting point for its
 * edits.
 */
package com.tencent.xffects.model.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PhotoStickerStyle implements Parcelable, Serializable {

    public static final Creator<PhotoStickerStyle> CREATOR =
        new Creator<PhotoStickerStyle>() {
            @Override
            public PhotoStickerStyle createFromParcel(Parcel source) {
                return new PhotoStickerStyle(source);
            }

            @Override
            public PhotoStickerStyle[] newArray(int size) {
                return new PhotoStickerStyle[size];
            }
        };

    private static final long serialVersionUID = -8365920603172749930L;

    public String miniVersion;
    public String name;
    public String materialId;
    public String materialPath;
    public String type;
    public String frame;
    public float x = 0.5f;
    public float y = 0.5f;
    public float width;
    public float height;
    public float angle;
    public float anchorX = 0.5f;
    public float anchorY = 0.5f;
    public float scale = 1;
    /**
     * -1 stands for no blend mode set; PhotoDynamicSticker also reports -1 when it has no style.
     */
    public int blendMode = -1;
    public float minWidth = 100;
    public float minHeight = 100;
    public float designWidth = 720;

    /**
     * meta must not be null. materialPath is not copied and stays null. canvasSize replaces the
     * 720 default, so a JSON without canvasSize (int left at 0) gives designWidth 0.
     */
    public PhotoStickerStyle(StickerMeta meta) {
        materialId = meta.materialId;
        name = meta.name;
        type = meta.type;
        miniVersion = meta.miniVersion;
        width = meta.width;
        height = meta.height;
        designWidth = meta.canvasSize;
        frame = meta.frame;
    }

    public PhotoStickerStyle() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads back in this same order: six strings, then the floats, with
        // blendMode as the only int.
        dest.writeString(this.miniVersion);
        dest.writeString(this.name);
        dest.writeString(this.materialId);
        dest.writeString(this.materialPath);
        dest.writeString(this.type);
        dest.writeString(this.frame);
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
        dest.writeFloat(this.angle);
        dest.writeFloat(this.anchorX);
        dest.writeFloat(this.anchorY);
        dest.writeFloat(this.scale);
        dest.writeInt(this.blendMode);
        dest.writeFloat(this.minWidth);
        dest.writeFloat(this.minHeight);
        dest.writeFloat(this.designWidth);
    }

    protected PhotoStickerStyle(Parcel in) {
        this.miniVersion = in.readString();
        this.name = in.readString();
        this.materialId = in.readString();
        this.materialPath = in.readString();
        this.type = in.readString();
        this.frame = in.readString();
        this.x = in.readFloat();
        this.y = in.readFloat();
        this.width = in.readFloat();
        this.height = in.readFloat();
        this.angle = in.readFloat();
        this.anchorX = in.readFloat();
        this.anchorY = in.readFloat();
        this.scale = in.readFloat();
        this.blendMode = in.readInt();
        this.minWidth = in.readFloat();
        this.minHeight = in.readFloat();
        this.designWidth = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
