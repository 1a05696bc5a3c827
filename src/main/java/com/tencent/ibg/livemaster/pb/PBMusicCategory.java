/*
 * Defines the request and response messages for music category calls: listing categories, listing
 * the music in one category, listing a user's favorite music, and collecting a piece of music.
 * Each class extends MessageMicro. Its static __fieldMap__ sets the wire tag, name and default of
 * each field, and its public field objects hold the values. Every response here puts a RetInfo at
 * field 1. The list responses add a ListReturnDataInfo page descriptor and a repeated item list.
 * The list requests carry a ListOperationParam page, a 32-bit uin and a lang string.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBMusicCategory
{
  /**
   * Response to CollectMusicReq, carrying only the RetInfo result.
   */
  public static final class CollectMusicRsp
    extends MessageMicro<CollectMusicRsp>
  {
    public static final int RET_INFO_FIELD_NUMBER = 1;
    /**
     * Tag 10 is field 1 shifted left by 3, OR wire type 2 (length-delimited), the protobuf
     * encoding for an embedded message. The default is null because the field is a message, not a
     * scalar.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "ret_info" }, new Object[] { null }, CollectMusicRsp.class);
    /**
     * This field is not final, unlike the scalar fields, so a whole RetInfo object can be assigned
     * to it.
     */
    public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
  }
  
  public static final class CollectMusicReq
    extends MessageMicro<CollectMusicReq>
  {
    public static final int IS_COLLECT_FIELD_NUMBER = 3;
    public static final int MUSIC_ID_FIELD_NUMBER = 2;
    public static final int UIN_FIELD_NUMBER = 1;
    /**
     * The three arrays run in step, index by index, and must stay aligned. uin is 1<<3|0 = 8
     * (varint), music_id is 2<<3|2 = 18 (length-delimited) and is_collect is 3<<3|0 = 24 (varint).
     * The boxed defaults Integer 0, "" and false match the initial values of the fields below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "uin", "music_id", "is_collect" }, new Object[] { Integer.valueOf(0), "", Boolean.valueOf(false) }, CollectMusicReq.class);
    public final PBBoolField is_collect = PBField.initBool(false);
    public final PBStringField music_id = PBField.initString("");
    public final PBUInt32Field uin = PBField.initUInt32(0);
  }
  
  public static final class GetMyFavoriteMusicRsp
    extends MessageMicro<GetMyFavoriteMusicRsp>
  {
    public static final int ITEM_LIST_FIELD_NUMBER = 3;
    public static final int PAGE_INFO_FIELD_NUMBER = 2;
    public static final int RET_INFO_FIELD_NUMBER = 1;
    /**
     * Fields 1 to 3 are all length-delimited, giving tags 10, 18 and 26. All three defaults are
     * null because every field is a message or a repeated message.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "ret_info", "page_info", "item_list" }, new Object[] { null, null, null }, GetMyFavoriteMusicRsp.class);
    public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
    /**
     * This is final, so callers add to and clear the one repeated container rather than replacing
     * it.
     */
    public final PBRepeatMessageField<PBMusicBase.MusicEntranceInfo> item_list = PBField.initRepeatMessage(PBMusicBase.MusicEntranceInfo.class);
    public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
  }
  
  public static final class GetMyFavoriteMusicReq
    extends MessageMicro<GetMyFavoriteMusicReq>
  {
    public static final int LANG_FIELD_NUMBER = 3;
    public static final int PAGE_PARAM_FIELD_NUMBER = 1;
    public static final int UIN_FIELD_NUMBER = 2;
    /**
     * The arrays follow field-number order (page_param 1, uin 2, lang 3), not the alphabetical
     * order of the Java fields below. uin is the only varint, so its tag is 2<<3|0 = 16.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "page_param", "uin", "lang" }, new Object[] { null, Integer.valueOf(0), "" }, GetMyFavoriteMusicReq.class);
    public final PBStringField lang = PBField.initString("");
    public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
    public final PBUInt32Field uin = PBField.initUInt32(0);
  }
  
  public static final class GetMusicInfoListByCategoryRsp
    extends MessageMicro<GetMusicInfoListByCategoryRsp>
  {
    public static final int ITEM_LIST_FIELD_NUMBER = 3;
    public static final int PAGE_INFO_FIELD_NUMBER = 2;
    public static final int RET_INFO_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "ret_info", "page_info", "item_list" }, new Object[] { null, null, null }, GetMusicInfoListByCategoryRsp.class);
    public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
    public final PBRepeatMessageField<PBMusicBase.MusicEntranceInfo> item_list = PBField.initRepeatMessage(PBMusicBase.MusicEntranceInfo.class);
    public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
  }
  
  public static final class GetMusicInfoListByCategoryReq
    extends MessageMicro<GetMusicInfoListByCategoryReq>
  {
    public static final int CATEGORY_ID_FIELD_NUMBER = 3;
    public static final int LANG_FIELD_NUMBER = 4;
    public static final int PAGE_PARAM_FIELD_NUMBER = 1;
    public static final int UIN_FIELD_NUMBER = 2;
    /**
     * This is the same layout as GetMyFavoriteMusicReq, plus category_id at field 3. That moves
     * lang to field 4, with tag 4<<3|2 = 34.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34 }, new String[] { "page_param", "uin", "category_id", "lang" }, new Object[] { null, Integer.valueOf(0), "", "" }, GetMusicInfoListByCategoryReq.class);
    public final PBStringField category_id = PBField.initString("");
    public final PBStringField lang = PBField.initString("");
    public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
    public final PBUInt32Field uin = PBField.initUInt32(0);
  }
  
  public static final class GetMusicCategoryListRsp
    extends MessageMicro<GetMusicCategoryListRsp>
  {
    public static final int ITEM_LIST_FIELD_NUMBER = 3;
    public static final int PAGE_INFO_FIELD_NUMBER = 2;
    public static final int RET_INFO_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "ret_info", "page_info", "item_list" }, new Object[] { null, null, null }, GetMusicCategoryListRsp.class);
    public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
    /**
     * Unlike the other two list responses in this class, the items here are MusicCategory messages
     * rather than MusicEntranceInfo.
     */
    public final PBRepeatMessageField<PBMusicBase.MusicCategory> item_list = PBField.initRepeatMessage(PBMusicBase.MusicCategory.class);
    public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
  }
  
  public static final class GetMusicCategoryListReq
    extends MessageMicro<GetMusicCategoryListReq>
  {
    public static final int LANG_FIELD_NUMBER = 3;
    public static final int PAGE_PARAM_FIELD_NUMBER = 1;
    public static final int UIN_FIELD_NUMBER = 2;
    /**
     * The field numbers and tags match GetMyFavoriteMusicReq exactly, so the two requests share
     * one wire layout.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "page_param", "uin", "lang" }, new Object[] { null, Integer.valueOf(0), "" }, GetMusicCategoryListReq.class);
    public final PBStringField lang = PBField.initString("");
    public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
    public final PBUInt32Field uin = PBField.initUInt32(0);
  }
}
