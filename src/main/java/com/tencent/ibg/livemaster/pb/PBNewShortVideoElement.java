/*
 * Defines the protobuf message classes for short-video comments, sub-comments, comment extensions,
 * declarations and a video summary, each built on MessageMicro. Every class declares one field
 * object per protobuf field and a matching *_FIELD_NUMBER constant. It also has a static
 * __fieldMap__ whose three parallel arrays give the wire tag, the field name and the default value
 * at the same index. Each constructor then fills every field with an empty value, so nested
 * messages start as fresh instances rather than null. The messages nest: a comment info holds a
 * source comment and a comment extension, the summary holds a declaration, and user records come
 * from PBNewUserInfo.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBFloatField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Holder class only; its nested static classes carry all the message definitions and it keeps no
 * state of its own.
 */
public final class PBNewShortVideoElement {

    /**
     * Sub-comment record with the same names and types as ShortVideoCommentInfo for fields 1 to 5,
     * but field 6 holds the replied-to user, and there are no like, source or extension fields.
     */
    public static final class ShortVideoSubCommentInfo extends MessageMicro<ShortVideoSubCommentInfo> {

        // UserInfo user_info = 1;
        public PBNewUserInfo.UserInfo user_info;
        // string comment_id = 2;
        public final PBStringField comment_id;
        // uint32 comment_ts = 3;
        public final PBUInt32Field comment_ts;
        // string comment = 4;
        public final PBStringField comment;
        // uint32 type = 5;
        public final PBUInt32Field type;
        // UserInfo replied_user_info = 6;
        public PBNewUserInfo.UserInfo replied_user_info;
        /**
         * These constants equal the field numbers the map encodes, since field number = tag >> 3;
         * for example 50 >> 3 = 6 for REPLIED_USER_INFO.
         */
        public static final int USER_INFO_FIELD_NUMBER = 1;
        public static final int COMMENT_ID_FIELD_NUMBER = 2;
        public static final int COMMENT_TS_FIELD_NUMBER = 3;
        public static final int COMMENT_FIELD_NUMBER = 4;
        public static final int TYPE_FIELD_NUMBER = 5;
        public static final int REPLIED_USER_INFO_FIELD_NUMBER = 6;

        /**
         * Tags follow the protobuf key rule (field number << 3) | wire type: user_info is 1<<3|2 =
         * 10 (length-delimited message), comment_ts is 3<<3|0 = 24 (varint) and replied_user_info
         * is 6<<3|2 = 50. Message fields have null as their default in this map, while the
         * constructor still gives each one an empty instance.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10, 18, 24, 34, 40, 50
                },
                new String[] {
                        "user_info", "comment_id", "comment_ts", "comment", "type", "replied_user_info"
                },
                new Object[] {
                        null, "", 0, "", 0, null
                },
                ShortVideoSubCommentInfo.class);

        /**
         * Builds an empty message: strings start as "", numbers at 0, and both user records as new
         * empty UserInfo objects, matching the defaults listed in the field map.
         */
        public ShortVideoSubCommentInfo() {
            this.user_info = new PBNewUserInfo.UserInfo();
            this.comment_id = PBField.initString("");
            this.comment_ts = PBField.initUInt32(0);
            this.comment = PBField.initString("");
            this.type = PBField.initUInt32(0);
            this.replied_user_info = new PBNewUserInfo.UserInfo();
        }
    }

    /**
     * Extra data attached to a comment: a string plus a list of full user records.
     * BackendShortVideoCommentExt uses the same field numbers but carries bare uint32 values
     * instead.
     */
    public static final class ShortVideoCommentExt  extends MessageMicro<ShortVideoCommentExt> {

        // string regex_comment = 1;
        public final PBStringField regex_comment;
        // repeated UserInfo at_user_infos = 2;
        public final PBRepeatMessageField<PBNewUserInfo.UserInfo> at_user_infos;
        public static final int REGEX_COMMENT_FIELD_NUMBER = 1;
        public static final int AT_USER_INFOS_FIELD_NUMBER = 2;

        /**
         * Both fields use wire type 2: regex_comment is 1<<3|2 = 10 and at_user_infos is 2<<3|2 =
         * 18, with each list element written as its own length-delimited entry under that key. The
         * repeated field has null as its map default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10, 18
                },
                new String[] {
                        "regex_comment", "at_user_infos"
                },
                new Object[] {
                        "", null
                },
                ShortVideoCommentExt.class);

        public ShortVideoCommentExt() {
            this.regex_comment = PBField.initString("");
            // initRepeatMessage is given UserInfo.class, the element type of the list.
            this.at_user_infos = PBField.initRepeatMessage(PBNewUserInfo.UserInfo.class);
        }
    }

    /**
     * Same field names and numbers as ShortVideoCommentExt, but field 2 is a list of uint32
     * values, so its key is 16 here against 18 there.
     */
    public static final class BackendShortVideoCommentExt  extends MessageMicro<BackendShortVideoCommentExt> {

