/*
 * Defines the protobuf messages for an RTMP live session: fetching push settings, joining a room,
 * starting a push and stopping it. Each nested class extends MessageMicro and holds one typed
 * PBField per wire field. Each class also registers a static field map that links wire tags to
 * those fields by name and default value. Requests pair with responses through shared ids such as
 * uin, roomId and subRoomId. The videoId in StartRtmpLiveRsp has a same-named field in
 * StartRtmpLiveReq, so a caller can send it back.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Holder class with no members of its own; it only groups the message types below under one name.
 */
public final class PBStartRtmpLive {
  /**
   * Request for push settings, carrying the user id, client type, location and a device and
   * network description; latitude and longitude travel as strings, not numbers.
   */
  public static final class GetRtmpLiveConfigReq
    extends MessageMicro<GetRtmpLiveConfigReq>
  {
    /**
     * These constants must agree with the tag array in the static block below: DEVICE_DESC is 5,
     * and its tag there is 5<<3|2 = 42.
     */
    public static final int CLIENTTYPE_FIELD_NUMBER = 2;
    public static final int DEVICE_DESC_FIELD_NUMBER = 5;
    public static final int LATITUDE_FIELD_NUMBER = 3;
    public static final int LONGITUDE_FIELD_NUMBER = 4;
    public static final int NETWORK_TYPE_FIELD_NUMBER = 7;
    public static final int OS_VERSION_FIELD_NUMBER = 6;
    public static final int UIN_FIELD_NUMBER = 1;
    /**
     * Built once when the class loads and shared by every instance; it is the map the static block
     * fills in.
     */
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field clientType = PBField.initUInt32(0);
    public final PBStringField device_desc = PBField.initString("");
    public final PBStringField latitude = PBField.initString("");
    public final PBStringField longitude = PBField.initString("");
    public final PBStringField network_type = PBField.initString("");
    public final PBStringField os_version = PBField.initString("");
    public final PBUInt32Field uin = PBField.initUInt32(0);
    
    static
    {
      // The three arrays are parallel, so the i-th tag, name and default describe one field. A
      // protobuf tag is the field number shifted left three bits, ORed with the wire type: uin
      // gives 1<<3|0 = 8 (varint), latitude gives 3<<3|2 = 26 (length-delimited string). The
      // defaults repeat the field initializers above.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 42, 50, 58 }, new String[] { "uin", "clientType", "latitude", "longitude", "device_desc", "os_version", "network_type" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", "", "", "", "" }, GetRtmpLiveConfigReq.class);
    }
  }
  
  /**
   * Server reply with push settings: feature switches, a bitrate range with a third value, an
   * adjust strategy and a resolution, plus an unsigned result code.
   */
  public static final class GetRtmpLiveConfigRsp
    extends MessageMicro<GetRtmpLiveConfigRsp>
  {
    public static final int AUTOADJUSTSTRATEGY_FIELD_NUMBER = 9;
    public static final int ENABLEAUTOBITRATE_FIELD_NUMBER = 8;
    public static final int ENABLEBEAUTY_FIELD_NUMBER = 2;
    public static final int ENABLEHARDWARECODEC_FIELD_NUMBER = 3;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int USESERVERVIDEOCONFIG_FIELD_NUMBER = 4;
    public static final int VIDEOBITRATEMAX_FIELD_NUMBER = 6;
    public static final int VIDEOBITRATEMIN_FIELD_NUMBER = 5;
    public static final int VIDEOBITRATEPIN_FIELD_NUMBER = 7;
    public static final int VIDEORESOLUTION_FIELD_NUMBER = 10;
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * Enum fields carry plain int values, so the accepted range is whatever the peer sends; 0 is
     * the default when the field is absent.
     */
    public final PBEnumField autoAdjustStrategy = PBField.initEnum(0);
    public final PBBoolField enableAutoBitrate = PBField.initBool(false);
    public final PBBoolField enableBeauty = PBField.initBool(false);
    public final PBBoolField enableHardwareCodec = PBField.initBool(false);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBBoolField useServerVideoConfig = PBField.initBool(false);
    public final PBUInt32Field videoBitrateMax = PBField.initUInt32(0);
    public final PBUInt32Field videoBitrateMin = PBField.initUInt32(0);
    public final PBUInt32Field videoBitratePIN = PBField.initUInt32(0);
    public final PBEnumField videoResolution = PBField.initEnum(0);
    
    static
    {
      // All ten fields use wire type 0 (varint), so each tag is just the field number times 8; for
      // example, videoResolution is 10*8 = 80. Boolean defaults are false and numeric defaults are
      // 0.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 72, 80 }, new String[] { "result", "enableBeauty", "enableHardwareCodec", "useServerVideoConfig", "videoBitrateMin", "videoBitrateMax", "videoBitratePIN", "enableAutoBitrate", "autoAdjustStrategy", "videoResolution" }, new Object[] { Integer.valueOf(0), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Boolean.valueOf(false), Integer.valueOf(0), Integer.valueOf(0) }, GetRtmpLiveConfigRsp.class);
    }
  }
  
