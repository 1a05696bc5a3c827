/*
 * A user profile built from either protobuf user-info message type. A bit mask selects which
 * optional parts are copied, and the parts that are not selected stay null. The base string fields
 * start as "" and gender starts as unknown, so a profile built without bit 1 still has non-null
 * values for them. Only part of the profile crosses a Parcel; the other parts come back as
 * defaults after a round trip.
 */
package com.tencent.ibg.voov.livecore.qtx.account.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ibg.livemaster.pb.PBFullUserInfo;
import com.tencent.ibg.livemaster.pb.PBNewUserInfo;
import com.tencent.ibg.tcutils.util.StringUtil;

public class UserFullInfo implements Parcelable {
    public int uid;
    public String nickname = "";
    public Gender gender = Gender.unknown;
    public String signature = "";
    public String headKey = "";

    public AuthenInfo authen;
    public UserLocationInfo location;
    public ChannelInfo channel;
    public RoomInfo room;
    public CopyrightInfo copyright;
    public VersionInfo version;
    public int userType;

    public UserFullInfo() {

    }

    public UserFullInfo(int uid) {
        this.uid = uid;
    }

    /**
     * Must read uid, nickname, signature, headKey and location in exactly the order writeToParcel
     * writes them, or every later value is misread.
     */
    protected UserFullInfo(Parcel in) {
        uid = in.readInt();
        nickname = in.readString();
        signature = in.readString();
        headKey = in.readString();

        location = in.readParcelable(UserLocationInfo.class.getClassLoader());

    }

    public static final Creator<UserFullInfo> CREATOR = new Creator<UserFullInfo>() {
        @Override
        public UserFullInfo createFromParcel(Parcel in) {
            return new UserFullInfo(in);
        }

        @Override
        public UserFullInfo[] newArray(int size) {
            return new UserFullInfo[size];
        }
    };

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * The int cast keeps only the low 32 bits, so 4294967297L becomes 1.
     */
    public void setUidLong(long uid) {
        this.uid = (int) uid;
    }

    // flag bits: 1 base, 2 authen, 4 location, 8 room, 16 channel, 32 copyright, 64 version
    public UserFullInfo(PBFullUserInfo.user_info info, int flags) {
        this.uid = info.uid.get();

        if (hasFlag(flags, 1)) {
            PBFullUserInfo.user_base base = info.base.get();
            this.nickname = base.nickname.get();
            // A sex code outside 0-3 becomes Gender.unknown.
            this.gender = Gender.valueOf(base.sex.get());
            this.signature = base.signature.get();
            this.headKey = base.head_key.get();
        }

        if (hasFlag(flags, 2)) {
            this.authen = new AuthenInfo(info.authen.get());
        }

        if (hasFlag(flags, 16)) {
            this.channel = new ChannelInfo(info.channel.get());
        }

        if (hasFlag(flags, 4)) {
            this.location = new UserLocationInfo(info.location.get());
        }

        if (hasFlag(flags, 32)) {
            this.copyright = new CopyrightInfo(info.copyright.get());
        }

        if (hasFlag(flags, 8)) {
            this.room = new RoomInfo(info.room.get());
        }

        if (hasFlag(flags, 64)) {
            this.version = new VersionInfo(info.version.get());
        }
    }

    /**
     * Same mask handling as the other constructor, applied to the newer message type's nested
     * classes.
     */
    public UserFullInfo(PBNewUserInfo.UserInfo info, int flags) {
        this.uid = info.uid.get();

        if (hasFlag(flags, 1)) {
            PBNewUserInfo.UserBase base = info.base.get();
            this.nickname = base.nickname.get();
            this.gender = Gender.valueOf(base.sex.get());
            this.signature = base.signature.get();
            this.headKey = base.head_key.get();
        }

        if (hasFlag(flags, 2)) {
            this.authen = new AuthenInfo(info.authen.get());
        }

        if (hasFlag(flags, 16)) {
            this.channel = new ChannelInfo(info.channel.get());
        }

        if (hasFlag(flags, 4)) {
            this.location = new UserLocationInfo(info.location.get());
        }

        if (hasFlag(flags, 32)) {
            this.copyright = new CopyrightInfo(info.copyright.get());
        }

        if (hasFlag(flags, 8)) {
            this.room = new RoomInfo(info.room.get());
        }

        if (hasFlag(flags, 64)) {
            this.version = new VersionInfo(info.version.get());
        }
    }

    /**
     * True once the profile holds the parts the room screens read together: the nickname and the
     * authentication info.
     */
    public boolean isComplete() {
        return !StringUtil.isEmpty(nickname) && authen != null;
    }

    public AuthenInfo getAuthen() {
        return authen;
    }

    public void setAuthen(AuthenInfo authen) {
        this.authen = authen;
    }


    public ChannelInfo getChannel() {
        return channel;
    }

    public CopyrightInfo getCopyright() {
        return copyright;
    }

    public void setCopyright(CopyrightInfo copyright) {
        this.copyright = copyright;
    }


    /**
     * Requires every bit of flag to be set: hasFlag(5, 4) is true, while hasFlag(5, 6) is false
     * because bit 2 is missing.
     */
    public boolean hasFlag(int flags, int flag) {
        return ((flags & flag) == flag) ? true : false;
    }

    public boolean hasCopyright() {
        if (getCopyright() != null) {
            return getCopyright().hasCopyright;
        }
        return true;
    }


    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        // Turns a null nickname, for example one set through setNickname, into "".
        return StringUtil.isEmpty(this.nickname) ? "" : this.nickname;
    }

    /**
     * need flag : flags.and(self.user_base)
     */
    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * need flag : flags.and(self.user_base)
     */
    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * need flag : flags.and(self.user_base)
     */
    public String getHeadKey() {
        return headKey;
    }

    public void setHeadKey(String headKey) {
        this.headKey = headKey;
    }

    public VersionInfo getVersion() {
        return version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(nickname);
        dest.writeString(signature);
        dest.writeString(headKey);

        dest.writeParcelable(location, flags);
    }
}
