/*
 * Declares protobuf message classes on the MessageMicro runtime for three homepage
 * request/response pairs: a tab list, a homepage recommendation feed and a per-tab recommendation
 * feed. The tab-list response returns TabInfo entries, and both recommendation responses return
 * repeated ViewInfo entries. Each ViewInfo can hold a TabInfo, an AdsView list of AdsInfo and an
 * AnchorView list of AnchorInfo. Every response puts a RetInfo status at field 1, and all six
 * request and response classes carry a uint64_last_update value. Each class pairs a static field
 * map with public field objects whose names match the names in that map.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Serves only as a namespace for the nested message classes and declares no fields or methods of
 * its own.
 */
public final class PBNewHomepage
{
  public static final class GetTabRcmdRsp extends MessageMicro<GetTabRcmdRsp>
  {
    /**
     * Each tag is the field number shifted left three bits, OR'd with the wire type. 10 = 1<<3|2
     * marks ret_info as a length-delimited embedded message, 16 = 2<<3|0 and 24 = 3<<3|0 mark the
     * two integers as varints, and 34 = 4<<3|2 is the repeated ViewInfo list. The names and
     * defaults arrays line up with the tags by position, and message entries take null as their
     * default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34 }, new String[] { "ret_info", "uint32_tab_id", "uint64_last_update", "rpt_view_info" }, new Object[] { null, Integer.valueOf(0), Long.valueOf(0L), null }, GetTabRcmdRsp.class);
    /**
     * Each FIELD_NUMBER constant equals its tag shifted right three bits, for example 34 >> 3 = 4
     * for rpt_view_info.
     */
    public static final int RET_INFO_FIELD_NUMBER = 1;
    public static final int RPT_VIEW_INFO_FIELD_NUMBER = 4;
    public static final int UINT32_TAB_ID_FIELD_NUMBER = 2;
    public static final int UINT64_LAST_UPDATE_FIELD_NUMBER = 3;
    /**
     * Unlike the scalar fields this one is not final, so it can be replaced with another RetInfo
     * instance; it starts as an empty RetInfo rather than null.
     */
    public PBNewHomepage.RetInfo ret_info = new PBNewHomepage.RetInfo();
    public final PBUInt32Field uint32_tab_id = PBField.initUInt32(0);
    public final PBUInt64Field uint64_last_update = PBField.initUInt64(0L);
    /**
     * Starts as an empty list; each element is a full ViewInfo message.
     */
    public final PBRepeatMessageField<PBNewHomepage.ViewInfo> rpt_view_info = PBField.initRepeatMessage(PBNewHomepage.ViewInfo.class);
  }
  