  /**
   * Room-entry request combining room ids, a short id string, a password, a nickname and a machine
   * code with numeric type and flag fields.
   */
  public static final class JoinRoomReq
    extends MessageMicro<JoinRoomReq>
  {
    public static final int DSTROOMID_FIELD_NUMBER = 5;
    public static final int ENTRYTYPE_FIELD_NUMBER = 1;
    public static final int JOINDSTROOMFLAG_FIELD_NUMBER = 8;
    public static final int MACHINECODE_FIELD_NUMBER = 10;
    public static final int NICKNAME_FIELD_NUMBER = 9;
    public static final int PASSWORD_FIELD_NUMBER = 7;
    public static final int ROOMID_FIELD_NUMBER = 4;
    public static final int ROOMTYPE_FIELD_NUMBER = 3;
    public static final int SHORTID_FIELD_NUMBER = 6;
    public static final int SUBROOMTYPE_FIELD_NUMBER = 11;
    public static final int USERSHORTID_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * The name keeps its capital S, and the string "SubroomType" in the field map is spelled the
     * same way, so a rename must change both.
     */
    public final PBUInt32Field SubroomType = PBField.initUInt32(0);
    public final PBUInt32Field dstRoomId = PBField.initUInt32(0);
    public final PBUInt32Field entryType = PBField.initUInt32(0);
    public final PBUInt32Field joinDstRoomFlag = PBField.initUInt32(0);
    public final PBStringField machineCode = PBField.initString("");
    public final PBStringField nickName = PBField.initString("");
    public final PBStringField password = PBField.initString("");
    public final PBUInt32Field roomId = PBField.initUInt32(0);
    public final PBUInt32Field roomType = PBField.initUInt32(0);
    public final PBStringField shortId = PBField.initString("");
    public final PBUInt32Field userShortId = PBField.initUInt32(0);
    
    static
    {
      // The tags mix varints and strings: shortId is 6<<3|2 = 50, nickName is 9<<3|2 = 74 and
      // SubroomType is 11<<3|0 = 88. The arrays follow field-number order, not the declaration
      // order above.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 50, 58, 64, 74, 82, 88 }, new String[] { "entryType", "userShortId", "roomType", "roomId", "dstRoomId", "shortId", "password", "joinDstRoomFlag", "nickName", "machineCode", "SubroomType" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", Integer.valueOf(0), "", "", Integer.valueOf(0) }, JoinRoomReq.class);
    }
  }
  
  /**
   * Room-entry reply holding the result and error text, room and user attributes, byte blobs for
   * keys and a signature, and repeated voice addresses and ports.
   */
  public static final class JoinRoomRsp
    extends MessageMicro<JoinRoomRsp>
  {
    public static final int BUFLOGINKEY_FIELD_NUMBER = 10;
    public static final int DSTROOMID_FIELD_NUMBER = 5;
    public static final int ERRMSG_FIELD_NUMBER = 13;
    public static final int JOINDSTROOMFLAG_FIELD_NUMBER = 16;
    public static final int NICKNAME_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int ROOMID_FIELD_NUMBER = 4;
    public static final int ROOMMODE_FIELD_NUMBER = 9;
    public static final int ROOMTYPE_FIELD_NUMBER = 3;
    public static final int STRSIG_FIELD_NUMBER = 12;
    public static final int STTYPE_FIELD_NUMBER = 11;
    public static final int USERPRIVILEGE_FIELD_NUMBER = 7;
    public static final int USERTYPE_FIELD_NUMBER = 6;
    public static final int VOICECONNKEY_FIELD_NUMBER = 8;
    public static final int VOICEIP_FIELD_NUMBER = 14;
    public static final int VOICEPORT_FIELD_NUMBER = 15;
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * Bytes fields start as ByteStringMicro.EMPTY rather than null, so reading an unset key gives
     * a zero-length value.
     */
    public final PBBytesField bufLoginKey = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field dstRoomId = PBField.initUInt32(0);
    public final PBStringField errMsg = PBField.initString("");
    public final PBUInt32Field joinDstRoomFlag = PBField.initUInt32(0);
    public final PBStringField nickname = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt32Field roomId = PBField.initUInt32(0);
    public final PBUInt32Field roomMode = PBField.initUInt32(0);
    public final PBUInt32Field roomType = PBField.initUInt32(0);
    public final PBBytesField strSig = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field stType = PBField.initUInt32(0);
    public final PBUInt32Field userPrivilege = PBField.initUInt32(0);
    public final PBUInt32Field userType = PBField.initUInt32(0);
    /**
     * Repeated unsigned ints; the list starts empty, and each decoded entry is appended.
     */
    public final PBRepeatField<Integer> voiceIp = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBBytesField voiceConnKey = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBRepeatField<Integer> voiceport = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    
    static
    {
      // voiceConnKey is 8<<3|2 = 66, while voiceIp is 14<<3|0 = 112 and voiceport is 15<<3|0 =
      // 120, so each repeated element is its own varint entry. joinDstRoomFlag is 16<<3 = 128,
      // which takes two bytes as a varint key. The map lists 0 as the default for the two repeated
      // fields.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 48, 56, 66, 72, 82, 88, 98, 106, 112, 120, 128 }, new String[] { "result", "nickname", "roomType", "roomId", "dstRoomId", "userType", "userPrivilege", "voiceConnKey", "roomMode", "bufLoginKey", "stType", "strSig", "errMsg", "voiceIp", "voiceport", "joinDstRoomFlag" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, JoinRoomRsp.class);
    }
  }
  
