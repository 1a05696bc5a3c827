/*
 * Declares the protobuf messages for the fans-level feature on the MessageMicro runtime.
 * FansLevelExProto is an envelope: it carries subcmd, a signed result and an echo buffer, plus one
 * slot for each of three request/response pairs (fan count, intimacy config, intimacy). Each
 * nested class lists its fields twice: once as public field objects and once in a static field map
 * built from three arrays of wire tags, names and defaults that line up by index. A new field
 * therefore goes in both places. The classes contain no logic of their own.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBSInt32Field;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Outer holder with no fields of its own; it only groups the message classes nested inside it.
 */
public final class PBFansLevel {

  /**
   * Fields 1 to 3 are scalar header values, and fields 10 to 15 each hold one request or response
   * body. Nothing in this class ties a particular body to a particular subcmd value.
   */
  public static final class FansLevelExProto
      extends MessageMicro<FansLevelExProto> {

    public static final int SUBCMD_FIELD_NUMBER = 1;

    public static final int RESULT_FIELD_NUMBER = 2;

    public static final int ECHO_BUF_FIELD_NUMBER = 3;

    /**
     * Body fields start at number 10, so numbers 4 to 9 are unused in this message.
     */
    public static final int ANCHOR_FANS_NUM_REQ_FIELD_NUMBER = 10;

    public static final int ANCHOR_FANS_NUM_RSP_FIELD_NUMBER = 11;

    public static final int GET_INTIMACY_CONF_REQ_FIELD_NUMBER = 12;

    public static final int GET_INTIMACY_CONF_RSP_FIELD_NUMBER = 13;

    public static final int GET_INTIMACY_REQ_FIELD_NUMBER = 14;

    public static final int GET_INTIMACY_RSP_FIELD_NUMBER = 15;

    /**
     * Each tag is field_number * 8 + wire_type. For example, 8 is field 1 as a varint, 26 = 3*8+2
     * is echo_buf length-delimited, and 122 = 15*8+2 is get_intimacy_rsp. result is sint32, whose
     * zigzag encoding stores -1 as 1 and 1 as 2, so small negative codes stay one byte. Message
     * fields default to null, and echo_buf defaults to the empty byte string.
     */
    static final FieldMap __fieldMap__ = MessageMicro
        .initFieldMap(
            new int[] { 8, 16, 26, 82, 90, 98, 106, 114, 122 }, new java.lang.String[] {
                "subcmd", "result", "echo_buf", "anchor_fans_num_req",
                "anchor_fans_num_rsp", "get_intimacy_conf_req",
                "get_intimacy_conf_rsp", "get_intimacy_req", "get_intimacy_rsp" },
            new java.lang.Object[] { Integer.valueOf(0),
                Integer.valueOf(0), com.tencent.mobileqq.pb.ByteStringMicro.EMPTY,
                null, null, null, null, null, null },
            FansLevelExProto.class);

    /**
     * <code>optional uint32 subcmd = 1;</code>
     */
    public final PBUInt32Field subcmd = PBField.initUInt32(0);

    /**
     * <code>optional sint32 result = 2;</code>
     */
    public final PBSInt32Field result = PBField.initSInt32(0);

    /**
     * <code>optional bytes echo_buf = 3;</code>
     */
    public final PBBytesField echo_buf = PBField
        .initBytes(com.tencent.mobileqq.pb.ByteStringMicro.EMPTY);

    /**
     * The message-typed fields are not final and each starts as a fresh empty instance, so every
     * envelope has its own sub-message objects, and a caller may swap one by assigning a new
     * instance.
     */
    public PBFansLevel.AnchorFansNumReq anchor_fans_num_req = new PBFansLevel.AnchorFansNumReq();

    public PBFansLevel.AnchorFansNumRsp anchor_fans_num_rsp = new PBFansLevel.AnchorFansNumRsp();

    public PBFansLevel.GetIntimacyConfReq get_intimacy_conf_req = new PBFansLevel.GetIntimacyConfReq();

    public PBFansLevel.GetIntimacyConfRsp get_intimacy_conf_rsp = new PBFansLevel.GetIntimacyConfRsp();

    public PBFansLevel.GetIntimacyReq get_intimacy_req = new PBFansLevel.GetIntimacyReq();

    public PBFansLevel.GetIntimacyRsp get_intimacy_rsp = new PBFansLevel.GetIntimacyRsp();

    public FansLevelExProto() {
    }
  }

