/*
 * Declares the protobuf request and response messages for short videos: fetching a video's
 * details, paging through its comments, posting a comment, setting and reading a like, and getting
 * a share URL. Each nested class extends MessageMicro and registers a static field map whose tag,
 * name and default arrays line up by position with its public field objects. Callers fill the
 * fields of a request type and read the fields of the matching response type. Every response type
 * carries ret_info as field 1.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Only a namespace for the nested message classes, and it declares no members of its own.
 */
public final class PBShortVideoDetail {

    /**
     * Picks a video by its string id and by a second string, album_id; both default to the empty
     * string.
     */
    public static final class GetShortVideoInfoReq extends MessageMicro<GetShortVideoInfoReq> {
        public static final int ALBUM_ID_FIELD_NUMBER = 2;
        public static final int VIDEO_ID_FIELD_NUMBER = 1;
        /**
         * Each tag is the field number shifted left three bits, OR'd with the wire type, so 10 =
         * 1<<3|2 and 18 = 2<<3|2 mark length-delimited string fields 1 and 2. Tags, names and
         * defaults must keep the same positions.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"video_id", "album_id"}, new Object[]{"", ""}, GetShortVideoInfoReq.class);
        public final PBStringField video_id = PBField.initString("");
        public final PBStringField album_id = PBField.initString("");
    }

    /**
     * Pairs the status block with the video's detail message.
     */
    public static final class GetShortVideoInfoRsp extends MessageMicro<GetShortVideoInfoRsp> {
        public static final int RET_INFO_FIELD_NUMBER = 1;
        public static final int VIDEO_INFO_FIELD_NUMBER = 2;
        /**
         * Both tags use wire type 2, as nested messages do. Their defaults are null because the
         * fields below are created eagerly as message objects.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"ret_info", "video_info"}, new Object[]{null, null}, GetShortVideoInfoRsp.class);
        /**
         * Message-typed fields are not final, unlike the scalar PB fields, so a whole nested
         * message can be replaced by assignment.
         */
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public PBShortVideoElement.ShortVideoDetailInfo video_info = new PBShortVideoElement.ShortVideoDetailInfo();
    }

    /**
     * Requests one page of comments for a video; paging state travels in the nested page_param
     * message.
     */
    public static final class GetShortVideoCommentListReq extends MessageMicro<GetShortVideoCommentListReq> {
        public static final int AT_MASK_TYPE_FIELD_NUMBER = 4;
        public static final int MASK_TYPE_FIELD_NUMBER = 3;
        public static final int PAGE_PARAM_FIELD_NUMBER = 1;
        public static final int VIDEO_ID_FIELD_NUMBER = 2;
        /**
         * Tags 24 and 32 are 3<<3|0 and 4<<3|0, so the two mask values are varints, with 0 as the
         * default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 32}, new String[]{"page_param", "video_id", "mask_type", "at_mask_type"}, new Object[]{null, "", 0, 0}, GetShortVideoCommentListReq.class);
        /**
         * A nested list-operation message stored as field 1.
         */
        public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
        public final PBStringField video_id = PBField.initString("");
        public final PBUInt32Field mask_type = PBField.initUInt32(0);
        public final PBUInt32Field at_mask_type = PBField.initUInt32(0);
    }

    /**
     * Returns a page of comments. Field numbers here differ from the request: the mask values move
     * to 3 and 5, and the comments sit at 4.
     */
    public static final class GetShortVideoCommentListRsp extends MessageMicro<GetShortVideoCommentListRsp> {
        public static final int AT_MASK_TYPE_FIELD_NUMBER = 5;
        public static final int COMMENT_INFO_FIELD_NUMBER = 4;
        public static final int MASK_TYPE_FIELD_NUMBER = 3;
        public static final int PAGE_INFO_FIELD_NUMBER = 2;
        public static final int RET_INFO_FIELD_NUMBER = 1;
        /**
         * Tags appear in ascending field-number order, 10, 18, 24, 34 and 40, which decode to
         * fields 1 to 5. 34 = 4<<3|2 is the repeated comment message and 40 = 5<<3|0 is
         * at_mask_type.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 34, 40}, new String[]{"ret_info", "page_info", "mask_type", "comment_info", "at_mask_type"}, new Object[]{null, null, 0, null, 0}, GetShortVideoCommentListRsp.class);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
        public final PBUInt32Field mask_type = PBField.initUInt32(0);
        /**
         * A repeated field built from the element class, so it can hold zero or more comment
         * entries. Its default in the field map is null.
         */
        public final PBRepeatMessageField<PBShortVideoElement.ShortVideoCommentInfo> comment_info = PBField.initRepeatMessage(PBShortVideoElement.ShortVideoCommentInfo.class);
        public final PBUInt32Field at_mask_type = PBField.initUInt32(0);
    }

