/*
 * Defines a check request and its result. The request carries one 64-bit uin and a repeated list
 * of 64-bit anchor uins. The result carries a uin and two repeated 64-bit lists. Repeated fields
 * are built from PBUInt64Field.__repeatHelper__, so each element is handled as an unsigned 64-bit
 * value.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PBIMListen {

    @SuppressWarnings("serial")
    public static final class UserListenCheckReq extends MessageMicro<UserListenCheckReq> {

        public static final int UIN_FIELD_NUMBER = 1;
        public static final int ANCHOR_UIN_LIST_FIELD_NUMBER = 2;

        public final PBUInt64Field uin = PBField.initUInt64(0L);
        /**
         * This is repeated field 2 with wire type 0, so its tag is 16 and each element is written
         * as a separate varint under that tag. Its map entry is 0L, like the scalar uin.
         */
        public final PBRepeatField<Long> anchor_uin_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] {
            "uin", "anchor_uin_list" }, new Object[] {
            0L, 0L }, UserListenCheckReq.class);
    }

    @SuppressWarnings("serial")
    public static final class UserListenCheckRes extends MessageMicro<UserListenCheckRes> {

        public static final int UIN_FIELD_NUMBER = 1;
        public static final int USER_LISTEN_LIST_FIELD_NUMBER = 2;
        public static final int USER_PAY_LIST_FIELD_NUMBER = 3;

        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBRepeatField<Long> user_listen_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
        public final PBRepeatField<Long> user_pay_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);

        /**
         * Tags 8, 16 and 24 are fields 1 to 3, all varints, including both repeated lists.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] {
            "uin", "user_listen_list", "user_pay_list" }, new Object[] {
            0L, 0L, 0L }, UserListenCheckRes.class);
    }
}
