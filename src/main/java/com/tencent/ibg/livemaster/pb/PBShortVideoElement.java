/*
 * Defines the short-video protobuf messages as MessageMicro subclasses, one nested class per
 * message. Each class holds public PB field objects that start at their defaults, plus a static
 * __fieldMap__ that lists every field's wire tag, name and default, in field-number order. The
 * messages nest into each other: ShortVideoSummary is embedded in the detail and entrance
 * messages, ShortVideoDetailInfo adds transcode, ext, album and client-declaration messages, and
 * ShortVideoListItem wraps either an entrance entry or a tag activity. Every tag in these maps
 * follows the protobuf rule tag = (field number << 3) | wire type, so each map must stay
 * consistent with its *_FIELD_NUMBER constants and field types.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBDoubleField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBFloatField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Serves only as a namespace for the nested message classes and declares no fields or methods of
 * its own.
 */
public final class PBShortVideoElement {

    /**
     * 短视频摘要信息
     */
    public static final class ShortVideoSummary extends MessageMicro<ShortVideoSummary> {

        /**
         * 短视频ID
         */
        public static final int VIDEO_ID_FIELD_NUMBER = 1;

        /**
         * Every scalar field in ShortVideoSummary is final, so the PB field object itself can
         * never be replaced. Strings start empty and numbers start at zero, except video_source,
         * which starts at 1.
         */
        public final PBStringField video_id = PBField.initString("");

        /**
         * 短视频url
         */
        public static final int VIDEO_URL_FIELD_NUMBER = 2;

        public final PBStringField video_url = PBField.initString("");

        /**
         * 封面url
         */
        public static final int COVER_URL_FIELD_NUMBER = 3;

        public final PBStringField cover_url = PBField.initString("");

        /**
         * 标签
         */
        public static final int TAGS_FIELD_NUMBER = 4;

        public final PBStringField tags = PBField.initString("");

        /**
         * 发布时间戳
         */
        public static final int PUBLISH_TS_FIELD_NUMBER = 5;

        /**
         * A uint32 field goes on the wire as a varint (wire type 0), so its map tag is 5 << 3 | 0
         * = 40.
         */
        public final PBUInt32Field publish_ts = PBField.initUInt32(0);

        /**
         * 主播id
         */
        public static final int ANCHOR_ID_FIELD_NUMBER = 6;

        public final PBUInt32Field anchor_id = PBField.initUInt32(0);

        /**
         * 评论数
         */
        public static final int COMMENT_COUNT_FIELD_NUMBER = 7;

        public final PBUInt32Field comment_count = PBField.initUInt32(0);

        /**
         * 点赞数
         */
        public static final int LIKE_COUNT_FIELD_NUMBER = 8;

        public final PBUInt32Field like_count = PBField.initUInt32(0);

        /**
         * 封面图id
         */
        public static final int COVER_ID_FIELD_NUMBER = 9;

        public final PBStringField cover_id = PBField.initString("");

        /**
         * 时长
         */
        public static final int DURATION_FIELD_NUMBER = 10;

        /**
         * Float fields use the fixed 32-bit wire type 5, so duration's tag is 10 << 3 | 5 = 85.
         * Its map default is Float.valueOf(0F), which matches initFloat(0F).
         */
        public final PBFloatField duration = PBField.initFloat(0F);

        /**
         * 视频宽
         */
        public static final int VIDEO_WIDTH_FIELD_NUMBER = 11;

        public final PBUInt32Field video_width = PBField.initUInt32(0);

        /**
         * 视频高
         */
        public static final int VIDEO_HEIGHT_FIELD_NUMBER = 12;

        public final PBUInt32Field video_height = PBField.initUInt32(0);

        /**
         * 浏览数
         */
        public static final int VIEW_COUNT_FIELD_NUMBER = 13;

        public final PBUInt32Field view_count = PBField.initUInt32(0);

        /**
         * 短视频配乐id
         */
        public static final int MUSIC_ID_FIELD_NUMBER = 14;

        public final PBStringField music_id = PBField.initString("");

        /**
         * 评分
         */
        public static final int RATING_FIELD_NUMBER = 15;

        /**
         * Same float encoding as duration: 15 << 3 | 5 = 125. The map default is again
         * Float.valueOf(0F).
         */
        public final PBFloatField rating = PBField.initFloat(0F);

        /**
         * 描述
         */
        public static final int DESCRIPTION_FIELD_NUMBER = 16;

        public final PBStringField description = PBField.initString("");

