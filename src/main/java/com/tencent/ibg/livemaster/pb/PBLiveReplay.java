/*
 * Describes replay lookup messages. GetReplayVideoInfoReq names a video id, and
 * GetReplayVideoInfoRsp answers with a result code, the video id and a repeated list of
 * RangeVideoInfo. Each RangeVideoInfo describes one range with a URL, start timestamp, total time
 * and width and height. The list is the only nested structure; the other fields are 32-bit varints
 * except the url string.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBLiveReplay
{
  public static final class GetReplayVideoInfoReq
    extends MessageMicro<GetReplayVideoInfoReq>
  {
    public static final int VIDEO_ID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "video_id" }, new Object[] { Integer.valueOf(0) }, GetReplayVideoInfoReq.class);
    public final PBUInt32Field video_id = PBField.initUInt32(0);
  }
  
  public static final class GetReplayVideoInfoRsp
    extends MessageMicro<GetReplayVideoInfoRsp>
  {
    public static final int RANGE_VIDEO_INFOS_FIELD_NUMBER = 3;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int VIDEO_ID_FIELD_NUMBER = 2;
    /**
     * range_video_infos is field 3 under tag 26 (3<<3|2), length-delimited per element. Its
     * default slot is null because it holds messages.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "result", "video_id", "range_video_infos" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null }, GetReplayVideoInfoRsp.class);
    public final PBRepeatMessageField<PBLiveReplay.RangeVideoInfo> range_video_infos = PBField.initRepeatMessage(PBLiveReplay.RangeVideoInfo.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt32Field video_id = PBField.initUInt32(0);
  }
  
  public static final class RangeVideoInfo
    extends MessageMicro<RangeVideoInfo>
  {
    public static final int HEIGHT_FIELD_NUMBER = 7;
    public static final int RANGE_ID_FIELD_NUMBER = 2;
    public static final int START_TIMESTAMP_FIELD_NUMBER = 4;
    public static final int TOTAL_TIME_FIELD_NUMBER = 5;
    public static final int URL_FIELD_NUMBER = 3;
    public static final int VIDEO_ID_FIELD_NUMBER = 1;
    public static final int WIDTH_FIELD_NUMBER = 6;
    /**
     * url at field 3 (tag 26) is the only string. Unlike GetLiveInfoRsp, width and height here
     * default to 0, not 960 and 640.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32, 40, 48, 56 }, new String[] { "video_id", "range_id", "url", "start_timestamp", "total_time", "width", "height" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, RangeVideoInfo.class);
    public final PBUInt32Field height = PBField.initUInt32(0);
    public final PBUInt32Field range_id = PBField.initUInt32(0);
    public final PBUInt32Field start_timestamp = PBField.initUInt32(0);
    public final PBUInt32Field total_time = PBField.initUInt32(0);
    public final PBStringField url = PBField.initString("");
    public final PBUInt32Field video_id = PBField.initUInt32(0);
    public final PBUInt32Field width = PBField.initUInt32(0);
  }
}