  /**
   * Request to begin a live push, naming the user, the room and sub-room, the client and live
   * types, and a video id.
   */
  public static final class StartRtmpLiveReq
    extends MessageMicro<StartRtmpLiveReq>
  {
    public static final int CLIENTTYPE_FIELD_NUMBER = 4;
    public static final int LIVETYPE_FIELD_NUMBER = 5;
    public static final int ROOMID_FIELD_NUMBER = 2;
    public static final int SUBROOMID_FIELD_NUMBER = 3;
    public static final int UIN_FIELD_NUMBER = 1;
    public static final int VIDEOID_FIELD_NUMBER = 6;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field clientType = PBField.initUInt32(0);
    public final PBUInt32Field liveType = PBField.initUInt32(0);
    public final PBUInt32Field roomId = PBField.initUInt32(0);
    public final PBUInt32Field subRoomId = PBField.initUInt32(0);
    public final PBUInt32Field uin = PBField.initUInt32(0);
    public final PBUInt32Field videoId = PBField.initUInt32(0);
    
    static
    {
      // All six fields are varints, so the tags run from 8 to 48 in steps of 8 (field number × 8).
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48 }, new String[] { "uin", "roomId", "subRoomId", "clientType", "liveType", "videoId" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, StartRtmpLiveReq.class);
    }
  }
  
  /**
   * Start reply: a result code, the video id and the push URL string.
   */
  public static final class StartRtmpLiveRsp
    extends MessageMicro<StartRtmpLiveRsp>
  {
    public static final int PUSHURL_FIELD_NUMBER = 3;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int VIDEOID_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField pushUrl = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt32Field videoId = PBField.initUInt32(0);
    
    static
    {
      // pushUrl is a string, so its tag is 3<<3|2 = 26 rather than 24.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "result", "videoId", "pushUrl" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "" }, StartRtmpLiveRsp.class);
    }
  }
  
  /**
   * Stop request carrying the same user, room, sub-room and client fields as the start request,
   * without the live type or video id.
   */
  public static final class StopRtmpLiveReq
    extends MessageMicro<StopRtmpLiveReq>
  {
    public static final int CLIENTTYPE_FIELD_NUMBER = 4;
    public static final int ROOMID_FIELD_NUMBER = 2;
    public static final int SUBROOMID_FIELD_NUMBER = 3;
    public static final int UIN_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field clientType = PBField.initUInt32(0);
    public final PBUInt32Field roomId = PBField.initUInt32(0);
    public final PBUInt32Field subRoomId = PBField.initUInt32(0);
    public final PBUInt32Field uin = PBField.initUInt32(0);
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "uin", "roomId", "subRoomId", "clientType" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, StopRtmpLiveReq.class);
    }
  }
  
  /**
   * Stop reply holding only the unsigned result code.
   */
  public static final class StopRtmpLiveRsp
    extends MessageMicro<StopRtmpLiveRsp>
  {
    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field result = PBField.initUInt32(0);
    
    static
    {
      // The only field is 1<<3|0 = 8, a varint with default 0.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, StopRtmpLiveRsp.class);
    }
  }
}