        /**
         * 动态封面key
         */
        public static final int DYNAMIC_COVER_KEY_FIELD_NUMBER = 17;

        public final PBStringField dynamic_cover_key = PBField.initString("");

        /**
         * 短视频音乐来源
         */
        public static final int MUSIC_SOURCE_FIELD_NUMBER = 18;

        public final PBUInt32Field music_source = PBField.initUInt32(0);

        /**
         * 短视频审核状态
         */
        public static final int REVIEW_STATUS_FIELD_NUMBER = 19;

        public final PBUInt32Field review_status = PBField.initUInt32(0);

        /**
         * 短视频存储状态
         */
        public static final int STORE_STATUS_FIELD_NUMBER = 20;

        public final PBUInt32Field store_status = PBField.initUInt32(0);

        /**
         * 是否编辑推荐
         */
        public static final int EDITORS_PICK_FIELD_NUMBER = 21;

        public final PBUInt32Field editors_pick = PBField.initUInt32(0);

        /**
         * 短视频互动id
         */
        public static final int INTERACT_VID_FIELD_NUMBER = 22;

        public final PBStringField interact_vid = PBField.initString("");

        /**
         * 短视频互动类型
         */
        public static final int INTERACT_TYPE_FIELD_NUMBER = 23;

        public final PBUInt32Field interact_type = PBField.initUInt32(0);

        /**
         * 视频来源，默认为1
         */
        public static final int VIDEO_SOURCE_FIELD_NUMBER = 24;

        /**
         * The initial value 1 here must stay equal to the matching entry in the map's default
         * array, which is the 24th value, 1. Both places change together if the default ever
         * changes.
         */
        public final PBUInt32Field video_source = PBField.initUInt32(1);

        /**
         * 声明
         */
        public static final int DECLARATION_FIELD_NUMBER = 25;

        /**
         * Unlike the scalar fields, this nested message field is not final, so a caller may assign
         * a different instance. It is length-delimited with tag 25 << 3 | 2 = 202, and its map
         * default is null even though the field starts as a new empty ShortVideoDeclaration.
         */
        public PBShortVideoElement.ShortVideoDeclaration declaration = new PBShortVideoElement.ShortVideoDeclaration();

        /**
         * The three arrays line up by position: entry i of the tags, names and defaults describes
         * the same field. For example, index 9 pairs tag 85 with "duration" and Float 0F. All
         * three arrays hold 25 entries. A new field must be appended to all three at the same
         * position, and its name must match a field declared above.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {
                10, 18, 26, 34, 40, 48, 56, 64, 74, 85, 88, 96, 104, 114, 125, 130 , 138, 144, 152, 160, 168, 178, 184, 192, 202 },
            new java.lang.String[] {
                "video_id", "video_url", "cover_url", "tags", "publish_ts", "anchor_id", "comment_count", "like_count", "cover_id", "duration", "video_width", "video_height", "view_count", "music_id", "rating", "description",
                "dynamic_cover_key", "music_source", "review_status", "store_status", "editors_pick" , "interact_vid", "interact_type", "video_source", "declaration"},
            new Object[] { "", "", "", "", 0, 0, 0, 0, "", Float.valueOf(0F), 0, 0, 0, "", Float.valueOf(0F), "", ""
                , 0, 0, 0, 0, "", 0, 1, null}, ShortVideoSummary.class);
    }

    /**
     * 短视频声明
     */
    public static final class ShortVideoDeclaration extends MessageMicro<ShortVideoDeclaration> {

        /**
         * 内容
         */
        public static final int DESCRIPTION_RICH_FIELD_NUMBER = 1;

        /**
         * The declaration text is a length-delimited string with tag 1 << 3 | 2 = 10.
         */
        public final PBStringField description_rich = PBField.initString("");

        /**
         * 声明中at的用户
         */
        public static final int AT_UINS_FIELD_NUMBER = 2;

        /**
         * Holds a repeated list of uint32 user ids. The map gives it tag 2 << 3 | 0 = 16, which is
         * the varint wire type, with a default element of 0.
         */
        public final PBRepeatField<Integer> at_uins = PBField.initRepeat(PBUInt32Field.__repeatHelper__);

        /**
         * Tags 10 and 16 correspond to fields 1 and 2. The names and defaults follow the same
         * order.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 },
                new java.lang.String[] { "description_rich", "at_uins" }, new java.lang.Object[] { "", 0 },
                ShortVideoDeclaration.class);
    }

    /**
     * 评论扩展信息
     */
    public static final class BackendShortVideoCommentExt extends MessageMicro<BackendShortVideoCommentExt> {

