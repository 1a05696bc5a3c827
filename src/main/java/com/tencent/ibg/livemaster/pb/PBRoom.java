/*
 * Declares protobuf message classes for joining a room, for a room auth check, and for fetching
 * voice and video addresses, built on the mobileqq micro protobuf runtime. Each nested class
 * extends MessageMicro and registers a static field map from three parallel arrays that pair,
 * index by index, a wire tag, a field name and a default value; the public PB*Field members hold
 * the actual values. The responses nest other messages from this file. GetVoiceAndVideoAddrRsp
 * holds VideoCdnInfo, RoomVideoInfo and RoomMemberInfo, RoomVideoInfo holds lists of
 * VideoLiveInfo, VideoStageInfo and VideoBufingInfo, and each VideoLiveInfo lists VideoResInfo
 * entries.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Serves only as a namespace for the nested message classes and declares no members of its own.
 */
public final class PBRoom {

    /**
     * Request message with eleven fields: seven uint32 values and four strings.
     */
    public static final class SJoinReq extends MessageMicro<SJoinReq> {
        /**
         * Each tag is the field number times eight plus the wire type. So 8 is field 1 as a varint
         * (1*8+0) and 50 is field 6 as length-delimited (6*8+2): uint32 fields carry type 0 and
         * string fields type 2. The tags, names and defaults are matched by position, so adding or
         * reordering a field means editing all three arrays and the declarations below together.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{8, 16, 24, 32, 40, 50, 58, 64, 74, 82, 88}, new String[]{"entryType", "userShortId", "roomType", "roomId", "dstRoomId", "shortId", "password", "joinDstRoomFlag", "nickName", "machineCode", "SubroomType"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", Integer.valueOf(0), "", "", Integer.valueOf(0)}, SJoinReq.class);
        /**
         * Each field number equals its tag divided by eight; ENTRYTYPE 1 goes with tag 8 and
         * SUBROOMTYPE 11 with tag 88 (11*8+0).
         */
        public static final int ENTRYTYPE_FIELD_NUMBER = 1;
        public static final int USERSHORTID_FIELD_NUMBER = 2;
        public static final int ROOMTYPE_FIELD_NUMBER = 3;
        public static final int ROOMID_FIELD_NUMBER = 4;
        public static final int DSTROOMID_FIELD_NUMBER = 5;
        public static final int SHORTID_FIELD_NUMBER = 6;
        public static final int PASSWORD_FIELD_NUMBER = 7;
        public static final int JOINDSTROOMFLAG_FIELD_NUMBER = 8;
        public static final int NICKNAME_FIELD_NUMBER = 9;
        public static final int MACHINECODE_FIELD_NUMBER = 10;
        public static final int SUBROOMTYPE_FIELD_NUMBER = 11;
        /**
         * Every field starts at the same zero value listed in the defaults array: 0 for uint32 and
         * the empty string for strings.
         */
        public final PBUInt32Field entryType = PBField.initUInt32(0);
        public final PBUInt32Field userShortId = PBField.initUInt32(0);
        public final PBUInt32Field roomType = PBField.initUInt32(0);
        public final PBUInt32Field roomId = PBField.initUInt32(0);
        public final PBUInt32Field dstRoomId = PBField.initUInt32(0);
        public final PBStringField shortId = PBField.initString("");
        public final PBStringField password = PBField.initString("");
        public final PBUInt32Field joinDstRoomFlag = PBField.initUInt32(0);
        public final PBStringField nickName = PBField.initString("");
        public final PBStringField machineCode = PBField.initString("");
        /**
         * The capitalised name is spelled the same way, "SubroomType", in the field map's name
         * array.
         */
        public final PBUInt32Field SubroomType = PBField.initUInt32(0);
    }

