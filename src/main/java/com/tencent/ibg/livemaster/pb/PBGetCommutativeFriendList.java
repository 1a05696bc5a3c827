/*
 * Defines a request/response pair for listing a user's friends. ListFriendReq carries a
 * PBList.ListOperationParam, a uin and a mask. ListFriendRsp returns a status, a message, a list
 * of PBFullUserInfo.user_info records and a PBList.ListReturnDataInfo.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Namespace only, with no members of its own.
 */
public final class  PBGetCommutativeFriendList {
    public static final class ListFriendReq extends MessageMicro<ListFriendReq> {
        public static final int MASK_FIELD_NUMBER = 3;
        public static final int PARAM_FIELD_NUMBER = 1;
        public static final int UIN_FIELD_NUMBER = 2;
        /**
         * param is field 1 as an embedded message (tag 10) with a null map default; uin and mask
         * are varints at tags 16 and 24.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24}, new String[]{"param", "uin", "mask"}, new Object[]{null, Integer.valueOf(0), Integer.valueOf(0)}, ListFriendReq.class);
        public final PBUInt32Field mask;
        /**
         * Not final; the constructor sets it to a new ListOperationParam, so it is non-null on a
         * fresh request.
         */
        public PBList.ListOperationParam param;
        public final PBUInt32Field uin;

        public ListFriendReq() {
            this.param = new PBList.ListOperationParam();
            this.uin = PBField.initUInt32( 0);
            this.mask = PBField.initUInt32( 0);
        }
    }

    public static final class ListFriendRsp extends MessageMicro<ListFriendRsp> {
        public static final int FRIENDINFO_FIELD_NUMBER = 3;
        public static final int INFO_FIELD_NUMBER = 4;
        public static final int MSG_FIELD_NUMBER = 2;
        public static final int RET_FIELD_NUMBER = 1;
        /**
         * friendInfo (26) and info (34) are length-delimited with null map defaults; ret is a
         * varint, and msg is a string defaulting to empty.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34}, new String[]{"ret", "msg", "friendInfo", "info"}, new Object[]{Integer.valueOf(0), "", null, null}, ListFriendRsp.class);
        public final PBRepeatMessageField<PBFullUserInfo.user_info> friendInfo;
        public PBList.ListReturnDataInfo info;
        public final PBStringField msg;
        public final PBUInt32Field ret;

        public ListFriendRsp() {
            this.ret = PBField.initUInt32( 0);
            this.msg = PBField.initString( "");
            // Each friend entry is built as a PBFullUserInfo.user_info, whose constructor
            // initializes all of its sub-messages.
            this.friendInfo = PBField.initRepeatMessage( PBFullUserInfo.user_info.class);
            this.info = new PBList.ListReturnDataInfo();
        }
    }
}
