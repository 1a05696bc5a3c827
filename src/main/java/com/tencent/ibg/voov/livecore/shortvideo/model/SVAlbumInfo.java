/*
 * Album model built either from a protobuf AlbumInfo or from an album id alone, and carried
 * between Android components as a Parcelable. The protobuf constructor copies every field and
 * wraps the extra info in the nested AlbumExtraInfo. AlbumExtraInfo holds a cover key and a
 * favorite flag that can be changed after loading. The id-only constructor leaves all other fields
 * null or zero, including extraInfo and videoIds, so callers of getExtraInfo or getVideoIds must
 * handle null. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.tencent.ibg.voov.livecore.shortvideo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;

import java.util.List;

public class SVAlbumInfo implements Parcelable {
    private String albumId;
    private String title;
    private int ownerUin;
    private long publishTime;
    private long updateTime;
    private String region;
    private List<String> videoIds;
    private int type;
    private AlbumExtraInfo extraInfo;
    /**
     * Reads every field of the message, so a change to the proto's album fields needs a matching
     * change here and in the parcel methods.
     */
    public SVAlbumInfo(PBShortVideoElement.AlbumInfo albumInfo) {
        albumId = albumInfo.album_id.get();
        title = albumInfo.title.get();
        ownerUin = albumInfo.owner_uin.get();
        publishTime = albumInfo.publish_time.get();
        updateTime = albumInfo.update_time.get();
        region = albumInfo.region.get();
        videoIds = albumInfo.video_ids.get();
        type = albumInfo.type.get();
        extraInfo = new AlbumExtraInfo(albumInfo.extra_info.get());
    }

    /**
     * Lightweight album reference: title and region are null, the numbers are 0, and extraInfo is
     * null.
     */
    public SVAlbumInfo(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getTitle() {
        return title;
    }

    public int getOwnerUin() {
        return ownerUin;
    }

    public List<String> getVideoIds() {
        return videoIds;
    }

    public AlbumExtraInfo getExtraInfo() {
        return extraInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as albumId, title, ownerUin, publishTime, updateTime, region, videoIds, type,
        // extraInfo; the Parcel constructor reads in this same order.
        dest.writeString(this.albumId);
        dest.writeString(this.title);
        dest.writeInt(this.ownerUin);
        dest.writeLong(publishTime);
        dest.writeLong(updateTime);
        dest.writeString(region);
        // A null videoIds list is written as a null marker, and createStringArrayList turns that
        // back into null.
        dest.writeStringList(videoIds);
        dest.writeInt(type);
        // A null extraInfo, as left by the id-only constructor, round-trips as null through
        // readParcelable.
        dest.writeParcelable(extraInfo, flags);
    }

    protected SVAlbumInfo(Parcel in) {
        this.albumId = in.readString();
        this.title = in.readString();
        this.ownerUin = in.readInt();
        this.publishTime = in.readLong();
        this.updateTime = in.readLong();
        this.region = in.readString();
        // Rebuilds the ids as a fresh ArrayList, whatever List type was written.
        this.videoIds = in.createStringArrayList();
        this.type = in.readInt();
        // The nested type's class loader lets readParcelable find AlbumExtraInfo's CREATOR.
        this.extraInfo = in.readParcelable(AlbumExtraInfo.class.getClassLoader());
    }

    public static final Creator<SVAlbumInfo> CREATOR = new Creator<SVAlbumInfo>() {
        @Override
        public SVAlbumInfo createFromParcel(Parcel source) {
            return new SVAlbumInfo(source);
        }

        @Override
        public SVAlbumInfo[] newArray(int size) {
            return new SVAlbumInfo[size];
        }
    };

    /**
     * Album cover key and favorite flag, parceled separately so it can be nested inside
     * SVAlbumInfo.
     */
    public static class AlbumExtraInfo implements Parcelable {
        private String coverKey;
        private boolean favorite;
        public AlbumExtraInfo(PBShortVideoElement.AlbumExtraInfo extra) {
            this.coverKey = extra.cover_key.get();
            this.favorite = extra.is_favorite.get();
        }

        public String getCoverKey() {
            return coverKey;
        }

        public boolean getFavorite() {
            return favorite;
        }

        /**
         * The only setter in this file, which lets favorite state change after the album is
         * loaded.
         */
        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.coverKey);
            // The boolean is stored as one byte of 1 or 0, and the reader below treats any nonzero
            // byte as true.
            dest.writeByte((byte)(this.favorite?1:0));
        }

        protected AlbumExtraInfo(Parcel in) {
            this.coverKey = in.readString();
            this.favorite = in.readByte()!=0;
        }

        /**
         * Required so that readParcelable in the outer class can rebuild this nested object.
         */
        public static final Creator<AlbumExtraInfo> CREATOR = new Creator<AlbumExtraInfo>() {
            @Override
            public AlbumExtraInfo createFromParcel(Parcel source) {
                return new AlbumExtraInfo(source);
            }

            @Override
            public AlbumExtraInfo[] newArray(int size) {
                return new AlbumExtraInfo[size];
            }
        };
    }

}