        /**
         * 正则扩展的评论内容
         */
        public static final int REGEX_COMMENT_FIELD_NUMBER = 1;

        /**
         * Has the same shape as ShortVideoDeclaration: a string at field 1 and a uint32 list at
         * field 2, with identical tags 10 and 16. Only the name of field 1 differs.
         */
        public final PBStringField regex_comment = PBField.initString("");

        /**
         * 评论中at的用户
         */
        public static final int AT_UINS_FIELD_NUMBER = 2;

        /**
         * Mentioned users are stored only as uint32 ids, not as full user messages. Compare
         * ClientShortVideoDeclaration.at_user_info.
         */
        public final PBRepeatField<Integer> at_uins = PBField.initRepeat(PBUInt32Field.__repeatHelper__);

        /**
         * The map mirrors ShortVideoDeclaration's map except for the first field name.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 },
                new java.lang.String[] { "regex_comment", "at_uins" }, new java.lang.Object[] { "", 0 },
                BackendShortVideoCommentExt.class);
    }

    /**
     * 短视频详情
     */
    public static final class ShortVideoDetailInfo extends MessageMicro<ShortVideoDetailInfo> {

        /**
         * 短视频id
         */
        public static final int VIDEO_ID_FIELD_NUMBER = 1;

        /**
         * The video id appears here at field 1 and again inside summary_info at field 1 of
         * ShortVideoSummary. Nothing in this class ties the two values together, so callers that
         * fill one must fill the other themselves.
         */
        public final PBStringField video_id = PBField.initString("");

        /**
         * 短视频摘要信息
         */
        public static final int SUMMARY_INFO_FIELD_NUMBER = 2;

        /**
         * Embeds the full ShortVideoSummary as a length-delimited message with tag 2 << 3 | 2 =
         * 18. That summary carries its own declaration field of type ShortVideoDeclaration.
         */
        public PBShortVideoElement.ShortVideoSummary summary_info = new PBShortVideoElement.ShortVideoSummary();

        /**
         * 短视频配乐
         */
        public static final int MUSIC_INFO_FIELD_NUMBER = 3;

        /**
         * Music data comes from PBMusicBase.MusicInfo in the same package and is encoded as a
         * nested message with tag 26.
         */
        public PBMusicBase.MusicInfo music_info = new PBMusicBase.MusicInfo();

        /**
         * 水印类型
         */
        public static final int WATERMARK_TYPE_FIELD_NUMBER = 4;

        /**
         * A varint field, so its tag is 4 << 3 | 0 = 32 rather than a length-delimited value.
         */
        public final PBUInt32Field watermark_type = PBField.initUInt32(0);

        /**
         * 转码码流列表
         */
        public static final int TRANS_INFO_LIST_FIELD_NUMBER = 5;

        /**
         * Holds a repeated nested message field with tag 5 << 3 | 2 = 42, and each
         * ShortVideoTransInfo element is its own length-delimited entry. The map default for it is
         * null.
         */
        public final PBRepeatMessageField<PBShortVideoElement.ShortVideoTransInfo> trans_info_list =
            PBField.initRepeatMessage(PBShortVideoElement.ShortVideoTransInfo.class);

        /**
         * 主播信息
         */
        public static final int USER_INFO_FIELD_NUMBER = 6;

        public PBFullUserInfo.user_info user_info = new PBFullUserInfo.user_info();

        /**
         * 短视频liked状态
         */
        public static final int LIKED_STATUS_FIELD_NUMBER = 7;

        /**
         * Booleans are also varints, so liked_status has tag 7 << 3 | 0 = 56 and followed_status
         * has tag 64. Both default to false in the field and in the map.
         */
        public final PBBoolField liked_status = PBField.initBool(false);

        /**
         * 短视频followed状态
         */
        public static final int FOLLOWED_STATUS_FIELD_NUMBER = 8;

        public final PBBoolField followed_status = PBField.initBool(false);

        /**
         * 扩展信息
         */
        public static final int EXT_INFO_FIELD_NUMBER = 9;

        public PBShortVideoElement.ShortVideoExtInfo ext_info = new PBShortVideoElement.ShortVideoExtInfo();

        /**
         * 短视频所属合集
         */
        public static final int ALBUM_INFO_FIELD_NUMBER = 10;

        public PBShortVideoElement.AlbumInfo album_info = new PBShortVideoElement.AlbumInfo();

