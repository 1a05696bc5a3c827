/*
 * Describes one video record at two levels of detail and pairs it with a user record.
 * VideoRecordSummary holds string ids, a title and counters. VideoRecordInfo holds a numeric video
 * id, URLs, image ids, a description and counters, and is what PBVideoRecord's list and
 * single-fetch responses carry. VideoRecordEntranceInfo and VideoRecordEntranceInfoV2 each wrap
 * one of these at field 1 with a PBFullUserInfo.user_info at field 2, using the same tags.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBVideoRecordElement {

    // 录像的summary
    public static final class VideoRecordSummary extends MessageMicro<VideoRecordSummary> {

        public static final int VIDEO_ID_FIELD_NUMBER = 1;
        public static final int COVER_ID_FIELD_NUMBER = 2;
        public static final int ROOM_IMG_ID_FIELD_NUMBER = 3;
        public static final int TITLE_FIELD_NUMBER = 4;
        public static final int ANCHOR_ID_FIELD_NUMBER = 5;
        public static final int LIVE_START_TS_FIELD_NUMBER = 6;
        public static final int VIEW_COUNT_FIELD_NUMBER = 7;

        /**
         * The three id strings and title are length-delimited at tags 10 to 34 (number<<3|2).
         * anchor_id, live_start_ts and view_count are varints at 5<<3|0 = 40, 48 and 56.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 26, 34, 40, 48, 56},
                new String[]{"video_id", "cover_id", "room_img_id", "title", "anchor_id", "live_start_ts", "view_count"},
                new Object[]{"", "", "", "", 0, 0, 0},
                VideoRecordSummary.class);

        /**
         * Text here, while VideoRecordInfo declares video_id as uint32 at tag 8, so the two
         * summaries cannot be swapped on the wire.
         */
        public final PBStringField video_id = PBField.initString("");
        public final PBStringField cover_id = PBField.initString("");
        public final PBStringField room_img_id = PBField.initString("");
        public final PBStringField title = PBField.initString("");
        public final PBUInt32Field anchor_id = PBField.initUInt32(0);
        public final PBUInt32Field live_start_ts = PBField.initUInt32(0);
        public final PBUInt32Field view_count = PBField.initUInt32(0);

    }

    // 录像summary和用户信息的组织
    public static final class VideoRecordEntranceInfo extends MessageMicro<VideoRecordEntranceInfo> {

        public static final int SUMMARY_FIELD_NUMBER = 1;
        public static final int USER_INFO_FIELD_NUMBER = 2;

        /**
         * Both slots are nested messages, at tags 10 and 18, with null defaults.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 10, 18},
                new String[] { "summary", "user_info"},
                new Object[] { null, null},
                VideoRecordEntranceInfo.class);

        public VideoRecordSummary summary = new VideoRecordSummary();
        public PBFullUserInfo.user_info user_info = new PBFullUserInfo.user_info();
    }

    // 录像所有信息
    public static final class VideoRecordInfo extends MessageMicro<VideoRecordInfo> {

        public static final int VIDEO_ID_FIELD_NUMBER = 1;
        public static final int SCREENSHOT_URL_FIELD_NUMBER = 2;
        public static final int STRING_ANCHOR_NAME_FIELD_NUMBER = 3;
        public static final int STRING_HEAD_IMG_URL_FIELD_NUMBER = 4;
        public static final int STRING_ROOM_IMG_URL_FIELD_NUMBER = 5;
        public static final int STRING_DESCRIPTION_FIELD_NUMBER = 6;
        public static final int ANCHOR_ID_FIELD_NUMBER = 7;
        public static final int LIVE_START_TS_FIELD_NUMBER = 8;
        public static final int VIEW_COUNT_FIELD_NUMBER = 9;
        public static final int SCREENSHOT_ID_FIELD_NUMBER = 10;
        public static final int HEAD_IMG_ID_FIELD_NUMBER = 11;
        public static final int ROOM_IMG_ID_FIELD_NUMBER = 12;
        public static final int TOTAL_VIEW_COUNT_FIELD_NUMBER = 13;

        /**
         * Tags follow number<<3|type: video_id 1<<3|0 = 8, the string fields 2 to 6 at 18 to 50,
         * anchor_id 7<<3|0 = 56, view_count 72, screenshot_id 10<<3|2 = 82 and total_view_count
         * 13<<3|0 = 104. The name order matches the public field order below.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 8, 18, 26, 34, 42, 50, 56, 64, 72, 82, 90, 98, 104},
                new String[] { "video_id", "screenshot_url", "string_anchor_name", "string_head_img_url", "string_room_img_url", "string_description","anchor_id", "live_start_ts", "view_count","screenshot_id","head_img_id","room_img_id","total_view_count"},
                new Object[] { 0, "", "", "", "", "",0,0,0,"","","",0},
                VideoRecordInfo.class);

        /**
         * Numeric id, the same type as the ids in PBVideoRecord's single-fetch and delete
         * requests.
         */
        public final PBUInt32Field video_id = PBField.initUInt32(0);
        public final PBStringField screenshot_url = PBField.initString("");
        public final PBStringField string_anchor_name = PBField.initString("");
        public final PBStringField string_head_img_url = PBField.initString("");
        public final PBStringField string_room_img_url = PBField.initString("");
        public final PBStringField string_description = PBField.initString("");
        public final PBUInt32Field anchor_id = PBField.initUInt32(0);
        public final PBUInt32Field live_start_ts = PBField.initUInt32(0);
        public final PBUInt32Field view_count = PBField.initUInt32(0);

        /**
         * Numbers 10 to 12 hold image ids as strings, separate from the URL strings at numbers 2,
         * 4 and 5.
         */
        public final PBStringField screenshot_id = PBField.initString("");
        public final PBStringField head_img_id = PBField.initString("");
        public final PBStringField room_img_id = PBField.initString("");

        /**
         * A separate counter from view_count (number 9); both are uint32 with default 0.
         */
        public final PBUInt32Field total_view_count = PBField.initUInt32(0);
    }




    // 录像summary和用户信息的组织 v2版本，summary变了
    public static final class VideoRecordEntranceInfoV2 extends MessageMicro<VideoRecordEntranceInfoV2> {

        public static final int SUMMARY_FIELD_NUMBER = 1;
        public static final int USER_INFO_FIELD_NUMBER = 2;

        /**
         * The outer layout matches VideoRecordEntranceInfo, tags 10 and 18 with the same names,
         * but the nested summary differs. For example, video_id is a string at tag 10 in one and a
         * uint32 at tag 8 in the other.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 10, 18},
                new String[] { "summary", "user_info"},
                new Object[] { null, null},
                VideoRecordEntranceInfoV2.class);

        /**
         * A full VideoRecordInfo, not a VideoRecordSummary, despite the field's name.
         */
        public VideoRecordInfo summary = new VideoRecordInfo();
        public PBFullUserInfo.user_info user_info = new PBFullUserInfo.user_info();
    }
}
