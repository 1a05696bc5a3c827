/*
 * Defines the request and response messages a media client uses to report the course of its
 * playback or push: start, stop, hello, pause, resume and lag, plus an event report and a periodic
 * status report. Each lifecycle request carries uin as field 1 and clientTs as field 2, both
 * uint32. Start adds the video width and height, and pause adds setPauseFrame. Each response
 * carries only a uint32 result under tag 8. In every class the *_FIELD_NUMBER constants, the
 * PBField members and the parallel arrays of __fieldMap__ list the fields in the same order.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Reports of the media player and pusher: start, stop, hello, pause, resume and lag,
 * single events and periodic status. Every response is a single result, 0 on success.
 * Each tag in a __fieldMap__ is (field number << 3) | wire type: 0 for varints, 2 for strings,
 * bytes and messages.
 */
public final class PBMedia {

    /**
     * Four varint fields with tags 8, 16, 24 and 32, since field n gives n<<3.
     */
    public static final class MediaStartReq extends MessageMicro<MediaStartReq> {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int CLIENTTS_FIELD_NUMBER = 2;
        public static final int VIDEOWIDTH_FIELD_NUMBER = 3;
        public static final int VIDEOHEIGHT_FIELD_NUMBER = 4;
        /**
         * uin is unsigned 32-bit here, unlike the uint64 uin of UserGiftCharmReq, so a value above
         * 4294967295 cannot be carried in this message.
         */
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBUInt32Field clientTs = PBField.initUInt32(0);
        public final PBUInt32Field videoWidth = PBField.initUInt32(0);
        public final PBUInt32Field videoHeight = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32}, new String[]{"uin", "clientTs", "videoWidth", "videoHeight"}, new Object[]{0, 0, 0, 0}, MediaStartReq.class);
    }

    /**
     * The default is 0, so a response without a result field reads the same as one whose result is
     * 0.
     */
    public static final class MediaStartRsp extends MessageMicro<MediaStartRsp> {
        public static final int RESULT_FIELD_NUMBER = 1;
        public final PBUInt32Field result = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"result"}, new Object[]{0}, MediaStartRsp.class);
    }

    /**
     * Given equal values, this message encodes byte for byte like MediaHelloReq, MediaResumeReq
     * and MediaLagReq, because all four use only tags 8 and 16.
     */
    public static final class MediaStopReq extends MessageMicro<MediaStopReq> {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int CLIENTTS_FIELD_NUMBER = 2;
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBUInt32Field clientTs = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"uin", "clientTs"}, new Object[]{0, 0}, MediaStopReq.class);
    }

    /**
     * Paired with MediaStopReq, with the same single-result layout as MediaStartRsp.
     */
    public static final class MediaStopRsp extends MessageMicro<MediaStopRsp> {
        public static final int RESULT_FIELD_NUMBER = 1;
        public final PBUInt32Field result = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"result"}, new Object[]{0}, MediaStopRsp.class);
    }

    /**
     * Same two fields as stop, resume and lag; nothing in the encoded bytes tells these requests
     * apart.
     */
    public static final class MediaHelloReq extends MessageMicro<MediaHelloReq> {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int CLIENTTS_FIELD_NUMBER = 2;
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBUInt32Field clientTs = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"uin", "clientTs"}, new Object[]{0, 0}, MediaHelloReq.class);
    }

    /**
     * Paired with MediaHelloReq: one uint32 result, field 1, tag 8.
     */
    public static final class MediaHelloRsp extends MessageMicro<MediaHelloRsp> {
        public static final int RESULT_FIELD_NUMBER = 1;
        public final PBUInt32Field result = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"result"}, new Object[]{0}, MediaHelloRsp.class);
    }

    public static final class MediaPauseReq extends MessageMicro<MediaPauseReq> {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int CLIENTTS_FIELD_NUMBER = 2;
        public static final int SETPAUSEFRAME_FIELD_NUMBER = 3;
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBUInt32Field clientTs = PBField.initUInt32(0);
        /**
         * Field 3, tag 24 = 3<<3, is the only field that pause adds to the shared uin and
         * clientTs.
         */
        public final PBUInt32Field setPauseFrame = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"uin", "clientTs", "setPauseFrame"}, new Object[]{0, 0, 0}, MediaPauseReq.class);
    }

    /**
     * Paired with MediaPauseReq, with the same single-result layout as the other responses.
     */
    public static final class MediaPauseRsp extends MessageMicro<MediaPauseRsp> {
        public static final int RESULT_FIELD_NUMBER = 1;
        public final PBUInt32Field result = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"result"}, new Object[]{0}, MediaPauseRsp.class);
    }

    public static final class MediaResumeReq extends MessageMicro<MediaResumeReq> {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int CLIENTTS_FIELD_NUMBER = 2;
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBUInt32Field clientTs = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"uin", "clientTs"}, new Object[]{0, 0}, MediaResumeReq.class);
    }

    /**
     * Paired with MediaResumeReq: one uint32 result under tag 8, default 0.
     */
    public static final class MediaResumeRsp extends MessageMicro<MediaResumeRsp> {
        public static final int RESULT_FIELD_NUMBER = 1;
        public final PBUInt32Field result = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"result"}, new Object[]{0}, MediaResumeRsp.class);
    }

    public static final class MediaLagReq extends MessageMicro<MediaLagReq> {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int CLIENTTS_FIELD_NUMBER = 2;
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBUInt32Field clientTs = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"uin", "clientTs"}, new Object[]{0, 0}, MediaLagReq.class);
    }

    /**
     * Paired with MediaLagReq: one uint32 result under tag 8, default 0.
     */
    public static final class MediaLagRsp extends MessageMicro<MediaLagRsp> {
        public static final int RESULT_FIELD_NUMBER = 1;
        public final PBUInt32Field result = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"result"}, new Object[]{0}, MediaLagRsp.class);
    }

    /**
     * Four uint32 varints under tags 8, 16, 24 and 32, followed by eventDesc as a string under tag
     * 42 = 5<<3|2.
     */
    public static final class MediaEventReportReq extends MessageMicro<MediaEventReportReq> {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int VIDEOID_FIELD_NUMBER = 2;
        public static final int SEQNUM_FIELD_NUMBER = 3;
        public static final int EVENTCODE_FIELD_NUMBER = 4;
        public static final int EVENTDESC_FIELD_NUMBER = 5;
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBUInt32Field videoId = PBField.initUInt32(0);
        public final PBUInt32Field seqNum = PBField.initUInt32(0);
        public final PBUInt32Field eventCode = PBField.initUInt32(0);
        /**
         * The default is an empty string, so an event report that leaves eventDesc unset reads
         * back with an empty description.
         */
        public final PBStringField eventDesc = PBField.initString("");
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 42}, new String[]{"uin", "videoId", "seqNum", "eventCode", "eventDesc"}, new Object[]{0, 0, 0, 0, ""}, MediaEventReportReq.class);
    }

    /**
     * serverIp and cpuUsage are strings (tags 18 and 26); the rest are varints.
     */
    public static final class MediaStatusReportReq extends MessageMicro<MediaStatusReportReq> {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int SERVERIP_FIELD_NUMBER = 2;
        public static final int CPUUSAGE_FIELD_NUMBER = 3;
        public static final int VIDEOWIDTH_FIELD_NUMBER = 4;
        public static final int VIDEOHEIGHT_FIELD_NUMBER = 5;
        public static final int NETSPEED_FIELD_NUMBER = 6;
        public static final int VIDEOBITRATE_FIELD_NUMBER = 7;
        public static final int AUDIOBITRATE_FIELD_NUMBER = 8;
        public static final int VIDEOFPS_FIELD_NUMBER = 9;
        public static final int CACHESIZE_FIELD_NUMBER = 10;
        public static final int DROPCOUNT_FIELD_NUMBER = 11;
        public static final int NETJETTER_FIELD_NUMBER = 12;
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBStringField serverIp = PBField.initString("");
        /**
         * cpuUsage is held as text rather than as a numeric field, so no numeric range or unit is
         * enforced for it by this message.
         */
        public final PBStringField cpuUsage = PBField.initString("");
        public final PBUInt32Field videoWidth = PBField.initUInt32(0);
        public final PBUInt32Field videoHeight = PBField.initUInt32(0);
        public final PBUInt32Field netSpeed = PBField.initUInt32(0);
        public final PBUInt32Field videoBitrate = PBField.initUInt32(0);
        public final PBUInt32Field audioBitrate = PBField.initUInt32(0);
        public final PBUInt32Field videoFps = PBField.initUInt32(0);
        public final PBUInt32Field cacheSize = PBField.initUInt32(0);
        public final PBUInt32Field dropCount = PBField.initUInt32(0);
        /**
         * Field 12 gives tag 12<<3 = 96, still below 128, so every tag in this message fits in one
         * byte.
         */
        public final PBUInt32Field netJetter = PBField.initUInt32(0);
        /**
         * The defaults array lines up with the names: index 0 is uin with 0, indices 1 and 2 are
         * the two string fields with "", and the remaining nine are 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32, 40, 48, 56, 64, 72, 80, 88, 96}, new String[]{"uin", "serverIp", "cpuUsage", "videoWidth", "videoHeight", "netSpeed", "videoBitrate", "audioBitrate", "videoFps", "cacheSize", "dropCount", "netJetter"}, new Object[]{0, "", "", 0, 0, 0, 0, 0, 0, 0, 0, 0}, MediaStatusReportReq.class);
    }

    /**
     * Paired with MediaStatusReportReq; like every other response in this file, it holds only the
     * result field.
     */
    public static final class MediaStatusReportRsp extends MessageMicro<MediaStatusReportRsp> {
        public static final int RESULT_FIELD_NUMBER = 1;
        public final PBUInt32Field result = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"result"}, new Object[]{0}, MediaStatusReportRsp.class);
    }
}