        /**
         * 声明
         */
        public static final int DECLARATION_FIELD_NUMBER = 11;

        /**
         * Uses ClientShortVideoDeclaration, which holds full user messages, whereas
         * summary_info.declaration uses ShortVideoDeclaration, which holds only uint32 ids. A
         * detail message can therefore carry two declarations in different shapes.
         */
        public PBShortVideoElement.ClientShortVideoDeclaration declaration = new PBShortVideoElement.ClientShortVideoDeclaration();

        /**
         * The map has eleven entries in field-number order. Every nested message, including the
         * repeated trans_info_list, has a null default, while the scalar fields default to "", 0
         * or false.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {
                10, 18, 26, 32, 42, 50, 56, 64, 74, 82, 90 },
            new java.lang.String[] {
                "video_id", "summary_info", "music_info", "watermark_type", "trans_info_list", "user_info", "liked_status", "followed_status", "ext_info", "album_info", "declaration" },
            new Object[] { "", null, null, 0, null, null, false, false, null, null, null }, ShortVideoDetailInfo.class);
    }

    /**
     * 客户端使用的短视频声明
     */
    public static final class ClientShortVideoDeclaration extends MessageMicro<ClientShortVideoDeclaration> {

        /**
         * 内容
         */
        public static final int DESCRIPTION_RICH_FIELD_NUMBER = 1;

        /**
         * Field 1 keeps the same number and string type as in ShortVideoDeclaration, so both
         * classes read description_rich alike.
         */
        public final PBStringField description_rich = PBField.initString("");

        /**
         * 声明中at的用户
         */
        public static final int AT_USER_INFO_FIELD_NUMBER = 2;

        /**
         * Field 2 has the same number as at_uins in ShortVideoDeclaration but is a repeated
         * message with tag 18 (wire type 2) instead of a varint list with tag 16. The two
         * declaration classes therefore decode field 2 differently and are not interchangeable.
         */
        public final PBRepeatMessageField<PBFullUserInfo.user_info> at_user_info =
            PBField.initRepeatMessage(PBFullUserInfo.user_info.class);

        /**
         * The default for the repeated message field is null, as with the other message-typed
         * entries in this document.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 },
                new java.lang.String[] { "description_rich", "at_user_info" }, new java.lang.Object[] { "", null },
                ClientShortVideoDeclaration.class);
    }

    /**
     * 短视频扩展信息
     */
    public static final class ShortVideoExtInfo extends MessageMicro<ShortVideoExtInfo> {

        /**
         * 短视频所在地区
         */
        public static final int REGION_FIELD_NUMBER = 1;

        /**
         * Both fields of ShortVideoExtInfo are length-delimited strings that default to empty.
         */
        public final PBStringField region = PBField.initString("");

        /**
         * 短视频所在地标题
         */
        public static final int REGION_TITLE_FIELD_NUMBER = 2;

        public final PBStringField region_title = PBField.initString("");

        /**
         * Tags 10 and 18 are fields 1 and 2 with wire type 2.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 },
                new java.lang.String[] { "region", "region_title" }, new java.lang.Object[] { "", "" },
                ShortVideoExtInfo.class);
    }

    /**
     * 短视频合集信息
     */
    public static final class AlbumInfo extends MessageMicro<AlbumInfo> {

        /**
         * 合集 id
         */
        public static final int ALBUM_ID_FIELD_NUMBER = 1;

        /**
         * AlbumInfo mixes strings, a uint32 owner, two uint64 times, a string list, a type code
         * and a nested extra-info message.
         */
        public final PBStringField album_id = PBField.initString("");

        /**
         * 合集的标题
         */
        public static final int TITLE_FIELD_NUMBER = 2;

        public final PBStringField title = PBField.initString("");

        /**
         * 所属主播 id
         */
        public static final int OWNER_UIN_FIELD_NUMBER = 3;

        /**
         * owner_uin is uint32 and goes on the wire as a varint with tag 3 << 3 | 0 = 24.
         */
        public final PBUInt32Field owner_uin = PBField.initUInt32(0);

        /**
         * 合集发布时间
         */
        public static final int PUBLISH_TIME_FIELD_NUMBER = 4;

        /**
         * The album times are uint64 with 0L defaults, unlike ShortVideoSummary.publish_ts, which
         * is uint32. Values taken from one must be widened or narrowed when copied to the other.
         */
        public final PBUInt64Field publish_time = PBField.initUInt64(0L);

        /**
         * 合集更新时间
         */
        public static final int UPDATE_TIME_FIELD_NUMBER = 5;