  /**
   * Response body held in envelope field 15. It carries the two uins back along with level, score
   * and the next_* values; score is uint64, while the other counters are uint32.
   */
  public static final class GetIntimacyRsp
      extends MessageMicro<GetIntimacyRsp> {

    public static final int ANCHOR_UIN_FIELD_NUMBER = 1;

    public static final int USER_UIN_FIELD_NUMBER = 2;

    public static final int LEVEL_FIELD_NUMBER = 3;

    public static final int SCORE_FIELD_NUMBER = 4;

    public static final int NEXT_GET_INTIMACY_FIELD_NUMBER = 5;

    public static final int NEXT_TASK_TIME_FIELD_NUMBER = 6;

    public static final int NEXT_TASK_ID_FIELD_NUMBER = 7;

    public static final int IS_FULL_FIELD_NUMBER = 8;

    public static final int BADGE_NUM_FIELD_NUMBER = 9;

    /**
     * All nine tags are varints, with field n at n*8 (for example, badge_num is 9*8 = 72). The
     * defaults use Long for the uint64 fields (anchor_uin, user_uin, score) and Integer for the
     * uint32 ones, matching the field types below.
     */
    static final FieldMap __fieldMap__ = MessageMicro
        .initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 72 },
            new java.lang.String[] { "anchor_uin", "user_uin", "level", "score",
                "next_get_intimacy", "next_task_time", "next_task_id",
                "is_full", "badge_num" },
            new java.lang.Object[] { Long.valueOf(0L), Long.valueOf(0L),
                Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0),
                Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0),
                Integer.valueOf(0) },
            GetIntimacyRsp.class);

    /**
     * <code>optional uint64 anchor_uin = 1;</code>
     */
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);

    /**
     * <code>optional uint64 user_uin = 2;</code>
     */
    public final PBUInt64Field user_uin = PBField.initUInt64(0L);

    public final PBUInt32Field level = PBField.initUInt32(0);

    public final PBUInt64Field score = PBField.initUInt64(0L);

    public final PBUInt32Field next_get_intimacy = PBField.initUInt32(0);

    public final PBUInt32Field next_task_time = PBField.initUInt32(0);

    public final PBUInt32Field next_task_id = PBField.initUInt32(0);

    /**
     * is_full is a uint32, not a bool, so whatever number is set is carried as is; nothing here
     * limits it to 0 or 1.
     */
    public final PBUInt32Field is_full = PBField.initUInt32(0);

    public final PBUInt32Field badge_num = PBField.initUInt32(0);

    public GetIntimacyRsp() {
    }
  }

  /**
   * Request body held in envelope field 14. It repeats the four fields of GetIntimacyConfReq and
   * adds task_id as field 5.
   */
  public static final class GetIntimacyReq
      extends MessageMicro<GetIntimacyReq> {

    public static final int ANCHOR_UIN_FIELD_NUMBER = 1;

    public static final int USER_UIN_FIELD_NUMBER = 2;

    public static final int ROOM_ID_FIELD_NUMBER = 3;

    public static final int SUBROOM_ID_FIELD_NUMBER = 4;

    public static final int TASK_ID_FIELD_NUMBER = 5;

    /**
     * Five varint tags, with field n at n*8 (task_id is 5*8 = 40). The defaults are Long 0 for the
     * two uint64 uins and Integer 0 for the rest.
     */
    static final FieldMap __fieldMap__ = MessageMicro
        .initFieldMap(new int[] { 8, 16, 24, 32, 40 },
            new java.lang.String[] { "anchor_uin", "user_uin", "room_id",
                "subroom_id", "task_id" },
            new java.lang.Object[] { Long.valueOf(0L), Long.valueOf(0L),
                Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) },
            GetIntimacyReq.class);

    /**
     * <code>optional uint64 anchor_uin = 1;</code>
     */
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);

    /**
     * <code>optional uint64 user_uin = 2;</code>
     */
    public final PBUInt64Field user_uin = PBField.initUInt64(0L);

    public final PBUInt32Field room_id = PBField.initUInt32(0);

    public final PBUInt32Field subroom_id = PBField.initUInt32(0);

    public final PBUInt32Field task_id = PBField.initUInt32(0);

    public GetIntimacyReq() {
    }
  }

  /**
   * Response body held in envelope field 13. Field by field it has the same numbers and types as
   * GetIntimacyRsp, but fields 5 to 7 are named get_intimacy, task_time and task_id instead of the
   * next_* names.
   */
  public static final class GetIntimacyConfRsp
      extends MessageMicro<GetIntimacyConfRsp> {

    public static final int ANCHOR_UIN_FIELD_NUMBER = 1;

    public static final int USER_UIN_FIELD_NUMBER = 2;

    public static final int LEVEL_FIELD_NUMBER = 3;

    public static final int SCORE_FIELD_NUMBER = 4;

    public static final int GET_INTIMACY_FIELD_NUMBER = 5;

    public static final int TASK_TIME_FIELD_NUMBER = 6;

    public static final int TASK_ID_FIELD_NUMBER = 7;

    public static final int IS_FULL_FIELD_NUMBER = 8;

    public static final int BADGE_NUM_FIELD_NUMBER = 9;

    /**
     * The tags and defaults are the same as in GetIntimacyRsp's map; only the names at indexes 4
     * to 6 differ, and each name matches a field declared below.
     */
    static final FieldMap __fieldMap__ = MessageMicro
        .initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 72 },
            new java.lang.String[] { "anchor_uin", "user_uin", "level", "score",
                "get_intimacy", "task_time", "task_id", "is_full", "badge_num" },
            new java.lang.Object[] { Long.valueOf(0L), Long.valueOf(0L),
                Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0),
                Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0),
                Integer.valueOf(0) },
            GetIntimacyConfRsp.class);

    /**
     * <code>optional uint64 anchor_uin = 1;</code>
     */
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);

    /**
     * <code>optional uint64 user_uin = 2;</code>
     */
    public final PBUInt64Field user_uin = PBField.initUInt64(0L);

    public final PBUInt32Field level = PBField.initUInt32(0);

    public final PBUInt64Field score = PBField.initUInt64(0L);

    public final PBUInt32Field get_intimacy = PBField.initUInt32(0);

    public final PBUInt32Field task_time = PBField.initUInt32(0);

    public final PBUInt32Field task_id = PBField.initUInt32(0);

    public final PBUInt32Field is_full = PBField.initUInt32(0);

    public final PBUInt32Field badge_num = PBField.initUInt32(0);

    public GetIntimacyConfRsp() {
    }
  }

  /**
   * Request body held in envelope field 12, carrying the two uins plus room_id and subroom_id.
   */
  public static final class GetIntimacyConfReq
      extends MessageMicro<GetIntimacyConfReq> {

    public static final int ANCHOR_UIN_FIELD_NUMBER = 1;

    public static final int USER_UIN_FIELD_NUMBER = 2;

    public static final int ROOM_ID_FIELD_NUMBER = 3;

    public static final int SUBROOM_ID_FIELD_NUMBER = 4;

    /**
     * Four varint tags, running from 8 to 32 in steps of 8 for fields 1 to 4.
     */
    static final FieldMap __fieldMap__ = MessageMicro
        .initFieldMap(new int[] { 8, 16, 24, 32 },
            new java.lang.String[] { "anchor_uin", "user_uin", "room_id",
                "subroom_id" },
            new java.lang.Object[] { Long.valueOf(0L), Long.valueOf(0L),
                Integer.valueOf(0), Integer.valueOf(0) },
            GetIntimacyConfReq.class);

    /**
     * <code>optional uint64 anchor_uin = 1;</code>
     */
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);

    /**
     * <code>optional uint64 user_uin = 2;</code>
     */
    public final PBUInt64Field user_uin = PBField.initUInt64(0L);

    public final PBUInt32Field room_id = PBField.initUInt32(0);

    public final PBUInt32Field subroom_id = PBField.initUInt32(0);

    public GetIntimacyConfReq() {
    }
  }

  // 粉丝数
  public static final class AnchorFansNumRsp
      extends MessageMicro<AnchorFansNumRsp> {

    public static final int ANCHOR_UIN_FIELD_NUMBER = 1;

    public static final int FANS_NUM_FIELD_NUMBER = 2;

    /**
     * Tag 8 is anchor_uin (field 1, varint) and tag 16 is fans_num (field 2, varint). The defaults
     * are Long 0 for the uint64 field and Integer 0 for the uint32 count.
     */
    static final FieldMap __fieldMap__ = MessageMicro
        .initFieldMap(new int[] { 8, 16 },
            new java.lang.String[] { "anchor_uin", "fans_num" },
            new java.lang.Object[] { Long.valueOf(0L), Integer.valueOf(0) },
            AnchorFansNumRsp.class);

    /**
     * <code>optional uint64 anchor_uin = 1;</code>
     */
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);

    public final PBUInt32Field fans_num = PBField.initUInt32(0);

    public AnchorFansNumRsp() {
    }
  }

  // 粉丝数
  public static final class AnchorFansNumReq
      extends MessageMicro<AnchorFansNumReq> {

    public static final int ANCHOR_UIN_FIELD_NUMBER = 1;

    /**
     * Request body held in envelope field 10, with a single varint field, anchor_uin, at tag 8
     * (1*8+0).
     */
    static final FieldMap __fieldMap__ = MessageMicro
        .initFieldMap(new int[] { 8 }, new java.lang.String[] { "anchor_uin" },
            new java.lang.Object[] { Long.valueOf(0L) }, AnchorFansNumReq.class);

    /**
     * <code>optional uint64 anchor_uin = 1;</code>
     */
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);

    public AnchorFansNumReq() {
    }
  }
}
