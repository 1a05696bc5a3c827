/*
 * Protobuf request and response for looking up several users at once. The request sends a list of
 * uids and a mask. The response returns a RetInfo, a mask value and a list of
 * PBFullUserInfo.user_info entries. Each class registers its fields with MessageMicro through a
 * static __fieldMap__ aligned by index.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBQueryUserInfo
{
  public static final class BatchGetUserInfoByMaskReq
    extends MessageMicro<BatchGetUserInfoByMaskReq>
  {
    public static final int MASK_FIELD_NUMBER = 2;
    public static final int UID_FIELD_NUMBER = 1;
    /**
     * Tag 8 is (1 << 3) | 0, so each uid in the repeated field is written with its own varint key.
     * A packed form would use wire type 2 (tag 10). Tag 16 is the mask at field 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uid", "mask" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, BatchGetUserInfoByMaskReq.class);
    public final PBUInt32Field mask = PBField.initUInt32(0);
    /**
     * Starts empty. It is a list, so duplicate uids stay as separate entries, and it is read
     * through Integer.
     */
    public final PBRepeatField<Integer> uid = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
  }
  
  public static final class BatchGetUserInfoByMaskRsp
    extends MessageMicro<BatchGetUserInfoByMaskRsp>
  {
    public static final int MASK_FIELD_NUMBER = 2;
    public static final int RET_INFO_FIELD_NUMBER = 1;
    public static final int USER_FIELD_NUMBER = 3;
    /**
     * Tag 10 is the embedded ret_info, tag 16 the mask varint, and tag 26 the repeated user
     * messages. The nulls are the defaults for the two message fields.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "ret_info", "mask", "user" }, new Object[] { null, Integer.valueOf(0), null }, BatchGetUserInfoByMaskRsp.class);
    public final PBUInt32Field mask = PBField.initUInt32(0);
    public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
    /**
     * Starts empty. Each decoded element is a separate user_info, kept in wire order.
     */
    public final PBRepeatMessageField<PBFullUserInfo.user_info> user = PBField.initRepeatMessage(PBFullUserInfo.user_info.class);
  }
}
