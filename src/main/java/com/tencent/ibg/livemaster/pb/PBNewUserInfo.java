package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Outer holder only: it has no members of its own and simply groups the message types under one
 * name.
 */
public final class PBNewUserInfo {

  public final static class AuthenInfo extends MessageMicro<AuthenInfo> {
    public final static int AUTHEN_TYPE_FIELD_NUMBER = 1;
    public final static int AUTHEN_ICON_FIELD_NUMBER = 2;
    public final static int AUTHEN_TEXT_FIELD_NUMBER = 3;

    /**
     * Each tag is the field number shifted left three bits plus the protobuf wire type. For
     * example, 8 is field 1 as a varint (1<<3|0), 18 is field 2 as length-delimited (2<<3|2) and
     * 26 is field 3 likewise. Changing a field number or its type here means changing its tag as
     * well.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] { 8, 18, 26 },
        new String[] { "authen_type", "authen_icon", "authen_text" },
        new Object[] { 0, "", "" }, AuthenInfo.class);
    public final PBUInt32Field authen_type = PBField.initUInt32(0);
    public final PBStringField authen_icon = PBField.initString("");
    public final PBStringField authen_text = PBField.initString("");
  }

  public final static class ChannelInfo extends MessageMicro<ChannelInfo> {
    public final static int CHANNEL_ID_FIELD_NUMBER = 1;
    public final static int NAME_FIELD_NUMBER = 2;
    public final static int LOGO_FIELD_NUMBER = 3;
    public final static int DESCRIPTION_FIELD_NUMBER = 4;
    public final static int SUBSCRIBE_COUNT_FIELD_NUMBER = 5;
    public final static int ANCHOR_COUNT_FIELD_NUMBER = 6;
    public final static int COVER_FIELD_NUMBER = 7;

    /**
     * Tags 40 and 48 (5<<3|0 and 6<<3|0) mark the two counters as varints, while 58 (7<<3|2) marks
     * cover as length-delimited. The defaults array puts 0 at numeric positions and "" at string
     * positions.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] { 8, 18, 26, 34, 40, 48, 58 },
        new String[] { "channel_id", "name", "logo", "description", "subscribe_count", "anchor_count", "cover" },
        new Object[] { 0, "", "", "", 0, 0, "" }, ChannelInfo.class);
    public final PBUInt32Field channel_id = PBField.initUInt32(0);
    public final PBStringField name = PBField.initString("");
    public final PBStringField logo = PBField.initString("");
    public final PBStringField description = PBField.initString("");
    public final PBUInt32Field subscribe_count = PBField.initUInt32(0);
    public final PBUInt32Field anchor_count = PBField.initUInt32(0);
    public final PBStringField cover = PBField.initString("");
  }


  public final static class CopyrightInfo extends MessageMicro<CopyrightInfo> {
    public final static int HAS_COPYRIGHT_FIELD_NUMBER = 1;

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] { 8 },
        new String[] { "has_copyright" },
        new Object[] { 0 }, CopyrightInfo.class);
    public final PBUInt32Field has_copyright = PBField.initUInt32(0);
  }

  public final static class LocationInfo extends MessageMicro<LocationInfo> {
    public final static int COUNTRY_NAME_FIELD_NUMBER = 1;
    public final static int CITY_NAME_FIELD_NUMBER = 2;
    public final static int PROVINCE_FIELD_NUMBER = 3;
    /**
     * All three tags carry wire type 2 because every field here is a string; for example, 10 is
     * 1<<3|2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] { 10, 18, 26 },
        new String[] { "country_name", "city_name", "province" },
        new Object[] { "", "", "" }, LocationInfo.class);
    public final PBStringField country_name = PBField.initString("");
    public final PBStringField city_name = PBField.initString("");
    public final PBStringField province = PBField.initString("");
  }

  public final static class RoomInfo extends MessageMicro<RoomInfo> {
    public final static int ROOM_ID_FIELD_NUMBER = 1;
    public final static int SUB_ROOM_ID_FIELD_NUMBER = 2;
    /**
     * 16 is 2<<3|0, so sub_room_id is encoded as a varint just like room_id.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] { 8, 16 },
        new String[] { "room_id", "sub_room_id" },
        new Object[] { 0, 0 }, RoomInfo.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
  }

  public final static class UserBase extends MessageMicro<UserBase> {
    public final static int NICKNAME_FIELD_NUMBER = 1;
    public final static int SEX_FIELD_NUMBER = 2;
    public final static int SIGNATURE_FIELD_NUMBER = 3;
    public final static int HEAD_KEY_FIELD_NUMBER = 4;
    /**
     * Index 1 of the defaults array is 0 for the uint32 sex field, matching tag 16. The other
     * three slots are "" for the string fields at tags 10, 26 and 34.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34 }, new String[] {
        "nickname", "sex", "signature", "head_key" }, new Object[] { "", 0, "", "" }, UserBase.class);
    public final PBStringField nickname = PBField.initString("");
    public final PBUInt32Field sex = PBField.initUInt32(0);
    public final PBStringField signature = PBField.initString("");
    public final PBStringField head_key = PBField.initString("");
  }

  public final static class VersionInfo extends MessageMicro<VersionInfo> {
    public final static int REGISTER_VERSION_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] { 10 },
        new String[] { "register_version" },
        new Object[] { "" }, VersionInfo.class);
    public final PBStringField register_version = PBField.initString("");
  }

  public final static class UserInfo extends MessageMicro<UserInfo> {
    public final static int UID_FIELD_NUMBER = 1;
    public final static int BASE_FIELD_NUMBER = 2;
    public final static int AUTHEN_FIELD_NUMBER = 3;
    public final static int LOCATION_FIELD_NUMBER = 4;
    public final static int ROOM_FIELD_NUMBER = 5;
    public final static int CHANNEL_FIELD_NUMBER = 6;
    public final static int COPYRIGHT_FIELD_NUMBER = 7;
    public final static int VERSION_FIELD_NUMBER = 8;

    /**
     * Only uid is a varint (tag 8). Tags 18 through 66 are fields 2 to 8 as length-delimited
     * embedded messages, so their defaults are null rather than a scalar value.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] { 8, 18, 26, 34, 42, 50, 58, 66 },
        new String[] { "uid", "base", "authen", "location", "room", "channel", "copyright", "version" },
        new Object[] { 0, null, null, null, null, null, null, null }, UserInfo.class);
    public final PBUInt32Field uid = PBField.initUInt32(0);
    /**
     * These nested messages are created as the object is built, so on a new UserInfo each one is
     * an empty message with default values rather than null. Unlike the final scalar field uid,
     * these references can be reassigned.
     */
    public UserBase base = new UserBase();
    public AuthenInfo authen = new AuthenInfo();
    public LocationInfo location = new LocationInfo();
    public RoomInfo room = new RoomInfo();
    public ChannelInfo channel = new ChannelInfo();
    public CopyrightInfo copyright = new CopyrightInfo();
    public VersionInfo version = new VersionInfo();
  }

}
