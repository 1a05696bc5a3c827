/*
 * Defines the protobuf messages for reporting user behavior on recommended short videos.
 * ReportRecUserBehaviorReq holds the user id, device id and time, one ReportRecUserBehaviorHeader
 * describing the device, and a repeated list of ReportRecUserBehaviorData events.
 * ReportRecUserBehaviorRsp returns a RetInfo. Every class keeps its static field map, its field
 * number constants and its PBField members in the same order.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBShortVideoReport {

  public static final class ReportRecUserBehaviorReq extends MessageMicro<ReportRecUserBehaviorReq> {

    public static final int USER_ID_FIELD_NUMBER = 1;

    public static final int DEVICE_ID_FIELD_NUMBER = 2;

    public static final int TIME_FIELD_NUMBER = 3;

    public static final int HEADER_FIELD_NUMBER = 4;

    public static final int DATA_FIELD_NUMBER = 5;


    public ReportRecUserBehaviorReq() {
    }

    /**
     * Tags 8 and 24 are varints (user_id, time). Tags 18, 34 and 42 are length-delimited
     * (device_id, the nested header, and the repeated data entries).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 34, 42}, new String[]{"user_id", "device_id", "time", "header", "data"}, new Object[]{0, "", 0, null, null}, ReportRecUserBehaviorReq.class);

    public final PBUInt32Field user_id = PBField.initUInt32(0);

    public final PBStringField device_id = PBField.initString("");

    public final PBUInt32Field time = PBField.initUInt32(0);

    /**
     * Exactly one header per request. It is eagerly constructed and not final.
     */
    public PBShortVideoReport.ReportRecUserBehaviorHeader header = new PBShortVideoReport.ReportRecUserBehaviorHeader();

    /**
     * Holds many behavior events in one request. Each element is written as its own tag-42 entry.
     */
    public final PBRepeatMessageField<PBShortVideoReport.ReportRecUserBehaviorData> data = PBField.initRepeatMessage(PBShortVideoReport.ReportRecUserBehaviorData.class);

  }

  public static final class ReportRecUserBehaviorData extends MessageMicro<ReportRecUserBehaviorData> {
        public static final int CHANNEL_ID_FIELD_NUMBER = 1;

        public static final int SCENE_ID_FIELD_NUMBER = 2;

        public static final int SOURCE_ID_FIELD_NUMBER = 3;

        public static final int STRATEGY_ID_FIELD_NUMBER = 4;

        public static final int SESSION_ID_FIELD_NUMBER = 5;

        public static final int RECOMMEND_GROUP_ID_FIELD_NUMBER = 6;

        public static final int INDEX_FIELD_NUMBER = 7;

        public static final int VIDEO_ID_FIELD_NUMBER = 8;

        public static final int TYPE_FIELD_NUMBER = 9;

        public static final int TIME_FIELD_NUMBER = 10;

        public static final int PARAM_FIELD_NUMBER = 11;


    public ReportRecUserBehaviorData() {
    }

      /**
       * channel_id is repeated but uses tag 8 (varint), so each value is written as a separate
       * tag-8 entry. scene_id and type default to 1 both here and in their initEnum calls, so an
       * unset enum reads back as 1, not 0.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34, 42, 50, 56, 66, 72, 80, 90}, new String[]{"channel_id", "scene_id", "source_id", "strategy_id", "session_id", "recommend_group_id", "index", "video_id", "type", "time", "param"}, new Object[]{101, 1, "", "", "", "", 0, "", 1, 0, ""}, ReportRecUserBehaviorData.class);

    /**
     * Repeated enum field built from the PBEnumField repeat helper. It holds Integer values and
     * starts empty.
     */
    public final PBRepeatField<Integer> channel_id = PBField.initRepeat(PBEnumField.__repeatHelper__);

    public final PBEnumField scene_id = PBField.initEnum(1);

    public final PBStringField source_id = PBField.initString("");

    public final PBStringField strategy_id = PBField.initString("");

    public final PBStringField session_id = PBField.initString("");

    public final PBStringField recommend_group_id = PBField.initString("");

    /**
     * Unsigned position value, 0 when unset.
     */
    public final PBUInt32Field index = PBField.initUInt32(0);

    public final PBStringField video_id = PBField.initString("");

    public final PBEnumField type = PBField.initEnum(1);

    public final PBUInt32Field time = PBField.initUInt32(0);

    public final PBStringField param = PBField.initString("");
  }

  public static final class ReportRecUserBehaviorHeader extends MessageMicro<ReportRecUserBehaviorHeader> {

    public static final int IDFV_FIELD_NUMBER = 1;

    public static final int IDFA_FIELD_NUMBER = 2;

    public static final int IMEI_FIELD_NUMBER = 3;

    public static final int PLATFORM_FIELD_NUMBER = 4;

    public static final int LATITUDE_FIELD_NUMBER = 5;

    public static final int LONGITUDE_FIELD_NUMBER = 6;

    public static final int NETWORK_TYPE_FIELD_NUMBER = 7;

    public static final int CARRIER_FIELD_NUMBER = 8;

    public static final int APP_VERSION_FIELD_NUMBER = 9;

    public static final int DEVICE_LANGUAGE_FIELD_NUMBER = 10;

    public static final int DEVICE_COUNTRY_FIELD_NUMBER = 11;

    public static final int DEVICE_NAME_FIELD_NUMBER = 12;

    public static final int DEVICE_MODULE_FIELD_NUMBER = 13;

    public static final int DEVICE_OSVERSION_FIELD_NUMBER = 14;

    public static final int DEVICE_OSNAME_FIELD_NUMBER = 15;

    public static final int SCREEN_WIDTH_FIELD_NUMBER = 16;

    public static final int SCREEN_HEIGHT_FIELD_NUMBER = 17;


    public ReportRecUserBehaviorHeader() {
    }

    /**
     * Every header field, including coordinates and screen size, is a string with tag field<<3|2.
     * Fields 16 and 17 therefore give tags 130 and 138.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 42, 50, 58, 66, 74, 82, 90, 98, 106, 114, 122, 130, 138}, new String[]{"idfv", "idfa", "imei", "platform", "latitude", "longitude", "network_type", "carrier", "app_version", "device_language", "device_country", "device_name", "device_module", "device_osversion", "device_osname", "screen_width", "screen_height"}, new Object[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""}, ReportRecUserBehaviorHeader.class);

    public final PBStringField idfv = PBField.initString("");

    public final PBStringField idfa = PBField.initString("");

    public final PBStringField imei = PBField.initString("");

    public final PBStringField platform = PBField.initString("");

    /**
     * Latitude and longitude are sent as text, so their format depends on the caller.
     */
    public final PBStringField latitude = PBField.initString("");

    public final PBStringField longitude = PBField.initString("");

    public final PBStringField network_type = PBField.initString("");

    public final PBStringField carrier = PBField.initString("");

    public final PBStringField app_version = PBField.initString("");

    public final PBStringField device_language = PBField.initString("");

    public final PBStringField device_country = PBField.initString("");

    public final PBStringField device_name = PBField.initString("");

    public final PBStringField device_module = PBField.initString("");

    public final PBStringField device_osversion = PBField.initString("");

    public final PBStringField device_osname = PBField.initString("");

    /**
     * Screen width and height are strings too, not uint32, so numeric values must be converted
     * before they are set.
     */
    public final PBStringField screen_width = PBField.initString("");

    public final PBStringField screen_height = PBField.initString("");
  }

  public static final class ReportRecUserBehaviorRsp extends MessageMicro<ReportRecUserBehaviorRsp> {

    public static final int RET_INFO_FIELD_NUMBER = 1;


    public ReportRecUserBehaviorRsp() {
    }

    /**
     * Response with a single nested RetInfo under tag 10.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"ret_info"}, new Object[]{null}, ReportRecUserBehaviorRsp.class);

    public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
  }

}
