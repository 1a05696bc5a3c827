/*
 * Declares the request and response messages for looking up online anchors and video ids, all
 * built on MessageMicro. AnchorInfo is the shared record: four responses return it as a repeated
 * list. RoomKey is the one element type a request sends as a list. Several requests pair a
 * PBEnumField req_type with a uint32 game_id. The vid-list messages return bare uint32 ids instead
 * of full records, and the batched variant carries a batches_info string in both directions. Each
 * class keeps three parallel arrays in its FieldMap (wire tag, field name, default), and entry i
 * of each array describes the same public member.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBAnchorOnline {
    /**
     * Nine uint32 fields numbered 1 to 9, all varints, so each wire tag is simply the field number
     * times 8.
     */
    public static final class AnchorInfo extends MessageMicro<AnchorInfo> {
        public static final int COVER_KEY_FIELD_NUMBER = 9;
        public static final int GAME_ID_FIELD_NUMBER = 5;
        public static final int MAINROOMID_FIELD_NUMBER = 2;
        public static final int SUBROOMID_FIELD_NUMBER = 3;
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int VIDEO_RATE_FIELD_NUMBER = 6;
        public static final int VIDEO_START_TS_FIELD_NUMBER = 7;
        public static final int VIDEO_TYPE_FIELD_NUMBER = 8;
        public static final int VID_FIELD_NUMBER = 4;

        /**
         * Because all nine fields use wire type 0, the tags run 8, 16 … 72; cover_key, field 9,
         * gets 9 << 3 = 72. Each name string repeats the Java field name declared below, and the
         * class literal is passed alongside, so renaming a member means renaming it in both
         * places.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24, 32, 40, 48, 56, 64, 72}, new String[] {"uin", "mainRoomId", "subRoomId", "vid", "game_id", "video_rate", "video_start_ts", "video_type", "cover_key"}, new Object[] {Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, AnchorInfo.class);

        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBUInt32Field mainRoomId = PBField.initUInt32(0);
        public final PBUInt32Field subRoomId = PBField.initUInt32(0);
        public final PBUInt32Field vid = PBField.initUInt32(0);
        public final PBUInt32Field game_id = PBField.initUInt32(0);
        public final PBUInt32Field video_rate = PBField.initUInt32(0);
        public final PBUInt32Field video_start_ts = PBField.initUInt32(0);
        public final PBUInt32Field video_type = PBField.initUInt32(0);
        public final PBUInt32Field cover_key = PBField.initUInt32(0);
    }

    /**
     * Request for a vid list in batches; batches_info and get_number_per_time appear only in this
     * batched form.
     */
    public static final class GetAllVidListInBatchesReq extends MessageMicro<GetAllVidListInBatchesReq> {
        public static final int BATCHES_INFO_FIELD_NUMBER = 4;
        public static final int GAME_ID_FIELD_NUMBER = 2;
        public static final int GET_NUMBER_PER_TIME_FIELD_NUMBER = 5;
        public static final int REQ_TYPE_FIELD_NUMBER = 1;
        public static final int VIDEO_TYPE_FIELD_NUMBER = 3;

        /**
         * Tag 34 is (4 << 3) | 2, so batches_info is the only length-delimited field here and the
         * only one with a string default; the other four are varints.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24, 34, 40}, new String[] {"req_type", "game_id", "video_type", "batches_info", "get_number_per_time"}, new Object[] {Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0)}, GetAllVidListInBatchesReq.class);

        /**
         * Enum field read as an int; its default is 0, matching the Integer 0 at the first
         * position of the default array.
         */
        public final PBEnumField req_type = PBField.initEnum(0);
        public final PBUInt32Field game_id = PBField.initUInt32(0);
        public final PBUInt32Field video_type = PBField.initUInt32(0);
        public final PBStringField batches_info = PBField.initString("");
        public final PBUInt32Field get_number_per_time = PBField.initUInt32(0);
    }

    public static final class GetAllVidListInBatchesRsp extends MessageMicro<GetAllVidListInBatchesRsp> {
        public static final int BATCHES_INFO_FIELD_NUMBER = 4;
        public static final int GAME_ID_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int VIDEO_TYPE_FIELD_NUMBER = 3;
        public static final int VID_FIELD_NUMBER = 5;

        /**
         * Field 5, vid, has tag 40 = (5 << 3) | 0. It is repeated but keeps the varint wire type,
         * so each id arrives as its own tag-40 entry rather than as one packed block.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24, 34, 40}, new String[] {"result", "game_id", "video_type", "batches_info", "vid"}, new Object[] {Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0)}, GetAllVidListInBatchesRsp.class);

        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBUInt32Field game_id = PBField.initUInt32(0);
        public final PBUInt32Field video_type = PBField.initUInt32(0);
        public final PBStringField batches_info = PBField.initString("");
        /**
         * Repeated uint32 built from PBUInt32Field's repeat helper; an empty list is its starting
         * state, while the Integer 0 in the map is only the element default.
         */
        public final PBRepeatField<Integer> vid = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    }

    public static final class GetAllVidListReq extends MessageMicro<GetAllVidListReq> {
        public static final int GAME_ID_FIELD_NUMBER = 2;
        public static final int REQ_TYPE_FIELD_NUMBER = 1;
        public static final int VIDEO_TYPE_FIELD_NUMBER = 3;

        /**
         * Same first three fields as the batched request, with field numbers 1 to 3, all varints:
         * tags 8, 16, 24.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24}, new String[] {"req_type", "game_id", "video_type"}, new Object[] {Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, GetAllVidListReq.class);

        public final PBEnumField req_type = PBField.initEnum(0);
        public final PBUInt32Field game_id = PBField.initUInt32(0);
        public final PBUInt32Field video_type = PBField.initUInt32(0);
    }

    public static final class GetAllVidListRsp extends MessageMicro<GetAllVidListRsp> {
        public static final int GAME_ID_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int VID_FIELD_NUMBER = 3;

        /**
         * Here vid is field 3, tag 24 = (3 << 3) | 0, unlike the batched response where it is
         * field 5. Code that reads both messages has to use each class's own constant.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24}, new String[] {"result", "game_id", "vid"}, new Object[] {Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, GetAllVidListRsp.class);

        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBUInt32Field game_id = PBField.initUInt32(0);
        public final PBRepeatField<Integer> vid = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    }

    public static final class GetAllVideoChannelInfReq extends MessageMicro<GetAllVideoChannelInfReq> {
        public static final int GAME_ID_FIELD_NUMBER = 2;
        public static final int REQ_TYPE_FIELD_NUMBER = 1;

        /**
         * Two varints only: req_type at tag 8 and game_id at tag 16.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16}, new String[] {"req_type", "game_id"}, new Object[] {Integer.valueOf(0), Integer.valueOf(0)}, GetAllVideoChannelInfReq.class);

        public final PBEnumField req_type = PBField.initEnum(0);
        public final PBUInt32Field game_id = PBField.initUInt32(0);
    }

    public static final class GetAllVideoChannelInfRsp extends MessageMicro<GetAllVideoChannelInfRsp> {
        public static final int ANCHORLIST_FIELD_NUMBER = 3;
        public static final int GAME_ID_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;

        /**
         * anchorList is a nested message list, tag 26 = (3 << 3) | 2. Its default entry is null
         * because a message field has no scalar default; each element is parsed as an AnchorInfo.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 26}, new String[] {"result", "game_id", "anchorList"}, new Object[] {Integer.valueOf(0), Integer.valueOf(0), null}, GetAllVideoChannelInfRsp.class);

        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBUInt32Field game_id = PBField.initUInt32(0);
        /**
         * Starts empty; elements are AnchorInfo instances.
         */
        public final PBRepeatMessageField<PBAnchorOnline.AnchorInfo> anchorList = PBField.initRepeatMessage(PBAnchorOnline.AnchorInfo.class);
    }

    public static final class GetOnlineAnchorReq extends MessageMicro<GetOnlineAnchorReq> {
        public static final int UINLIST_FIELD_NUMBER = 2;
        public static final int UIN_FIELD_NUMBER = 1;

        /**
         * uinList is field 2 with tag 16, a varint, so it repeats per element like vid elsewhere;
         * its default entry is the element default 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16}, new String[] {"uin", "uinList"}, new Object[] {Integer.valueOf(0), Integer.valueOf(0)}, GetOnlineAnchorReq.class);

        public final PBUInt32Field uin = PBField.initUInt32(0);
        /**
         * List of uint32 values, empty until filled; uin above is a separate single value in field
         * 1.
         */
        public final PBRepeatField<Integer> uinList = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    }

    public static final class GetOnlineAnchorRsp extends MessageMicro<GetOnlineAnchorRsp> {
        public static final int ANCHORLIST_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;

        /**
         * Same layout as the other AnchorInfo responses but with anchorList as field 2, so its tag
         * is 18 = (2 << 3) | 2 instead of 26.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18}, new String[] {"result", "anchorList"}, new Object[] {Integer.valueOf(0), null}, GetOnlineAnchorRsp.class);

        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBRepeatMessageField<PBAnchorOnline.AnchorInfo> anchorList = PBField.initRepeatMessage(PBAnchorOnline.AnchorInfo.class);
    }

    public static final class GetOnlineVideoInRoomReq extends MessageMicro<GetOnlineVideoInRoomReq> {
        public static final int ROOMLIST_FIELD_NUMBER = 2;
        public static final int UIN_FIELD_NUMBER = 1;

        /**
         * roomList is a repeated nested message at tag 18 = (2 << 3) | 2, default null; every
         * element is a RoomKey.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18}, new String[] {"uin", "roomList"}, new Object[] {Integer.valueOf(0), null}, GetOnlineVideoInRoomReq.class);

        public final PBUInt32Field uin = PBField.initUInt32(0);
        /**
         * Each entry pairs a mainRoomId and subRoomId, the same two values AnchorInfo carries as
         * fields 2 and 3.
         */
        public final PBRepeatMessageField<PBAnchorOnline.RoomKey> roomList = PBField.initRepeatMessage(PBAnchorOnline.RoomKey.class);
    }

    public static final class GetOnlinevideoInRoomRsp extends MessageMicro<GetOnlinevideoInRoomRsp> {
        public static final int ANCHORLIST_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;

        /**
         * Identical layout to GetOnlineAnchorRsp: result at tag 8, anchorList at tag 18.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18}, new String[] {"result", "anchorList"}, new Object[] {Integer.valueOf(0), null}, GetOnlinevideoInRoomRsp.class);

        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBRepeatMessageField<PBAnchorOnline.AnchorInfo> anchorList = PBField.initRepeatMessage(PBAnchorOnline.AnchorInfo.class);
    }

    public static final class GetVideoInfoByVidReq extends MessageMicro<GetVideoInfoByVidReq> {
        public static final int VID_FIELD_NUMBER = 1;

        /**
         * The only field is the repeated vid at tag 8, field 1 with varint wire type, one tag per
         * id.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8}, new String[] {"vid"}, new Object[] {Integer.valueOf(0)}, GetVideoInfoByVidReq.class);

        public final PBRepeatField<Integer> vid = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    }

    public static final class GetVideoInfoByVidRsp extends MessageMicro<GetVideoInfoByVidRsp> {
        public static final int ANCHORLIST_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;

        /**
         * result at tag 8 and an AnchorInfo list at tag 18, the same layout as the other two-field
         * responses.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18}, new String[] {"result", "anchorList"}, new Object[] {Integer.valueOf(0), null}, GetVideoInfoByVidRsp.class);

        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBRepeatMessageField<PBAnchorOnline.AnchorInfo> anchorList = PBField.initRepeatMessage(PBAnchorOnline.AnchorInfo.class);
    }

    /**
     * Two uint32 varints, tags 8 and 16; used only as the element type of
     * GetOnlineVideoInRoomReq.roomList.
     */
    public static final class RoomKey extends MessageMicro<RoomKey> {
        public static final int MAINROOMID_FIELD_NUMBER = 1;
        public static final int SUBROOMID_FIELD_NUMBER = 2;

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16}, new String[] {"mainRoomId", "subRoomId"}, new Object[] {Integer.valueOf(0), Integer.valueOf(0)}, RoomKey.class);

        public final PBUInt32Field mainRoomId = PBField.initUInt32(0);
        public final PBUInt32Field subRoomId = PBField.initUInt32(0);
    }
}