        public final PBUInt64Field update_time = PBField.initUInt64(0L);

        /**
         * 所属地区
         */
        public static final int REGION_FIELD_NUMBER = 6;

        public final PBStringField region = PBField.initString("");

        /**
         * 合集内的视频id列表
         */
        public static final int VIDEO_IDS_FIELD_NUMBER = 7;

        /**
         * A repeated string list of video ids with tag 7 << 3 | 2 = 58. Its map default is "", the
         * element default for strings.
         */
        public final PBRepeatField<String> video_ids = PBField.initRepeat(PBStringField.__repeatHelper__);

        /**
         * 类型
         */
        public static final int TYPE_FIELD_NUMBER = 8;

        public final PBUInt32Field type = PBField.initUInt32(0);

        /**
         * 扩展信息
         */
        public static final int EXTRA_INFO_FIELD_NUMBER = 9;

        /**
         * extra_info is a nested message with tag 9 << 3 | 2 = 74 and a null default in the map.
         */
        public PBShortVideoElement.AlbumExtraInfo extra_info = new PBShortVideoElement.AlbumExtraInfo();

        /**
         * The map's defaults use 0L for the two uint64 fields so that they match initUInt64(0L).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {
                10, 18, 24, 32, 40, 50, 58, 64, 74 },
            new java.lang.String[] {
                "album_id", "title", "owner_uin", "publish_time", "update_time", "region", "video_ids", "type", "extra_info" },
            new java.lang.Object[] { "", "", 0, 0L, 0L, "", "", 0, null }, AlbumInfo.class);
    }

    /**
     * 合集扩展信息
     */
    public static final class AlbumExtraInfo extends MessageMicro<AlbumExtraInfo> {

        /**
         * 合集封面key
         */
        public static final int COVER_KEY_FIELD_NUMBER = 1;

        /**
         * AlbumExtraInfo holds only two fields: the cover key string at tag 10 and a boolean flag
         * at tag 16.
         */
        public final PBStringField cover_key = PBField.initString("");

        /**
         * favorite标记
         */
        public static final int IS_FAVORITE_FIELD_NUMBER = 2;

        /**
         * As a varint boolean, is_favorite has tag 2 << 3 | 0 = 16 and defaults to false.
         */
        public final PBBoolField is_favorite = PBField.initBool(false);

        /**
         * The names and defaults line up with tags 10 and 16 in order.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 },
                new java.lang.String[] { "cover_key", "is_favorite" }, new java.lang.Object[] { "", false },
                AlbumExtraInfo.class);
    }

    /**
     * 短视频转码信息
     */
    public static final class ShortVideoTransInfo extends MessageMicro<ShortVideoTransInfo> {

        /**
         * 短视频url
         */
        public static final int VIDEO_URL_FIELD_NUMBER = 1;

        /**
         * Each entry of ShortVideoDetailInfo.trans_info_list is one of these messages. Size,
         * width, height and definition are uint32 varints, while bitrate and fps are strings.
         */
        public final PBStringField video_url = PBField.initString("");

        /**
         * 短视频大小
         */
        public static final int TOTAL_SIZE_FIELD_NUMBER = 2;

        public final PBUInt32Field total_size = PBField.initUInt32(0);

        /**
         * 视频宽
         */
        public static final int WIDTH_FIELD_NUMBER = 3;

        public final PBUInt32Field width = PBField.initUInt32(0);

        /**
         * 视频高
         */
        public static final int HEIGHT_FIELD_NUMBER = 4;

        public final PBUInt32Field height = PBField.initUInt32(0);

        /**
         * 码率
         */
        public static final int BITRATE_FIELD_NUMBER = 5;

        /**
         * bitrate and fps are strings (tags 42 and 50, wire type 2), so any numeric use of them
         * requires parsing by the caller.
         */
        public final PBStringField bitrate = PBField.initString("");

        /**
         * 帧率
         */
        public static final int FPS_FIELD_NUMBER = 6;

        public final PBStringField fps = PBField.initString("");

        /**
         * 清晰度
         */
        public static final int DEFINITION_FIELD_NUMBER = 7;

        public final PBUInt32Field definition = PBField.initUInt32(0);