    /**
     * Posts a comment on a video and carries both a text comment and an extension message.
     */
    public static final class PublishShortVideoCommentReq extends MessageMicro<PublishShortVideoCommentReq> {
        public static final int AT_UIN_FIELD_NUMBER = 5;
        public static final int COMMENT_EXT_FIELD_NUMBER = 7;
        public static final int COMMENT_FIELD_NUMBER = 3;
        public static final int REPLIED_COMMENT_ID_FIELD_NUMBER = 6;
        public static final int TYPE_FIELD_NUMBER = 4;
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int VIDEO_ID_FIELD_NUMBER = 2;
        /**
         * Seven tags cover fields 1 to 7: varints 8, 32 and 40 for uin, type and at_uin;
         * length-delimited 18, 26 and 50 for the strings; and 58 = 7<<3|2 for comment_ext.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32, 40, 50, 58}, new String[]{"uin", "video_id", "comment", "type", "at_uin", "replied_comment_id", "comment_ext"}, new Object[]{0, "", "", 0, 0, "", null}, PublishShortVideoCommentReq.class);
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBStringField video_id = PBField.initString("");
        public final PBStringField comment = PBField.initString("");
        public final PBUInt32Field type = PBField.initUInt32(0);
        public final PBUInt32Field at_uin = PBField.initUInt32(0);
        public final PBStringField replied_comment_id = PBField.initString("");
        /**
         * Field 7 is a nested message whose default in the map is null. Like the other message
         * fields, it is created eagerly here.
         */
        public PBShortVideoElement.BackendShortVideoCommentExt comment_ext = new PBShortVideoElement.BackendShortVideoCommentExt();
    }

    /**
     * Replies to a posted comment with a string comment_id and a uint32 comment_ts in field 3 (tag
     * 24 = 3<<3|0).
     */
    public static final class PublishShortVideoCommentRsp extends MessageMicro<PublishShortVideoCommentRsp> {
        public static final int COMMENT_ID_FIELD_NUMBER = 2;
        public static final int COMMENT_TS_FIELD_NUMBER = 3;
        public static final int RET_INFO_FIELD_NUMBER = 1;
        /**
         * Defaults follow the field kinds: null for the message, "" for the string and 0 for the
         * uint32.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24}, new String[]{"ret_info", "comment_id", "comment_ts"}, new Object[]{null, "", 0}, PublishShortVideoCommentRsp.class);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public final PBStringField comment_id = PBField.initString("");
        public final PBUInt32Field comment_ts = PBField.initUInt32(0);
    }

    /**
     * Sets the like state for a video. is_like is a bool varint in field 3 (tag 24) and defaults
     * to false.
     */
    public static final class LikeShortVideoReq extends MessageMicro<LikeShortVideoReq> {
        public static final int IS_LIKE_FIELD_NUMBER = 3;
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int VIDEO_ID_FIELD_NUMBER = 2;
        /**
         * The default false lines up with is_like at the third position of every array.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24}, new String[]{"uin", "video_id", "is_like"}, new Object[]{0, "", false}, LikeShortVideoReq.class);
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBStringField video_id = PBField.initString("");
        public final PBBoolField is_like = PBField.initBool(false);
    }

    /**
     * Holds only the status block at field 1, tag 10.
     */
    public static final class LikeShortVideoRsp extends MessageMicro<LikeShortVideoRsp> {
        public static final int RET_INFO_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"ret_info"}, new Object[]{null}, LikeShortVideoRsp.class);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
    }

    /**
     * Queries the like state with the same uin and video_id layout as LikeShortVideoReq but
     * without is_like.
     */
    public static final class GetShortVideoLikeReq extends MessageMicro<GetShortVideoLikeReq> {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int VIDEO_ID_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"uin", "video_id"}, new Object[]{0, ""}, GetShortVideoLikeReq.class);
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBStringField video_id = PBField.initString("");
    }

    /**
     * Returns the queried state in is_like, field 2.
     */
    public static final class GetShortVideoLikeRsp extends MessageMicro<GetShortVideoLikeRsp> {
        public static final int IS_LIKE_FIELD_NUMBER = 2;
        public static final int RET_INFO_FIELD_NUMBER = 1;
        /**
         * Tag 16 = 2<<3|0 makes is_like a varint, unlike the length-delimited 18 used for field 2
         * elsewhere in this file.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"ret_info", "is_like"}, new Object[]{null, false}, GetShortVideoLikeRsp.class);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public final PBBoolField is_like = PBField.initBool(false);
    }

    /**
     * Here video_id is field 1 and anchor_id is a uint32 at field 2, the reverse of the uin-first
     * layout in the like requests.
     */
    public static final class GetShortVideoShareUrlReq extends MessageMicro<GetShortVideoShareUrlReq> {
        public static final int ANCHOR_ID_FIELD_NUMBER = 2;
        public static final int VIDEO_ID_FIELD_NUMBER = 1;
        /**
         * Tag 10 is string field 1 and tag 16 is varint field 2, with defaults "" and 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"video_id", "anchor_id"}, new Object[]{"", 0}, GetShortVideoShareUrlReq.class);
        public final PBStringField video_id = PBField.initString("");
        public final PBUInt32Field anchor_id = PBField.initUInt32(0);
    }

    /**
     * Returns the share link as a string in field 2.
     */
    public static final class GetShortVideoShareUrlRsp extends MessageMicro<GetShortVideoShareUrlRsp> {
        public static final int RET_INFO_FIELD_NUMBER = 1;
        public static final int SHARE_URL_FIELD_NUMBER = 2;
        /**
         * Tag 18 = 2<<3|2 makes share_url length-delimited, defaulting to "".
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"ret_info", "share_url"}, new Object[]{null, ""}, GetShortVideoShareUrlRsp.class);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public final PBStringField share_url = PBField.initString("");
    }
}
