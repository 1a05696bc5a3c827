/*
 * Defines a request and response pair for a task red-dot query. The request carries one uint32
 * user_id; the response returns a uint32 result, a string errmsg and a uint32 visiable. Both lay
 * out their wire format in a static __fieldMap__.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBTaskMsg {
  public static final class GetTaskRedDotRsp extends MessageMicro<GetTaskRedDotRsp> {
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int ERRMSG_FIELD_NUMBER = 2;
    public static final int VISIABLE_FIELD_NUMBER = 3;
    /**
     * Tags 8, 18 and 24 decode as fields 1, 2 and 3 with wire types 0, 2 and 0, matching the
     * uint32, string and uint32 fields below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 8, 18, 24 },
      new String[] { "result", "errmsg", "visiable" },
      new Object[] { 0, "", 0 },
      GetTaskRedDotRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField errmsg = PBField.initString("");
    public final PBUInt32Field visiable = PBField.initUInt32(0);
  }

  public static final class GetTaskRedDotReq extends MessageMicro<GetTaskRedDotReq> {
    public static final int USER_ID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 8 },
      new String[] { "user_id" },
      new Object[] { 0 },
      GetTaskRedDotReq.class);
    public final PBUInt32Field user_id = PBField.initUInt32(0);
  }
}