        /**
         * The seven tags go 10, 16, 24, 32, 42, 50, 56. Each one is the field number shifted left
         * three bits plus 2 for the strings or 0 for the uint32 fields.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {
                10, 16, 24, 32, 42, 50, 56 },
            new java.lang.String[] {
                "video_url", "total_size", "width", "height", "bitrate", "fps", "definition" },
            new java.lang.Object[] { "", 0, 0, 0, "", "", 0 }, ShortVideoTransInfo.class);
    }

    /**
     * 短视频评论信息
     */
    public static final class ShortVideoCommentInfo extends MessageMicro<ShortVideoCommentInfo> {

        /**
         * 用户信息
         */
        public static final int USER_INFO_FIELD_NUMBER = 1;

        /**
         * Both user_info and at_user_info are single nested user messages. A comment therefore
         * carries at most one mentioned user, unlike the repeated lists in the declaration
         * classes.
         */
        public PBFullUserInfo.user_info user_info = new PBFullUserInfo.user_info();

        /**
         * 评论id
         */
        public static final int COMMENT_ID_FIELD_NUMBER = 2;

        public final PBStringField comment_id = PBField.initString("");

        /**
         * 评论时间戳
         */
        public static final int COMMENT_TS_FIELD_NUMBER = 3;

        /**
         * comment_ts is a uint32 varint with tag 3 << 3 | 0 = 24.
         */
        public final PBUInt32Field comment_ts = PBField.initUInt32(0);

        /**
         * 评论
         */
        public static final int COMMENT_FIELD_NUMBER = 4;

        public final PBStringField comment = PBField.initString("");

        /**
         * 评论类型
         */
        public static final int TYPE_FIELD_NUMBER = 5;

        public final PBUInt32Field type = PBField.initUInt32(0);

        /**
         * at的用户信息
         */
        public static final int AT_USER_INFO_FIELD_NUMBER = 6;

        public PBFullUserInfo.user_info at_user_info = new PBFullUserInfo.user_info();

        /**
         * The two user messages default to null in the map, and the rest default to "" or 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {
                10, 18, 24, 34, 40, 50 },
            new java.lang.String[] { "user_info", "comment_id", "comment_ts", "comment", "type", "at_user_info" },
            new java.lang.Object[] { null, "", 0, "", 0, null }, ShortVideoCommentInfo.class);
    }

    /**
     * 短视频入口信息
     */
    public static final class ShortVideoEntranceInfo extends MessageMicro<ShortVideoEntranceInfo> {

        /**
         * 短视频摘要信息
         */
        public static final int SUMMARY_FIELD_NUMBER = 1;

        /**
         * Every field of ShortVideoEntranceInfo is a nested message, so the map has only
         * length-delimited tags: 10, 18, 26 and 34.
         */
        public PBShortVideoElement.ShortVideoSummary summary = new PBShortVideoElement.ShortVideoSummary();

        /**
         * 主播信息
         */
        public static final int USER_INFO_FIELD_NUMBER = 2;

        public PBFullUserInfo.user_info user_info = new PBFullUserInfo.user_info();

        /**
         * 运营信息
         */
        public static final int OPERATION_INFO_FIELD_NUMBER = 3;

        public PBShortVideoElement.ShortVideoOperationInfo operation_info =
            new PBShortVideoElement.ShortVideoOperationInfo();

        /**
         * 自动推荐信息
         */
        public static final int RECOMMEND_INFO_FIELD_NUMBER = 4;

        public PBShortVideoElement.ShortVideoRecommendInfo recommend_info =
            new PBShortVideoElement.ShortVideoRecommendInfo();

        /**
         * All four defaults are null because all four fields are messages.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {
                10, 18, 26, 34 },
            new java.lang.String[] { "summary", "user_info", "operation_info", "recommend_info" },
            new java.lang.Object[] { null, null, null, null }, ShortVideoEntranceInfo.class);
    }

    /**
     * 短视频入口细节信息
     */
    public static final class ShortVideoEntranceInfoV2 extends MessageMicro<ShortVideoEntranceInfoV2> {

        /**
         * 短视频id
         */
        public static final int VIDEO_ID_FIELD_NUMBER = 1;

        /**
         * ShortVideoEntranceInfoV2 adds video_id at field 1, which shifts summary to field 2
         * instead of field 1 in ShortVideoEntranceInfo. Bytes written as one class will not decode
         * as the other.
         */
        public final PBStringField video_id = PBField.initString("");

        /**
         * 短视频摘要信息
         */
        public static final int SUMMARY_FIELD_NUMBER = 2;

        public PBShortVideoElement.ShortVideoSummary summary = new PBShortVideoElement.ShortVideoSummary();

        /**
         * 主播信息
         */
        public static final int USER_INFO_FIELD_NUMBER = 3;

