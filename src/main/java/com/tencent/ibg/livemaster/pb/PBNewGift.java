/*
 * Defines the messages for paying for and giving gifts, checking danmu, and reporting user
 * balances. Each class extends MessageMicro, with a static __fieldMap__ that lists wire tags,
 * names and boxed defaults in matching order, and public final field objects that hold the values.
 * No field here is a nested message. Every field is an unsigned integer or a bytes field, so each
 * default is an Integer, a Long or ByteStringMicro.EMPTY. The user and anchor uins are 64-bit
 * here, while the music messages use 32-bit uins.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PBNewGift
{
  public static final class UserBalance
    extends MessageMicro<UserBalance>
  {
    public static final int BALANCE_FIELD_NUMBER = 2;
    public static final int UIN_FIELD_NUMBER = 1;
    /**
     * Both fields are varints (8 = 1<<3|0, 16 = 2<<3|0). The default for the 64-bit uin is a Long,
     * while the 32-bit balance defaults to an Integer.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uin", "balance" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, UserBalance.class);
    public final PBUInt32Field balance = PBField.initUInt32(0);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
  }
  
  public static final class GivePayGiftInfo
    extends MessageMicro<GivePayGiftInfo>
  {
    public static final int ANCHOR_NAME_FIELD_NUMBER = 2;
    public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
    public static final int CHARM_FIELD_NUMBER = 3;
    public static final int GIFT_ID_FIELD_NUMBER = 9;
    public static final int GIFT_NUM_FIELD_NUMBER = 10;
    public static final int MESSAGE_FIELD_NUMBER = 12;
    public static final int ROOM_ID_FIELD_NUMBER = 6;
    public static final int STYLE_FIELD_NUMBER = 11;
    public static final int SUB_ROOM_ID_FIELD_NUMBER = 7;
    public static final int TYPE_FIELD_NUMBER = 8;
    public static final int USER_NAME_FIELD_NUMBER = 5;
    public static final int USER_UIN_FIELD_NUMBER = 4;
    /**
     * The twelve tags follow field numbers 1 to 12. The three bytes fields are length-delimited:
     * anchor_name is 2<<3|2 = 18, user_name is 5<<3|2 = 42 and message is 12<<3|2 = 98. The rest
     * are varints, for example gift_id at 9<<3|0 = 72. Their defaults are ByteStringMicro.EMPTY,
     * and Long for the two uins.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 42, 48, 56, 64, 72, 80, 88, 98 }, new String[] { "anchor_uin", "anchor_name", "charm", "user_uin", "user_name", "room_id", "sub_room_id", "type", "gift_id", "gift_num", "style", "message" }, new Object[] { Long.valueOf(0L), ByteStringMicro.EMPTY, Integer.valueOf(0), Long.valueOf(0L), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY }, GivePayGiftInfo.class);
    /**
     * Names and the message are raw bytes rather than strings, so this class does not fix their
     * text encoding.
     */
    public final PBBytesField anchor_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
    public final PBUInt32Field charm = PBField.initUInt32(0);
    public final PBUInt32Field gift_id = PBField.initUInt32(0);
    public final PBUInt32Field gift_num = PBField.initUInt32(0);
    public final PBBytesField message = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt32Field style = PBField.initUInt32(0);
    public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBBytesField user_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field user_uin = PBField.initUInt64(0L);
  }
  
  public static final class CheckDanmuRsp
    extends MessageMicro<CheckDanmuRsp>
  {
    public static final int ID_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    /**
     * result is field 1 and id is field 2, both varints defaulting to Integer 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "result", "id" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, CheckDanmuRsp.class);
    public final PBUInt32Field id = PBField.initUInt32(0);
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  public static final class CheckDanmuReq
    extends MessageMicro<CheckDanmuReq>
  {
    public static final int ID_FIELD_NUMBER = 2;
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * type is field 1 and id is field 2, so the request and response both carry id at field 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "type", "id" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, CheckDanmuReq.class);
    public final PBUInt32Field id = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
  }
  
  public static final class GivePayGiftRsp
    extends MessageMicro<GivePayGiftRsp>
  {
    public static final int BALANCE_FIELD_NUMBER = 3;
    public static final int CONTRIBUTE_FIELD_NUMBER = 4;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int UIN_FIELD_NUMBER = 2;
    /**
     * uin is a 64-bit varint at field 2, so its default is Long 0. result, balance and contribute
     * are 32-bit and default to Integer 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "result", "uin", "balance", "contribute" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, GivePayGiftRsp.class);
    public final PBUInt32Field balance = PBField.initUInt32(0);
    public final PBUInt32Field contribute = PBField.initUInt32(0);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
  }
  
  public static final class GivePayGiftReq
    extends MessageMicro<GivePayGiftReq>
  {
    public static final int GIFT_ID_FIELD_NUMBER = 5;
    public static final int GIFT_NUM_FIELD_NUMBER = 6;
    public static final int MESSAGE_FIELD_NUMBER = 8;
    public static final int RACE_ID_FIELD_NUMBER = 11;
    public static final int ROOM_ID_FIELD_NUMBER = 2;
    public static final int SOURCE_FIELD_NUMBER = 10;
    public static final int STYLE_FIELD_NUMBER = 7;
    public static final int SUB_ROOM_ID_FIELD_NUMBER = 3;
    public static final int TYPE_FIELD_NUMBER = 4;
    public static final int UIN_FIELD_NUMBER = 1;
    public static final int USER_NAME_FIELD_NUMBER = 9;
    /**
     * The eleven tags follow field numbers 1 to 11. Only message (8<<3|2 = 66) and user_name
     * (9<<3|2 = 74) are length-delimited. Field numbers differ from GivePayGiftInfo for the same
     * names: for example, gift_id is 5 here but 9 there, and room_id is 2 here but 6 there.
     * Encoded bytes from one therefore do not decode as the other.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 66, 74, 80, 88 }, new String[] { "uin", "room_id", "sub_room_id", "type", "gift_id", "gift_num", "style", "message", "user_name", "source", "race_id" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0) }, GivePayGiftReq.class);
    public final PBUInt32Field gift_id = PBField.initUInt32(0);
    public final PBUInt32Field gift_num = PBField.initUInt32(0);
    public final PBBytesField message = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field race_id = PBField.initUInt32(0);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt32Field source = PBField.initUInt32(0);
    public final PBUInt32Field style = PBField.initUInt32(0);
    public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBBytesField user_name = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * The sender's uin is 64-bit at field 1, matching the Long default in the map above.
     */
    public final PBUInt64Field uin = PBField.initUInt64(0L);
  }
}
