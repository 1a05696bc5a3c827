/*
 * Messages for publishing a short video: a signature request and response, plus the publish
 * request and response that carry the video's metadata. The publish request reuses
 * ShortVideoDeclaration from PBNewShortVideoElement as field 16. Both responses report their
 * result in a PBRet.RetInfo at field 1. Each class has field-number constants, a static
 * __fieldMap__ of parallel tag, name and default arrays, and a constructor that sets every field
 * to an empty value.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBFloatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBNewShortVideoPublish {

    /**
     * Publish request whose field numbers differ from ShortVideoSummary for the same names; for
     * example, duration is field 5 here but field 10 there, so numbers from one class must not be
     * used for the other.
     */
    public static final class PublishShortVideoReq extends MessageMicro<PublishShortVideoReq> {

        public final PBStringField video_id;
        public final PBStringField video_url;
        public final PBStringField cover_url;
        public final PBStringField tags;
        /**
         * Float field 5 uses fixed 32-bit wire type 5, giving tag 5<<3|5 = 45 in the field map.
         */
        public final PBFloatField duration;
        /**
         * Also sent as field 2 of GetPublishSignatureReq, with tag 18 in both classes.
         */
        public final PBStringField filesha;
        public final PBUInt32Field video_width;
        public final PBUInt32Field video_height;
        public final PBStringField music_id;
        //投稿描述
        public final PBStringField description;
        //水印类型
        public final PBUInt32Field watermark_type;
        //视频上传地域
        public final PBStringField upload_region;
        public final PBUInt32Field video_source;
        public final PBStringField interact_vid;
        //互动类型
        public final PBUInt32Field interact_type;
        /**
         * Nested message, non-final like the other message-typed fields, with tag 16<<3|2 = 130;
         * the constructor gives it an empty instance.
         */
        public PBNewShortVideoElement.ShortVideoDeclaration declaration;

        public static final int VIDEO_ID_FIELD_NUMBER = 1;
        public static final int VIDEO_URL_FIELD_NUMBER = 2;
        public static final int COVER_URL_FIELD_NUMBER = 3;
        public static final int TAGS_FIELD_NUMBER = 4;
        public static final int DURATION_FIELD_NUMBER = 5;
        public static final int FILESHA_FIELD_NUMBER = 6;
        public static final int VIDEO_WIDTH_FIELD_NUMBER = 7;
        public static final int VIDEO_HEIGHT_FIELD_NUMBER = 8;
        public static final int MUSIC_ID_FIELD_NUMBER = 9;
        public static final int DESCRIPTION_FIELD_NUMBER = 10;
        public static final int WATERMARK_TYPE_FIELD_NUMBER = 11;
        public static final int UPLOAD_REGION_FIELD_NUMBER = 12;
        public static final int VIDEO_SOURCE_FIELD_NUMBER  = 13;
        public static final int INTERACT_VID_FIELD_NUMBER = 14;
        public static final int INTERACT_TYPE_FIELD_NUMBER = 15;
        public static final int DECLARATION_FIELD_NUMBER = 16;

        /**
         * Sixteen parallel entries. The 0f, 0 and "" defaults match the constructor's initial
         * values, and declaration's null marks the message field. The uint32 fields take varint
         * keys, such as watermark_type 11<<3|0 = 88.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10, 18, 26, 34, 45, 50, 56, 64, 74, 82, 88, 98, 104, 114, 120, 130
                },
                new String[] {
                        "video_id", "video_url", "cover_url", "tags", "duration","filesha",
                        "video_width", "video_height", "music_id", "description", "watermark_type",
                        "upload_region", "video_source", "interact_vid", "interact_type", "declaration"
                },
                new Object[]{
                        "", "", "", "", 0f, "",
                        0, 0, "", "", 0,
                        "", 0, "", 0, null
                },
                PublishShortVideoReq.class);

        public PublishShortVideoReq() {
            this.video_id = PBField.initString("");
            this.video_url = PBField.initString("");
            this.cover_url = PBField.initString("");
            this.tags = PBField.initString("");
            this.duration = PBField.initFloat(0f);
            this.filesha = PBField.initString("");
            this.video_width = PBField.initUInt32(0);
            this.video_height = PBField.initUInt32(0);
            this.music_id = PBField.initString("");
            this.description = PBField.initString("");
            this.watermark_type = PBField.initUInt32(0);
            this.upload_region = PBField.initString("");
            this.video_source = PBField.initUInt32(0);
            this.interact_vid = PBField.initString("");
            this.interact_type  = PBField.initUInt32(0);
            this.declaration  = new PBNewShortVideoElement.ShortVideoDeclaration();
        }
    }

    /**
     * Response with only the result record at field 1, tag 10.
     */
    public static final class PublishShortVideoRsp extends MessageMicro<PublishShortVideoRsp> {

        public PBRet.RetInfo ret_info;

        public static final int RET_INFO_FIELD_NUMBER = 1;

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10
                },

                new String[] {
                        "ret_info"
                },
                new Object[]{
                        null
                },
                PublishShortVideoRsp.class);

        public PublishShortVideoRsp() {
            this.ret_info = new PBRet.RetInfo();
        }
    }

    /**
     * Signature request with two string fields, filename and filesha, at tags 10 and 18; both
     * default to "".
     */
    public static final class GetPublishSignatureReq extends MessageMicro<GetPublishSignatureReq> {

        public final PBStringField filename;
        public final PBStringField filesha;

        public static final int FILENAME_FIELD_NUMBER = 1;
        public static final int FILESHA_FIELD_NUMBER = 2;

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10, 18
                },
                new String[] {
                        "filename", "filesha"
                },
                new Object[]{
                        "", ""
                },
                GetPublishSignatureReq.class);

        public GetPublishSignatureReq() {
            this.filename = PBField.initString("");
            this.filesha = PBField.initString("");
        }
    }

    /**
     * Response pairing the result record with the secret_id and signature strings, all
     * length-delimited at tags 10, 18 and 26. The strings default to "" and ret_info to a fresh
     * RetInfo.
     */
    public static final class GetPublishSignatureRsp extends MessageMicro<GetPublishSignatureRsp> {

        public PBRet.RetInfo ret_info;
        public final PBStringField secret_id;
        public final PBStringField signature;

        public static final int RET_INFO_FIELD_NUMBER = 1;
        public static final int SECRET_ID_FIELD_NUMBER = 2;
        public static final int SIGNATURE_FIELD_NUMBER = 3;

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10, 18, 26
                },

                new String[] {
                        "ret_info", "secret_id", "signature"
                },
                new Object[]{
                        null, "", ""
                },
                GetPublishSignatureRsp.class);

        public GetPublishSignatureRsp() {
            this.ret_info = new PBRet.RetInfo();
            this.secret_id = PBField.initString("");
            this.signature = PBField.initString("");
        }
    }
}