        public PBFullUserInfo.user_info user_info = new PBFullUserInfo.user_info();

        /**
         * 运营信息
         */
        public static final int OPERATION_INFO_FIELD_NUMBER = 4;

        public PBShortVideoElement.ShortVideoOperationInfo operation_info =
            new PBShortVideoElement.ShortVideoOperationInfo();

        /**
         * 自动推荐信息
         */
        public static final int RECOMMEND_INFO_FIELD_NUMBER = 5;

        public PBShortVideoElement.ShortVideoRecommendInfo recommend_info =
            new PBShortVideoElement.ShortVideoRecommendInfo();

        /**
         * 短视频配乐
         */
        public static final int MUSIC_INFO_FIELD_NUMBER = 6;

        /**
         * Music, liked and followed state, and ext info are extra fields that
         * ShortVideoEntranceInfo lacks. They reuse the types that ShortVideoDetailInfo uses.
         */
        public PBMusicBase.MusicInfo music_info = new PBMusicBase.MusicInfo();

        /**
         * 短视频liked状态
         */
        public static final int LIKED_STATUS_FIELD_NUMBER = 7;

        public final PBBoolField liked_status = PBField.initBool(false);

        /**
         * 短视频followed状态
         */
        public static final int FOLLOWED_STATUS_FIELD_NUMBER = 8;

        public final PBBoolField followed_status = PBField.initBool(false);

        /**
         * 扩展信息
         */
        public static final int EXT_INFO_FIELD_NUMBER = 9;

        public PBShortVideoElement.ShortVideoExtInfo ext_info = new PBShortVideoElement.ShortVideoExtInfo();

        /**
         * There are nine entries. The two booleans at fields 7 and 8 use varint tags 56 and 64,
         * and the other fields are length-delimited.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {
                10, 18, 26, 34, 42, 50, 56, 64, 74 },
            new java.lang.String[] {
                "video_id", "summary", "user_info", "operation_info", "recommend_info", "music_info", "liked_status", "followed_status", "ext_info"
            },
            new java.lang.Object[] { "", null, null, null, null, null, false, false, null }, ShortVideoEntranceInfoV2.class);
    }

    /**
     * 短视频运营配置
     */
    public static final class ShortVideoOperationInfo extends MessageMicro<ShortVideoOperationInfo> {

        /**
         * 短视频运营的类型
         */
        public static final int TYPE_FIELD_NUMBER = 1;

        /**
         * ShortVideoOperationInfo has a single uint32 field, so its map holds just tag 1 << 3 | 0
         * = 8.
         */
        public final PBUInt32Field type = PBField.initUInt32(0);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 },
                new java.lang.String[] { "type" }, new java.lang.Object[] { 0 }, ShortVideoOperationInfo.class);
    }

    /**
     * 短视频自动推荐信息
     */
    public static final class ShortVideoRecommendInfo extends MessageMicro<ShortVideoRecommendInfo> {

        /**
         * 基本推荐信息
         */
        public static final int BASE_INFO_FIELD_NUMBER = 1;

        /**
         * base_info is a nested RecommendItemInfo with tag 10. The other fields of this message
         * are strings, apart from the uint32 scene_id.
         */
        public PBShortVideoElement.RecommendItemInfo base_info = new PBShortVideoElement.RecommendItemInfo();

        /**
         * session id
         */
        public static final int SESSION_ID_FIELD_NUMBER = 2;

        public final PBStringField session_id = PBField.initString("");

        /**
         * 推荐group id
         */
        public static final int RECOMMEND_GROUP_ID_FIELD_NUMBER = 3;

        public final PBStringField recommend_group_id = PBField.initString("");

        /**
         * 场景id
         */
        public static final int SCENE_ID_FIELD_NUMBER = 4;

        /**
         * scene_id is the only varint in this message, which is why its tag is 32 while the
         * neighbouring string fields use 26 and 42.
         */
        public final PBUInt32Field scene_id = PBField.initUInt32(0);

        /**
         * 来源id
         */
        public static final int SOURCE_ID_FIELD_NUMBER = 5;

        public final PBStringField source_id = PBField.initString("");

        /**
         * 策略id
         */
        public static final int STRATEGY_ID_FIELD_NUMBER = 6;

        public final PBStringField strategy_id = PBField.initString("");

