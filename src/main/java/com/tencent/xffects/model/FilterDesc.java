/*
 * Parcelable filter description: name, lookup-table data, intensity, index arrays, a flip flag,
 * three groups of param/texture/size values and two labels. Parcelling writes and reads twenty-one
 * values in one fixed order. Equality looks only at the filter name and the lookup file name.
 * DEFAULT is one shared instance made by the no-arg constructor.
 */
package com.tencent.xffects.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.xffects.util.ListUtils;

public class FilterDesc implements Parcelable {
    public static FilterDesc DEFAULT = new FilterDesc();

    /**
     * Must read in the same order and types that writeToParcel writes. The two booleans come back
     * from single bytes, and createIntArray returns null where a null array was written, so extras
     * may be null after unparcelling.
     */
    protected FilterDesc(Parcel in) {
        filterName = in.readString();
        hasLut = in.readByte() != 0;
        lutPath = in.readString();
        lutType = in.readInt();
        typeId = in.readInt();
        intensity = in.readFloat();
        indices = in.createIntArray();
        extras = in.createIntArray();
        lutFileName = in.readString();
        flipped = in.readByte() != 0;
        paramA = in.readInt();
        paramB = in.readInt();
        paramC = in.readInt();
        textureA = in.readString();
        textureB = in.readString();
        textureC = in.readString();
        sizeA = in.readInt();
        sizeB = in.readInt();
        sizeC = in.readInt();
        labelA = in.readString();
        labelB = in.readString();
    }

    public static final Creator<FilterDesc> CREATOR = new Parcelable.Creator() {
        @Override
        public FilterDesc createFromParcel(Parcel source) {
            return new FilterDesc(source);
        }

        @Override
        public FilterDesc[] newArray(int size) {
            return new FilterDesc[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Equal only when this filterName is non-null and matches the other's; ListUtils.isEqual
        // then decides on lutFileName. Every other field is ignored, so two descs differing only
        // in intensity compare equal. A null filterName never compares equal.
        boolean same = false;
        if (obj == null || !(obj instanceof FilterDesc)) {
            return same;
        }
        FilterDesc other = (FilterDesc) obj;
        if (this.filterName != null && this.filterName.equals(other.filterName)){
            same = ListUtils.isEqual(this.lutFileName, other.lutFileName);
        }
        return same;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defaults are intensity 1.0, a single index 0, no extras, typeId 0 and the name "none". Two
     * default-built descs therefore match on name, and their equality rests on ListUtils.isEqual
     * for two null lutFileName values.
     */
    public FilterDesc() {
        intensity = 1.0f;
        indices = new int[] {0};
        extras = null;
        this.typeId = 0;
        this.filterName = "none";
    }

    public String filterName;

    public int typeId;

    public float intensity;

    public int[] indices;

    public int[] extras;

    public boolean hasLut;

    public String lutPath;

    public int lutType;

    public String lutFileName;

    public boolean flipped;

    public int paramA;

    public int paramB;

    public int paramC;

    public String textureA;

    public String textureB;

    public String textureC;

    public int sizeA;

    public int sizeB;

    public int sizeC;

    public String labelA;

    public String labelB;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filterName);
        dest.writeByte((byte) (hasLut ? 1 : 0));
        dest.writeString(lutPath);
        dest.writeInt(lutType);
        dest.writeInt(typeId);
        dest.writeFloat(intensity);
        dest.writeIntArray(indices);
        dest.writeIntArray(extras);
        dest.writeString(lutFileName);
        dest.writeByte((byte) (flipped ? 1 : 0));
        dest.writeInt(paramA);
        dest.writeInt(paramB);
        dest.writeInt(paramC);
        dest.writeString(textureA);
        dest.writeString(textureB);
        dest.writeString(textureC);
        dest.writeInt(sizeA);
        dest.writeInt(sizeB);
        dest.writeInt(sizeC);
        dest.writeString(labelA);
        dest.writeString(labelB);
    }
}
