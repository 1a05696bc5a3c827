/*
 * Defines protobuf-micro messages for fetching short-video recording configuration.
 * GetShortVideoConfigReq sends the user id and client type plus device, app, location and network
 * details, all as strings. GetShortVideoConfigRsp returns ret_info, feature switches, a quality
 * enum, and two nested quality messages. ShortVideo_Custom_Quality and ShortVideo_Generate_Quality
 * are declared after the response and used as its fields 6 and 7. Each class registers parallel
 * tag, name and default arrays through initFieldMap in its static block.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBShortVideoConfig {


    /**
     * Only uin and client_type are numeric. Latitude, longitude, screen size and RAM size are
     * strings, so callers format those values as text before setting them.
     */
    public static final class GetShortVideoConfigReq extends MessageMicro<GetShortVideoConfigReq> {
        /**
         * optional uint32 uin = 1;
         */
        public final PBUInt32Field uin = PBField.initUInt32(0);
        /**
         * optional uint32 client_type = 2;      -- 客户端类型
         */
        public final PBUInt32Field client_type = PBField.initUInt32(0);
        /**
         * optional string device_id = 3;      --设备id
         */
        public final PBStringField device_id = PBField.initString("");
        /**
         * optional string lang = 4;      --语言
         */
        public final PBStringField lang = PBField.initString("");
        /**
         * optional string app_version = 5;      --app版本
         */
        public final PBStringField app_version = PBField.initString("");

        /**
         * optional string device_desc = 6;      --设备
         */
        public final PBStringField device_desc = PBField.initString("");

        /**
         * optional string os_version = 7;      --系统版本
         */
        public final PBStringField os_version = PBField.initString("");

        /**
         * optional string latitude = 8;      --纬度
         */
        public final PBStringField latitude = PBField.initString("");

        /**
         * optional string longitude = 9;      --经度
         */
        public final PBStringField longitude = PBField.initString("");

        /**
         * optional string network_type = 10;      --网络类型
         */
        public final PBStringField network_type = PBField.initString("");

        /**
         * optional string screen_width = 11;      --屏幕宽
         */
        public final PBStringField screen_width = PBField.initString("");

        /**
         * optional string screen_height = 12;      --屏幕高
         */
        public final PBStringField screen_height = PBField.initString("");

        /**
         * optional string ram_size = 13;      --内存数目
         */
        public final PBStringField ram_size = PBField.initString("");

        /**
         * Built once by the static block below when the class is initialized.
         */
        static final MessageMicro.FieldMap __fieldMap__;

        public static final int UIN_FIELD_NUMBER = 1;

        public static final int CLIENT_TYPE_FIELD_NUMBER = 2;

        public static final int DEVICE_ID_FIELD_NUMBER = 3;

        public static final int LANG_FIELD_NUMBER = 4;

        public static final int APP_VERSION_FIELD_NUMBER = 5;

        public static final int DEVICE_DESC_FIELD_NUMBER = 6;

        public static final int OS_VERSION_FIELD_NUMBER = 7;

        public static final int LATITUDE_FIELD_NUMBER = 8;

        public static final int LONGITUDE_FIELD_NUMBER = 9;

        public static final int NETWORK_TYPE_FIELD_NUMBER = 10;

        public static final int SCREEN_WIDTH_FIELD_NUMBER = 11;

        public static final int SCREEN_HEIGHT_FIELD_NUMBER = 12;

        /**
         * Thirteen fields, matching the thirteen entries in each array below.
         */
        public static final int RAM_SIZE_FIELD_NUMBER = 13;

        static {
            // 8 and 16 are the varints uin and client_type. From 26 (3 × 8 + 2) the tags rise by 8
            // to 106 (13 × 8 + 2), one length-delimited string per field from device_id to
            // ram_size.
            int[] i = {8, 16, 26, 34, 42, 50, 58, 66, 74, 82, 90, 98, 106};
            String[] s = {"uin", "client_type", "device_id", "lang", "app_version", "device_desc", "os_version", "latitude", "longitude", "network_type", "screen_width", "screen_height", "ram_size"};
            // Two Integer zeros for the numeric fields, then eleven empty strings in the same
            // order as the names.
            Object[] o = {0, 0, "", "", "", "", "", "", "", "", "", "", ""};
            __fieldMap__ = initFieldMap(i, s, o, GetShortVideoConfigReq.class);
        }
    }


    /**
     * Bundles return info, on/off switches for beauty, sticker and custom quality, an enum quality
     * level, and the two nested quality settings.
     */
    public static final class GetShortVideoConfigRsp extends MessageMicro<GetShortVideoConfigRsp> {
        /**
         * optional RetInfo ret_info = 1;      --返回信息
         */
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        /**
         * optional bool enable_beauty = 2;      --是否打开美颜
         */
        public final PBBoolField enable_beauty = PBField.initBool(false);
        /**
         * optional bool enable_sticker = 3;      --是否打开贴纸
         */
        public final PBBoolField enable_sticker = PBField.initBool(false);
        /**
         * optional enum video_quality = 4;      --视频质量
         */
        public final PBEnumField video_quality = PBField.initEnum(0);
        /**
         * optional bool enable_custom_quality = 5;      --是否打开个人配置
         */
        public final PBBoolField enable_custom_quality = PBField.initBool(false);
        /**
         * optional ShortVideo_Custom_Quality video_custom_quality = 6;      --个人视频录制质量
         */
        public ShortVideo_Custom_Quality video_custom_quality =
                new ShortVideo_Custom_Quality();
        /**
         * optional ShortVideo_Generate_Quality video_generate_quality = 7;      --生成视频质量
         */
        public ShortVideo_Generate_Quality video_generate_quality =
                new ShortVideo_Generate_Quality();

        /**
         * Maps the seven tags below to their response fields.
         */
        static final MessageMicro.FieldMap __fieldMap__;

        public static final int RET_INFO_FIELD_NUMBER = 1;

        public static final int ENABLE_BEAUTY_FIELD_NUMBER = 2;

        public static final int ENABLE_STICKER_FIELD_NUMBER = 3;

        public static final int VIDEO_QUALITY_FIELD_NUMBER = 4;

        public static final int ENABLE_CUSTOM_QUALITY_FIELD_NUMBER = 5;

        public static final int VIDEO_CUSTOM_QUALITY_FIELD_NUMBER = 6;

        public static final int VIDEO_GENERATE_QUALITY_FIELD_NUMBER = 7;

        static {
            // 10 is ret_info, length-delimited. 16, 24 and 40 are the bool switches and 32 is the
            // video_quality enum, all varints. 50 = 6 × 8 + 2 and 58 = 7 × 8 + 2 are the two
            // nested quality messages.
            int[] i = {10, 16, 24, 32, 40, 50, 58};
            String[] s = {"ret_info", "enable_beauty", "enable_sticker", "video_quality", "enable_custom_quality", "video_custom_quality", "video_generate_quality"};
            // Defaults follow each field's kind: Boolean false for the switches, Integer 0 for the
            // enum, and null for the three message fields.
            Object[] o = {null, false, false, 0, false, null, null};
            __fieldMap__ = initFieldMap(i, s, o, GetShortVideoConfigRsp.class);
        }
    }


    /**
     * Four unsigned 32-bit recording parameters: resolution, frame rate, target bitrate and
     * keyframe interval.
     */
    public static final class ShortVideo_Custom_Quality extends MessageMicro<ShortVideo_Custom_Quality> {
        /**
         * optional uint32 video_resolution = 1;      --视频分辨率
         */
        public final PBUInt32Field video_resolution = PBField.initUInt32(0);
        /**
         * optional uint32 video_fps = 2;      --拍摄帧率
         */
        public final PBUInt32Field video_fps = PBField.initUInt32(0);
        /**
         * optional uint32 video_bitratepin = 3;      --视频目标码率
         */
        public final PBUInt32Field video_bitratepin = PBField.initUInt32(0);
        /**
         * optional uint32 video_gop = 4;      --关键帧间隔
         */
        public final PBUInt32Field video_gop = PBField.initUInt32(0);

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int VIDEO_RESOLUTION_FIELD_NUMBER = 1;

        public static final int VIDEO_FPS_FIELD_NUMBER = 2;

        public static final int VIDEO_BITRATEPIN_FIELD_NUMBER = 3;

        public static final int VIDEO_GOP_FIELD_NUMBER = 4;

        static {
            // Fields 1–4 are all varints, giving tags 8, 16, 24 and 32.
            int[] i = {8, 16, 24, 32};
            String[] s = {"video_resolution", "video_fps", "video_bitratepin", "video_gop"};
            Object[] o = {0, 0, 0, 0};
            __fieldMap__ = initFieldMap(i, s, o, ShortVideo_Custom_Quality.class);
        }
    }


    /**
     * Output settings for the generated video, with only resolution and bitrate.
     */
    public static final class ShortVideo_Generate_Quality extends MessageMicro<ShortVideo_Generate_Quality> {
        /**
         * optional uint32 video_resolution = 1;      --视频分辨率
         */
        public final PBUInt32Field video_resolution = PBField.initUInt32(0);
        /**
         * optional uint32 video_bitrate = 2;      -- 视频码率
         */
        public final PBUInt32Field video_bitrate = PBField.initUInt32(0);

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int VIDEO_RESOLUTION_FIELD_NUMBER = 1;

        public static final int VIDEO_BITRATE_FIELD_NUMBER = 2;

        static {
            // 8 is video_resolution and 16 is video_bitrate, both varints defaulting to Integer 0.
            int[] i = {8, 16};
            String[] s = {"video_resolution", "video_bitrate"};
            Object[] o = {0, 0};
            __fieldMap__ = initFieldMap(i, s, o, ShortVideo_Generate_Quality.class);
        }
    }
}
