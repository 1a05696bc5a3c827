/*
 * Parcelable description of a page to preload. Every constructor sets a page index and time-stamp
 * params. Each also sets one of three extras: an album id with a page type, a page size, or a
 * video id. Fields that a constructor does not set keep their Java defaults of null or 0.
 * writeToParcel and the Parcel constructor handle the six fields in one shared order, which must
 * stay matched.
 */
package com.tencent.ibg.voov.livecore.shortvideo.manager;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;

public class PreloadPageInfo implements Parcelable{
    private int pageIndex;
    private String albumId;
    private int pageSize;
    private String videoId;
    private int pageType;
    private BaseListTimeStampParams timeStampParams;

    /**
     * Album form; pageSize stays 0 and videoId stays null.
     */
    public PreloadPageInfo(@NonNull String albumId, int pageIndex, int pageType, BaseListTimeStampParams timeStampParams) {
        this.pageIndex = pageIndex;
        this.pageType = pageType;
        this.albumId = albumId;
        this.timeStampParams = timeStampParams;
    }

    /**
     * Size form; albumId and videoId stay null and pageType stays 0.
     */
    public PreloadPageInfo(int pageSize, int pageIndex, BaseListTimeStampParams timeStampParams) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.timeStampParams = timeStampParams;
    }

    /**
     * Video form; albumId stays null and pageSize and pageType stay 0.
     */
    public PreloadPageInfo(String videoId, int pageIndex, BaseListTimeStampParams timeStampParams) {
        this.pageIndex = pageIndex;
        this.videoId = videoId;
        this.timeStampParams = timeStampParams;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getAlbumId() {
        return albumId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getPageType() {
        return pageType;
    }

    public BaseListTimeStampParams getTimeStampParams() {
        return timeStampParams;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Written as pageIndex, albumId, videoId, pageSize, pageType, timeStampParams. The Parcel
        // constructor below reads them back in exactly this order, so a reordering here must be
        // mirrored there.
        dest.writeInt(this.pageIndex);
        dest.writeString(this.albumId);
        dest.writeString(this.videoId);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.pageType);
        dest.writeParcelable(this.timeStampParams, flags);
    }

    protected PreloadPageInfo(Parcel in) {
        this.pageIndex = in.readInt();
        this.albumId = in.readString();
        this.videoId = in.readString();
        this.pageSize = in.readInt();
        this.pageType = in.readInt();
        // The BaseListTimeStampParams class loader is used to resolve the nested parcelable; a
        // null value written above reads back as null.
        this.timeStampParams = in.readParcelable(BaseListTimeStampParams.class.getClassLoader());
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays when unparceling.
     */
    public static final Creator<PreloadPageInfo> CREATOR = new Creator<PreloadPageInfo>() {
        @Override public PreloadPageInfo createFromParcel(Parcel source) {
            return new PreloadPageInfo(source);
        }

        @Override public PreloadPageInfo[] newArray(int size) {
            return new PreloadPageInfo[size];
        }
    };
}
