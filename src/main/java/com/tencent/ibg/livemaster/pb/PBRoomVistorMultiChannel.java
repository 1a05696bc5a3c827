/*
 * Declares the protobuf message shapes for a multi-channel query: a request carrying client and
 * device details, and a response carrying a result code, three boolean flags and a repeated list
 * of quality items. Each nested class registers a field map whose tag, name and default arrays are
 * parallel, and it exposes one public PB field per entry. The i-th tag, i-th name, i-th default
 * and i-th declared field must all describe the same field, or encoding and decoding will not line
 * up.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBRoomVistorMultiChannel
{

  public static final class GetMultiChannelReq extends MessageMicro<GetMultiChannelReq>
  {
    /**
     * Each tag is (field number << 3) | wire type. The first three fields are varints, for example
     * uin is 1 << 3 | 0 = 8. The other ten are length-delimited strings, for example screen_height
     * is 13 << 3 | 2 = 106. To add a field, append its tag, name and default at the same index in
     * all three arrays.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 42, 50, 58, 66, 74, 82, 90, 98, 106 }, new String[] { "uin", "anchor_id", "client_type", "device_id", "lang", "app_version", "device_desc", "os_version", "latitude", "longitude", "network_type", "screen_width", "screen_height" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", "", "", "", "", "", "", "", "" }, GetMultiChannelReq.class);
    public static final int UIN_FIELD_NUMBER = 1;
    public final PBUInt32Field uin = PBField.initUInt32(0);

    public static final int ANCHOR_ID_FIELD_NUMBER = 2;
    public final PBUInt32Field anchor_id = PBField.initUInt32(0);

    public static final int CLIENT_TYPE_FIELD_NUMBER = 3;
    public final PBUInt32Field client_type = PBField.initUInt32(0);

    public static final int DEVICE_ID_FIELD_NUMBER = 4;
    public final PBStringField device_id = PBField.initString("");

    public static final int LANG_FIELD_NUMBER = 5;
    public final PBStringField lang = PBField.initString("");

    public static final int APP_VERSION_FIELD_NUMBER = 6;
    public final PBStringField app_version = PBField.initString("");

    public static final int DEVICE_DESC_FIELD_NUMBER = 7;
    public final PBStringField device_desc = PBField.initString("");

    public static final int OS_VERSION_FIELD_NUMBER = 8;
    public final PBStringField os_version = PBField.initString("");

    public static final int LATITUDE_FIELD_NUMBER = 9;
    /**
     * Latitude and longitude are carried as strings, not numbers. They therefore use wire type 2
     * (9 << 3 | 2 = 74 and 82), like the other text fields.
     */
    public final PBStringField latitude = PBField.initString("");

    public static final int LONGITUDE_FIELD_NUMBER = 10;
    public final PBStringField longitude = PBField.initString("");

    public static final int NETWORK_TYPE_FIELD_NUMBER = 11;
    public final PBStringField network_type = PBField.initString("");

    public static final int SCREEN_WIDTH_FIELD_NUMBER = 12;
    public final PBStringField screen_width = PBField.initString("");

    public static final int SCREEN_HEIGHT_FIELD_NUMBER = 13;
    public final PBStringField screen_height = PBField.initString("");
  }

  public static final class GetMultiChannelRsp extends MessageMicro<GetMultiChannelRsp>
  {
    /**
     * Booleans encode as varints too, so fields 2 to 4 get tags 16, 24 and 32. quality is a
     * repeated message field, 5 << 3 | 2 = 42, and its default slot is null rather than a value.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42 }, new String[] { "result", "enableBeauty", "enableHardwareCodec", "useServerVideoConfig", "quality" }, new Object[] { Integer.valueOf(0), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), null }, GetMultiChannelRsp.class);
    public static final int RESULT_FIELD_NUMBER = 1;
    public final PBUInt32Field result = PBField.initUInt32(0);

    public static final int ENABLEBEAUTY_FIELD_NUMBER = 2;
    public final PBBoolField enableBeauty = PBField.initBool(false);

    public static final int ENABLEHARDWARECODEC_FIELD_NUMBER = 3;
    public final PBBoolField enableHardwareCodec = PBField.initBool(false);

    public static final int USESERVERVIDEOCONFIG_FIELD_NUMBER = 4;
    public final PBBoolField useServerVideoConfig = PBField.initBool(false);

    public static final int QUALITY_FIELD_NUMBER = 5;
    /**
     * The field object is created at construction and the reference is final, so readers can reach
     * it without a null check even when no items were decoded.
     */
    public final PBRepeatMessageField<GetMultiChannelItem> quality = PBField.initRepeatMessage(GetMultiChannelItem.class);
  }

  public static final class GetMultiChannelItem extends MessageMicro<GetMultiChannelItem>
  {
    /**
     * Here quality is a varint (1 << 3 | 0 = 8) and name is a string (2 << 3 | 2 = 18). The item's
     * quality is a number, while the response's quality is the list of these items.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "quality", "name" }, new Object[] { Integer.valueOf(0), "" }, GetMultiChannelItem.class);
    public static final int QUALITY_FIELD_NUMBER = 1;
    public final PBUInt32Field quality = PBField.initUInt32(0);

    public static final int NAME_FIELD_NUMBER = 2;
    public final PBStringField name = PBField.initString("");
  }
}
