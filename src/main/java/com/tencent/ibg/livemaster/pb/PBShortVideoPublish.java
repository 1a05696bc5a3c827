/*
 * Defines the protobuf request and response pairs for publishing a short video and for fetching
 * the signature used before upload. GetPublishSignatureReq sends a file name, hash and source, and
 * its response returns a secret id and signature. PublishShortVideoReq then carries the uploaded
 * video's metadata, including a nested declaration message, and PublishShortVideoRsp returns only
 * a RetInfo. As elsewhere in this package, each class pairs a static MessageMicro field map with
 * public PBField members in the same order.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBFloatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBShortVideoPublish {

  public static final class PublishShortVideoReq extends MessageMicro<PublishShortVideoReq> {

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

    public static final int VIDEO_SOURCE_FIELD_NUMBER = 13;

    public static final int INTERACT_VID_FIELD_NUMBER = 14;

    public static final int INTERACT_TYPE_FIELD_NUMBER = 15;

    public static final int DECLARATION_FIELD_NUMBER = 16;

    public static final int SCREENSHOT_START_TS_MS_FIELD_NUMBER = 17;


    public PublishShortVideoReq() {
    }

    /**
     * Most tags follow field<<3|type. duration is 5<<3|5 = 45, the 32-bit fixed wire type used for
     * floats. Fields 16 and 17 give tags 130 and 136, which take two bytes as varints. declaration
     * is a nested message, so its default entry is null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 45, 50, 56, 64, 74, 82, 88, 98, 104, 114, 120, 130, 136}, new String[]{"video_id", "video_url", "cover_url", "tags", "duration", "filesha", "video_width", "video_height", "music_id", "description", "watermark_type", "upload_region", "video_source", "interact_vid", "interact_type", "declaration", "screenshot_start_ts_ms"}, new Object[]{"", "", "", "", 0.0F, "", 0, 0, "", "", 0, "", 0, "", 0, null, 0}, PublishShortVideoReq.class);

    public final PBStringField video_id = PBField.initString("");

    public final PBStringField video_url = PBField.initString("");

    public final PBStringField cover_url = PBField.initString("");

    public final PBStringField tags = PBField.initString("");

    /**
     * The float is written as 4 fixed bytes whatever its value, unlike the varint uint32 fields.
     */
    public final PBFloatField duration = PBField.initFloat(0.0F);

    public final PBStringField filesha = PBField.initString("");

    /**
     * Width and height are separate uint32 varints with default 0.
     */
    public final PBUInt32Field video_width = PBField.initUInt32(0);

    public final PBUInt32Field video_height = PBField.initUInt32(0);

    public final PBStringField music_id = PBField.initString("");

    public final PBStringField description = PBField.initString("");

    public final PBUInt32Field watermark_type = PBField.initUInt32(0);

    public final PBStringField upload_region = PBField.initString("");

    public final PBUInt32Field video_source = PBField.initUInt32(0);

    public final PBStringField interact_vid = PBField.initString("");

    public final PBUInt32Field interact_type = PBField.initUInt32(0);

    /**
     * Nested message field, not final and built eagerly, so callers can set its sub-fields without
     * creating it first.
     */
    public PBNewShortVideoElement.ShortVideoDeclaration declaration = new PBNewShortVideoElement.ShortVideoDeclaration();

    /**
     * Unsigned 32-bit millisecond offset. Values past the uint32 range cannot be represented.
     */
    public final PBUInt32Field screenshot_start_ts_ms = PBField.initUInt32(0);
  }

  public static final class PublishShortVideoRsp extends MessageMicro<PublishShortVideoRsp> {

    public static final int RET_INFO_FIELD_NUMBER = 1;


    public PublishShortVideoRsp() {
    }

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"ret_info"}, new Object[]{null}, PublishShortVideoRsp.class);

    public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
  }

  public static final class GetPublishSignatureReq extends MessageMicro<GetPublishSignatureReq> {

    public static final int FILENAME_FIELD_NUMBER = 1;

    public static final int FILESHA_FIELD_NUMBER = 2;

    public static final int VIDEO_SOURCE_FIELD_NUMBER = 3;


    public GetPublishSignatureReq() {
    }

    /**
     * video_source is field 3 as a varint, giving tag 3<<3|0 = 24.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24}, new String[]{"filename", "filesha", "video_source"}, new Object[]{"", "", 0}, GetPublishSignatureReq.class);

    public final PBStringField filename = PBField.initString("");

    public final PBStringField filesha = PBField.initString("");

    public final PBUInt32Field video_source = PBField.initUInt32(0);
  }

  public static final class GetPublishSignatureRsp extends MessageMicro<GetPublishSignatureRsp> {

    public static final int RET_INFO_FIELD_NUMBER = 1;

    public static final int SECRET_ID_FIELD_NUMBER = 2;

    public static final int SIGNATURE_FIELD_NUMBER = 3;

      public static final int VIDEO_SOURCE_FIELD_NUMBER = 4;


    public GetPublishSignatureRsp() {
    }

    /**
     * ret_info is a nested message (tag 10, default null). video_source is field 4 as a varint,
     * giving tag 32.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 32}, new String[]{"ret_info", "secret_id", "signature", "video_source"}, new Object[]{null, "", "", 0}, GetPublishSignatureRsp.class);

    public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

    public final PBStringField secret_id = PBField.initString("");

    public final PBStringField signature = PBField.initString("");

    public final PBUInt32Field video_source = PBField.initUInt32(0);
  }

}
