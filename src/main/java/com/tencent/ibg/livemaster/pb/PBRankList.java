/*
 * Declares the protobuf messages for a ranking query. QueryRankReq sends the ranking type,
 * subtype, mask, operation, paging parameters and page id. QueryRankResp returns a result code,
 * echoes those selectors and carries a repeated list of UserRankInfo entries, each pairing a
 * 64-bit count with nested user and follow messages. Each message passes its wire tags, field
 * names and defaults to MessageMicro.initFieldMap, and these three arrays must stay index-aligned
 * with one another and with the declared fields.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PBRankList {

    public static final class QueryRankReq extends MessageMicro<QueryRankReq> {
        public static final int LISTREQPARAM_FIELD_NUMBER = 5;
        public static final int MASKTYPE_FIELD_NUMBER = 3;
        public static final int OPERATIONTYPE_FIELD_NUMBER = 4;
        public static final int PAGEID_FIELD_NUMBER = 6;
        public static final int SUBTYPE_FIELD_NUMBER = 2;
        public static final int TYPE_FIELD_NUMBER = 1;
        /**
         * Each tag is the field number shifted left three bits plus the wire type: varint fields
         * such as type (field 1, wire type 0) give 8, and listReqParam (field 5, length-delimited
         * type 2) gives 5*8+2 = 42, so changing a field number means updating both the constant
         * and this tag.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 42, 48}, new String[]{"type", "subType", "maskType", "operationType", "listReqParam", "pageID"}, new Object[]{1, 1, 0, 0, null, 0}, QueryRankReq.class);
        public final PBEnumField type = PBField.initEnum(1);
        public final PBEnumField subType = PBField.initEnum(1);
        public final PBUInt32Field maskType = PBField.initUInt32(0);
        public final PBEnumField operationType = PBField.initEnum(0);
        /**
         * Non-final and created eagerly, so it is not null after construction even though its
         * entry in the field map defaults to null.
         */
        public PBList.ListPageReqParam listReqParam = new PBList.ListPageReqParam();
        public final PBUInt32Field pageID = PBField.initUInt32(0);
    }

    public static final class QueryRankResp extends MessageMicro<QueryRankResp> {
        public static final int LISTRETURNDATA_FIELD_NUMBER = 6;
        public static final int MASKTYPE_FIELD_NUMBER = 4;
        public static final int OPERATIONTYPE_FIELD_NUMBER = 5;
        public static final int PAGEID_FIELD_NUMBER = 8;
        public static final int RANKLIST_FIELD_NUMBER = 7;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int SUBTYPE_FIELD_NUMBER = 3;
        public static final int TYPE_FIELD_NUMBER = 2;
        /**
         * The embedded listReturnData (field 6) and repeated rankList (field 7) are
         * length-delimited, giving tags 50 and 58. Here maskType is registered as an enum with
         * default 1, while the request declares it as a uint32 with default 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 50, 58, 64}, new String[]{"result", "type", "subType", "maskType", "operationType", "listReturnData", "rankList", "pageID"}, new Object[]{0, 1, 1, 1, 0, null, null, 0}, QueryRankResp.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBEnumField type = PBField.initEnum(1);
        public final PBEnumField subType = PBField.initEnum(1);
        public final PBEnumField maskType = PBField.initEnum(1);
        public final PBEnumField operationType = PBField.initEnum(0);
        public PBList.ListPageReturnData listReturnData = new PBList.ListPageReturnData();
        /**
         * Repeated UserRankInfo messages under tag 58, starting empty, with one entry per ranked
         * user decoded from the response.
         */
        public final PBRepeatMessageField<UserRankInfo> rankList = PBField.initRepeatMessage(UserRankInfo.class);
        public final PBUInt32Field pageID = PBField.initUInt32(0);
    }

    public static final class UserRankInfo extends MessageMicro<UserRankInfo> {
        public static final int FOLLOWINFO_FIELD_NUMBER = 3;
        public static final int ITEMNUM_FIELD_NUMBER = 1;
        public static final int USERINFO_FIELD_NUMBER = 2;
        /**
         * The itemNum default is written as 0L because the field is an unsigned 64-bit integer, so
         * its boxed default is a Long rather than an Integer.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"itemNum", "userInfo", "followInfo"}, new Object[]{0L, null, null}, UserRankInfo.class);
        public final PBUInt64Field itemNum = PBField.initUInt64(0);
        public PBFullUserInfo.user_info userInfo = new PBFullUserInfo.user_info();
        public PBFollowInfo.follow_info followInfo = new PBFollowInfo.follow_info();
    }
}
