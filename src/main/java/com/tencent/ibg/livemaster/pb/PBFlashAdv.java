/*
 * Defines the protobuf messages for fetching a list of splash-screen ads. GetFlashAdvListReq
 * carries a uin, and GetFlashAdvListRsp returns a RetInfo plus a repeated list of FlashAdvInfo.
 * Each FlashAdvInfo holds an id, four timing values, an action string and an AdvTypeEntrance,
 * which in turn holds an image body and a short-video body. Every class pairs its public field
 * objects with a static field map of tags, names and defaults that line up by index.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * 闪屏广告
 */
public final class PBFlashAdv {

  /**
   * Response to the list request: status goes in ret_info and the ads go in item_list.
   */
  public static final class GetFlashAdvListRsp
      extends MessageMicro<GetFlashAdvListRsp> {

    public static final int RET_INFO_FIELD_NUMBER = 1;

    public static final int ITEM_LIST_FIELD_NUMBER = 2;

    /**
     * Both fields are length-delimited, 10 = 1*8+2 and 18 = 2*8+2. Their defaults are null because
     * neither field is a scalar.
     */
    static final FieldMap __fieldMap__ = MessageMicro
        .initFieldMap(new int[] { 10, 18 },
            new java.lang.String[] { "ret_info", "item_list" },
            new java.lang.Object[] { null, null }, GetFlashAdvListRsp.class);

    /**
     * Not final, and it starts as an empty RetInfo rather than null.
     */
    public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

    /**
     * In protobuf encoding each FlashAdvInfo in this repeated field is written as its own tag-18
     * record, and an empty list writes nothing. The field is final, so callers add to or clear the
     * list rather than replace it.
     */
    public final PBRepeatMessageField<PBFlashAdv.FlashAdvInfo> item_list = PBField
        .initRepeatMessage(PBFlashAdv.FlashAdvInfo.class);

    public GetFlashAdvListRsp() {
    }
  }

  public static final class GetFlashAdvListReq
      extends MessageMicro<GetFlashAdvListReq> {

    public static final int UIN_FIELD_NUMBER = 1;

    /**
     * One varint tag, 8, for uin as field 1, with an Integer 0 default.
     */
    static final FieldMap __fieldMap__ = MessageMicro
        .initFieldMap(new int[] { 8 }, new java.lang.String[] { "uin" },
            new java.lang.Object[] { Integer.valueOf(0) },
            GetFlashAdvListReq.class);

    public final PBUInt32Field uin = PBField.initUInt32(0);

    public GetFlashAdvListReq() {
    }
  }

  public static final class AdvTypeShortVideo
      extends MessageMicro<AdvTypeShortVideo> {

    public static final int URL_FIELD_NUMBER = 1;

    public static final int FIRST_VIDEO_ID_FIELD_NUMBER = 2;

    public static final int FIRST_VIDEO_FLAG_FIELD_NUMBER = 3;

    public static final int FIRST_VIDEO_URL_FIELD_NUMBER = 4;

    /**
     * Tags 10, 18 and 34 are length-delimited strings for fields 1, 2 and 4. Tag 24 = 3*8+0 marks
     * first_video_flag as a varint, because protobuf bools are varints. The defaults are empty
     * strings and false.
     */
    static final FieldMap __fieldMap__ = MessageMicro
        .initFieldMap(new int[] { 10, 18, 24, 34 },
            new java.lang.String[] { "url", "first_video_id",
                "first_video_flag", "first_video_url" },
            new java.lang.Object[] { "", "", Boolean.valueOf(false), "" },
            AdvTypeShortVideo.class);

    public final PBStringField url = PBField.initString("");

    public final PBStringField first_video_id = PBField.initString("");

    public final PBBoolField first_video_flag = PBField.initBool(false);

    public final PBStringField first_video_url = PBField.initString("");

    public AdvTypeShortVideo() {
    }
  }

  public static final class AdvTypeImage extends MessageMicro<AdvTypeImage> {

    public static final int URL_FIELD_NUMBER = 1;

