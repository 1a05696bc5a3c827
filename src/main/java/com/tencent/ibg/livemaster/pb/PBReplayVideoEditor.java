/*
 * Defines request and response protobuf messages for two calls about a replay video.
 * VideoCoverListReq asks, by video id, for a number of screenshots, and VideoCoverListRsp answers
 * with a status code, message, title, cover URL and a repeated list of screenshot URLs.
 * uploadReplayVideoInfoReq sends a user id, video id, cover URL and title, and
 * uploadReplayVideoInfoRsp returns a status code, message and a cover URL. Tags, names and
 * defaults for each message are given as parallel arrays to MessageMicro.initFieldMap.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBReplayVideoEditor {

    public static final class VideoCoverListRsp extends MessageMicro<VideoCoverListRsp> {
        public static final int COVER_URL_FIELD_NUMBER = 4;
        public static final int MSG_FIELD_NUMBER = 2;
        public static final int RET_FIELD_NUMBER = 1;
        public static final int SCREENSHOT_URLS_FIELD_NUMBER = 5;
        public static final int TITLE_FIELD_NUMBER = 3;
        /**
         * Tags are the field number times eight plus the wire type: ret is a varint (1*8+0 = 8),
         * and the four string fields are length-delimited (2*8+2 = 18 up to 5*8+2 = 42), including
         * the repeated screenshot_urls.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34, 42}, new String[]{"ret", "msg", "title", "cover_url", "screenshot_urls"}, new Object[]{0, "", "", "", ""}, VideoCoverListRsp.class);
        public final PBUInt32Field ret = PBField.initUInt32(0);
        public final PBStringField msg = PBField.initString("");
        public final PBStringField title = PBField.initString("");
        public final PBStringField cover_url = PBField.initString("");
        /**
         * Uses the repeat helper of PBStringField, so each URL is encoded as its own
         * length-delimited entry under tag 42, and the list starts empty.
         */
        public final PBRepeatField<String> screenshot_urls = PBField.initRepeat(PBStringField.__repeatHelper__);
    }

    public static final class VideoCoverListReq extends MessageMicro<VideoCoverListReq> {
        public static final int SCREENSHOT_NUM_FIELD_NUMBER = 2;
        public static final int VIDEO_ID_FIELD_NUMBER = 1;
        /**
         * Both fields are unsigned 32-bit varints, giving tags 8 and 16, with defaults of 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"video_id", "screenshot_num"}, new Object[]{0, 0}, VideoCoverListReq.class);
        public final PBUInt32Field video_id = PBField.initUInt32(0);
        public final PBUInt32Field screenshot_num = PBField.initUInt32(0);
    }

    public static final class uploadReplayVideoInfoRsp extends MessageMicro<uploadReplayVideoInfoRsp> {
        public static final int MSG_FIELD_NUMBER = 2;
        public static final int REALCOVER_URL_FIELD_NUMBER = 3;
        public static final int RET_FIELD_NUMBER = 1;
        /**
         * One varint status under tag 8 followed by two length-delimited strings under tags 18 and
         * 26, matching field numbers 2 and 3.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"ret", "msg", "realcover_url"}, new Object[]{0, "", ""}, uploadReplayVideoInfoRsp.class);
        public final PBUInt32Field ret = PBField.initUInt32(0);
        public final PBStringField msg = PBField.initString("");
        public final PBStringField realcover_url = PBField.initString("");
    }

    public static final class uploadReplayVideoInfoReq extends MessageMicro<uploadReplayVideoInfoReq> {
        public static final int COVER_URL_FIELD_NUMBER = 3;
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int VIDEO_ID_FIELD_NUMBER = 2;
        public static final int VIDEO_TITLE_FIELD_NUMBER = 4;
        /**
         * uin and video_id are varints (tags 8 and 16), while cover_url and video_title are
         * strings (tags 26 and 34), so the defaults array mixes numeric and string defaults in the
         * same order.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34}, new String[]{"uin", "video_id", "cover_url", "video_title"}, new Object[]{0, 0, "", ""}, uploadReplayVideoInfoReq.class);
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBUInt32Field video_id = PBField.initUInt32(0);
        public final PBStringField cover_url = PBField.initString("");
        public final PBStringField video_title = PBField.initString("");
    }
}
