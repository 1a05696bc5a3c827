/*
 * Defines the messages for single-music operations: paging through music, fetching one music
 * entry, listing short videos tied to a music id, requesting upload signature parameters and
 * posting a new music entry. Each class extends MessageMicro. Its static __fieldMap__ lists wire
 * tags, field names and boxed defaults in matching order, and its public field objects hold the
 * values. Each response carries a RetInfo at field 1. Nested message fields are plain assignable
 * references, while scalar and repeated fields are final objects whose contents change.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBFloatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBMusicOperation
{
  /**
   * Response to PostMusicInfoReq, returning the result and a music_id string.
   */
  public static final class PostMusicInfoRsp
    extends MessageMicro<PostMusicInfoRsp>
  {
    public static final int MUSIC_ID_FIELD_NUMBER = 2;
    public static final int RET_INFO_FIELD_NUMBER = 1;
    /**
     * Both fields are length-delimited: ret_info is 1<<3|2 = 10 and music_id is 2<<3|2 = 18. Only
     * the message field defaults to null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "ret_info", "music_id" }, new Object[] { null, "" }, PostMusicInfoRsp.class);
    public final PBStringField music_id = PBField.initString("");
    public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
  }
  
  public static final class PostMusicInfoReq
    extends MessageMicro<PostMusicInfoReq>
  {
    public static final int DURATION_FIELD_NUMBER = 4;
    public static final int MUSIC_NAME_FIELD_NUMBER = 2;
    public static final int MUSIC_URL_FIELD_NUMBER = 1;
    public static final int SINGER_NAME_FIELD_NUMBER = 3;
    /**
     * duration uses tag 4<<3|5 = 37. Wire type 5 is fixed 32-bit, which fits a float, so its
     * default is Float 0.0F rather than an Integer. The other three fields are strings with tags
     * 10, 18 and 26.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 37 }, new String[] { "music_url", "music_name", "singer_name", "duration" }, new Object[] { "", "", "", Float.valueOf(0.0F) }, PostMusicInfoReq.class);
    public final PBFloatField duration = PBField.initFloat(0.0F);
    public final PBStringField music_name = PBField.initString("");
    public final PBStringField music_url = PBField.initString("");
    public final PBStringField singer_name = PBField.initString("");
  }
  
  public static final class GetMusicPostSignatureRsp
    extends MessageMicro<GetMusicPostSignatureRsp>
  {
    public static final int APP_ID_FIELD_NUMBER = 2;
    public static final int BUCKET_FIELD_NUMBER = 4;
    public static final int COS_FILENAME_FIELD_NUMBER = 8;
    public static final int FOLDER_FIELD_NUMBER = 5;
    public static final int REGION_FIELD_NUMBER = 6;
    public static final int RET_INFO_FIELD_NUMBER = 1;
    public static final int SECRET_ID_FIELD_NUMBER = 3;
    public static final int SIGNATURE_FIELD_NUMBER = 7;
    /**
     * Eight length-delimited fields numbered 1 to 8 give tags 10 to 66 in steps of 8; for example,
     * cos_filename is 8<<3|2 = 66. Only ret_info, being a message, has a null default; the seven
     * strings default to "".
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 50, 58, 66 }, new String[] { "ret_info", "app_id", "secret_id", "bucket", "folder", "region", "signature", "cos_filename" }, new Object[] { null, "", "", "", "", "", "", "" }, GetMusicPostSignatureRsp.class);
    public final PBStringField app_id = PBField.initString("");
    public final PBStringField bucket = PBField.initString("");
    public final PBStringField cos_filename = PBField.initString("");
    public final PBStringField folder = PBField.initString("");
    public final PBStringField region = PBField.initString("");
    public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
    public final PBStringField secret_id = PBField.initString("");
    public final PBStringField signature = PBField.initString("");
  }
  
  public static final class GetMusicPostSignatureReq
    extends MessageMicro<GetMusicPostSignatureReq>
  {
    /**
     * The request sends only a filename and a filesha string, at fields 1 and 2.
     */
    public static final int FILENAME_FIELD_NUMBER = 1;
    public static final int FILESHA_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "filename", "filesha" }, new Object[] { "", "" }, GetMusicPostSignatureReq.class);
    public final PBStringField filename = PBField.initString("");
    public final PBStringField filesha = PBField.initString("");
  }
  
  public static final class MusicShortVideoListRsp
    extends MessageMicro<MusicShortVideoListRsp>
  {
    public static final int CONTEXT_FIELD_NUMBER = 3;
    public static final int PAGE_INFO_FIELD_NUMBER = 2;
    public static final int RET_INFO_FIELD_NUMBER = 1;
    public static final int SHORT_VIDEO_INFO_FIELD_NUMBER = 4;
    /**
     * context is a string at field 3 placed between message fields, so its default is "" while its
     * neighbors' defaults are null. short_video_info is 4<<3|2 = 34.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "ret_info", "page_info", "context", "short_video_info" }, new Object[] { null, null, "", null }, MusicShortVideoListRsp.class);
    public final PBStringField context = PBField.initString("");
    public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
    public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
    /**
     * Each element is a ShortVideoEntranceInfo, and the container is final, so entries are added
     * to it rather than assigned.
     */
    public final PBRepeatMessageField<PBShortVideoElement.ShortVideoEntranceInfo> short_video_info = PBField.initRepeatMessage(PBShortVideoElement.ShortVideoEntranceInfo.class);
  }
  
  public static final class MusicShortVideoListReq
    extends MessageMicro<MusicShortVideoListReq>
  {
    public static final int CONTEXT_FIELD_NUMBER = 3;
    public static final int MUSIC_ID_FIELD_NUMBER = 2;
    public static final int PAGE_PARAM_FIELD_NUMBER = 1;
    /**
     * The request also has a context string at field 3, matching the response's context field
     * number.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "page_param", "music_id", "context" }, new Object[] { null, "", "" }, MusicShortVideoListReq.class);
    public final PBStringField context = PBField.initString("");
    public final PBStringField music_id = PBField.initString("");
    public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
  }
  
  public static final class GetMusicInfoRsp
    extends MessageMicro<GetMusicInfoRsp>
  {
    public static final int MUSIC_INFO_FIELD_NUMBER = 2;
    public static final int RET_INFO_FIELD_NUMBER = 1;
    /**
     * music_info here is one MusicEntranceInfo at field 2, not a repeated field. GetMusicListRsp,
     * by contrast, returns a list of MusicInfo.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "ret_info", "music_info" }, new Object[] { null, null }, GetMusicInfoRsp.class);
    public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
    public PBMusicBase.MusicEntranceInfo music_info = new PBMusicBase.MusicEntranceInfo();
  }
  
  public static final class GetMusicInfoReq
    extends MessageMicro<GetMusicInfoReq>
  {
    public static final int MUSIC_ID_FIELD_NUMBER = 1;
    public static final int UIN_FIELD_NUMBER = 2;
    /**
     * music_id is field 1 and uin is field 2, the reverse of CollectMusicReq, where uin is field
     * 1. uin is a varint with tag 2<<3|0 = 16.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "music_id", "uin" }, new Object[] { "", Integer.valueOf(0) }, GetMusicInfoReq.class);
    public final PBStringField music_id = PBField.initString("");
    public final PBUInt32Field uin = PBField.initUInt32(0);
  }
  
  public static final class GetMusicListRsp
    extends MessageMicro<GetMusicListRsp>
  {
    public static final int MUSIC_INFO_FIELD_NUMBER = 3;
    public static final int PAGE_INFO_FIELD_NUMBER = 2;
    public static final int RET_INFO_FIELD_NUMBER = 1;
    /**
     * The item field is named music_info, but it is repeated and holds MusicInfo, not
     * MusicEntranceInfo as in GetMusicInfoRsp.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "ret_info", "page_info", "music_info" }, new Object[] { null, null, null }, GetMusicListRsp.class);
    public final PBRepeatMessageField<PBMusicBase.MusicInfo> music_info = PBField.initRepeatMessage(PBMusicBase.MusicInfo.class);
    public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
    public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
  }
  
  public static final class GetMusicListReq
    extends MessageMicro<GetMusicListReq>
  {
    public static final int PAGE_PARAM_FIELD_NUMBER = 1;
    /**
     * The request carries paging parameters only, with no uin or filter.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "page_param" }, new Object[] { null }, GetMusicListReq.class);
    public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
  }
}
