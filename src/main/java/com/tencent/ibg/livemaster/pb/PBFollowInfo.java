/*
 * Defines a single protobuf message, follow_info, with two uint32 flags, isSubscribe and isFan, at
 * fields 1 and 2.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBFollowInfo {

  public static final class follow_info
      extends MessageMicro<follow_info> {

    public static final int ISSUBSCRIBE_FIELD_NUMBER = 1;

    public static final int ISFAN_FIELD_NUMBER = 2;

    /**
     * Tags 8 and 16 are fields 1 and 2 as varints, with Integer 0 defaults. The names keep their
     * camelCase spelling to match the Java fields.
     */
    static final FieldMap __fieldMap__ = MessageMicro
        .initFieldMap(new int[] { 8, 16 },
            new java.lang.String[] { "isSubscribe", "isFan" },
            new java.lang.Object[] { Integer.valueOf(0), Integer.valueOf(0) },
            follow_info.class);

    /**
     * <code>optional uint32 isSubscribe = 1;</code>
     */
    public final PBUInt32Field isSubscribe = PBField.initUInt32(0);

    public final PBUInt32Field isFan = PBField.initUInt32(0);

    public follow_info() {
    }
  }
}
