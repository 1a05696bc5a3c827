/*
 * Defines protobuf messages for stream-quality settings. A player request describes the device,
 * and its reply carries decoding, retry and cache-time settings. A push request describes the
 * device, and its reply carries feature switches plus a repeated list of PushStreamQualityListItem
 * presets, each giving a bitrate range, fps, resolution and name. Both requests send uin and
 * client type as unsigned ints; the rest of the device profile, screen size included, goes as
 * strings. Each class fills a static field map linking tags, names and defaults, in the same way
 * as the live-session messages.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Holder class with no members of its own; it only groups the message types below.
 */
public final class PBStreamQuality {
  /**
   * Player-side request: user id, client type and the device profile, plus an unsigned play type.
   */
  public static final class PlayStreamQualityReq
    extends MessageMicro<PlayStreamQualityReq>
  {
    public static final int APP_VERSION_FIELD_NUMBER = 5;
    public static final int CLIENT_TYPE_FIELD_NUMBER = 2;
    public static final int DEVICE_DESC_FIELD_NUMBER = 6;
    public static final int DEVICE_ID_FIELD_NUMBER = 3;
    public static final int LANG_FIELD_NUMBER = 4;
    public static final int LATITUDE_FIELD_NUMBER = 8;
    public static final int LONGITUDE_FIELD_NUMBER = 9;
    public static final int NETWORK_TYPE_FIELD_NUMBER = 10;
    public static final int OS_VERSION_FIELD_NUMBER = 7;
    public static final int PLAY_TYPE_FIELD_NUMBER = 13;
    public static final int SCREEN_HEIGHT_FIELD_NUMBER = 12;
    public static final int SCREEN_WIDTH_FIELD_NUMBER = 11;
    public static final int UIN_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField app_version = PBField.initString("");
    public final PBUInt32Field client_type = PBField.initUInt32(0);
    public final PBStringField device_desc = PBField.initString("");
    public final PBStringField device_id = PBField.initString("");
    public final PBStringField lang = PBField.initString("");
    public final PBStringField latitude = PBField.initString("");
    public final PBStringField longitude = PBField.initString("");
    public final PBStringField os_version = PBField.initString("");
    public final PBUInt32Field play_type = PBField.initUInt32(0);
    /**
     * Screen height and width are strings here, so any numeric parsing is up to the reader.
     */
    public final PBStringField screen_height = PBField.initString("");
    public final PBStringField screen_width = PBField.initString("");
    /**
     * network_type is declared after the screen fields, but its field number 10 puts it before
     * them in the tag array.
     */
    public final PBStringField network_type = PBField.initString("");
    public final PBUInt32Field uin = PBField.initUInt32(0);

    static
    {
      // From device_id on, the string fields take tags N<<3|2, for example device_id 3<<3|2 = 26
      // and screen_height 12<<3|2 = 98. play_type is a varint, 13<<3|0 = 104.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 42, 50, 58, 66, 74, 82, 90, 98, 104 }, new String[] { "uin", "client_type", "device_id", "lang", "app_version", "device_desc", "os_version", "latitude", "longitude", "network_type", "screen_width", "screen_height", "play_type" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", "", "", "", "", "", "", "", "", "", Integer.valueOf(0) }, PlayStreamQualityReq.class);
    }
  }

  /**
   * Player-side reply: result, play type, a hardware-decode switch, a retry count and an
   * auto-adjusting cache time with min and max bounds.
   */
  public static final class PlayStreamQualityRsp
    extends MessageMicro<PlayStreamQualityRsp>
  {
    public static final int AUTO_ADJUST_CACHE_TIME_FIELD_NUMBER = 5;
    public static final int CONNECT_RETRY_COUNT_FIELD_NUMBER = 4;
    public static final int ENABLE_HARDWARE_DECODE_FIELD_NUMBER = 3;
    public static final int MAX_AUTO_ADJUST_CACHE_TIME_FIELD_NUMBER = 7;
    public static final int MIN_AUTO_ADJUST_CACHE_TIME_FIELD_NUMBER = 6;
    public static final int PLAY_TYPE_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * When this switch is true, the min and max fields below bound the cache time; all three
     * default to false or 0.
     */
    public final PBBoolField auto_adjust_cache_time = PBField.initBool(false);
    public final PBUInt32Field connect_retry_count = PBField.initUInt32(0);
    public final PBBoolField enable_hardware_decode = PBField.initBool(false);
    public final PBUInt32Field max_auto_adjust_cache_time = PBField.initUInt32(0);
    public final PBUInt32Field min_auto_adjust_cache_time = PBField.initUInt32(0);
    public final PBUInt32Field play_type = PBField.initUInt32(0);
    public final PBUInt32Field result = PBField.initUInt32(0);

    static
    {
      // All seven fields are varints, so the tags are the field number times 8, from 8 to 56.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56 }, new String[] { "result", "play_type", "enable_hardware_decode", "connect_retry_count", "auto_adjust_cache_time", "min_auto_adjust_cache_time", "max_auto_adjust_cache_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Boolean.valueOf(false), Integer.valueOf(0), Boolean.valueOf(false), Integer.valueOf(0), Integer.valueOf(0) }, PlayStreamQualityRsp.class);
    }
  }