    /**
     * Response message that mixes scalars, byte strings and two repeated uint32 lists.
     */
    public static final class SJoinRsp extends MessageMicro<SJoinRsp> {
        /**
         * The byte fields voiceConnKey (66 = 8*8+2), bufLoginKey (82) and strSig (98) use wire
         * type 2 and default to ByteStringMicro.EMPTY. The repeated voiceIp (112 = 14*8+0) and
         * voiceport (120 = 15*8+0) keep wire type 0, the unpacked varint form, and are given
         * Integer 0 as a default like the scalars. The last two fields, 16 and 17, give tags 128
         * and 136.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{8, 18, 24, 32, 40, 48, 56, 66, 72, 82, 88, 98, 106, 112, 120, 128, 136}, new String[]{"result", "nickname", "roomType", "roomId", "dstRoomId", "userType", "userPrivilege", "voiceConnKey", "roomMode", "bufLoginKey", "stType", "strSig", "errMsg", "voiceIp", "voiceport", "joinDstRoomFlag", "videotype"}, new Object[]{Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, SJoinRsp.class);
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int NICKNAME_FIELD_NUMBER = 2;
        public static final int ROOMTYPE_FIELD_NUMBER = 3;
        public static final int ROOMID_FIELD_NUMBER = 4;
        public static final int DSTROOMID_FIELD_NUMBER = 5;
        public static final int USERTYPE_FIELD_NUMBER = 6;
        public static final int USERPRIVILEGE_FIELD_NUMBER = 7;
        public static final int VOICECONNKEY_FIELD_NUMBER = 8;
        public static final int ROOMMODE_FIELD_NUMBER = 9;
        public static final int BUFLOGINKEY_FIELD_NUMBER = 10;
        public static final int STTYPE_FIELD_NUMBER = 11;
        public static final int STRSIG_FIELD_NUMBER = 12;
        public static final int ERRMSG_FIELD_NUMBER = 13;
        public static final int VOICEIP_FIELD_NUMBER = 14;
        public static final int VOICEPORT_FIELD_NUMBER = 15;
        public static final int JOINDSTROOMFLAG_FIELD_NUMBER = 16;
        public static final int VIDEOTYPE_FIELD_NUMBER = 17;
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBStringField nickname = PBField.initString("");
        public final PBUInt32Field roomType = PBField.initUInt32(0);
        public final PBUInt32Field roomId = PBField.initUInt32(0);
        public final PBUInt32Field dstRoomId = PBField.initUInt32(0);
        public final PBUInt32Field userType = PBField.initUInt32(0);
        public final PBUInt32Field userPrivilege = PBField.initUInt32(0);
        /**
         * Byte fields hold raw ByteStringMicro data rather than decoded text, so callers choose
         * how to interpret the content.
         */
        public final PBBytesField voiceConnKey = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field roomMode = PBField.initUInt32(0);
        public final PBBytesField bufLoginKey = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field stType = PBField.initUInt32(0);
        public final PBBytesField strSig = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBStringField errMsg = PBField.initString("");
        /**
         * voiceIp and voiceport are independent lists, and nothing here keeps their lengths equal,
         * so code that pairs them by index should check both sizes.
         */
        public final PBRepeatField<Integer> voiceIp = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
        public final PBRepeatField<Integer> voiceport = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
        public final PBUInt32Field joinDstRoomFlag = PBField.initUInt32(0);
        public final PBUInt32Field videotype = PBField.initUInt32(0);
    }