        // string regex_comment = 1;
        public final PBStringField regex_comment;
        // repeated uint32 at_uins = 2;
        public final PBRepeatField<Integer> at_uins;
        public static final int REGEX_COMMENT_FIELD_NUMBER = 1;
        public static final int AT_UINS_FIELD_NUMBER = 2;

        /**
         * at_uins uses tag 2<<3|0 = 16, a varint key written once per element rather than the
         * length-delimited key a packed list would use. Its 0 default is the element default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10, 16
                },
                new String[] {
                        "regex_comment", "at_uins"
                },
                new Object[] {
                        "", 0
                },
                BackendShortVideoCommentExt.class);

        public BackendShortVideoCommentExt() {
            this.regex_comment = PBField.initString("");
            // The uint32 repeat helper supplies the per-element handling for this list.
            this.at_uins = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
        }
    }

    /**
     * Declaration attached to a video, embedded as field 25 of ShortVideoSummary and as field 16
     * of PublishShortVideoReq. It has the same layout as BackendShortVideoCommentExt: a rich
     * description string plus repeated uint32 ids.
     */
    public static final class ShortVideoDeclaration extends MessageMicro<ShortVideoDeclaration> {

        // string description_rich = 1;
        public final PBStringField description_rich;
        // repeated uint32 at_uins = 2;
        public final PBRepeatField<Integer> at_uins;
        public static final int DESCRIPTION_RICH_FIELD_NUMBER = 1;
        public static final int AT_UINS_FIELD_NUMBER = 2;

        /**
         * Tags 10 and 16: description_rich is length-delimited field 1, and at_uins is varint
         * field 2 with one key per element.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10, 16
                },
                new String[] {
                        "description_rich", "at_uins"
                },
                new Object[] {
                        "", 0
                },
                ShortVideoDeclaration.class);

        public ShortVideoDeclaration() {
            this.description_rich = PBField.initString("");
            this.at_uins = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
        }
    }

    /**
     * Top-level comment record: it extends the sub-comment layout with like state, a nested source
     * comment and extension data. The constructor creates all of these nested messages.
     */
    public static final class ShortVideoCommentInfo extends MessageMicro<ShortVideoCommentInfo> {

        // UserInfo user_info = 1;
        public PBNewUserInfo.UserInfo user_info;
        // string comment_id = 2;
        public final PBStringField comment_id;
        // uint32 comment_ts = 3;
        public final PBUInt32Field comment_ts;
        // string comment = 4;
        public final PBStringField comment;
        // uint32 type = 5;
        public final PBUInt32Field type;
        // UserInfo at_user_info = 6;
        public PBNewUserInfo.UserInfo at_user_info;
        // uint32 like_count = 7;
        public final PBUInt32Field like_count;
        // bool is_like = 8;
        public final PBBoolField is_like;
        // ShortVideoSourceCommentInfo source_comment = 9;
        public ShortVideoSourceCommentInfo source_comment;
        // ShortVideoCommentExt comment_ext = 10;
        public ShortVideoCommentExt comment_ext;
        /**
         * Numbers 1 to 5 match ShortVideoSubCommentInfo; field 6 is at_user_info here and
         * replied_user_info there, and since both are UserInfo messages they share tag 50.
         */
        public static final int USER_INFO_FIELD_NUMBER = 1;
        public static final int COMMENT_ID_FIELD_NUMBER = 2;
        public static final int COMMENT_TS_FIELD_NUMBER = 3;
        public static final int COMMENT_FIELD_NUMBER = 4;
        public static final int TYPE_FIELD_NUMBER = 5;
        public static final int AT_USER_INFO_FIELD_NUMBER = 6;
        public static final int LIKE_COUNT_FIELD_NUMBER = 7;
        public static final int IS_LIKE_FIELD_NUMBER = 8;
        public static final int SOURCE_COMMENT_FIELD_NUMBER = 9;
        public static final int COMMENT_EXT_FIELD_NUMBER = 10;