  /**
   * One push preset; a reply holds any number of these in its item list.
   */
  public static final class PushStreamQualityListItem
    extends MessageMicro<PushStreamQualityListItem>
  {
    public static final int AUTOADJUSTSTRATEGY_FIELD_NUMBER = 5;
    public static final int CONFIGNAME_FIELD_NUMBER = 7;
    public static final int ENABLEAUTOBITRATE_FIELD_NUMBER = 4;
    public static final int VIDEOBITRATEMAX_FIELD_NUMBER = 2;
    public static final int VIDEOBITRATEMIN_FIELD_NUMBER = 1;
    public static final int VIDEOBITRATEPIN_FIELD_NUMBER = 3;
    public static final int VIDEOFPS_FIELD_NUMBER = 8;
    public static final int VIDEORESOLUTION_FIELD_NUMBER = 6;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBEnumField autoAdjustStrategy = PBField.initEnum(0);
    /**
     * configName is the only string in the preset.
     */
    public final PBStringField configName = PBField.initString("");
    public final PBBoolField enableAutoBitrate = PBField.initBool(false);
    public final PBUInt32Field videoBitrateMax = PBField.initUInt32(0);
    public final PBUInt32Field videoBitrateMin = PBField.initUInt32(0);
    public final PBUInt32Field videoBitratePIN = PBField.initUInt32(0);
    public final PBUInt32Field videoFPS = PBField.initUInt32(0);
    public final PBEnumField videoResolution = PBField.initEnum(0);

    static
    {
      // configName is 7<<3|2 = 58, and every other field is a varint at field number × 8, such as
      // videoFPS at 8*8 = 64.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 58, 64 }, new String[] { "videoBitrateMin", "videoBitrateMax", "videoBitratePIN", "enableAutoBitrate", "autoAdjustStrategy", "videoResolution", "configName", "videoFPS" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Boolean.valueOf(false), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0) }, PushStreamQualityListItem.class);
    }
  }

  /**
   * Push-side request with the same device profile as the player request, plus a RAM size and a
   * live type.
   */
  public static final class PushStreamQualityListReq
    extends MessageMicro<PushStreamQualityListReq>
  {
    public static final int APP_VERSION_FIELD_NUMBER = 5;
    public static final int CLIENT_TYPE_FIELD_NUMBER = 2;
    public static final int DEVICE_DESC_FIELD_NUMBER = 6;
    public static final int DEVICE_ID_FIELD_NUMBER = 3;
    public static final int LANG_FIELD_NUMBER = 4;
    public static final int LATITUDE_FIELD_NUMBER = 8;
    public static final int LIVE_TYPE_FIELD_NUMBER = 14;
    public static final int LONGITUDE_FIELD_NUMBER = 9;
    public static final int NETWORK_TYPE_FIELD_NUMBER = 10;
    public static final int OS_VERSION_FIELD_NUMBER = 7;
    public static final int RAM_SIZE_FIELD_NUMBER = 13;
    public static final int SCREEN_HEIGHT_FIELD_NUMBER = 12;
    public static final int SCREEN_WIDTH_FIELD_NUMBER = 11;
    public static final int UIN_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField app_version = PBField.initString("");
    public final PBUInt32Field client_type = PBField.initUInt32(0);
    public final PBStringField device_desc = PBField.initString("");
    public final PBStringField device_id = PBField.initString("");
    public final PBStringField lang = PBField.initString("");
    public final PBStringField latitude = PBField.initString("");
    public final PBStringField longitude = PBField.initString("");
    public final PBStringField network_type = PBField.initString("");
    public final PBStringField os_version = PBField.initString("");
    /**
     * RAM size travels as a string, not a number.
     */
    public final PBStringField ram_size = PBField.initString("");
    public final PBStringField screen_height = PBField.initString("");
    public final PBStringField screen_width = PBField.initString("");
    public final PBUInt32Field uin = PBField.initUInt32(0);
    /**
     * live_type here is a string, while StartRtmpLiveReq.liveType is an unsigned int; values
     * copied between them need converting.
     */
    public final PBStringField live_type = PBField.initString("");

    static
    {
      // The last two fields are strings: ram_size is 13<<3|2 = 106 and live_type is 14<<3|2 = 114.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 42, 50, 58, 66, 74, 82, 90, 98, 106, 114 }, new String[] { "uin", "client_type", "device_id", "lang", "app_version", "device_desc", "os_version", "latitude", "longitude", "network_type", "screen_width", "screen_height", "ram_size", "live_type" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", "", "", "", "", "", "", "", "", "", "", "" }, PushStreamQualityListReq.class);

    }
  }

  /**
   * Push-side reply: result code, beauty, hardware-codec, server-config and sticker switches, and
   * the preset list.
   */
  public static final class PushStreamQualityListRsp
    extends MessageMicro<PushStreamQualityListRsp>
  {
    public static final int ENABLEBEAUTY_FIELD_NUMBER = 2;
    public static final int ENABLEHARDWARECODEC_FIELD_NUMBER = 3;
    public static final int ENABLESTICKER_FIELD_NUMBER = 6;
    public static final int ITEM_FIELD_NUMBER = 5;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int USESERVERVIDEOCONFIG_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBBoolField enableBeauty = PBField.initBool(false);
    public final PBBoolField enableHardwareCodec = PBField.initBool(false);
    public final PBBoolField enableSticker = PBField.initBool(false);
    /**
     * Repeated embedded message; each decoded element is a PushStreamQualityListItem, and the list
     * starts empty.
     */
    public final PBRepeatMessageField<PBStreamQuality.PushStreamQualityListItem> item = PBField.initRepeatMessage(PBStreamQuality.PushStreamQualityListItem.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBBoolField useServerVideoConfig = PBField.initBool(false);

    static
    {
      // item is an embedded message, so its tag is 5<<3|2 = 42, and its default slot in the map is
      // null, unlike the scalar fields.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42, 48 }, new String[] { "result", "enableBeauty", "enableHardwareCodec", "useServerVideoConfig", "item", "enableSticker" }, new Object[] { Integer.valueOf(0), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), null, Boolean.valueOf(false) }, PushStreamQualityListRsp.class);
    }
  }
}
