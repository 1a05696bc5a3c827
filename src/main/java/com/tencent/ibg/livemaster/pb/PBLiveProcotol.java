/*
 * Defines protobuf-micro request/response pairs for creating a live session, reading its info, and
 * fetching a P2P live title and cover. Each response embeds a PBRetCommon.RetInfo message as field
 * 1, so its tag is 10 (1<<3|2, length-delimited) rather than 8, and its FieldMap default is null.
 * The three requests carry only varint ids, except device_info, which is sent as a string.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBLiveProcotol
{
  public static final class CreateLiveReq
    extends MessageMicro<CreateLiveReq>
  {
    public static final int DEVICE_INFO_FIELD_NUMBER = 3;
    public static final int ROOMID_FIELD_NUMBER = 2;
    public static final int UID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "uid", "roomid", "device_info" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "" }, CreateLiveReq.class);
    public final PBStringField device_info = PBField.initString("");
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt32Field uid = PBField.initUInt32(0);
  }
  
  public static final class CreateLiveRsp
    extends MessageMicro<CreateLiveRsp>
  {
    public static final int PUSH_URL_FIELD_NUMBER = 3;
    public static final int RET_FIELD_NUMBER = 1;
    public static final int VIDEO_ID_FIELD_NUMBER = 2;
    /**
     * push_url is field 3 under tag 26, a length-delimited string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "ret", "video_id", "push_url" }, new Object[] { null, Integer.valueOf(0), "" }, CreateLiveRsp.class);
    public final PBStringField push_url = PBField.initString("");
    /**
     * Not final, unlike the PBField members, so the whole RetInfo instance can be replaced; it
     * starts as a fresh empty RetInfo rather than null.
     */
    public PBRetCommon.RetInfo ret = new PBRetCommon.RetInfo();
    public final PBUInt32Field video_id = PBField.initUInt32(0);
  }
  
  public static final class GetLiveInfoReq
    extends MessageMicro<GetLiveInfoReq>
  {
    public static final int ROOMID_FIELD_NUMBER = 2;
    public static final int UID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uid", "roomid" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, GetLiveInfoReq.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt32Field uid = PBField.initUInt32(0);
  }
  
  public static final class GetLiveInfoRsp
    extends MessageMicro<GetLiveInfoRsp>
  {
    public static final int HEIGHT_FIELD_NUMBER = 7;
    public static final int LIVE_TYPE_FIELD_NUMBER = 4;
    public static final int RET_FIELD_NUMBER = 1;
    public static final int VIDEO_ID_FIELD_NUMBER = 2;
    public static final int VIDEO_STATUS_FIELD_NUMBER = 5;
    public static final int VIDEO_URL_FIELD_NUMBER = 3;
    public static final int WIDTH_FIELD_NUMBER = 6;
    /**
     * width and height default to 960 and 640, both here and in the initUInt32 calls below. Keep
     * both places in step when changing either value.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 32, 40, 48, 56 }, new String[] { "ret", "video_id", "video_url", "live_type", "video_status", "width", "height" }, new Object[] { null, Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(960), Integer.valueOf(640) }, GetLiveInfoRsp.class);
    public final PBUInt32Field height = PBField.initUInt32(640);
    public final PBUInt32Field live_type = PBField.initUInt32(0);
    public PBRetCommon.RetInfo ret = new PBRetCommon.RetInfo();
    public final PBUInt32Field video_id = PBField.initUInt32(0);
    public final PBUInt32Field video_status = PBField.initUInt32(0);
    public final PBStringField video_url = PBField.initString("");
    public final PBUInt32Field width = PBField.initUInt32(960);
  }
  
  public static final class GetP2PLiveReq
    extends MessageMicro<GetP2PLiveReq>
  {
    public static final int ROOMID_FIELD_NUMBER = 1;
    /**
     * One varint field: roomid as field 1 under tag 8.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "roomid" }, new Object[] { Integer.valueOf(0) }, GetP2PLiveReq.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
  }
  
  public static final class GetP2PLiveRsp
    extends MessageMicro<GetP2PLiveRsp>
  {
    public static final int COVER_URL_FIELD_NUMBER = 3;
    public static final int RET_FIELD_NUMBER = 1;
    public static final int TITLE_FIELD_NUMBER = 2;
    /**
     * All three entries are length-delimited: ret (tag 10) as a message, and title (18) and
     * cover_url (26) as strings.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "ret", "title", "cover_url" }, new Object[] { null, "", "" }, GetP2PLiveRsp.class);
    public final PBStringField cover_url = PBField.initString("");
    public PBRetCommon.RetInfo ret = new PBRetCommon.RetInfo();
    public final PBStringField title = PBField.initString("");
  }
}