        /**
         * Ten parallel entries: like_count 7<<3|0 = 56, is_like 8<<3|0 = 64 (bools go as varints),
         * source_comment 9<<3|2 = 74 and comment_ext 10<<3|2 = 82. A new field needs an entry at
         * the same index in all three arrays, plus a field, a constant and a constructor line.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10, 18, 24, 34, 40, 50, 56, 64, 74, 82
                },
                new String[] {
                        "user_info", "comment_id", "comment_ts", "comment", "type", "at_user_info",
                        "like_count", "is_like", "source_comment", "comment_ext"
                },
                new Object[] {
                        null, "", 0, "", 0, null,
                        0, false, null, null
                },
                ShortVideoCommentInfo.class);
        
        /**
         * Every nested message gets its own fresh instance, so after construction user_info,
         * at_user_info, source_comment and comment_ext are not null and their subfields can be set
         * directly.
         */
        public ShortVideoCommentInfo() {
            this.user_info = new PBNewUserInfo.UserInfo();
            this.comment_id = PBField.initString("");
            this.comment_ts = PBField.initUInt32(0);
            this.comment = PBField.initString("");
            this.type = PBField.initUInt32(0);
            this.at_user_info = new PBNewUserInfo.UserInfo();
            this.like_count = PBField.initUInt32(0);
            this.is_like = PBField.initBool(false);
            this.source_comment = new ShortVideoSourceCommentInfo();
            this.comment_ext = new ShortVideoCommentExt();
        }
    }

    /**
     * Minimal comment record held in ShortVideoCommentInfo.source_comment: author, comment id and
     * message text.
     */
    public static final class ShortVideoSourceCommentInfo extends MessageMicro<ShortVideoSourceCommentInfo> {
        
        // UserInfo user_info = 1;
        public PBNewUserInfo.UserInfo user_info;
        // string comment_id = 2;
        public final PBStringField comment_id;
        // string msg = 3;
        public final PBStringField msg;

        public static final int USER_INFO_FIELD_NUMBER = 1;
        public static final int COMMENT_ID_FIELD_NUMBER = 2;
        public static final int MSG_FIELD_NUMBER = 3;

        /**
         * All three fields are length-delimited: 10, 18 and 26 are fields 1, 2 and 3 with wire
         * type 2.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10, 18, 26
                },
                new String[] {
                        "user_info", "comment_id", "msg"
                },
                new Object[] {
                        null, "", ""
                },
                ShortVideoSourceCommentInfo.class);
        public ShortVideoSourceCommentInfo() {
            this.user_info = new PBNewUserInfo.UserInfo();
            this.comment_id = PBField.initString("");
            this.msg = PBField.initString("");
        }
    }

    /**
     * video_id : 视频ID
     * video_url : 视频文件地址
     * cover_url : 视频的封面地址
     * tags : 标签
     * publish_ts : 发布时间
     * anchor_id : 主播UID
     * comment_count : 评论数
     * like_count : 喜欢数
     * cover_id : 封面id
     * duration : 视频时长
     * video_width : 视频宽度
     * video_height : 视频高度
     * view_count : 播放次数
     * music_id : 音乐id
     * rating : 视频打分
     * description : 视频描述
     * dynamic_cover_key : 动态封面key
     * music_source : 音乐来源
     * review_status : 审核状态
     * store_status : 入库状态
     * editors_pick : 编辑精选
     * interact_vid : 关联的vid
     * interact_type : 互动视频类型
     * video_source : 视频来源
     * declaration : 视频声明信息
     */
    public static final class ShortVideoSummary extends MessageMicro<ShortVideoSummary> {

        /**
         * Constants and fields alternate here, one pair per protobuf field number from 1 to 25, in
         * the same order as the __fieldMap__ arrays.
         */
        public static final int VIDEO_ID_FIELD_NUMBER = 1;
        public final PBStringField video_id;
        public static final int VIDEO_URL_FIELD_NUMBER = 2;
        public final PBStringField video_url;
        public static final int COVER_URL_FIELD_NUMBER = 3;
        public final PBStringField cover_url;
        public static final int TAGS_FIELD_NUMBER = 4;
        public final PBStringField tags;
        public static final int PUBLISH_TS_FIELD_NUMBER = 5;
        public final PBUInt32Field publish_ts;
        public static final int ANCHOR_ID_FIELD_NUMBER = 6;
        public final PBUInt32Field anchor_id;
        public static final int COMMENT_COUNT_FIELD_NUMBER = 7;
        public final PBUInt32Field comment_count;
        public static final int LIKE_COUNT_FIELD_NUMBER = 8;
        public final PBUInt32Field like_count;
        public static final int COVER_ID_FIELD_NUMBER = 9;
        public final PBStringField cover_id;
        public static final int DURATION_FIELD_NUMBER = 10;
        /**
         * Float fields use the fixed 32-bit wire type 5, so duration's tag is 10<<3|5 = 85 rather
         * than a varint key.
         */
        public final PBFloatField duration;
        public static final int VIDEO_WIDTH_FIELD_NUMBER = 11;
        public final PBUInt32Field video_width;
        public static final int VIDEO_HEIGHT_FIELD_NUMBER = 12;
        public final PBUInt32Field video_height;
        public static final int VIEW_COUNT_FIELD_NUMBER = 13;
        public final PBUInt32Field view_count;
        public static final int MUSIC_ID_FIELD_NUMBER = 14;
        public final PBStringField music_id;
        public static final int RATING_FIELD_NUMBER = 15;
        /**
         * Tag 15<<3|5 = 125, another fixed 32-bit float.
         */
        public final PBFloatField rating;
        public static final int DESCRIPTION_FIELD_NUMBER = 16;
        public final PBStringField description;
        public static final int DYNAMIC_COVER_KEY_FIELD_NUMBER = 17;
        public final PBStringField dynamic_cover_key;
        public static final int MUSIC_SOURCE_FIELD_NUMBER = 18;
        public final PBUInt32Field music_source;
        public static final int REVIEW_STATUS_FIELD_NUMBER = 19;
        public final PBUInt32Field review_status;
        public static final int STORE_STATUS_FIELD_NUMBER = 20;
        public final PBUInt32Field store_status;
        public static final int EDITORS_PICK_FIELD_NUMBER = 21;
        public final PBUInt32Field editors_pick;
        public static final int INTERACT_VID_FIELD_NUMBER = 22;
        public final PBStringField interact_vid;
        public static final int INTERACT_TYPE_FIELD_NUMBER = 23;
        public final PBUInt32Field interact_type;
        public static final int VIDEO_SOURCE_FIELD_NUMBER = 24;
        public final PBUInt32Field video_source;
        public static final int DECLARATION_FIELD_NUMBER = 25;
        /**
         * The only message-typed field in the summary, left non-final like the nested messages in
         * the other classes; its tag is 25<<3|2 = 202.
         */
        public ShortVideoDeclaration declaration;