  public static final class GetTabRcmdReq extends MessageMicro<GetTabRcmdReq>
  {
    /**
     * All four tags are varints: 8, 16, 24 and 32 are fields 1 to 4 with wire type 0, so the
     * uint64 at field 4 shares the same encoding as the uint32 fields.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "uint32_tab_id", "uint32_start", "uint32_num", "uint64_last_update" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L) }, GetTabRcmdReq.class);
    public static final int UINT32_NUM_FIELD_NUMBER = 3;
    public static final int UINT32_START_FIELD_NUMBER = 2;
    public static final int UINT32_TAB_ID_FIELD_NUMBER = 1;
    public static final int UINT64_LAST_UPDATE_FIELD_NUMBER = 4;
    public final PBUInt32Field uint32_num = PBField.initUInt32(0);
    public final PBUInt32Field uint32_start = PBField.initUInt32(0);
    public final PBUInt32Field uint32_tab_id = PBField.initUInt32(0);
    public final PBUInt64Field uint64_last_update = PBField.initUInt64(0L);
  }
  
  public static final class HomePageRcmdReq extends MessageMicro<HomePageRcmdReq>
  {
    /**
     * A single varint field: tag 8 = 1<<3|0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint64_last_update" }, new Object[] { Long.valueOf(0L) }, HomePageRcmdReq.class);
    public static final int UINT64_LAST_UPDATE_FIELD_NUMBER = 1;
    public final PBUInt64Field uint64_last_update = PBField.initUInt64(0L);
  }
  
  public static final class HomePageRcmdRsp extends MessageMicro<HomePageRcmdRsp>
  {
    /**
     * Same content as GetTabRcmdRsp without the tab id, so the numbering shifts down: the varint
     * update is field 2 (tag 16) and the ViewInfo list is field 3 (tag 26 = 3<<3|2).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "ret_info", "uint64_last_update", "rpt_view_info" }, new Object[] { null, Long.valueOf(0L), null }, HomePageRcmdRsp.class);
    public static final int RET_INFO_FIELD_NUMBER = 1;
    public static final int RPT_VIEW_INFO_FIELD_NUMBER = 3;
    public static final int UINT64_LAST_UPDATE_FIELD_NUMBER = 2;
    public PBNewHomepage.RetInfo ret_info = new PBNewHomepage.RetInfo();
    public final PBUInt64Field uint64_last_update = PBField.initUInt64(0L);
    public final PBRepeatMessageField<PBNewHomepage.ViewInfo> rpt_view_info = PBField.initRepeatMessage(PBNewHomepage.ViewInfo.class);
  }
  
  public static final class HomePageTabsReq extends MessageMicro<HomePageTabsReq>
  {
    /**
     * Same single-field layout as HomePageRcmdReq: uint64_last_update at field 1, tag 8.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint64_last_update" }, new Object[] { Long.valueOf(0L) }, HomePageTabsReq.class);
    public static final int UINT64_LAST_UPDATE_FIELD_NUMBER = 1;
    public final PBUInt64Field uint64_last_update = PBField.initUInt64(0L);
  }
  
  public static final class HomePageTabsRsp extends MessageMicro<HomePageTabsRsp>
  {
    /**
     * Same layout as HomePageRcmdRsp, except that field 3 carries TabInfo elements instead of
     * ViewInfo.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "ret_info", "uint64_last_update", "rpt_tab_info" }, new Object[] { null, Long.valueOf(0L), null }, HomePageTabsRsp.class);
    public static final int RET_INFO_FIELD_NUMBER = 1;
    public static final int RPT_TAB_INFO_FIELD_NUMBER = 3;
    public static final int UINT64_LAST_UPDATE_FIELD_NUMBER = 2;
    public PBNewHomepage.RetInfo ret_info = new PBNewHomepage.RetInfo();
    public final PBUInt64Field uint64_last_update = PBField.initUInt64(0L);
    public final PBRepeatMessageField<PBNewHomepage.TabInfo> rpt_tab_info = PBField.initRepeatMessage(PBNewHomepage.TabInfo.class);
  }
  
  public static final class RetInfo extends MessageMicro<RetInfo>
  {
    /**
     * err_code is a varint at field 1 (tag 8); err_info is a length-delimited string at field 2
     * (tag 18 = 2<<3|2) and defaults to "".
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "err_code", "err_info" }, new Object[] { Integer.valueOf(0), "" }, RetInfo.class);
    public static final int ERR_CODE_FIELD_NUMBER = 1;
    public static final int ERR_INFO_FIELD_NUMBER = 2;
    public final PBUInt32Field err_code = PBField.initUInt32(0);
    public final PBStringField err_info = PBField.initString("");
  }
  
  public static final class TabInfo extends MessageMicro<TabInfo>
  {
    /**
     * TabInfo is used in two places: as elements of HomePageTabsRsp.rpt_tab_info and as the single
     * tab_info inside each ViewInfo.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_tab_id", "string_tab_name" }, new Object[] { Integer.valueOf(0), "" }, TabInfo.class);
    public static final int STRING_TAB_NAME_FIELD_NUMBER = 2;
    public static final int UINT32_TAB_ID_FIELD_NUMBER = 1;
    public final PBUInt32Field uint32_tab_id = PBField.initUInt32(0);
    public final PBStringField string_tab_name = PBField.initString("");
  }
  
  public static final class ViewInfo extends MessageMicro<ViewInfo>
  {
    /**
     * Five fields: tags 10, 34 and 42 are the embedded tab_info, ads_view and anchor_view
     * messages, 18 is the view type string and 24 = 3<<3|0 is the view button varint. The map
     * defaults the three message entries to null, while the Java fields below start as empty
     * instances.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 34, 42 }, new String[] { "tab_info", "string_view_type", "uint32_view_button", "ads_view", "anchor_view" }, new Object[] { null, "", Integer.valueOf(0), null, null }, ViewInfo.class);
    public static final int ADS_VIEW_FIELD_NUMBER = 4;
    public static final int ANCHOR_VIEW_FIELD_NUMBER = 5;
    public static final int STRING_VIEW_TYPE_FIELD_NUMBER = 2;
    public static final int TAB_INFO_FIELD_NUMBER = 1;
    public static final int UINT32_VIEW_BUTTON_FIELD_NUMBER = 3;
    public PBNewHomepage.TabInfo tab_info = new PBNewHomepage.TabInfo();
    public final PBStringField string_view_type = PBField.initString("");
    public final PBUInt32Field uint32_view_button = PBField.initUInt32(0);
    /**
     * Like tab_info and anchor_view, this field is non-final and starts as an empty instance.
     */
    public PBNewHomepage.AdsView ads_view = new PBNewHomepage.AdsView();
    public PBNewHomepage.AnchorView anchor_view = new PBNewHomepage.AnchorView();
  }
  
