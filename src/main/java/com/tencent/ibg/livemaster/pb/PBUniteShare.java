/*
 * Describes the protobuf-micro messages for a share-link request. ClassifyShareInfoReq carries
 * share_type and platform plus one nested message for each kind of share target.
 * ClassifyShareInfoResp returns a result code and a share_url. The target classes are plain field
 * holders that the request embeds by value. Each class lays out its wire format in a static
 * __fieldMap__, whose tag, name and default arrays line up by index with the public fields that
 * follow.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBUniteShare {
  public static final class H5ShortVideoAlbum extends MessageMicro<H5ShortVideoAlbum> {
    public static final int ALBUM_ID_FIELD_NUMBER = 1;
    public static final int UIN_FIELD_NUMBER = 2;
    public static final int LANG_FIELD_NUMBER = 3;
    /**
     * Tag 16 is 2<<3|0, a varint for uin; album_id and lang are strings at tags 10 and 26.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 10, 16, 26 },
      new String[] { "album_id", "uin", "lang" },
      new Object[] { "", 0, "" },
      H5ShortVideoAlbum.class);
    public final PBStringField album_id = PBField.initString("");
    public final PBUInt32Field uin = PBField.initUInt32(0);
    public final PBStringField lang = PBField.initString("");
  }

  public static final class JooxShortVideo extends MessageMicro<JooxShortVideo> {
    public static final int VIDEO_ID_FIELD_NUMBER = 1;
    public static final int ANCHOR_ID_FIELD_NUMBER = 2;
    public static final int LANG_FIELD_NUMBER = 3;
    /**
     * Field names and numbers match ShortVideo, but video_id here is a string (tag 10, wire type
     * 2), where ShortVideo uses a uint32 at tag 8. Bytes written by one class therefore do not
     * decode field 1 correctly as the other.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 10, 16, 26 },
      new String[] { "video_id", "anchor_id", "lang" },
      new Object[] { "", 0, "" },
      JooxShortVideo.class);
    public final PBStringField video_id = PBField.initString("");
    public final PBUInt32Field anchor_id = PBField.initUInt32(0);
    public final PBStringField lang = PBField.initString("");
  }

  public static final class ClassifyShareInfoRsp extends MessageMicro<ClassifyShareInfoRsp> {
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int SHARE_URL_FIELD_NUMBER = 2;
    /**
     * result is a varint at 1<<3|0 = 8 and share_url is a string at 2<<3|2 = 18.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 8, 18 },
      new String[] { "result", "share_url" },
      new Object[] { 0, "" },
      ClassifyShareInfoRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField share_url = PBField.initString("");
  }

  public static final class ClassifyShareInfoReq extends MessageMicro<ClassifyShareInfoReq> {
    public static final int SHARE_TYPE_FIELD_NUMBER = 1;
    public static final int PLATFORM_FIELD_NUMBER = 2;
    public static final int WEB_PAGE_FIELD_NUMBER = 3;
    public static final int LIVE_FIELD_NUMBER = 4;
    public static final int REPLAY_FIELD_NUMBER = 5;
    public static final int SHORT_VIDEO_FIELD_NUMBER = 6;
    public static final int MULTI_LIVE_FIELD_NUMBER = 7;
    public static final int MULTI_LIVE_HOME_FIELD_NUMBER = 8;
    public static final int MUSIC_SHORT_VIDEO_FIELD_NUMBER = 9;
    public static final int TAG_SHORT_VIDEO_FIELD_NUMBER = 10;
    public static final int H5_ME_FIELD_NUMBER = 11;
    public static final int JOOX_SHORT_VIDEO_FIELD_NUMBER = 12;
    public static final int H5_SHORT_VIDEO_ALBUM_FIELD_NUMBER = 13;
    /**
     * Each array has thirteen entries. share_type and platform are varints at 8 and 16; fields 3
     * to 13 are nested messages with wire type 2, stepping by 8 from 26 up to 13<<3|2 = 106. A new
     * target needs a constant, a tag, a name, a null default and a field, all at the same
     * position.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 8, 16, 26, 34, 42, 50, 58, 66, 74, 82, 90, 98, 106 },
      new String[] { "share_type", "platform", "web_page", "live", "replay", "short_video", "multi_live", "multi_live_home", "music_short_video", "tag_short_video", "h5_me", "joox_short_video", "h5_short_video_album" },
      new Object[] { 0, 0, null, null, null, null, null, null, null, null, null, null, null },
      ClassifyShareInfoReq.class);
    public final PBUInt32Field share_type = PBField.initUInt32(0);
    public final PBUInt32Field platform = PBField.initUInt32(0);
    /**
     * The eleven target fields from here on are not final, and each starts as an empty instance.
     * Every target object therefore exists on a new request whether or not it is filled in.
     */
    public PBUniteShare.H5Url web_page = new PBUniteShare.H5Url();
    public PBUniteShare.LiveRoom live = new PBUniteShare.LiveRoom();
    public PBUniteShare.ReplayVideo replay = new PBUniteShare.ReplayVideo();
    public PBUniteShare.ShortVideo short_video = new PBUniteShare.ShortVideo();
    public PBUniteShare.MultiLiveRoom multi_live = new PBUniteShare.MultiLiveRoom();
    public PBUniteShare.MultiLiveHomePage multi_live_home = new PBUniteShare.MultiLiveHomePage();
    public PBUniteShare.MusicShortVideo music_short_video = new PBUniteShare.MusicShortVideo();
    public PBUniteShare.TagShortVideo tag_short_video = new PBUniteShare.TagShortVideo();
    public PBUniteShare.H5MePage h5_me = new PBUniteShare.H5MePage();
    public PBUniteShare.JooxShortVideo joox_short_video = new PBUniteShare.JooxShortVideo();
    public PBUniteShare.H5ShortVideoAlbum h5_short_video_album = new PBUniteShare.H5ShortVideoAlbum();
  }

  public static final class H5MePage extends MessageMicro<H5MePage> {
    public static final int UIN_FIELD_NUMBER = 1;
    public static final int LANG_FIELD_NUMBER = 2;
    /**
     * Unlike TagShortVideo and MusicShortVideo, uin is field 1 here, a varint at tag 8, and lang
     * is field 2 at 18.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 8, 18 },
      new String[] { "uin", "lang" },
      new Object[] { 0, "" },
      H5MePage.class);
    public final PBUInt32Field uin = PBField.initUInt32(0);
    public final PBStringField lang = PBField.initString("");
  }

  public static final class TagShortVideo extends MessageMicro<TagShortVideo> {
    public static final int TAG_FIELD_NUMBER = 1;
    public static final int LANG_FIELD_NUMBER = 2;
    public static final int UIN_FIELD_NUMBER = 3;
    /**
     * The strings come first (tags 10 and 18), and uin is field 3 as a varint at 3<<3|0 = 24.
     * Field order differs from class to class, so read each number from its own map rather than
     * assuming one.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 10, 18, 24 },
      new String[] { "tag", "lang", "uin" },
      new Object[] { "", "", 0 },
      TagShortVideo.class);
    public final PBStringField tag = PBField.initString("");
    public final PBStringField lang = PBField.initString("");
    public final PBUInt32Field uin = PBField.initUInt32(0);
  }

  public static final class MusicShortVideo extends MessageMicro<MusicShortVideo> {
    public static final int MUSIC_ID_FIELD_NUMBER = 1;
    public static final int LANG_FIELD_NUMBER = 2;
    public static final int UIN_FIELD_NUMBER = 3;
    /**
     * Same layout as TagShortVideo, with music_id in field 1; the tags are 10, 18 and 24.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 10, 18, 24 },
      new String[] { "music_id", "lang", "uin" },
      new Object[] { "", "", 0 },
      MusicShortVideo.class);
    public final PBStringField music_id = PBField.initString("");
    public final PBStringField lang = PBField.initString("");
    public final PBUInt32Field uin = PBField.initUInt32(0);
  }

  public static final class MultiLiveHomePage extends MessageMicro<MultiLiveHomePage> {
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * A single varint field at tag 8, defaulting to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 8 },
      new String[] { "type" },
      new Object[] { 0 },
      MultiLiveHomePage.class);
    public final PBUInt32Field type = PBField.initUInt32(0);
  }

  public static final class MultiLiveRoom extends MessageMicro<MultiLiveRoom> {
    public static final int ROOM_ID_FIELD_NUMBER = 1;
    public static final int SIGN_FIELD_NUMBER = 2;
    public static final int IS_PRIVATE_FIELD_NUMBER = 3;
    public static final int GROUP_ID_FIELD_NUMBER = 4;
    /**
     * is_private is a bool encoded as a varint at 3<<3|0 = 24, so its default is false rather than
     * 0. group_id follows as a varint at 32.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 8, 18, 24, 32 },
      new String[] { "room_id", "sign", "is_private", "group_id" },
      new Object[] { 0, "", false, 0 },
      MultiLiveRoom.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBStringField sign = PBField.initString("");
    public final PBBoolField is_private = PBField.initBool(false);
    public final PBUInt32Field group_id = PBField.initUInt32(0);
  }

  public static final class ShortVideo extends MessageMicro<ShortVideo> {
    public static final int VIDEO_ID_FIELD_NUMBER = 1;
    public static final int ANCHOR_ID_FIELD_NUMBER = 2;
    public static final int LANG_FIELD_NUMBER = 3;
    /**
     * Both ids are varints (8 and 16), and lang is a string at 26. ReplayVideo below repeats this
     * layout exactly.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 8, 16, 26 },
      new String[] { "video_id", "anchor_id", "lang" },
      new Object[] { 0, 0, "" },
      ShortVideo.class);
    public final PBUInt32Field video_id = PBField.initUInt32(0);
    public final PBUInt32Field anchor_id = PBField.initUInt32(0);
    public final PBStringField lang = PBField.initString("");
  }

  public static final class ReplayVideo extends MessageMicro<ReplayVideo> {
    public static final int VIDEO_ID_FIELD_NUMBER = 1;
    public static final int ANCHOR_ID_FIELD_NUMBER = 2;
    public static final int LANG_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 8, 16, 26 },
      new String[] { "video_id", "anchor_id", "lang" },
      new Object[] { 0, 0, "" },
      ReplayVideo.class);
    public final PBUInt32Field video_id = PBField.initUInt32(0);
    public final PBUInt32Field anchor_id = PBField.initUInt32(0);
    public final PBStringField lang = PBField.initString("");
  }

  public static final class LiveRoom extends MessageMicro<LiveRoom> {
    public static final int ROOM_ID_FIELD_NUMBER = 1;
    public static final int ANCHOR_ID_FIELD_NUMBER = 2;
    public static final int LANG_FIELD_NUMBER = 3;
    public static final int VIDEO_ID_FIELD_NUMBER = 4;
    /**
     * This extends the ShortVideo layout with a fourth field, video_id, a varint at 4<<3|0 = 32.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 8, 16, 26, 32 },
      new String[] { "room_id", "anchor_id", "lang", "video_id" },
      new Object[] { 0, 0, "", 0 },
      LiveRoom.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt32Field anchor_id = PBField.initUInt32(0);
    public final PBStringField lang = PBField.initString("");
    public final PBUInt32Field video_id = PBField.initUInt32(0);
  }

  public static final class H5Url extends MessageMicro<H5Url> {
    public static final int SHARE_URL_FIELD_NUMBER = 1;
    /**
     * A single string field at 1<<3|2 = 10, defaulting to an empty string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 10 },
      new String[] { "share_url" },
      new Object[] { "" },
      H5Url.class);
    public final PBStringField share_url = PBField.initString("");
  }
}