    static final FieldMap __fieldMap__ = MessageMicro
        .initFieldMap(new int[] { 10 }, new java.lang.String[] { "url" },
            new java.lang.Object[] { "" }, AdvTypeImage.class);

    public final PBStringField url = PBField.initString("");

    public AdvTypeImage() {
    }
  }

  /**
   * Holds an image body and a short-video body side by side as fields 1 and 2. Both start as empty
   * instances, and nothing here makes them mutually exclusive.
   */
  public static final class AdvTypeEntrance
      extends MessageMicro<AdvTypeEntrance> {

    public static final int ADV_IMAGE_FIELD_NUMBER = 1;

    public static final int ADV_SHORT_VIDEO_FIELD_NUMBER = 2;

    static final FieldMap __fieldMap__ = MessageMicro
        .initFieldMap(new int[] { 10, 18 },
            new java.lang.String[] { "adv_image", "adv_short_video" },
            new java.lang.Object[] { null, null }, AdvTypeEntrance.class);

    public PBFlashAdv.AdvTypeImage adv_image = new PBFlashAdv.AdvTypeImage();

    public PBFlashAdv.AdvTypeShortVideo adv_short_video = new PBFlashAdv.AdvTypeShortVideo();

    public AdvTypeEntrance() {
    }
  }

  /**
   * <pre>
   *闪屏广告pb
   * </pre>
   */
  public static final class FlashAdvInfo
      extends MessageMicro<FlashAdvInfo> {

    public static final int ADV_ID_FIELD_NUMBER = 1;

    public static final int DURATION_FIELD_NUMBER = 2;

    public static final int CUTDOWN_TIME_FIELD_NUMBER = 3;

    public static final int START_TIME_FIELD_NUMBER = 4;

    public static final int END_TIME_FIELD_NUMBER = 5;

    public static final int ACTION_FIELD_NUMBER = 6;

    public static final int ADV_INFO_FIELD_NUMBER = 7;

    /**
     * Seven tags: string adv_id at 10 (1*8+2), the four uint32 timing fields as varints at 16 to
     * 40, string action at 50 (6*8+2), and the nested adv_info at 58 (7*8+2), whose default is
     * null.
     */
    static final FieldMap __fieldMap__ = MessageMicro
        .initFieldMap(new int[] { 10, 16, 24, 32, 40, 50, 58 },
            new java.lang.String[] { "adv_id", "duration", "cutdown_time",
                "start_time", "end_time", "action", "adv_info" },
            new java.lang.Object[] { "", Integer.valueOf(0), Integer.valueOf(0),
                Integer.valueOf(0), Integer.valueOf(0), "", null },
            FlashAdvInfo.class);

    /**
     * <pre>
     * 广告 ID
     * </pre>
     *
     * <code>optional string adv_id = 1;</code>
     */
    public final PBStringField adv_id = PBField.initString("");

    /**
     * <pre>
     * 持续时间的
     * </pre>
     *
     * <code>optional uint32 duration = 2;</code>
     */
    public final PBUInt32Field duration = PBField.initUInt32(0);

    /**
     * <pre>
     * 等待时间
     * </pre>
     *
     * <code>optional uint32 cutdown_time = 3;</code>
     */
    public final PBUInt32Field cutdown_time = PBField.initUInt32(0);

    /**
     * <pre>
     * 开始时间
     * </pre>
     *
     * <code>optional uint32 start_time = 4;</code>
     */
    public final PBUInt32Field start_time = PBField.initUInt32(0);

    /**
     * <pre>
     * 结束时间
     * </pre>
     *
     * <code>optional uint32 end_time = 5;</code>
     */
    public final PBUInt32Field end_time = PBField.initUInt32(0);

    /**
     * <pre>
     * 要转跳的 link
     * </pre>
     *
     * <code>optional string action = 6;</code>
     */
    public final PBStringField action = PBField.initString("");

    /**
     * Starts as an empty AdvTypeEntrance, so on a newly constructed FlashAdvInfo a reader can
     * reach adv_info.adv_image.url without a null check.
     */
    public PBFlashAdv.AdvTypeEntrance adv_info = new PBFlashAdv.AdvTypeEntrance();

    public FlashAdvInfo() {
    }
  }
}
