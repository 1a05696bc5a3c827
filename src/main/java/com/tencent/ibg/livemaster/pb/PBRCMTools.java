/*
 * Protobuf request and response for clearing a user's stored behaviour data. The request names a
 * user_id and carries three enum fields, one each for access history, report history and the
 * recommendation profile. The response returns only a RetInfo. The request also exposes CMD and
 * SUBCMD constants outside its field map.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBRCMTools
{
  public static final class CleanUserBehaviorDataReq
    extends MessageMicro<CleanUserBehaviorDataReq>
  {
    public static final int ACCESS_HISTORY_FIELD_NUMBER = 2;
    /**
     * Static constants that are not listed in __fieldMap__, so they are never written into the
     * encoded message.
     */
    public static final int CMD = 53248;
    public static final int REPORT_HISTORY_FIELD_NUMBER = 3;
    public static final int SUBCMD = 1;
    public static final int USER_ID_FIELD_NUMBER = 1;
    public static final int USER_REC_PROFILE_FIELD_NUMBER = 4;
    /**
     * Tags 8, 16, 24 and 32 are fields 1 to 4, all varints. Enums are encoded as their integer
     * values, and each defaults to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "user_id", "access_history", "report_history", "user_rec_profile" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, CleanUserBehaviorDataReq.class);
    /**
     * PBEnumField stores the enum value as an int, starting at 0.
     */
    public final PBEnumField access_history = PBField.initEnum(0);
    public final PBEnumField report_history = PBField.initEnum(0);
    public final PBEnumField user_rec_profile = PBField.initEnum(0);
    public final PBUInt32Field user_id = PBField.initUInt32(0);
  }
  
  public static final class CleanUserBehaviorDataRsp
    extends MessageMicro<CleanUserBehaviorDataRsp>
  {
    public static final int RET_INFO_FIELD_NUMBER = 1;
    /**
     * Tag 10, field 1, carries the embedded ret_info message, with a null default because the
     * field is created empty below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "ret_info" }, new Object[] { null }, CleanUserBehaviorDataRsp.class);
    public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
  }
}
