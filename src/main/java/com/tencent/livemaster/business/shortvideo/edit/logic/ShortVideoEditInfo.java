/*
 * Carries the source and output paths of a video edit between Android components as a Parcelable.
 */
package com.tencent.livemaster.business.shortvideo.edit.logic;

import android.os.Parcel;
import android.os.Parcelable;

public class ShortVideoEditInfo implements Parcelable {

    private String outputPath;
    private String sourcePath;
    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flag) {
        // Source is written before output, and createFromParcel reads them in that order. Changing
        // the order on only one side would swap the two paths on the receiving end.
        parcel.writeString(getSourcePath());
        parcel.writeString(getOutputPath());
    }

    public static final Creator<ShortVideoEditInfo> CREATOR = new Creator<ShortVideoEditInfo>() {
            public ShortVideoEditInfo createFromParcel(Parcel parcel) {
                ShortVideoEditInfo videoInfo = new ShortVideoEditInfo();
                videoInfo.setSourcePath(parcel.readString());
                videoInfo.setOutputPath(parcel.readString());
            return videoInfo;
        }

            public ShortVideoEditInfo[] newArray(int size) {
                return new ShortVideoEditInfo[size];
        }
    };
}
