/*
 * Implements Parcelable for a video entry that has no fields. writeToParcel writes nothing and the
 * Parcel constructor reads nothing, so the two stay in step and CREATOR rebuilds an empty
 * instance.
 */
package com.tencent.livemaster.business.room.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of an anchor's room, carried inside AnchorInfo when it crosses a Parcel.
 */
public class LiveVideoInfo implements Parcelable {

    public LiveVideoInfo() {
    }

    protected LiveVideoInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android finds this static CREATOR field to rebuild instances from a Parcel, and newArray
     * serves typed arrays of them.
     */
    public static final Creator<LiveVideoInfo> CREATOR = new Creator<LiveVideoInfo>() {
        @Override
        public LiveVideoInfo createFromParcel(Parcel in) {
            return new LiveVideoInfo(in);
        }

        @Override
        public LiveVideoInfo[] newArray(int size) {
            return new LiveVideoInfo[size];
        }
    };
}
