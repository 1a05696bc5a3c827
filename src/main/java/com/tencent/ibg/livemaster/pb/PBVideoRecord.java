/*
 * Request and response messages for video records: listing them, fetching one by id, and deleting
 * by id. The list and single-fetch responses return VideoRecordInfo entries from
 * PBVideoRecordElement. Every response puts a RetInfo with err_code and err_info at field 1. List
 * parameters and returned list data travel in PBList data_info messages. Each class registers its
 * fields with MessageMicro through parallel tag, name and default arrays, where tag = number<<3 |
 * wire type.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBVideoRecord {



    /**
     * Shared result header for the three responses below. Its number constants are declared out of
     * order, but the map lists err_code (number 1, tag 8, varint) before err_info (number 2, tag
     * 18, length-delimited), in ascending tag order.
     */
    public static final class RetInfo extends MessageMicro<RetInfo> {

        public static final int ERR_INFO_FIELD_NUMBER = 2;
        public static final int ERR_CODE_FIELD_NUMBER = 1;

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro
                .initFieldMap(new int[]{8, 18}, new String[]{"err_code",
                        "err_info"}, new Object[]{0, ""}, RetInfo.class);

        public final PBUInt32Field err_code = PBField.initUInt32(0);
        public final PBStringField err_info = PBField.initString("");

    }

    //获取录像的请求
    public static final class GetVideoRecordListReq extends MessageMicro<GetVideoRecordListReq> {

        public static final int DATA_INFO_FIELD_NUMBER = 1;
        public static final int TYPE_FIELD_NUMBER = 2;
        public static final int UIN_FIELD_NUMBER = 3;
        public static final int CHANNEL_ID_FIELD_NUMBER = 4;
        public static final int LOCATION_FIELD_NUMBER = 6;
        public static final int GENDER_FIELD_NUMBER = 7;

        /**
         * type is an enum, written as a varint: 2<<3|0 = 16. Numbers jump from 4 to 6, so
         * location's tag is 6<<3|2 = 50 and gender's is 7<<3|2 = 58.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 16, 24, 32, 50, 58},
                new String[]{"data_info", "type", "uin", "channel_id", "location", "gender"},
                new Object[]{null, 0, 0, 0, "", ""},
                GetVideoRecordListReq.class);

        /**
         * A nested message, so its map default is null and it is created with new.
         */
        public PBList.ListOperationParam data_info = new PBList.ListOperationParam();
        /**
         * Enum default 0, encoded the same way as an unsigned integer field.
         */
        public final PBEnumField type = PBField.initEnum(0);

        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBUInt32Field channel_id = PBField.initUInt32(0);

        public final PBStringField location = PBField.initString("");
        public final PBStringField gender = PBField.initString("");
    }

    //获取录像的响应
    public static final class GetVideoRecordListRsp extends MessageMicro<GetVideoRecordListRsp> {

        public static final int RETINFO_FIELD_NUMBER = 1;
        public static final int DATA_INFO_FIELD_NUMBER = 2;
        public static final int COLUMN_COUNT_FIELD_NUMBER = 3;
        public static final int VIDEO_LIST_FIELD_NUMBER = 4;

        /**
         * video_list (number 4) is a repeated message with tag 4<<3|2 = 34. column_count is the
         * only scalar, at tag 24. The null defaults mark the three message-typed slots.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 24, 34},
                new String[]{"retinfo", "data_info", "column_count", "video_list"},
                new Object[]{null, null, 0, null},
                GetVideoRecordListRsp.class);

        public RetInfo retinfo = new RetInfo();
        public PBList.ListReturnDataInfo data_info = new PBList.ListReturnDataInfo();

        public final PBUInt32Field column_count = PBField.initUInt32(0);
        /**
         * Each element is a full VideoRecordInfo, whose video_id is a uint32.
         */
        public final PBRepeatMessageField<PBVideoRecordElement.VideoRecordInfo> video_list = PBField.initRepeatMessage(PBVideoRecordElement.VideoRecordInfo.class);
    }



    //根据videoid获取单个录像的请求
    public static final class GetSingleVideoRecordReq extends MessageMicro<GetSingleVideoRecordReq> {

        public static final int VIDEO_ID_FIELD_NUMBER = 1;

        /**
         * A single uint32 video_id at tag 1<<3|0 = 8.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 8 },
                new String[] { "video_id"},
                new Object[] { 0 },
                GetSingleVideoRecordReq.class);

        public final PBUInt32Field video_id = PBField.initUInt32(0);
    }

    //根据videoid获取单个录像的响应
    public static final class GetSingleVideoRecordRsp extends MessageMicro<GetSingleVideoRecordRsp> {

        public static final int RETINFO_FIELD_NUMBER = 1;
        public static final int VIDEO_INFO_FIELD_NUMBER = 2;

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18},
                new String[]{"retinfo", "video_info"},
                new Object[]{null, null},
                GetSingleVideoRecordRsp.class);

        public RetInfo retinfo = new RetInfo();
        public PBVideoRecordElement.VideoRecordInfo video_info = new PBVideoRecordElement.VideoRecordInfo();
    }

    public static final class DeleteVideoRecordReq extends MessageMicro<DeleteVideoRecordReq> {

        public static final int VIDEO_ID_FIELD_NUMBER = 1;

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8},
                new String[]{"video_id"},
                new Object[]{0},
                DeleteVideoRecordReq.class);

        /**
         * Unlike the single fetch, this is a repeated list, so several ids can go in one request;
         * the map gives each element tag 8 and default 0.
         */
        public final PBRepeatField<Integer> video_id = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    }

    public static final class DeleteVideoRecordRsp extends MessageMicro<DeleteVideoRecordRsp> {

        public static final int RETINFO_FIELD_NUMBER = 1;
        public static final int VIDEO_ID_FIELD_NUMBER = 2;

        /**
         * retinfo takes number 1 with tag 10, so video_id moves to number 2 with tag 2<<3|0 = 16,
         * not the 8 it has in the request.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 16},
                new String[]{"retinfo", "video_id"},
                new Object[]{null, 0},
                DeleteVideoRecordRsp.class);

        public RetInfo retinfo = new RetInfo();
        public final PBRepeatField<Integer> video_id = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    }
}