        /**
         *              位置  0              1              2              3
         *               +--------------+--------------+--------------+--------------+
         *         0     | video_id     | video_url    | cover_url    | tags         |
         *               +--------------+--------------+--------------+--------------+
         *         4     | publish_ts   | anchor_id    | comment_count| like_count   |
         *               +--------------+--------------+--------------+--------------+
         *         8     | cover_id     | duration     | video_width  | video_height |
         *               +--------------+--------------+--------------+--------------+
         *        12     | view_count   | music_id     | rating       | description  |
         *               +--------------+--------------+--------------+--------------+
         *        16     | dynamic_cover_key| music_source | review_status | store_status|
         *               +--------------+--------------+--------------+--------------+
         *        20     | editors_pick | interact_vid| interact_type | video_source |
         *               +--------------+--------------+--------------+--------------+
         *        24     | declaration  |
         *               +--------------+
         *
         */

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10, 18, 26, 34, 40, 48, 56, 64, 74, 85, 88, 96, 104, 114, 125, 130, 138, 144, 152, 160, 168, 178, 184, 192, 202
                },
                new String[] {
                        "video_id", "video_url", "cover_url", "tags", "publish_ts", "anchor_id",
                        "comment_count", "like_count", "cover_id", "duration", "video_width",
                        "video_height", "view_count", "music_id", "rating", "description",
                        "dynamic_cover_key", "music_source", "review_status", "store_status",
                        "editors_pick", "interact_vid", "interact_type", "video_source", "declaration"
                },
                new Object[] {
                        "", "", "", "", 0, 0,
                        0, 0, "", 0f, 0,
                        0, 0, "", 0f, "",
                        "", 0, 0, 0,
                        0, "", 0, 0, null
                },
                ShortVideoSummary.class);

        /**
         * Sets all 25 fields to the values the field map lists as defaults: empty strings, 0 for
         * uint32 fields, 0.0f for the two floats, and a fresh ShortVideoDeclaration where the map
         * has null.
         */
        public ShortVideoSummary() {
            this.video_id = PBField.initString("");
            this.video_url = PBField.initString("");
            this.cover_url = PBField.initString("");
            this.tags = PBField.initString("");
            this.publish_ts = PBField.initUInt32(0);
            this.anchor_id = PBField.initUInt32(0);
            this.comment_count = PBField.initUInt32(0);
            this.like_count = PBField.initUInt32(0);
            this.cover_id = PBField.initString("");
            // The map stores this default as 0f, a float, to match the float field type; the same
            // holds for rating.
            this.duration = PBField.initFloat(0.0f);
            this.video_width = PBField.initUInt32(0);
            this.video_height = PBField.initUInt32(0);
            this.view_count = PBField.initUInt32(0);
            this.music_id  = PBField.initString("");
            this.rating = PBField.initFloat(0.0f);
            this.description  = PBField.initString("");
            this.dynamic_cover_key  = PBField.initString("");
            this.music_source = PBField.initUInt32(0);
            this.review_status = PBField.initUInt32(0);
            this.store_status = PBField.initUInt32(0);
            this.editors_pick = PBField.initUInt32(0);
            this.interact_vid  = PBField.initString("");
            this.interact_type = PBField.initUInt32(0);
            this.video_source = PBField.initUInt32(0);
            this.declaration  = new ShortVideoDeclaration();
        }

    }
}
