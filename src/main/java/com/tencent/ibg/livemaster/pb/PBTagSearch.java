/*
 * Declares the protobuf-micro messages for searching tags, adding a tag and listing feature tags,
 * each as a static nested class of one holder. The two list responses share one shape: ret_info,
 * page_info and a repeated TagInfo list. AddTagInfoReq wraps a single TagInfo. Every class states
 * its wire layout once, in a static __fieldMap__ built from three parallel arrays of tags, names
 * and defaults. Those arrays line up by index with the public fields that follow, so any edit must
 * change all of them together.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBTagSearch {
  public static final class GetTagSearchRsp extends MessageMicro<GetTagSearchRsp> {
    public static final int RET_INFO_FIELD_NUMBER = 1;
    public static final int PAGE_INFO_FIELD_NUMBER = 2;
    public static final int ITEM_LIST_FIELD_NUMBER = 3;
    /**
     * Each tag is a protobuf key, the field number shifted left three bits OR the wire type. So
     * 10, 18 and 26 are fields 1 to 3 with wire type 2 (length-delimited), because all three
     * fields are nested messages. The null defaults mark message fields that have no scalar
     * default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 10, 18, 26 },
      new String[] { "ret_info", "page_info", "item_list" },
      new Object[] { null, null, null },
      GetTagSearchRsp.class);
    public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
    public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
    /**
     * The repeated field is final and holds TagInfo elements. GetTagFeatureListRsp declares the
     * same layout separately, so a change to this list's shape is not carried over to that one.
     */
    public final PBRepeatMessageField<PBTagSearch.TagInfo> item_list = PBField.initRepeatMessage(PBTagSearch.TagInfo.class);
  }

  public static final class GetTagSearchReq extends MessageMicro<GetTagSearchReq> {
    public static final int INPUT_TAG_FIELD_NUMBER = 1;
    public static final int LANG_FIELD_NUMBER = 2;
    public static final int PAGE_PARAM_FIELD_NUMBER = 3;
    /**
     * input_tag and lang are strings, so they default to empty strings, while the nested
     * page_param defaults to null. All three fields use wire type 2; for example, page_param is
     * 3<<3|2 = 26.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 10, 18, 26 },
      new String[] { "input_tag", "lang", "page_param" },
      new Object[] { "", "", null },
      GetTagSearchReq.class);
    public final PBStringField input_tag = PBField.initString("");
    public final PBStringField lang = PBField.initString("");
    /**
     * Message-typed fields are not final and start as fresh empty instances, so reading a nested
     * value does not hit null unless a caller assigns one.
     */
    public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
  }

  public static final class AddTagInfoRsp extends MessageMicro<AddTagInfoRsp> {
    public static final int RET_INFO_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 10 },
      new String[] { "ret_info" },
      new Object[] { null },
      AddTagInfoRsp.class);
    public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
  }

  public static final class AddTagInfoReq extends MessageMicro<AddTagInfoReq> {
    public static final int TAG_INFO_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 10 },
      new String[] { "tag_info" },
      new Object[] { null },
      AddTagInfoReq.class);
    public PBTagSearch.TagInfo tag_info = new PBTagSearch.TagInfo();
  }

  public static final class GetTagFeatureListRsp extends MessageMicro<GetTagFeatureListRsp> {
    public static final int RET_INFO_FIELD_NUMBER = 1;
    public static final int PAGE_INFO_FIELD_NUMBER = 2;
    public static final int ITEM_LIST_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 10, 18, 26 },
      new String[] { "ret_info", "page_info", "item_list" },
      new Object[] { null, null, null },
      GetTagFeatureListRsp.class);
    public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
    public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
    public final PBRepeatMessageField<PBTagSearch.TagInfo> item_list = PBField.initRepeatMessage(PBTagSearch.TagInfo.class);
  }

  public static final class GetTagFeatureListReq extends MessageMicro<GetTagFeatureListReq> {
    public static final int LANG_FIELD_NUMBER = 1;
    public static final int PAGE_PARAM_FIELD_NUMBER = 2;
    /**
     * With no input tag in this request, lang becomes field 1 and page_param field 2 (tags 10 and
     * 18). The FIELD_NUMBER constants above follow that shift.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 10, 18 },
      new String[] { "lang", "page_param" },
      new Object[] { "", null },
      GetTagFeatureListReq.class);
    public final PBStringField lang = PBField.initString("");
    public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
  }

  public static final class TagInfo extends MessageMicro<TagInfo> {
    public static final int TAG_CATEGORY_FIELD_NUMBER = 1;
    public static final int TAG_TITLE_FIELD_NUMBER = 2;
    public static final int TAG_DESC_FIELD_NUMBER = 3;
    public static final int CREATE_UIN_FIELD_NUMBER = 4;
    /**
     * Wire types are mixed here. tag_category is 1<<3|0 = 8 (varint) and create_uin is 4<<3|0 =
     * 32, while the two strings sit at 18 and 26. The defaults 0, "", "", 0 line up with those
     * positions.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 8, 18, 26, 32 },
      new String[] { "tag_category", "tag_title", "tag_desc", "create_uin" },
      new Object[] { 0, "", "", 0 },
      TagInfo.class);
    public final PBUInt32Field tag_category = PBField.initUInt32(0);
    public final PBStringField tag_title = PBField.initString("");
    public final PBStringField tag_desc = PBField.initString("");
    public final PBUInt32Field create_uin = PBField.initUInt32(0);
  }
}
