/*
 * Defines the shared paging messages used by list requests and responses. ListOperationParam sends
 * an operation enum, a count and a ListPageInfo. ListReturnDataInfo returns a data state, the
 * operation, a total and another ListPageInfo, the same shape as the request's last_page_info.
 * ListPageReqParam and ListPageReturnData describe index-based paging with page index, page size
 * and totals instead. Each message keeps tags, names and defaults aligned by position in its
 * __fieldMap__.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBList {

    @SuppressWarnings("serial")
    public static final class ListPageInfo extends MessageMicro<ListPageInfo> {

        public static final int ITEM_ID_FIELD_NUMBER = 1;
        public static final int ITEM_TS_FIELD_NUMBER = 2;

        /**
         * 分页位置信息
         */
        public final PBStringField item_id = PBField.initString("");
        /**
         * item_ts is field 2, a varint with tag 16, while item_id above is the length-delimited
         * field 1 with tag 10.
         */
        public final PBUInt32Field item_ts = PBField.initUInt32(0);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {
                10, 16
        }, new String[] {
                "item_id", "item_ts"
        }, new Object[] {
                "", 0
        }, ListPageInfo.class);
    }

    @SuppressWarnings("serial")
    public static final class ListOperationParam extends MessageMicro<ListOperationParam> {

        public static final int OPERATION_FIELD_NUMBER = 1;
        public static final int NUM_FIELD_NUMBER = 2;
        public static final int LAST_PAGE_INFO_FIELD_NUMBER = 3;

        /**
         * 枚举 列表请求
         */
        public final PBEnumField operation = PBField.initEnum(0);
        /**
         * Enum fields encode as varints, so operation takes tag 8 and num takes tag 16. The map
         * default 0 is the value read back when a field is not set.
         */
        public final PBUInt32Field num = PBField.initUInt32(0);
        /**
         * A nested message that is not final, with default null in the map; its tag 26 is (3 << 3)
         * | 2.
         */
        public ListPageInfo last_page_info = new ListPageInfo();

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {
                8, 16, 26
        }, new String[] {
                "operation", "num", "last_page_info"
        }, new Object[] {
                0, 0, null
        }, ListOperationParam.class);
    }

    @SuppressWarnings("serial")
    // 分页返回信息
    public static final class ListReturnDataInfo extends MessageMicro<ListReturnDataInfo> {
        /**
         * The field number constants here are declared beside their fields rather than grouped.
         * Their values must still match the tags 8, 16, 24 and 34 in the map.
         */
        public static final int DATA_STATE_FIELD_NUMBER = 1;
        public static final int OPERATION_FIELD_NUMBER = 2;
        // 枚举 返回列表结果
        public final PBEnumField data_state = PBField.initEnum(0);
        public final PBEnumField operation = PBField.initEnum(0);

        public static final int TOTALNUM_FIELD_NUMBER = 3;
        public final PBUInt32Field totalnum = PBField.initUInt32(0);

        public static final int TAIL_PAGE_INFO_FIELD_NUMBER = 4;
        /**
         * This uses the same ListPageInfo type as ListOperationParam.last_page_info, with tag (4
         * << 3) | 2 = 34.
         */
        public ListPageInfo tail_page_info = new ListPageInfo();

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {
                8, 16, 24, 34
        }, new String[] {
                "data_state", "operation", "totalnum", "tail_page_info"
        }, new Object[] {
                0, 0, 0, null
        }, ListReturnDataInfo.class);
    }

    /**
     *  分页请求常用参数
     */
    @SuppressWarnings("serial")
    public static final class ListPageReqParam extends MessageMicro<ListPageReqParam> {
        public static final int PAGE_INDEX_FIELD_NUMBER = 1;
        public static final int PAGE_SIZE_FIELD_NUMBER = 2;

        /**
         * page_index and page_size are plain 32-bit varints with tags 8 and 16, and nothing here
         * limits their ranges.
         */
        public final PBUInt32Field page_index = PBField.initUInt32(0);
        public final PBUInt32Field page_size = PBField.initUInt32(0);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {
                8, 16
        }, new String[]{
                "page_index", "page_size"
        }, new Object[]{
                0, 0
        }, ListPageReqParam.class);

    }

    /**
     *  分页请求常用返回值
     */
    public static final class ListPageReturnData extends MessageMicro<ListPageReturnData>
    {
        public static final int DATA_STATE_FIELD_NUMBER = 1;
        public final PBEnumField data_state = PBField.initEnum(0);

        public static final int TOTAL_NUM_FIELD_NUMBER = 2;
        public final PBUInt32Field total_num = PBField.initUInt32(0);

        public static final int PAGE_SIZE_FIELD_NUMBER = 3;
        public final PBUInt32Field page_size = PBField.initUInt32(0);

        public static final int TOTAL_PAGE_NUM_FIELD_NUMBER = 4;
        public final PBUInt32Field total_page_num = PBField.initUInt32(0);


        /**
         * All four fields are varints, so each tag is the field number times eight: 8, 16, 24 and
         * 32.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "data_state", "total_num", "page_size", "total_page_num" }, new Object[] { 0, 0, 0, 0 }, ListPageReturnData.class);
    }
}
