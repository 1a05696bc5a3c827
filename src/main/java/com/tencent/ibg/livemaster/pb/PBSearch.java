/*
 * Declares the protobuf request and response messages for search. There is one combined request
 * and response spanning users, lives, channels, video records, short videos and music, plus a
 * paged request/response pair per category and two item types. Most per-category requests share a
 * query word, page start, page size, operation enum and token, and their responses return ret,
 * operation, a hasMore count, a list and a token. Music search departs from this and uses nested
 * paging and status messages instead. Each class keeps parallel tag, name and default arrays in
 * its field map, and these must line up with its declared fields.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBSearch
{

  public static final class SearchAllReq extends MessageMicro<SearchAllReq>
  {
    /**
     * Tag 10 is field 1 with wire type 2 (1 << 3 | 2), the length-delimited encoding used for
     * strings.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "queryWord" }, new Object[] { "" }, SearchAllReq.class);
    public static final int QUERYWORD_FIELD_NUMBER = 1;
    public final PBStringField queryWord = PBField.initString("");
  }

  public static final class SearchAllResp extends MessageMicro<SearchAllResp>
  {
    /**
     * The lists sit at tags 18, 26, 34, 66, 82 and 98 (wire type 2). The counters use varint tags,
     * for example hasMoreUser = 5 << 3 | 0 = 40. The counters for the first three lists are
     * grouped at fields 5 to 7. From field 8 on, each list is followed directly by its own counter
     * (videoRecordList 8, hasMoreVideoRecord 9). List defaults are null and counter defaults are
     * Integer 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 40, 48, 56, 66, 72, 82, 88, 98, 104 }, new String[] { "ret", "userList", "liveList", "channelList", "hasMoreUser", "hasMoreLive", "hasMoreChannel", "videoRecordList", "hasMoreVideoRecord", "shortVideoList", "hasMoreShortVideo", "musicList", "hasMoreMusic" }, new Object[] { Integer.valueOf(0), null, null, null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0), null, Integer.valueOf(0), null, Integer.valueOf(0) }, SearchAllResp.class);
    public static final int RET_FIELD_NUMBER = 1;
    public final PBUInt32Field ret = PBField.initUInt32(0);

    public static final int USERLIST_FIELD_NUMBER = 2;
    /**
     * Uses the same element type as SearchUserResp.userList, so any change to voovSearchItem
     * affects both responses.
     */
    public final PBRepeatMessageField<PBSearch.voovSearchItem> userList = PBField.initRepeatMessage(PBSearch.voovSearchItem.class);

    public static final int LIVELIST_FIELD_NUMBER = 3;
    /**
     * Shares the RcmdAnchor element type with SearchLiveResp.liveList.
     */
    public final PBRepeatMessageField<PBLiveInfo.RcmdAnchor> liveList = PBField.initRepeatMessage(PBLiveInfo.RcmdAnchor.class);

    public static final int CHANNELLIST_FIELD_NUMBER = 4;
    public final PBRepeatMessageField<PBChannel.ChannelInfo> channelList = PBField.initRepeatMessage(PBChannel.ChannelInfo.class);

    public static final int HASMOREUSER_FIELD_NUMBER = 5;
    /**
     * Declared as uint32 rather than bool, so readers get an int back and must compare it
     * numerically.
     */
    public final PBUInt32Field hasMoreUser = PBField.initUInt32(0);

    public static final int HASMORELIVE_FIELD_NUMBER = 6;
    public final PBUInt32Field hasMoreLive = PBField.initUInt32(0);

    public static final int HASMORECHANNEL_FIELD_NUMBER = 7;
    public final PBUInt32Field hasMoreChannel = PBField.initUInt32(0);

    public static final int VIDEORECORDLIST_FIELD_NUMBER = 8;
    public final PBRepeatMessageField<PBVideoRecordElement.VideoRecordInfo> videoRecordList = PBField.initRepeatMessage(PBVideoRecordElement.VideoRecordInfo.class);

    public static final int HASMOREVIDEORECORD_FIELD_NUMBER = 9;
    public final PBUInt32Field hasMoreVideoRecord = PBField.initUInt32(0);

    public static final int SHORTVIDEOLIST_FIELD_NUMBER = 10;
    public final PBRepeatMessageField<PBSearch.ShortVideoSearchItem> shortVideoList = PBField.initRepeatMessage(PBSearch.ShortVideoSearchItem.class);

    public static final int HASMORESHORTVIDEO_FIELD_NUMBER = 11;
    public final PBUInt32Field hasMoreShortVideo = PBField.initUInt32(0);

    public static final int MUSICLIST_FIELD_NUMBER = 12;
    public final PBRepeatMessageField<PBMusicBase.MusicInfo> musicList = PBField.initRepeatMessage(PBMusicBase.MusicInfo.class);

    public static final int HASMOREMUSIC_FIELD_NUMBER = 13;
    public final PBUInt32Field hasMoreMusic = PBField.initUInt32(0);
  }

  public static final class SearchUserReq extends MessageMicro<SearchUserReq>
  {
    /**
     * Tags: queryWord is 10 (string); pageFrom 16, pageSize 24 and operation 32 are varints, since
     * an enum also encodes as a varint; token is 5 << 3 | 2 = 42.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 42 }, new String[] { "queryWord", "pageFrom", "pageSize", "operation", "token" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "" }, SearchUserReq.class);
    public static final int QUERYWORD_FIELD_NUMBER = 1;
    public final PBStringField queryWord = PBField.initString("");

    public static final int PAGEFROM_FIELD_NUMBER = 2;
    public final PBUInt32Field pageFrom = PBField.initUInt32(0);

    public static final int PAGESIZE_FIELD_NUMBER = 3;
    public final PBUInt32Field pageSize = PBField.initUInt32(0);

    public static final int OPERATION_FIELD_NUMBER = 4;
    /**
     * The enum is stored as an int with default 0. The enum's values are not declared in this
     * class.
     */
    public final PBEnumField operation = PBField.initEnum(0);

    public static final int TOKEN_FIELD_NUMBER = 5;
    public final PBStringField token = PBField.initString("");
  }

  public static final class SearchUserResp extends MessageMicro<SearchUserResp>
  {
    /**
     * Here token is field 4 (tag 34) and userList is field 5 (tag 42). This is the reverse of the
     * live, channel, video record and short video responses, where the list is field 4 and token
     * is field 5. Code copied between these classes by field number would therefore swap the two.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 42 }, new String[] { "ret", "operation", "hasMore", "token", "userList" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", null }, SearchUserResp.class);
    public static final int RET_FIELD_NUMBER = 1;
    public final PBUInt32Field ret = PBField.initUInt32(0);

    public static final int OPERATION_FIELD_NUMBER = 2;
    public final PBEnumField operation = PBField.initEnum(0);

    public static final int HASMORE_FIELD_NUMBER = 3;
    public final PBUInt32Field hasMore = PBField.initUInt32(0);

    public static final int TOKEN_FIELD_NUMBER = 4;
    public final PBStringField token = PBField.initString("");

    public static final int USERLIST_FIELD_NUMBER = 5;
    public final PBRepeatMessageField<PBSearch.voovSearchItem> userList = PBField.initRepeatMessage(PBSearch.voovSearchItem.class);
  }

  public static final class SearchLiveReq extends MessageMicro<SearchLiveReq>
  {
    /**
     * Identical tags, names and defaults to SearchUserReq; only the class passed as the last
     * argument differs.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 42 }, new String[] { "queryWord", "pageFrom", "pageSize", "operation", "token" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "" }, SearchLiveReq.class);
    public static final int QUERYWORD_FIELD_NUMBER = 1;
    public final PBStringField queryWord = PBField.initString("");

    public static final int PAGEFROM_FIELD_NUMBER = 2;
    public final PBUInt32Field pageFrom = PBField.initUInt32(0);

    public static final int PAGESIZE_FIELD_NUMBER = 3;
    public final PBUInt32Field pageSize = PBField.initUInt32(0);

    public static final int OPERATION_FIELD_NUMBER = 4;
    public final PBEnumField operation = PBField.initEnum(0);

    public static final int TOKEN_FIELD_NUMBER = 5;
    public final PBStringField token = PBField.initString("");
  }

  public static final class SearchLiveResp extends MessageMicro<SearchLiveResp>
  {
    /**
     * liveList is field 4 (4 << 3 | 2 = 34) and token is field 5 (tag 42). The list's default slot
     * is null, while token's default is an empty string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 42 }, new String[] { "ret", "operation", "hasMore", "liveList", "token" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, "" }, SearchLiveResp.class);
    public static final int RET_FIELD_NUMBER = 1;
    public final PBUInt32Field ret = PBField.initUInt32(0);

    public static final int OPERATION_FIELD_NUMBER = 2;
    public final PBEnumField operation = PBField.initEnum(0);

    public static final int HASMORE_FIELD_NUMBER = 3;
    public final PBUInt32Field hasMore = PBField.initUInt32(0);

    public static final int LIVELIST_FIELD_NUMBER = 4;
    public final PBRepeatMessageField<PBLiveInfo.RcmdAnchor> liveList = PBField.initRepeatMessage(PBLiveInfo.RcmdAnchor.class);

    public static final int TOKEN_FIELD_NUMBER = 5;
    public final PBStringField token = PBField.initString("");
  }

  public static final class SearchChannelReq extends MessageMicro<SearchChannelReq>
  {
    /**
     * Same five-field layout as SearchUserReq and SearchLiveReq, decoding into SearchChannelReq.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 42 }, new String[] { "queryWord", "pageFrom", "pageSize", "operation", "token" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "" }, SearchChannelReq.class);
    public static final int QUERYWORD_FIELD_NUMBER = 1;
    public final PBStringField queryWord = PBField.initString("");

    public static final int PAGEFROM_FIELD_NUMBER = 2;
    public final PBUInt32Field pageFrom = PBField.initUInt32(0);

    public static final int PAGESIZE_FIELD_NUMBER = 3;
    public final PBUInt32Field pageSize = PBField.initUInt32(0);

    public static final int OPERATION_FIELD_NUMBER = 4;
    public final PBEnumField operation = PBField.initEnum(0);

    public static final int TOKEN_FIELD_NUMBER = 5;
    public final PBStringField token = PBField.initString("");
  }

  public static final class SearchChannelResp extends MessageMicro<SearchChannelResp>
  {
    /**
     * Same layout as SearchLiveResp, with channelList taking field 4 (tag 34) and sharing its
     * element type with SearchAllResp.channelList.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 42 }, new String[] { "ret", "operation", "hasMore", "channelList", "token" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, "" }, SearchChannelResp.class);
    public static final int RET_FIELD_NUMBER = 1;
    public final PBUInt32Field ret = PBField.initUInt32(0);

    public static final int OPERATION_FIELD_NUMBER = 2;
    public final PBEnumField operation = PBField.initEnum(0);

    public static final int HASMORE_FIELD_NUMBER = 3;
    public final PBUInt32Field hasMore = PBField.initUInt32(0);

    public static final int CHANNELLIST_FIELD_NUMBER = 4;
    public final PBRepeatMessageField<PBChannel.ChannelInfo> channelList = PBField.initRepeatMessage(PBChannel.ChannelInfo.class);

    public static final int TOKEN_FIELD_NUMBER = 5;
    public final PBStringField token = PBField.initString("");
  }

  public static final class SearchVideoRecordReq extends MessageMicro<SearchVideoRecordReq>
  {
    /**
     * Same five-field layout as the other paged search requests, decoding into
     * SearchVideoRecordReq.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 42 }, new String[] { "queryWord", "pageFrom", "pageSize", "operation", "token" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "" }, SearchVideoRecordReq.class);
    public static final int QUERYWORD_FIELD_NUMBER = 1;
    public final PBStringField queryWord = PBField.initString("");

    public static final int PAGEFROM_FIELD_NUMBER = 2;
    public final PBUInt32Field pageFrom = PBField.initUInt32(0);

    public static final int PAGESIZE_FIELD_NUMBER = 3;
    public final PBUInt32Field pageSize = PBField.initUInt32(0);

    public static final int OPERATION_FIELD_NUMBER = 4;
    public final PBEnumField operation = PBField.initEnum(0);

    public static final int TOKEN_FIELD_NUMBER = 5;
    public final PBStringField token = PBField.initString("");
  }

  public static final class SearchVideoRecordResp extends MessageMicro<SearchVideoRecordResp>
  {
    /**
     * videoRecordList is field 4 (tag 34) and token is field 5 (tag 42), matching the live and
     * channel responses.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 42 }, new String[] { "ret", "operation", "hasMore", "videoRecordList", "token" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, "" }, SearchVideoRecordResp.class);
    public static final int RET_FIELD_NUMBER = 1;
    public final PBUInt32Field ret = PBField.initUInt32(0);

    public static final int OPERATION_FIELD_NUMBER = 2;
    public final PBEnumField operation = PBField.initEnum(0);

    public static final int HASMORE_FIELD_NUMBER = 3;
    public final PBUInt32Field hasMore = PBField.initUInt32(0);

    public static final int VIDEORECORDLIST_FIELD_NUMBER = 4;
    public final PBRepeatMessageField<PBVideoRecordElement.VideoRecordInfo> videoRecordList = PBField.initRepeatMessage(PBVideoRecordElement.VideoRecordInfo.class);

    public static final int TOKEN_FIELD_NUMBER = 5;
    public final PBStringField token = PBField.initString("");
  }

  public static final class SearchShortVideoReq extends MessageMicro<SearchShortVideoReq>
  {
    /**
     * mask_type is inserted as varint field 5 (5 << 3 | 0 = 40). This moves token to field 6, tag
     * 6 << 3 | 2 = 50, whereas in the other search requests token is field 5. The
     * TOKEN_FIELD_NUMBER constants are therefore not interchangeable across request classes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 40, 50 }, new String[] { "queryWord", "pageFrom", "pageSize", "operation", "mask_type", "token" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "" }, SearchShortVideoReq.class);
    public static final int QUERYWORD_FIELD_NUMBER = 1;
    public final PBStringField queryWord = PBField.initString("");

    public static final int PAGEFROM_FIELD_NUMBER = 2;
    public final PBUInt32Field pageFrom = PBField.initUInt32(0);

    public static final int PAGESIZE_FIELD_NUMBER = 3;
    public final PBUInt32Field pageSize = PBField.initUInt32(0);

    public static final int OPERATION_FIELD_NUMBER = 4;
    public final PBEnumField operation = PBField.initEnum(0);

    public static final int MASK_TYPE_FIELD_NUMBER = 5;
    /**
     * Unsigned 32-bit varint defaulting to 0; the meaning of its values is not defined in this
     * class.
     */
    public final PBUInt32Field mask_type = PBField.initUInt32(0);

    public static final int TOKEN_FIELD_NUMBER = 6;
    public final PBStringField token = PBField.initString("");
  }

  public static final class SearchShortVideoResp extends MessageMicro<SearchShortVideoResp>
  {
    /**
     * shortVideoList is at tag 34 and token at tag 42, matching the live, channel and video record
     * responses. The element type is the ShortVideoSearchItem declared below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 42 }, new String[] { "ret", "operation", "hasMore", "shortVideoList", "token" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, "" }, SearchShortVideoResp.class);
    public static final int RET_FIELD_NUMBER = 1;
    public final PBUInt32Field ret = PBField.initUInt32(0);

    public static final int OPERATION_FIELD_NUMBER = 2;
    public final PBEnumField operation = PBField.initEnum(0);

    public static final int HASMORE_FIELD_NUMBER = 3;
    public final PBUInt32Field hasMore = PBField.initUInt32(0);

    public static final int SHORTVIDEOLIST_FIELD_NUMBER = 4;
    public final PBRepeatMessageField<PBSearch.ShortVideoSearchItem> shortVideoList = PBField.initRepeatMessage(PBSearch.ShortVideoSearchItem.class);

    public static final int TOKEN_FIELD_NUMBER = 5;
    public final PBStringField token = PBField.initString("");
  }

  public static final class voovSearchItem extends MessageMicro<voovSearchItem>
  {
    /**
     * Nine fields. userUin 8, gender 40, authenType 48, isFollow 64 and isFan 72 are varints.
     * userNick 18, signature 26, headKey 34 and authenIcon 58 are strings. isFollow and isFan are
     * uint32 rather than bool.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 40, 48, 58, 64, 72 }, new String[] { "userUin", "userNick", "signature", "headKey", "gender", "authenType", "authenIcon", "isFollow", "isFan" }, new Object[] { Integer.valueOf(0), "", "", "", Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0) }, voovSearchItem.class);
    public static final int USERUIN_FIELD_NUMBER = 1;
    public final PBUInt32Field userUin = PBField.initUInt32(0);

    public static final int USERNICK_FIELD_NUMBER = 2;
    public final PBStringField userNick = PBField.initString("");

    public static final int SIGNATURE_FIELD_NUMBER = 3;
    public final PBStringField signature = PBField.initString("");

    public static final int HEADKEY_FIELD_NUMBER = 4;
    public final PBStringField headKey = PBField.initString("");

    public static final int GENDER_FIELD_NUMBER = 5;
    public final PBUInt32Field gender = PBField.initUInt32(0);

    public static final int AUTHENTYPE_FIELD_NUMBER = 6;
    public final PBUInt32Field authenType = PBField.initUInt32(0);

    public static final int AUTHENICON_FIELD_NUMBER = 7;
    public final PBStringField authenIcon = PBField.initString("");

    public static final int ISFOLLOW_FIELD_NUMBER = 8;
    public final PBUInt32Field isFollow = PBField.initUInt32(0);

    public static final int ISFAN_FIELD_NUMBER = 9;
    public final PBUInt32Field isFan = PBField.initUInt32(0);
  }

  public static final class ShortVideoSearchItem extends MessageMicro<ShortVideoSearchItem>
  {
    /**
     * Both fields are nested messages, so both use wire type 2 (tags 10 and 18) and their map
     * defaults are null. The actual starting instances come from the field initializers below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "summary", "user_info" }, new Object[] { null, null }, ShortVideoSearchItem.class);
    public static final int SUMMARY_FIELD_NUMBER = 1;
    /**
     * This field is not final, unlike the PB field wrappers, so the reference itself can be
     * reassigned. It starts as a fresh ShortVideoSummary, so it is not null after construction.
     */
    public PBShortVideoElement.ShortVideoSummary summary = new PBShortVideoElement.ShortVideoSummary();

    public static final int USER_INFO_FIELD_NUMBER = 2;
    /**
     * Also non-final and created at construction. It holds a PBFullUserInfo.user_info message
     * rather than the flat voovSearchItem used for user results.
     */
    public PBFullUserInfo.user_info user_info = new PBFullUserInfo.user_info();
  }

  public static final class SearchMusicReq extends MessageMicro<SearchMusicReq>
  {
    /**
     * The music request uses input instead of queryWord. It takes paging from a nested
     * ListOperationParam at tag 18 (2 << 3 | 2), not from the separate pageFrom, pageSize,
     * operation and token fields of the other search requests.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "input", "page_param" }, new Object[] { "", null }, SearchMusicReq.class);
    public static final int INPUT_FIELD_NUMBER = 1;
    public final PBStringField input = PBField.initString("");

    public static final int PAGE_PARAM_FIELD_NUMBER = 2;
    /**
     * Non-final nested message created at construction. Its default slot in the field map is null.
     */
    public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
  }

  public static final class SearchMusicRsp extends MessageMicro<SearchMusicRsp>
  {
    /**
     * All three fields are length-delimited: 1, 2 and 3 each << 3 | 2 give 10, 18 and 26. Status
     * comes back as a nested RetInfo message rather than the uint32 ret of the other search
     * responses. Paging state comes back as a nested ListReturnDataInfo rather than as hasMore
     * plus token.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "ret_info", "page_info", "item_list" }, new Object[] { null, null, null }, SearchMusicRsp.class);
    public static final int RET_INFO_FIELD_NUMBER = 1;
    public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

    public static final int PAGE_INFO_FIELD_NUMBER = 2;
    public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();

    public static final int ITEM_LIST_FIELD_NUMBER = 3;
    /**
     * Elements are MusicEntranceInfo, whereas SearchAllResp.musicList holds MusicInfo. Results
     * from the combined search and the dedicated music search are therefore different types.
     */
    public final PBRepeatMessageField<PBMusicBase.MusicEntranceInfo> item_list = PBField.initRepeatMessage(PBMusicBase.MusicEntranceInfo.class);
  }
}
