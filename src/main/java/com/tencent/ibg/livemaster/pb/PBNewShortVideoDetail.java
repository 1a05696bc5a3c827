/*
 * Declares MessageMicro protobuf classes for short-video comment calls: fetching a single comment,
 * requesting a paged comment list, liking a comment and publishing one. Every request names its
 * video with a string video_id, and every response starts with a PBRet.RetInfo at field 1. That
 * PBRet.RetInfo is a separate type from PBNewHomepage.RetInfo. Comment payloads reuse
 * PBNewShortVideoElement.ShortVideoCommentInfo, and paging uses PBListPaging.ListOperationParam in
 * the request and PBListPaging.ListReturnDataInfo in the response.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBNewShortVideoDetail
{
  public static final class GetCommentInfoReq extends MessageMicro<GetCommentInfoReq>
  {
    /**
     * Both fields are length-delimited strings: tag 10 = 1<<3|2 for video_id and tag 18 = 2<<3|2
     * for comment_id.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "video_id", "comment_id" }, new Object[] { "", "" }, GetCommentInfoReq.class);
    public static final int COMMENT_ID_FIELD_NUMBER = 2;
    public static final int VIDEO_ID_FIELD_NUMBER = 1;
    public final PBStringField video_id = PBField.initString("");
    public final PBStringField comment_id = PBField.initString("");
  }
  
  public static final class GetCommentInfoRsp extends MessageMicro<GetCommentInfoRsp>
  {
    /**
     * ret_info (10) and comment_info (18) are embedded messages; author_uid at tag 24 = 3<<3|0 is
     * a varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "ret_info", "comment_info", "author_uid" }, new Object[] { null, null, Integer.valueOf(0) }, GetCommentInfoRsp.class);
    public static final int AUTHOR_UID_FIELD_NUMBER = 3;
    public static final int COMMENT_INFO_FIELD_NUMBER = 2;
    public static final int RET_INFO_FIELD_NUMBER = 1;
    public PBRet.RetInfo ret_info = new PBRet.RetInfo();
    public PBNewShortVideoElement.ShortVideoCommentInfo comment_info = new PBNewShortVideoElement.ShortVideoCommentInfo();
    public final PBUInt32Field author_uid = PBField.initUInt32(0);
  }
  
  public static final class GetShortVideoCommentListV2Req extends MessageMicro<GetShortVideoCommentListV2Req>
  {
    /**
     * Here the paging parameter takes field 1 and video_id moves to field 2 (tag 18), unlike
     * GetCommentInfoReq, where video_id is field 1.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "page_param", "video_id" }, new Object[] { null, "" }, GetShortVideoCommentListV2Req.class);
    public static final int PAGE_PARAM_FIELD_NUMBER = 1;
    public static final int VIDEO_ID_FIELD_NUMBER = 2;
    public PBListPaging.ListOperationParam page_param = new PBListPaging.ListOperationParam();
    public final PBStringField video_id = PBField.initString("");
  }
  
  public static final class GetShortVideoHotCommentListV2Rsp extends MessageMicro<GetShortVideoHotCommentListV2Rsp>
  {
    /**
     * Six fields: 10, 18, 34 and 42 are embedded messages, 26 is the video_id string and 48 =
     * 6<<3|0 is the author_uid varint. comment_info and hot_comment_info share an element type, so
     * only their field numbers, 4 and 5, tell them apart on the wire.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 48 }, new String[] { "ret_info", "page_info", "video_id", "comment_info", "hot_comment_info", "author_uid" }, new Object[] { null, null, "", null, null, Integer.valueOf(0) }, GetShortVideoHotCommentListV2Rsp.class);
    public static final int AUTHOR_UID_FIELD_NUMBER = 6;
    public static final int COMMENT_INFO_FIELD_NUMBER = 4;
    public static final int HOT_COMMENT_INFO_FIELD_NUMBER = 5;
    public static final int PAGE_INFO_FIELD_NUMBER = 2;
    public static final int RET_INFO_FIELD_NUMBER = 1;
    public static final int VIDEO_ID_FIELD_NUMBER = 3;
    public PBRet.RetInfo ret_info = new PBRet.RetInfo();
    public PBListPaging.ListReturnDataInfo page_info = new PBListPaging.ListReturnDataInfo();
    public final PBStringField video_id = PBField.initString("");
    /**
     * Starts empty; each element is a ShortVideoCommentInfo, the same type as the single
     * comment_info in GetCommentInfoRsp.
     */
    public final PBRepeatMessageField<PBNewShortVideoElement.ShortVideoCommentInfo> comment_info = PBField.initRepeatMessage(PBNewShortVideoElement.ShortVideoCommentInfo.class);
    public final PBRepeatMessageField<PBNewShortVideoElement.ShortVideoCommentInfo> hot_comment_info = PBField.initRepeatMessage(PBNewShortVideoElement.ShortVideoCommentInfo.class);
    public final PBUInt32Field author_uid = PBField.initUInt32(0);
  }
  
  public static final class LikeShortVideoCommentReq extends MessageMicro<LikeShortVideoCommentReq>
  {
    /**
     * uin (8), is_like (32 = 4<<3|0) and comment_author (40 = 5<<3|0) are varints; video_id and
     * comment_id are strings at tags 18 and 26.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40 }, new String[] { "uin", "video_id", "comment_id", "is_like", "comment_author" }, new Object[] { Integer.valueOf(0), "", "", Boolean.valueOf(false), Integer.valueOf(0) }, LikeShortVideoCommentReq.class);
    public static final int COMMENT_AUTHOR_FIELD_NUMBER = 5;
    public static final int COMMENT_ID_FIELD_NUMBER = 3;
    public static final int IS_LIKE_FIELD_NUMBER = 4;
    public static final int UIN_FIELD_NUMBER = 1;
    public static final int VIDEO_ID_FIELD_NUMBER = 2;
    public final PBUInt32Field uin = PBField.initUInt32(0);
    public final PBStringField video_id = PBField.initString("");
    public final PBStringField comment_id = PBField.initString("");
    /**
     * A bool is sent as a varint, and its default is false.
     */
    public final PBBoolField is_like = PBField.initBool(false);
    public final PBUInt32Field comment_author = PBField.initUInt32(0);
  }
  
  public static final class LikeShortVideoCommentRsp extends MessageMicro<LikeShortVideoCommentRsp>
  {
    /**
     * Carries only the status, at field 1 with tag 10.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "ret_info" }, new Object[] { null }, LikeShortVideoCommentRsp.class);
    public static final int RET_INFO_FIELD_NUMBER = 1;
    public PBRet.RetInfo ret_info = new PBRet.RetInfo();
  }
  
  public static final class PublishShortVideoCommentReq extends MessageMicro<PublishShortVideoCommentReq>
  {
    /**
     * Seven fields. Varints sit at tags 8, 32 and 40 for uin, type and at_uin. Strings sit at 18,
     * 26 and 50 for video_id, comment and replied_msg_id. comment_ext is an embedded message at 58
     * = 7<<3|2 and takes null in the defaults array.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40, 50, 58 }, new String[] { "uin", "video_id", "comment", "type", "at_uin", "replied_msg_id", "comment_ext" }, new Object[] { Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0), "", null }, PublishShortVideoCommentReq.class);
    public static final int AT_UIN_FIELD_NUMBER = 5;
    public static final int COMMENT_EXT_FIELD_NUMBER = 7;
    public static final int COMMENT_FIELD_NUMBER = 3;
    public static final int REPLIED_MSG_ID_FIELD_NUMBER = 6;
    public static final int TYPE_FIELD_NUMBER = 4;
    public static final int UIN_FIELD_NUMBER = 1;
    public static final int VIDEO_ID_FIELD_NUMBER = 2;
    public final PBUInt32Field uin = PBField.initUInt32(0);
    public final PBStringField video_id = PBField.initString("");
    public final PBStringField comment = PBField.initString("");
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt32Field at_uin = PBField.initUInt32(0);
    public final PBStringField replied_msg_id = PBField.initString("");
    /**
     * Non-final, and it starts as an empty BackendShortVideoCommentExt instance even though the
     * field map lists null as its default.
     */
    public PBNewShortVideoElement.BackendShortVideoCommentExt comment_ext = new PBNewShortVideoElement.BackendShortVideoCommentExt();
  }
  
  public static final class PublishShortVideoCommentRsp extends MessageMicro<PublishShortVideoCommentRsp>
  {
    /**
     * comment_id is a string at field 2 (tag 18); comment_ts is a uint32 varint at field 3 (tag 24
     * = 3<<3|0) and defaults to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "ret_info", "comment_id", "comment_ts" }, new Object[] { null, "", Integer.valueOf(0) }, PublishShortVideoCommentRsp.class);
    public static final int COMMENT_ID_FIELD_NUMBER = 2;
    public static final int COMMENT_TS_FIELD_NUMBER = 3;
    public static final int RET_INFO_FIELD_NUMBER = 1;
    public PBRet.RetInfo ret_info = new PBRet.RetInfo();
    public final PBStringField comment_id = PBField.initString("");
    public final PBUInt32Field comment_ts = PBField.initUInt32(0);
  }
}
