/*
 * Parcelable font entry with path, name, URL, size, scale and an enabled flag. Only the protected
 * Parcel constructor is declared, so code outside the package or subclasses gets instances through
 * CREATOR.
 */
package com.tencent.xffects.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FontMaterial implements Parcelable {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fontPath);
        dest.writeString(this.fontName);
        dest.writeString(this.fontUrl);
        dest.writeInt(this.size);
        dest.writeFloat(scale);
        dest.writeByte((byte)(this.enabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the six values in writeToParcel's order. enabled starts true from its initializer and
     * is then overwritten by the parcelled byte.
     */
    protected FontMaterial(Parcel in) {
        this.fontPath = in.readString();
        this.fontName = in.readString();
        this.fontUrl = in.readString();
        this.size = in.readInt();
        this.scale = in.readFloat();
        this.enabled = in.readByte() > 0;
    }

    public static final Creator<FontMaterial> CREATOR = new Parcelable.Creator() {
        @Override
        public FontMaterial createFromParcel(Parcel source) {
            return new FontMaterial(source);
        }

        @Override
        public FontMaterial[] newArray(int size) {
            return new FontMaterial[size];
        }
    };

    public boolean enabled = true;

    public String fontPath;

    public String fontName;

    public String fontUrl;

    public int size;

    public float scale;
}
