/*
 * Declares protobuf-micro message classes for a live-session harvest exchange and for a batch
 * user-info lookup. Each nested class extends MessageMicro, lists its field numbers as constants,
 * registers a static FieldMap whose tag, name and default arrays line up by index, and exposes one
 * public PBField per entry. GetBatchUsersInfoReq carries a repeated list of 32-bit user ids, and
 * GetBatchUsersInfoRsp answers with a repeated list of UserInfo. The iLive_Harvest pair carries
 * room totals and the anchor's identity, and TmemUserInfo holds a 64-bit uid with similar totals.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PBLiveHarvest
{
  public static final class GetBatchUsersInfoRsp
    extends MessageMicro<GetBatchUsersInfoRsp>
  {
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int USER_INFO_LIST_FIELD_NUMBER = 2;
    /**
     * Each tag is the field number shifted left three bits, ORed with the wire type. Here 8 is
     * field 1 as a varint (1<<3|0), and 18 is field 2 length-delimited (2<<3|2), which is how each
     * UserInfo element is framed. The null default marks the message-typed entry.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "user_info_list" }, new Object[] { Integer.valueOf(0), null }, GetBatchUsersInfoRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    /**
     * Elements are UserInfo messages defined below; an empty list is the starting state.
     */
    public final PBRepeatMessageField<PBLiveHarvest.UserInfo> user_info_list = PBField.initRepeatMessage(PBLiveHarvest.UserInfo.class);
  }
  
  public static final class GetBatchUsersInfoReq
    extends MessageMicro<GetBatchUsersInfoReq>
  {
    public static final int GET_USER_LOGO_URL_FIELD_NUMBER = 2;
    public static final int USER_ID_LIST_FIELD_NUMBER = 1;
    /**
     * Names follow ascending field numbers, user_id_list (tag 8) then get_user_logo_url (tag 16),
     * even though the constants above list them the other way round.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "user_id_list", "get_user_logo_url" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, GetBatchUsersInfoReq.class);
    public final PBUInt32Field get_user_logo_url = PBField.initUInt32(0);
    /**
     * Repeated unsigned 32-bit ids under field 1; the PBUInt32Field repeat helper makes each
     * element a varint with tag 8.
     */
    public final PBRepeatField<Integer> user_id_list = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
  }
  
  public static final class TmemUserInfo
    extends MessageMicro<TmemUserInfo>
  {
    public static final int ROOMID_FIELD_NUMBER = 3;
    public static final int STARTTIME_FIELD_NUMBER = 2;
    public static final int TOTAL_MONEY_FIELD_NUMBER = 5;
    public static final int TOTAL_PEOPLE_FIELD_NUMBER = 4;
    public static final int UID_FIELD_NUMBER = 1;
    /**
     * Tags 8 through 40 step by 8 for field numbers 1 to 5, all varints. uid alone has a Long
     * default because it is the only 64-bit field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40 }, new String[] { "uid", "starttime", "roomid", "total_people", "total_money" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, TmemUserInfo.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt32Field starttime = PBField.initUInt32(0);
    public final PBUInt32Field total_money = PBField.initUInt32(0);
    public final PBUInt32Field total_people = PBField.initUInt32(0);
    /**
     * 64-bit, unlike the 32-bit user_id used by GetBatchUsersInfoReq and UserInfo.
     */
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }
  
  public static final class UserInfo
    extends MessageMicro<UserInfo>
  {
    public static final int LOGO_TIME_STAMP_FIELD_NUMBER = 6;
    public static final int SHOW_QQ_FIELD_NUMBER = 5;
    public static final int USER_DCODE_STAMP_FIELD_NUMBER = 8;
    public static final int USER_GENDER_FIELD_NUMBER = 3;
    public static final int USER_ID_FIELD_NUMBER = 1;
    public static final int USER_LOGO_URL_FIELD_NUMBER = 9;
    public static final int USER_LOG_TIME_STAMP_FIELD_NUMBER = 7;
    public static final int USER_NICK_FIELD_NUMBER = 2;
    public static final int USER_TYPE_FIELD_NUMBER = 4;
    /**
     * user_nick (tag 18 = 2<<3|2) is a string with default "", and user_logo_url (tag 74 = 9<<3|2)
     * is bytes with ByteStringMicro.EMPTY; the other seven are varints. Each default slot matches
     * the initial value given to the same-named field below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 48, 56, 64, 74 }, new String[] { "user_id", "user_nick", "user_gender", "user_type", "show_qq", "logo_time_stamp", "user_log_time_stamp", "user_dcode_stamp", "user_logo_url" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY }, UserInfo.class);
    public final PBUInt32Field logo_time_stamp = PBField.initUInt32(0);
    public final PBUInt32Field show_qq = PBField.initUInt32(0);
    public final PBUInt32Field user_dcode_stamp = PBField.initUInt32(0);
    public final PBUInt32Field user_gender = PBField.initUInt32(0);
    public final PBUInt32Field user_id = PBField.initUInt32(0);
    /**
     * Held as bytes rather than a string, so callers must convert it to get text.
     */
    public final PBBytesField user_logo_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field user_log_time_stamp = PBField.initUInt32(0);
    public final PBStringField user_nick = PBField.initString("");
    public final PBUInt32Field user_type = PBField.initUInt32(0);
  }
  
  
  public static final class iLive_Harvest_Req
    extends MessageMicro<iLive_Harvest_Req>
  {
    public static final int NEED_ANCHOR_INFO_FIELD_NUMBER = 3;
    public static final int ROOMID_FIELD_NUMBER = 2;
    public static final int SUBCMD_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "subcmd", "roomid", "need_anchor_info" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, iLive_Harvest_Req.class);
    public final PBUInt32Field need_anchor_info = PBField.initUInt32(0);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt32Field subcmd = PBField.initUInt32(0);
  }
  
  public static final class iLive_Harvest_Rsp
    extends MessageMicro<iLive_Harvest_Rsp>
  {
    public static final int NICK_NAME_FIELD_NUMBER = 6;
    public static final int RETCODE_FIELD_NUMBER = 1;
    public static final int SUBCMD_FIELD_NUMBER = 2;
    public static final int TOTAL_MONEY_FIELD_NUMBER = 4;
    public static final int TOTAL_PEOPLE_FIELD_NUMBER = 3;
    public static final int TOTAL_TIME_FIELD_NUMBER = 5;
    public static final int UID_FIELD_NUMBER = 8;
    public static final int USER_LOGO_URL_FIELD_NUMBER = 7;
    /**
     * nick_name (tag 50) and user_logo_url (tag 58) are length-delimited. uid is field 8 (tag 64),
     * a 64-bit varint with a Long default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 50, 58, 64 }, new String[] { "retcode", "subcmd", "total_people", "total_money", "total_time", "nick_name", "user_logo_url", "uid" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", ByteStringMicro.EMPTY, Long.valueOf(0L) }, iLive_Harvest_Rsp.class);
    public final PBStringField nick_name = PBField.initString("");
    public final PBUInt32Field retcode = PBField.initUInt32(0);
    /**
     * subcmd is field 2 here but field 1 in iLive_Harvest_Req.
     */
    public final PBUInt32Field subcmd = PBField.initUInt32(0);
    public final PBUInt32Field total_money = PBField.initUInt32(0);
    public final PBUInt32Field total_people = PBField.initUInt32(0);
    public final PBUInt32Field total_time = PBField.initUInt32(0);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBBytesField user_logo_url = PBField.initBytes(ByteStringMicro.EMPTY);
  }
}
