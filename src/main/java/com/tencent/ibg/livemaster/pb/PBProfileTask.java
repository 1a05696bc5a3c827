/*
 * Protobuf request and response for claiming a task award. The request carries a user id, a string
 * task id and a client type. The response returns result and errmsg as numbers and repeats a
 * string task_id. Each class registers its fields with MessageMicro through a static __fieldMap__
 * whose arrays line up by index.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBProfileTask
{
  public static final class GetTaskAwardReq
    extends MessageMicro<GetTaskAwardReq>
  {
    public static final int CLIENT_TYPE_FIELD_NUMBER = 3;
    public static final int TASK_ID_FIELD_NUMBER = 2;
    public static final int USER_ID_FIELD_NUMBER = 1;
    /**
     * Tag 8 is user_id, a varint at field 1. Tag 18 is task_id, a length-delimited string at field
     * 2 with an empty-string default. Tag 24 is client_type, a varint at field 3.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "user_id", "task_id", "client_type" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0) }, GetTaskAwardReq.class);
    public final PBUInt32Field client_type = PBField.initUInt32(0);
    public final PBStringField task_id = PBField.initString("");
    public final PBUInt32Field user_id = PBField.initUInt32(0);
  }
  
  public static final class GetTaskAwardRsp
    extends MessageMicro<GetTaskAwardRsp>
  {
    public static final int ERRMSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int TASK_ID_FIELD_NUMBER = 3;
    /**
     * Tags 8 and 16 make both result and errmsg varints at fields 1 and 2, and tag 26 is the
     * string task_id at field 3. The defaults 0, 0 and "" follow the same order.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "result", "errmsg", "task_id" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "" }, GetTaskAwardRsp.class);
    /**
     * Typed as uint32, so errmsg arrives as a number with 0 as its default.
     */
    public final PBUInt32Field errmsg = PBField.initUInt32(0);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField task_id = PBField.initString("");
  }
}
