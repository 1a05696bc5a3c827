/*
 * Wraps a single text value so it can be passed between Android components as a Parcelable.
 */
package com.tencent.livemaster.business.shortvideo.edit.logic;

import android.os.Parcel;
import android.os.Parcelable;

public class NecessaryVideoInfo implements Parcelable {

    private String text;

    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the text, which createFromParcel reads back in one matching step. A null text
     * round-trips as null.
     */
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(getText());
    }

    public static final Creator<NecessaryVideoInfo> CREATOR = new Creator<NecessaryVideoInfo>() {
        public NecessaryVideoInfo createFromParcel(Parcel parcel) {
            NecessaryVideoInfo videoInfo = new NecessaryVideoInfo();
            videoInfo.setText(parcel.readString());
            return videoInfo;
        }

        public NecessaryVideoInfo[] newArray(int size) {
            return new NecessaryVideoInfo[size];
        }
    };
}
