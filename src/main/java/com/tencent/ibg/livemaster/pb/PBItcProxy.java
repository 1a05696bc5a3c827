/*
 * Defines a report request and its response as protobuf messages. ReportReq carries three 64-bit
 * uins, several 32-bit values and a reason message as raw bytes. ReportResp returns a result code
 * and an error message, also as bytes. Each message's __fieldMap__ lists tags, field names and
 * defaults in matching order.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * 用户被观众举报请求
 */
public final class PBItcProxy
{

    @SuppressWarnings("serial")
    public static final class ReportReq extends MessageMicro<ReportReq>
    {
        public static final int ANCHORUIN_FIELD_NUMBER = 1;  // 被举报的主播uin
        public static final int ROOMID_FIELD_NUMBER = 2;
        public static final int SUBROOMID_FIELD_NUMBER = 3;
        public static final int REPORTTIME_FIELD_NUMBER = 4;
        public static final int REPORTORUIN_FIELD_NUMBER = 5;   // 举报人UIN
        public static final int REPORTEDUIN_FIELD_NUMBER = 6; // 被举报人UIN
        public static final int REASONID_FIELD_NUMBER = 7;
        public static final int REASONMSG_FIELD_NUMBER = 8;
        public static final int CLIENTTYPE_FIELD_NUMBER = 9;
        public static final int REPORTTYPE_FIELD_NUMBER = 10;

        /**
         * The three uin fields are 64-bit, while roomid, subroomid, reporttime and the remaining
         * numeric fields are 32-bit varints.
         */
        public final PBUInt64Field anchoruin = PBField.initUInt64(0L);
        public final PBUInt32Field roomid = PBField.initUInt32(0);
        public final PBUInt32Field subroomid = PBField.initUInt32(0);
        public final PBUInt32Field reporttime = PBField.initUInt32(0);
        public final PBUInt64Field reportoruin = PBField.initUInt64(0L);
        public final PBUInt64Field reporteduin = PBField.initUInt64(0L);
        public final PBUInt32Field reasonid = PBField.initUInt32(0);
        /**
         * This is a bytes field rather than a string field, so any text encoding is left to the
         * code that fills it; its default, ByteStringMicro.EMPTY, matches the map.
         */
        public final PBBytesField reasonmsg = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field clienttype = PBField.initUInt32(0);
        public final PBUInt32Field reporttype = PBField.initUInt32(0);

        /**
         * Every field is a varint except field 8, reasonmsg, whose tag is (8 << 3) | 2 = 66
         * instead of 64. The surrounding tags are 56 for field 7, then 72 and 80 for fields 9 and
         * 10.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {
            8, 16, 24, 32, 40, 48, 56, 66, 72, 80 },
            new String[] {
                "anchoruin", "roomid", "subroomid", "reporttime", "reportoruin", "reporteduin", "reasonid", "reasonmsg",
                "clienttype", "reporttype" },
            new Object[] {
                0L, 0, 0, 0, 0L, 0L, 0, ByteStringMicro.EMPTY, 0, 0 },
            ReportReq.class);
    }

    @SuppressWarnings("serial")
    public static final class ReportResp extends MessageMicro<ReportResp>
    {
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int ERRMSG_FIELD_NUMBER = 2;

        public final PBUInt32Field result = PBField.initUInt32(0);
        /**
         * errmsg is field 2 with wire type 2, hence tag 18 in the map below, while result keeps
         * varint tag 8.
         */
        public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {
            8, 18 },
            new String[] {
                "result", "errmsg" },
            new Object[] {
                0, ByteStringMicro.EMPTY },
            ReportResp.class);
    }
}
