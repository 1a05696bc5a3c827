/*
 * Gift entry whose identity is its numeric id. It can be built empty, from a protocol gift, or
 * from any GiftListItem, and is passed between Android components as a Parcelable. Equality and
 * hashing use only giftId, so two entries with the same nonzero id are equal even when url, count
 * or level differ. The parcel constructor and writeToParcel must keep the same field order.
 */
package com.tencent.ibg.voov.livecore.live.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ibg.livemaster.pb.PBGift;

public class GiftInfo implements Parcelable, GiftListItem {

    /**
     * 礼物的唯一ID
     */
    public long giftId;

    public String url;

    /**
     * 礼物类型
     */
    public int type;

    /**
     * 礼物连击次数
     */
    public int count;

    /**
     * 礼物等级
     */
    public int level;

    public boolean enabled;

    public long updateTime;

    /**
     * 礼物MD5
     */
    public String md5;

    /**
     * 礼物的显示顺序
     */
    public int sortOrder;

    @Override
    public boolean equals(Object o) {
        // Id 0 means unset. An entry with id 0 equals only itself, so unset entries never merge in
        // a set, even though they all share hash 0.
        return o == this || (o instanceof GiftInfo && (o != null && giftId != 0 && ((GiftInfo)o).giftId == giftId));
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low words, matching equals:
        // id 5 gives 5.
        return (int) (giftId ^ (giftId >>> 32));
    }

    public GiftInfo() {
    }

    /**
     * From a gift of the backpack protocol, with the same field mapping as the gift lists.
     */
    public GiftInfo(PBGift.GiftInfo giftInfo) {
        // A null message leaves every field at its default, so the result fails isValid. The
        // protocol's price goes into type and its gift_type into sortOrder; for example, price 3
        // and gift_type 2 give type 3 and sortOrder 2.
        if (giftInfo != null) {
            giftId = giftInfo.gift_id.get();
            type = giftInfo.price.get();
            sortOrder = giftInfo.gift_type.get();
        }
    }

    /**
     * Copies only id, sort order and type; url, count, level, enabled, updateTime and md5 stay at
     * their defaults.
     */
    public GiftInfo(GiftListItem giftInfo) {
        if (giftInfo != null) {
            giftId = giftInfo.getGiftId();
            sortOrder = giftInfo.getSortOrder();
            type = giftInfo.getType();
        }
    }

    @Override
    public long getGiftId() {
        return giftId;
    }

    @Override
    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * Both fields must be nonzero: id 12 with sortOrder 0 is invalid, and anything built from a
     * null source fails.
     */
    public boolean isValid() {
        return giftId != 0 && sortOrder != 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering or adding a field on
     * one side only would shift every later read.
     */
    private GiftInfo(Parcel in) {
        giftId = in.readLong();
        url = in.readString();
        type = in.readInt();
        count = in.readInt();
        level = in.readInt();
        // enabled travels as a byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        enabled = in.readByte() != 0;
        updateTime = in.readLong();
        md5 = in.readString();
        sortOrder = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeLong(giftId);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeInt(count);
        dest.writeInt(level);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeLong(updateTime);
        dest.writeString(md5);
        dest.writeInt(sortOrder);
    }

    public static final Creator<GiftInfo> CREATOR = new Creator<GiftInfo>() {

        @Override
        public GiftInfo createFromParcel(Parcel parcel) {
            return new GiftInfo(parcel);
        }

        @Override
        public GiftInfo[] newArray(int size) {
            return new GiftInfo[size];
        }
    };
}