    /**
     * Two-field request: roomId is a varint at tag 8, and machineCode is a string at tag 18
     * (2*8+2).
     */
    public static final class RoomAuthReq extends MessageMicro<RoomAuthReq> {
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{8, 18}, new String[]{"roomId", "machineCode"}, new Object[]{Integer.valueOf(0), ""}, RoomAuthReq.class);
        public static final int ROOMID_FIELD_NUMBER = 1;
        public static final int MACHINECODE_FIELD_NUMBER = 2;
        public final PBUInt32Field roomId = PBField.initUInt32(0);
        public final PBStringField machineCode = PBField.initString("");
    }

    /**
     * Uses the same layout as RoomAuthReq: errno is a uint32 at tag 8 and errmsg is a string at
     * tag 18.
     */
    public static final class RoomAuthRsp extends MessageMicro<RoomAuthRsp> {
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{8, 18}, new String[]{"errno", "errmsg"}, new Object[]{Integer.valueOf(0), ""}, RoomAuthRsp.class);
        public static final int ERRNO_FIELD_NUMBER = 1;
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public final PBUInt32Field errno = PBField.initUInt32(0);
        public final PBStringField errmsg = PBField.initString("");
    }

    /**
     * Both fields are uint32 varints, at tags 8 and 16; the underscore names match the strings in
     * the field map.
     */
    public static final class GetVoiceAndVideoAddrReq extends MessageMicro<GetVoiceAndVideoAddrReq> {
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{8, 16}, new String[]{"roomid", "room_type"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0)}, GetVoiceAndVideoAddrReq.class);
        public static final int ROOMID_FIELD_NUMBER = 1;
        public static final int ROOM_TYPE_FIELD_NUMBER = 2;
        public final PBUInt32Field roomid = PBField.initUInt32(0);
        public final PBUInt32Field room_type = PBField.initUInt32(0);
    }

    /**
     * Response that combines scalar ids, repeated address lists, byte keys and three nested
     * message fields.
     */
    public static final class GetVoiceAndVideoAddrRsp extends MessageMicro<GetVoiceAndVideoAddrRsp> {
        /**
         * The nested message fields cdn_info (34 = 4*8+2), video_info (42) and mine_info (66) use
         * wire type 2 and have null in the defaults array, unlike the scalars. voice_ip (16) and
         * voice_port (24) are repeated uint32 values with wire type 0. login_key and voice_sig are
         * byte fields at 50 and 58.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{8, 16, 24, 34, 42, 50, 58, 66}, new String[]{"sub_roomid", "voice_ip", "voice_port", "cdn_info", "video_info", "login_key", "voice_sig", "mine_info"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, null, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, null}, GetVoiceAndVideoAddrRsp.class);
        public static final int SUB_ROOMID_FIELD_NUMBER = 1;
        public static final int VOICE_IP_FIELD_NUMBER = 2;
        public static final int VOICE_PORT_FIELD_NUMBER = 3;
        public static final int CDN_INFO_FIELD_NUMBER = 4;
        public static final int VIDEO_INFO_FIELD_NUMBER = 5;
        public static final int LOGIN_KEY_FIELD_NUMBER = 6;
        public static final int VOICE_SIG_FIELD_NUMBER = 7;
        public static final int MINE_INFO_FIELD_NUMBER = 8;
        public final PBUInt32Field sub_roomid = PBField.initUInt32(0);
        public final PBRepeatField<Integer> voice_ip = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
        public final PBRepeatField<Integer> voice_port = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
        /**
         * Holds zero or more VideoCdnInfo entries, and starts empty.
         */
        public final PBRepeatMessageField<VideoCdnInfo> cdn_info = PBField.initRepeatMessage(VideoCdnInfo.class);
        /**
         * Unlike the final PB*Field members, this and mine_info are plain non-final references
         * that start as fresh empty instances, so they are non-null on construction but can be
         * reassigned.
         */
        public RoomVideoInfo video_info = new RoomVideoInfo();
        public final PBBytesField login_key = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField voice_sig = PBField.initBytes(ByteStringMicro.EMPTY);
        public RoomMemberInfo mine_info = new RoomMemberInfo();
    }

    /**
     * Groups three repeated message lists between two uint32 flags.
     */
    public static final class RoomVideoInfo extends MessageMicro<RoomVideoInfo> {
        /**
         * WhiteRoomFlag (8) and video_status (40) are varints. The three lists at 18, 26 and 34
         * are length-delimited messages, with null defaults.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{8, 18, 26, 34, 40}, new String[]{"WhiteRoomFlag", "VideoPlayingInfos", "StageReadyInfos", "VideoBufingInfos", "video_status"}, new Object[]{Integer.valueOf(0), null, null, null, Integer.valueOf(0)}, RoomVideoInfo.class);
        public static final int WHITEROOMFLAG_FIELD_NUMBER = 1;
        public static final int VIDEOPLAYINGINFOS_FIELD_NUMBER = 2;
        public static final int STAGEREADYINFOS_FIELD_NUMBER = 3;
        public static final int VIDEOBUFINGINFOS_FIELD_NUMBER = 4;
        public static final int VIDEO_STATUS_FIELD_NUMBER = 5;
        public final PBUInt32Field WhiteRoomFlag = PBField.initUInt32(0);
        public final PBRepeatMessageField<VideoLiveInfo> VideoPlayingInfos = PBField.initRepeatMessage(VideoLiveInfo.class);
        public final PBRepeatMessageField<VideoStageInfo> StageReadyInfos = PBField.initRepeatMessage(VideoStageInfo.class);
        public final PBRepeatMessageField<VideoBufingInfo> VideoBufingInfos = PBField.initRepeatMessage(VideoBufingInfo.class);
        public final PBUInt32Field video_status = PBField.initUInt32(0);
    }

    /**
     * Two uint32 fields. Here Uin is field 1 and VideoChanel is field 2.
     */
    public static final class VideoBufingInfo extends MessageMicro<VideoBufingInfo> {
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{8, 16}, new String[]{"Uin", "VideoChanel"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0)}, VideoBufingInfo.class);
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int VIDEOCHANEL_FIELD_NUMBER = 2;
        public final PBUInt32Field Uin = PBField.initUInt32(0);
        public final PBUInt32Field VideoChanel = PBField.initUInt32(0);
    }

    /**
     * Has the same two-varint shape as VideoBufingInfo, but here VideoChanel is field 1. Field
     * numbers are therefore specific to each message and cannot be copied between the two.
     */
    public static final class VideoStageInfo extends MessageMicro<VideoStageInfo> {
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{8, 16}, new String[]{"VideoChanel", "StageUin"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0)}, VideoStageInfo.class);
        public static final int VIDEOCHANEL_FIELD_NUMBER = 1;
        public static final int STAGEUIN_FIELD_NUMBER = 2;
        public final PBUInt32Field VideoChanel = PBField.initUInt32(0);
        public final PBUInt32Field StageUin = PBField.initUInt32(0);
    }

    /**
     * Per-stream description with fourteen fields, including one nested list of VideoResInfo.
     */
    public static final class VideoLiveInfo extends MessageMicro<VideoLiveInfo> {
        /**
         * Nick (34 = 4*8+2) and FlashUrl (82 = 10*8+2) are byte fields with EMPTY defaults rather
         * than strings. VideoResList (58 = 7*8+2) is a repeated message with a null default. All
         * the other fields are varints, with tags running up to 112 for field 14.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{8, 16, 24, 34, 40, 48, 58, 64, 72, 82, 88, 96, 104, 112}, new String[]{"VideoChanel", "Gender", "LogoTimeStamp", "Nick", "NowTime", "GameID", "VideoResList", "Uin", "UserType", "FlashUrl", "DefaultVideoID", "video_use_p2p_flag", "width", "height"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, VideoLiveInfo.class);
        public static final int VIDEOCHANEL_FIELD_NUMBER = 1;
        public static final int GENDER_FIELD_NUMBER = 2;
        public static final int LOGOTIMESTAMP_FIELD_NUMBER = 3;
        public static final int NICK_FIELD_NUMBER = 4;
        public static final int NOWTIME_FIELD_NUMBER = 5;
        public static final int GAMEID_FIELD_NUMBER = 6;
        public static final int VIDEORESLIST_FIELD_NUMBER = 7;
        public static final int UIN_FIELD_NUMBER = 8;
        public static final int USERTYPE_FIELD_NUMBER = 9;
        public static final int FLASHURL_FIELD_NUMBER = 10;
        public static final int DEFAULTVIDEOID_FIELD_NUMBER = 11;
        public static final int VIDEO_USE_P2P_FLAG_FIELD_NUMBER = 12;
        public static final int WIDTH_FIELD_NUMBER = 13;
        public static final int HEIGHT_FIELD_NUMBER = 14;
        public final PBUInt32Field VideoChanel = PBField.initUInt32(0);
        public final PBUInt32Field Gender = PBField.initUInt32(0);
        public final PBUInt32Field LogoTimeStamp = PBField.initUInt32(0);
        public final PBBytesField Nick = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field NowTime = PBField.initUInt32(0);
        public final PBUInt32Field GameID = PBField.initUInt32(0);
        public final PBRepeatMessageField<VideoResInfo> VideoResList = PBField.initRepeatMessage(VideoResInfo.class);
        public final PBUInt32Field Uin = PBField.initUInt32(0);
        public final PBUInt32Field UserType = PBField.initUInt32(0);
        public final PBBytesField FlashUrl = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field DefaultVideoID = PBField.initUInt32(0);
        public final PBUInt32Field video_use_p2p_flag = PBField.initUInt32(0);
        public final PBUInt32Field width = PBField.initUInt32(0);
        public final PBUInt32Field height = PBField.initUInt32(0);
    }

    /**
     * Six uint32 fields, all varints, at tags 8 through 48 in steps of eight, each defaulting to
     * 0.
     */
    public static final class VideoResInfo extends MessageMicro<VideoResInfo> {
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{8, 16, 24, 32, 40, 48}, new String[]{"VideoID", "Width", "Height", "Bitrate", "definition", "OriginalFlag"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, VideoResInfo.class);
        public static final int VIDEOID_FIELD_NUMBER = 1;
        public static final int WIDTH_FIELD_NUMBER = 2;
        public static final int HEIGHT_FIELD_NUMBER = 3;
        public static final int BITRATE_FIELD_NUMBER = 4;
        public static final int DEFINITION_FIELD_NUMBER = 5;
        public static final int ORIGINALFLAG_FIELD_NUMBER = 6;
        public final PBUInt32Field VideoID = PBField.initUInt32(0);
        public final PBUInt32Field Width = PBField.initUInt32(0);
        public final PBUInt32Field Height = PBField.initUInt32(0);
        public final PBUInt32Field Bitrate = PBField.initUInt32(0);
        public final PBUInt32Field definition = PBField.initUInt32(0);
        public final PBUInt32Field OriginalFlag = PBField.initUInt32(0);
    }

    /**
     * Both fields are strings with wire type 2: 10 is 1*8+2 and 18 is 2*8+2.
     */
    public static final class VideoCdnInfo extends MessageMicro<VideoCdnInfo> {
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10, 18}, new String[]{"video_cdn_url", "video_cdn_url_param"}, new Object[]{"", ""}, VideoCdnInfo.class);
        public static final int VIDEO_CDN_URL_FIELD_NUMBER = 1;
        public static final int VIDEO_CDN_URL_PARAM_FIELD_NUMBER = 2;
        public final PBStringField video_cdn_url = PBField.initString("");
        public final PBStringField video_cdn_url_param = PBField.initString("");
    }

    /**
     * Some names resemble fields in SJoinRsp, but the numbers differ. nickname is field 1 here
     * (tag 10) but field 2 in SJoinRsp, and st_type, user_type and user_privilege are varints at
     * 16, 24 and 32.
     */
    public static final class RoomMemberInfo extends MessageMicro<RoomMemberInfo> {
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10, 16, 24, 32}, new String[]{"nickname", "st_type", "user_type", "user_privilege"}, new Object[]{"", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, RoomMemberInfo.class);
        public static final int NICKNAME_FIELD_NUMBER = 1;
        public static final int ST_TYPE_FIELD_NUMBER = 2;
        public static final int USER_TYPE_FIELD_NUMBER = 3;
        public static final int USER_PRIVILEGE_FIELD_NUMBER = 4;
        public final PBStringField nickname = PBField.initString("");
        public final PBUInt32Field st_type = PBField.initUInt32(0);
        public final PBUInt32Field user_type = PBField.initUInt32(0);
        public final PBUInt32Field user_privilege = PBField.initUInt32(0);
    }

}