  public static final class AdsView extends MessageMicro<AdsView>
  {
    /**
     * A wrapper holding only one repeated AdsInfo list at field 1 (tag 10 = 1<<3|2).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "rpt_ads_info" }, new Object[] { null }, AdsView.class);
    public static final int RPT_ADS_INFO_FIELD_NUMBER = 1;
    public final PBRepeatMessageField<PBNewHomepage.AdsInfo> rpt_ads_info = PBField.initRepeatMessage(PBNewHomepage.AdsInfo.class);
  }
  
  public static final class AdsInfo extends MessageMicro<AdsInfo>
  {
    /**
     * All four fields are strings, so each tag has wire type 2: 10, 18, 26 and 34 are fields 1 to
     * 4, and every default is "".
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "string_image_desc", "string_image_title", "string_image_url", "string_jump_url" }, new Object[] { "", "", "", "" }, AdsInfo.class);
    public static final int STRING_IMAGE_DESC_FIELD_NUMBER = 1;
    public static final int STRING_IMAGE_TITLE_FIELD_NUMBER = 2;
    public static final int STRING_IMAGE_URL_FIELD_NUMBER = 3;
    public static final int STRING_JUMP_URL_FIELD_NUMBER = 4;
    public final PBStringField string_image_desc = PBField.initString("");
    public final PBStringField string_image_title = PBField.initString("");
    public final PBStringField string_image_url = PBField.initString("");
    public final PBStringField string_jump_url = PBField.initString("");
  }
  
  public static final class AnchorView extends MessageMicro<AnchorView>
  {
    /**
     * Mirrors AdsView: one repeated AnchorInfo list at field 1, tag 10.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "rpt_anchor_info" }, new Object[] { null }, AnchorView.class);
    public static final int RPT_ANCHOR_INFO_FIELD_NUMBER = 1;
    public final PBRepeatMessageField<PBNewHomepage.AnchorInfo> rpt_anchor_info = PBField.initRepeatMessage(PBNewHomepage.AnchorInfo.class);
  }
  
  public static final class AnchorInfo extends MessageMicro<AnchorInfo>
  {
    /**
     * Mixes the two wire types. 8, 32 and 40 are the uin, room id and online count varints at
     * fields 1, 4 and 5. 18, 26 and 50 = 6<<3|2 are the name, picture and jump URL strings at
     * fields 2, 3 and 6.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40, 50 }, new String[] { "uint32_anchor_uin", "string_anchor_name", "string_anchor_pic", "uint32_anchor_room_id", "uint32_room_online_num", "string_jump_url" }, new Object[] { Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0), "" }, AnchorInfo.class);
    public static final int STRING_ANCHOR_NAME_FIELD_NUMBER = 2;
    public static final int STRING_ANCHOR_PIC_FIELD_NUMBER = 3;
    public static final int STRING_JUMP_URL_FIELD_NUMBER = 6;
    public static final int UINT32_ANCHOR_ROOM_ID_FIELD_NUMBER = 4;
    public static final int UINT32_ANCHOR_UIN_FIELD_NUMBER = 1;
    public static final int UINT32_ROOM_ONLINE_NUM_FIELD_NUMBER = 5;
    public final PBUInt32Field uint32_anchor_uin = PBField.initUInt32(0);
    public final PBStringField string_anchor_name = PBField.initString("");
    public final PBStringField string_anchor_pic = PBField.initString("");
    public final PBUInt32Field uint32_anchor_room_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_room_online_num = PBField.initUInt32(0);
    public final PBStringField string_jump_url = PBField.initString("");
  }
}
