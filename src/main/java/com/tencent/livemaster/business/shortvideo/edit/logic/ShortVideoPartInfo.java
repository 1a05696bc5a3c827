/*
 * Describes one segment of a short video and passes it between Android components as a Parcelable.
 * It holds the segment's file path, title, thumbnail, selection flag, index, and start and end
 * times in milliseconds. The write and read sides use a fixed order that differs from the field
 * declarations, so they must be changed together.
 */
package com.tencent.livemaster.business.shortvideo.edit.logic;

import android.os.Parcel;
import android.os.Parcelable;

public class ShortVideoPartInfo implements Parcelable {

    public static int TYPE_PRIMARY = 1;
    public static int TYPE_SECONDARY = 2;
    private String partPath;
    private String partTitle;
    private String partThumb;
    private boolean partSelected;
    private int partIndex;
    /**
     * Plain int milliseconds set independently of each other; nothing here keeps startMs at or
     * below endMs.
     */
    private int startMs;
    private int endMs;

    public String getPartPath() {
        return partPath;
    }

    public void setPartPath(String partPath) {
        this.partPath = partPath;
    }

    public boolean isPartSelected() {
        return partSelected;
    }

    public void setPartSelected(boolean partSelected){
        this.partSelected = partSelected;
    }

    public int getStartMs() { return startMs; }
    public void setStartMs(int startMs){
        this.startMs = startMs;
    }
    public int getEndMs() {
        return endMs;
    }
    public void setEndMs(int endMs){
        this.endMs = endMs;
    }
    public int getPartIndex() {
        return partIndex;
    }

    public void setPartIndex(int partIndex) {
        this.partIndex = partIndex;
    }

    public String getPartTitle() {
        return partTitle;
    }

    public void setPartTitle(String title) {
        this.partTitle = title;
    }

    public String getPartThumb() {
        return partThumb;
    }

    public void setPartThumb(String thumb) {
        this.partThumb = thumb;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(getPartPath());
        // Serialized order is path, selected flag as a byte, index, title, thumbnail, start, then
        // end. createFromParcel mirrors this field by field and treats only byte 1 as selected.
        parcel.writeByte(isPartSelected()?(byte)1:(byte)0);
        parcel.writeInt(getPartIndex());
        parcel.writeString(getPartTitle());
        parcel.writeString(getPartThumb());
        parcel.writeInt(getStartMs());
        parcel.writeInt(getEndMs());
    }

    public static final Creator<ShortVideoPartInfo> CREATOR = new Creator<ShortVideoPartInfo>() {
            public ShortVideoPartInfo createFromParcel(Parcel parcel) {
                ShortVideoPartInfo videoInfo = new ShortVideoPartInfo();
                videoInfo.setPartPath(parcel.readString());
                videoInfo.setPartSelected(parcel.readByte() == 1);
                videoInfo.setPartIndex(parcel.readInt());
                videoInfo.setPartTitle(parcel.readString());
                videoInfo.setPartThumb(parcel.readString());
                videoInfo.setStartMs(parcel.readInt());
                videoInfo.setEndMs(parcel.readInt());
            return videoInfo;
        }
            // Returns an array of nulls of the requested size, which the framework fills when
            // unparceling arrays of parts.
            public ShortVideoPartInfo[] newArray(int size) {
                return new ShortVideoPartInfo[size];
        }
    };
}
