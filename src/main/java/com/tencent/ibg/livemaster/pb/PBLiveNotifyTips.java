/*
 * Declares a request/response pair of protobuf-micro messages: NotifyTipsReq sends a 32-bit user
 * id and a language string, and NotifyTipsRsp returns a status, an anchor id and two text fields.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBLiveNotifyTips
{
  public static final class NotifyTipsReq
    extends MessageMicro<NotifyTipsReq>
  {
    public static final int LANG_FIELD_NUMBER = 2;
    public static final int USER_ID_FIELD_NUMBER = 1;
    /**
     * Tag 18 is field 2 length-delimited (2<<3|2), so lang is a string following the varint
     * user_id under tag 8.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "user_id", "lang" }, new Object[] { Integer.valueOf(0), "" }, NotifyTipsReq.class);
    public final PBStringField lang = PBField.initString("");
    public final PBUInt32Field user_id = PBField.initUInt32(0);
  }
  
  public static final class NotifyTipsRsp
    extends MessageMicro<NotifyTipsRsp>
  {
    public static final int ACTION_FIELD_NUMBER = 4;
    public static final int ANCHOR_ID_FIELD_NUMBER = 2;
    public static final int RET_FIELD_NUMBER = 1;
    public static final int TIPS_FIELD_NUMBER = 3;
    /**
     * ret and anchor_id are varints (tags 8, 16), while tips and action are strings under tags 26
     * and 34, both defaulting to "".
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34 }, new String[] { "ret", "anchor_id", "tips", "action" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", "" }, NotifyTipsRsp.class);
    public final PBStringField action = PBField.initString("");
    public final PBUInt32Field anchor_id = PBField.initUInt32(0);
    public final PBUInt32Field ret = PBField.initUInt32(0);
    public final PBStringField tips = PBField.initString("");
  }
}
