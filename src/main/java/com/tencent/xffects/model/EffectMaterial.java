/*
 * Parcelable description of a downloadable effect item: ids, URLs, size, duration, cover path,
 * version, scale, an enabled flag and string tags. writeToParcel and the Parcel constructor form a
 * pair that must list the same thirteen values in the same order and types. CREATOR sends
 * unparcelling through that constructor.
 */
package com.tencent.xffects.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EffectMaterial implements Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. Moving or adding a read on only
     * one side shifts every later value. tags is always a fresh list here, so it is non-null after
     * unparcelling.
     */
    protected EffectMaterial(Parcel in) {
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
        // Stored as one byte, 1 or 0; the constructor treats any positive byte as true.
        dest.writeByte((byte)(this.enabled ? 1 : 0));
        dest.writeStringList(this.tags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EffectMaterial> CREATOR = new Parcelable.Creator() {
        @Override
        public EffectMaterial createFromParcel(Parcel source) {
            return new EffectMaterial(source);
        }

        @Override
        public EffectMaterial[] newArray(int size) {
            return new EffectMaterial[size];
        }
    };

    public enum Status {
        eInner,
        eWaitForDownload,
        eDownloading,
        eWaitFontDownloading,
        eDownloaded,
        eDownloadFailed
    }

    /**
     * Only the no-arg path sets enabled to true; a parcelled object takes enabled from its stored
     * byte instead.
     */
    public EffectMaterial() {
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
