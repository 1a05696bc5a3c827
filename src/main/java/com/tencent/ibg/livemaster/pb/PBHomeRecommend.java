/*
 * Defines the wire messages for a paged home recommendation exchange. RecommendPageReq carries
 * three 32-bit values and two string filters. RecommendPageRsp returns a repeated list of
 * RecommendItem plus a RetInfo and paging values. Each RecommendItem holds a type value alongside
 * several nested element messages. Each class pairs public field objects with a static
 * __fieldMap__ whose three parallel arrays (wire tags, field names, defaults) must stay aligned by
 * position. Every wire tag is the field number shifted left three bits, ORed with the wire type: 0
 * for varints and 2 for strings or nested messages.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBHomeRecommend {

    @SuppressWarnings("serial")
    public static final class RecommendPageReq extends MessageMicro<RecommendPageReq> {

        /**
         * The *_FIELD_NUMBER constants must agree with the tags in __fieldMap__; for example field
         * 4, a string, gives (4 << 3) | 2 = 34.
         */
        public static final int UINT32_LAST_UPDATE_FIELD_NUMBER = 1;
        public static final int UINT32_START_FIELD_NUMBER = 2;
        public static final int UINT32_NUM_FIELD_NUMBER = 3;
        public static final int STRING_FILTER_GENDER_FIELD_NUMBER = 4;
        public static final int STRING_FILTER_LOCATION_FIELD_NUMBER = 5;

        public final PBUInt32Field uint32_last_update = PBField.initUInt32(0);
        public final PBUInt32Field uint32_start = PBField.initUInt32(0);
        public final PBUInt32Field uint32_num = PBField.initUInt32(0);
        public final PBStringField string_filter_gender = PBField.initString("");
        public final PBStringField string_filter_location = PBField.initString("");

        /**
         * Tags 8, 16 and 24 are the varint fields 1 to 3, and 34 and 42 are the length-delimited
         * fields 4 and 5. The name strings refer to the public fields above, so renaming a field
         * means changing its string too. The defaults 0 and "" match the init values.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 42 }, new String[] {
            "uint32_last_update", "uint32_start", "uint32_num", "string_filter_gender", "string_filter_location" }, new Object[] {
            0, 0, 0, "", "" }, RecommendPageReq.class);
    }

    @SuppressWarnings("serial")
    public static final class RecommendPageRsp extends MessageMicro<RecommendPageRsp> {

        public static final int UINT32_NEW_TIMESTAMP_FIELD_NUMBER = 1;
        public static final int RPT_MSG_RCMD_FIELD_NUMBER = 2;
        public static final int RETINFO_FIELD_NUMBER = 3;
        /**
         * Field number 4 is not used in this message, so the tags jump from 26 (field 3) to 40
         * (field 5).
         */
        public static final int UINT32_START_FIELD_NUMBER = 5;
        public static final int UINT32_END_FLAG_FIELD_NUMBER = 6;

        public final PBUInt32Field uint32_new_timestamp = PBField.initUInt32(0);
        public final PBRepeatMessageField<RecommendItem> rpt_msg_rcmd = PBField.initRepeatMessage(RecommendItem.class);
        /**
         * retInfo is a nested message and is not final, so it can be replaced; its default in the
         * map is null, as for every message or repeated field in this file.
         */
        public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();
        public final PBUInt32Field uint32_start = PBField.initUInt32(0);
        public final PBUInt32Field uint32_end_flag = PBField.initUInt32(0);

        /**
         * rpt_msg_rcmd and retInfo get tags 18 and 26 because nested messages use wire type 2;
         * each item in the repeated list is written under the same tag 18.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 40, 48 }, new String[] {
            "uint32_new_timestamp", "rpt_msg_rcmd", "retInfo", "uint32_start", "uint32_end_flag" }, new Object[] {
            0, null, null, 0, 0 }, RecommendPageRsp.class);
    }

    @SuppressWarnings("serial")
    public static final class RecommendItem extends MessageMicro<RecommendItem> {

        public static final int UINT32_TYPE_FIELD_NUMBER = 1;
        public static final int MSG_ANCHOR_FIELD_NUMBER = 2;
        /**
         * Field numbers 3 through 10 are not used; the nested element fields start at 11.
         */
        public static final int VOOV_BANNER_FIELD_NUMBER = 11;
        public static final int VOOV_ACTIVITY_FIELD_NUMBER = 12;
        public static final int VOOV_VIDEORECORDS_FIELD_NUMBER = 13;
        public static final int VOOV_CHANNEL_FIELD_NUMBER = 14;
        public static final int VOOV_REPLAY_INFO_FIELD_NUMBER = 15;
        public static final int VOOV_SHORT_VIDEO_INFO_FIELD_NUMBER = 16;

        public final PBUInt32Field uint32_type = PBField.initUInt32(0);
        public PBLiveInfo.RcmdAnchor msg_anchor = new PBLiveInfo.RcmdAnchor();
        public PBHomeElement.VOOVBanner voov_banner = new PBHomeElement.VOOVBanner();
        public PBHomeElement.VOOVActivity voov_activity = new PBHomeElement.VOOVActivity();
        public PBHomeElement.VOOVVideoRecordList voov_videorecords = new PBHomeElement.VOOVVideoRecordList();
        public PBHomeElement.VOOVChannel voov_channel = new PBHomeElement.VOOVChannel();
        public PBVideoRecordElement.VideoRecordInfo voov_replay_info = new PBVideoRecordElement.VideoRecordInfo();
        public PBHomeElement.VOOVShortVideo voov_short_video_info = new PBHomeElement.VOOVShortVideo();

        /**
         * Tags for the message fields follow (n << 3) | 2: field 2 gives 18, field 11 gives 90 and
         * field 16 gives 130. Tag 130 is the first tag in this file above 127, so it takes a
         * two-byte varint on the wire.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 90, 98, 106, 114, 122, 130 }, new String[] {
            "uint32_type", "msg_anchor", "voov_banner", "voov_activity", "voov_videorecords", "voov_channel", "voov_replay_info", "voov_short_video_info" }, new Object[] {
            0, null, null, null, null, null, null, null }, RecommendItem.class);
    }
}