        /**
         * The tags and defaults line up field by field, with null for the nested base_info.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {
                10, 18, 26, 32, 42, 50 },
            new java.lang.String[] {
                "base_info", "session_id", "recommend_group_id", "scene_id", "source_id", "strategy_id" },
            new java.lang.Object[] { null, "", "", 0, "", "" }, ShortVideoRecommendInfo.class);
    }

    /**
     * 推荐条目信息
     */
    public static final class RecommendItemInfo extends MessageMicro<RecommendItemInfo> {

        /**
         * 渠道id
         */
        public static final int CHANNEL_ID_FIELD_NUMBER = 1;

        /**
         * channel_id is a varint with tag 8.
         */
        public final PBUInt32Field channel_id = PBField.initUInt32(0);

        /**
         * 打分值
         */
        public static final int SCORE_FIELD_NUMBER = 2;

        /**
         * Doubles use the fixed 64-bit wire type 1, so score's tag is 2 << 3 | 1 = 17. Its map
         * default is Double.valueOf(0D), which matches initDouble(0D).
         */
        public final PBDoubleField score = PBField.initDouble(0D);

        /**
         * debug info
         */
        public static final int DEBUG_INFO_FIELD_NUMBER = 3;

        public final PBStringField debug_info = PBField.initString("");

        /**
         * 运营debug info
         */
        public static final int OPERATOR_DEBUG_INFO_FIELD_NUMBER = 4;

        public final PBStringField operator_debug_info = PBField.initString("");

        /**
         * The four tags 8, 17, 26 and 34 cover a varint, a 64-bit double and two strings.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {
                8, 17, 26, 34 },
            new java.lang.String[] { "channel_id", "score", "debug_info", "operator_debug_info" },
            new java.lang.Object[] { 0, Double.valueOf(0D), "", "" }, RecommendItemInfo.class);
    }

    /**
     * 短视频列表item
     */
    public static final class ShortVideoListItem extends MessageMicro<ShortVideoListItem> {

        /**
         * item类型
         */
        public static final int TYPE_FIELD_NUMBER = 1;

        /**
         * type is a uint32 item type with tag 8. A list item carries both short_video_info and
         * tag_activity, and nothing here enforces that only one of them is filled.
         */
        public final PBUInt32Field type = PBField.initUInt32(0);

        /**
         * 短视频信息
         */
        public static final int SHORT_VIDEO_INFO_FIELD_NUMBER = 2;

        /**
         * short_video_info uses ShortVideoEntranceInfo, not the V2 variant, and is encoded as a
         * nested message with tag 18.
         */
        public PBShortVideoElement.ShortVideoEntranceInfo short_video_info =
            new PBShortVideoElement.ShortVideoEntranceInfo();

        /**
         * 标签活动
         */
        public static final int TAG_ACTIVITY_FIELD_NUMBER = 3;

        public PBShortVideoElement.TagActivityItem tag_activity = new PBShortVideoElement.TagActivityItem();

        /**
         * The defaults are 0 for type and null for the two nested messages.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {
                8, 18, 26 },
            new java.lang.String[] { "type", "short_video_info", "tag_activity" },
            new java.lang.Object[] { 0, null, null }, ShortVideoListItem.class);
    }

    /**
     * 标签活动
     */
    public static final class TagActivityItem extends MessageMicro<TagActivityItem> {

        /**
         * 标签名
         */
        public static final int TAG_FIELD_NUMBER = 1;

        /**
         * All fields of TagActivityItem except index are strings with length-delimited tags.
         */
        public final PBStringField tag = PBField.initString("");

        /**
         * 标题
         */
        public static final int TITLE_FIELD_NUMBER = 2;

        public final PBStringField title = PBField.initString("");

        /**
         * 图片key
         */
        public static final int PIC_KEY_FIELD_NUMBER = 3;

        public final PBStringField pic_key = PBField.initString("");

        /**
         * 跳转action
         */
        public static final int ACTION_FIELD_NUMBER = 4;

        public final PBStringField action = PBField.initString("");

        /**
         * 序号
         */
        public static final int INDEX_FIELD_NUMBER = 5;

        /**
         * index is a uint32 varint with tag 5 << 3 | 0 = 40.
         */
        public final PBUInt32Field index = PBField.initUInt32(0);

        /**
         * The five tags 10, 18, 26, 34 and 40 match the field numbers 1 to 5, with wire type 2 for
         * the strings and 0 for index.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {
                10, 18, 26, 34, 40 },
            new java.lang.String[] {
                "tag", "title", "pic_key", "action", "index" },
            new java.lang.Object[] { "", "", "", "", 0 }, TagActivityItem.class);
    }
}
