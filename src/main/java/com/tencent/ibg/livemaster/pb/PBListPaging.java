/*
 * Declares protobuf message classes for list paging on the com.tencent.mobileqq.pb micro runtime.
 * Each nested class has a static field map of wire tags, field names and defaults, plus one public
 * field per map entry in the same order. The runtime encodes and decodes messages through that
 * map. ListOperationParam and ListReturnDataInfo each embed a ListPageInfo, so one item position
 * can be sent in a request and handed back in a reply. No class here defines methods of its own.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBListPaging {

    public static final class ListPageInfo extends MessageMicro<ListPageInfo> {
        public static final int ITEM_ID_FIELD_NUMBER = 1;
        public static final int ITEM_TS_FIELD_NUMBER = 2;
        /**
         * Each tag is the field number shifted left three bits, ORed with the protobuf wire type.
         * For example 10 = (1<<3)|2 is the length-delimited string and 16 = (2<<3)|0 is the
         * varint. The tag, name and default arrays must stay index-aligned with each other and
         * with the field declarations below.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"item_id", "item_ts"}, new Object[]{"", 0}, ListPageInfo.class);
        public final PBStringField item_id = PBField.initString("");
        public final PBUInt32Field item_ts = PBField.initUInt32(0);
    }

    public static final class ListOperationParam extends MessageMicro<ListOperationParam> {
        public static final int LAST_PAGE_INFO_FIELD_NUMBER = 3;
        public static final int NUM_FIELD_NUMBER = 2;
        public static final int OPERATION_FIELD_NUMBER = 1;
        /**
         * The embedded message uses wire type 2, so its tag is 26 = (3<<3)|2, and its default
         * entry is null rather than a value.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{"operation", "num", "last_page_info"}, new Object[]{0, 0, null}, ListOperationParam.class);
        public final PBEnumField operation = PBField.initEnum(0);
        public final PBUInt32Field num = PBField.initUInt32(0);
        /**
         * Unlike the scalar fields this is not final, so the nested ListPageInfo object itself can
         * be replaced, not only filled in.
         */
        public ListPageInfo last_page_info = new ListPageInfo();
    }

    public static final class ListPageReqParam extends MessageMicro<ListPageReqParam> {
        public static final int PAGE_INDEX_FIELD_NUMBER = 1;
        public static final int PAGE_SIZE_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"page_index", "page_size"}, new Object[]{0, 0}, ListPageReqParam.class);
        public final PBUInt32Field page_index = PBField.initUInt32(0);
        public final PBUInt32Field page_size = PBField.initUInt32(0);
    }

    public static final class ListPageReturnData extends MessageMicro<ListPageReturnData> {
        public static final int DATA_STATE_FIELD_NUMBER = 1;
        public static final int PAGE_SIZE_FIELD_NUMBER = 3;
        public static final int TOTAL_NUM_FIELD_NUMBER = 2;
        public static final int TOTAL_PAGE_NUM_FIELD_NUMBER = 4;
        /**
         * Tags 8, 16, 24 and 32 are all varints for fields 1 to 4, in name order. The FIELD_NUMBER
         * constants above are sorted by name, not by number.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32}, new String[]{"data_state", "total_num", "page_size", "total_page_num"}, new Object[]{0, 0, 0, 0}, ListPageReturnData.class);
        public final PBEnumField data_state = PBField.initEnum(0);
        public final PBUInt32Field total_num = PBField.initUInt32(0);
        public final PBUInt32Field page_size = PBField.initUInt32(0);
        public final PBUInt32Field total_page_num = PBField.initUInt32(0);
    }

    public static final class ListReturnDataInfo extends MessageMicro<ListReturnDataInfo> {
        public static final int DATA_STATE_FIELD_NUMBER = 1;
        public static final int OPERATION_FIELD_NUMBER = 2;
        public static final int TAIL_PAGE_INFO_FIELD_NUMBER = 4;
        public static final int TOTALNUM_FIELD_NUMBER = 3;
        /**
         * The fourth entry, 34 = (4<<3)|2, is the embedded tail_page_info, whose default is null
         * like every message default in this file.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 34}, new String[]{"data_state", "operation", "totalnum", "tail_page_info"}, new Object[]{0, 0, 0, null}, ListReturnDataInfo.class);
        public final PBEnumField data_state = PBField.initEnum(0);
        public final PBEnumField operation = PBField.initEnum(0);
        public final PBUInt32Field totalnum = PBField.initUInt32(0);
        public ListPageInfo tail_page_info = new ListPageInfo();
    }
}
