/*
 * Parcelable description of a sticker item with the same thirteen fields, parcel layout and
 * defaults as EffectMaterial, kept as a separate type. Its constructor and writeToParcel must stay
 * in step value by value.
 */
package com.tencent.xffects.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StickerMaterial implements Parcelable {

    /**
     * Reads in writeToParcel's exact order. Any positive byte means enabled, and tags always ends
     * up as a non-null list.
     */
    protected StickerMaterial(Parcel in) {
        this.materialId = in.readString();
        this.name = in.readString();
        this.iconUrl = in.readString();
        this.downloadUrl = in.readString();
        this.kind = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.duration = in.readInt();
        this.coverPath = in.readString();
        this.version = in.readInt();
        this.scale = in.readFloat();
        this.enabled = in.readByte() > 0;
        this.tags = new ArrayList<>();
        in.readStringList(this.tags);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.materialId);
        dest.writeString(this.name);
        dest.writeString(this.iconUrl);
        dest.writeString(this.downloadUrl);
        dest.writeInt(this.kind);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.duration);
        dest.writeString(this.coverPath);
        dest.writeInt(this.version);
        dest.writeFloat(this.scale);
        dest.writeByte((byte)(this.enabled ? 1 : 0));
        dest.writeStringList(this.tags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StickerMaterial> CREATOR = new Parcelable.Creator() {
        @Override
        public StickerMaterial createFromParcel(Parcel source) {
            return new StickerMaterial(source);
        }

        @Override
        public StickerMaterial[] newArray(int size) {
            return new StickerMaterial[size];
        }
    };

    /**
     * Five states with no eWaitFontDownloading, so ordinals differ from EffectMaterial.Status from
     * eDownloaded onward: eDownloaded is 3 here and 4 there.
     */
    public enum Status {
        eInner,
        eWaitForDownload,
        eDownloading,
        eDownloaded,
        eDownloadFailed
    }

    /**
     * The no-arg constructor is the only place enabled defaults to true; unparcelled objects take
     * it from the stored byte.
     */
    public StickerMaterial() {
        this.enabled = true;
    }

    private String materialId;

    private String name;

    private String iconUrl;

    private String downloadUrl;

    public ArrayList<String>  tags;

    public int kind;

    public int width;

    public int height;

    public int duration;

    public String coverPath;

    public int version;

    public float scale;

    public boolean enabled;
}
