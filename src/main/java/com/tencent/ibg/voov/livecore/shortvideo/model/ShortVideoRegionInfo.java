/*
 * Holds a short video's region and region title, filled from a protobuf ShortVideoExtInfo or
 * through setters. It is passed between Android components as a Parcelable whose two strings
 * travel in a fixed order.
 */
package com.tencent.ibg.voov.livecore.shortvideo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;

public class ShortVideoRegionInfo implements Parcelable {
    private String region;
    private String regionTitle;

    public ShortVideoRegionInfo() {
    }

    /**
     * pb_extInfo must be non-null; both values are copied in through the setters.
     */
    public ShortVideoRegionInfo(PBShortVideoElement.ShortVideoExtInfo pb_extInfo) {
        setRegion(pb_extInfo.region.get());
        setRegionTitle(pb_extInfo.region_title.get());
    }

    protected ShortVideoRegionInfo(Parcel in) {
        region = in.readString();
        regionTitle = in.readString();
    }

    /**
     * Writes region and then title, and the Parcel constructor reads them in that same order, so
     * the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(region);
        dest.writeString(regionTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds each instance through the protected Parcel constructor and allocates typed arrays
     * when Parcel needs an array of this type.
     */
    public static final Creator<ShortVideoRegionInfo> CREATOR = new Creator<ShortVideoRegionInfo>() {
        @Override
        public ShortVideoRegionInfo createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public ShortVideoRegionInfo[] newArray(int size) {
            return newRegionInfoArray(size);
        }

        public ShortVideoRegionInfo readFromParcel(Parcel in) {
            return new ShortVideoRegionInfo(in);
        }

        public ShortVideoRegionInfo[] newRegionInfoArray(int size) {
            return new ShortVideoRegionInfo[size];
        }
    };

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegionTitle() {
        return regionTitle;
    }

    public void setRegionTitle(String regionTitle) {
        this.regionTitle = regionTitle;
    }
}
