/*
 * Protobuf message classes for one-to-one private messaging: sending a message, paging the chat
 * list, fetching history or new messages with one user, marking messages read, deleting them, and
 * querying a pay amount. Most operations have a request class and a response class, and every
 * response shown carries a PBRetCommon.RetInfo ahead of its results. The messages nest: a
 * PrivateMsg holds a MessageContent, which can hold a MessageMultiRoomInvite, and each chat-list
 * item wraps a PrivateMsg. Each class registers its fields with MessageMicro through a static
 * __fieldMap__, whose tag, name and default arrays line up index by index.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Only a container for the nested message classes; it declares no fields or methods of its own.
 */
public final class PBPrivateMessage
{
  public static final class DeleteAllPrivateMsgReq
    extends MessageMicro<DeleteAllPrivateMsgReq>
  {
    /**
     * The FIELD_NUMBER constants hold protobuf field numbers, which equal the wire tag in
     * __fieldMap__ shifted right by 3, for example 8 >> 3 = 1.
     */
    public static final int ACCOUNT_UID_FIELD_NUMBER = 1;
    /**
     * Tag 8 is (1 << 3) | 0, field 1 with varint wire type. Entry i of the tag, name and default
     * arrays describes one field, so the arrays must stay the same length and in the same order,
     * and each name matches a public field declared below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "account_uid" }, new Object[] { Integer.valueOf(0) }, DeleteAllPrivateMsgReq.class);
    public final PBUInt32Field account_uid = PBField.initUInt32(0);
  }
  
  public static final class DeleteAllPrivateMsgRsp
    extends MessageMicro<DeleteAllPrivateMsgRsp>
  {
    public static final int RETINFO_FIELD_NUMBER = 1;
    /**
     * Tag 10 is (1 << 3) | 2, field 1 as a length-delimited embedded message. Message fields take
     * a null default here because the field itself is created as an empty instance below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "retInfo" }, new Object[] { null }, DeleteAllPrivateMsgRsp.class);
    /**
     * Non-final and created empty, so a response decoded without a retInfo still has an object to
     * read, holding default values.
     */
    public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();
  }
  
  public static final class DeletePrivateMsgWithUserReq
    extends MessageMicro<DeletePrivateMsgWithUserReq>
  {
    public static final int CHATTER_UID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "chatter_uid" }, new Object[] { Integer.valueOf(0) }, DeletePrivateMsgWithUserReq.class);
    public final PBUInt32Field chatter_uid = PBField.initUInt32(0);
  }
  
  public static final class DeletePrivateMsgWithUserRsp
    extends MessageMicro<DeletePrivateMsgWithUserRsp>
  {
    public static final int RETINFO_FIELD_NUMBER = 1;
    public static final int TOTAL_UNREAD_COUNT_FIELD_NUMBER = 2;
    /**
     * Tag 10 is field 1 as an embedded message and tag 16 is (2 << 3) | 0, field 2 as a varint.
     * Defaults follow the same order: null for the message, 0 for the count.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "retInfo", "total_unread_count" }, new Object[] { null, Integer.valueOf(0) }, DeletePrivateMsgWithUserRsp.class);
    public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();
    /**
     * The defaults are Integer values, so this unsigned 32-bit count is read through a Java int,
     * and values above 2147483647 would show as negative.
     */
    public final PBUInt32Field total_unread_count = PBField.initUInt32(0);
  }
  
  public static final class MessageContent
    extends MessageMicro<MessageContent>
  {
    public static final int INVITE_FIELD_NUMBER = 3;
    public static final int MESSAGE_TYPE_FIELD_NUMBER = 1;
    public static final int TEXT_CONTENT_FIELD_NUMBER = 2;
    /**
     * Tags 8, 18 and 26 are fields 1, 2 and 3: a varint type, a length-delimited string with an
     * empty-string default, and an embedded invite message with a null default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "message_type", "text_content", "invite" }, new Object[] { Integer.valueOf(0), "", null }, MessageContent.class);
    /**
     * Always starts as an empty instance, so it can be filled without a null check, whatever
     * message_type is set to.
     */
    public MessageMultiRoomInvite invite = new MessageMultiRoomInvite();
    public final PBUInt32Field message_type = PBField.initUInt32(0);
    public final PBStringField text_content = PBField.initString("");
  }
  
  public static final class MessageMultiRoomInvite
    extends MessageMicro<MessageMultiRoomInvite>
  {
    public static final int GROUP_ID_FIELD_NUMBER = 4;
    public static final int IS_PRIVATE_FIELD_NUMBER = 3;
    public static final int ROOM_ID_FIELD_NUMBER = 1;
    public static final int SIGN_FIELD_NUMBER = 2;
    public static final int TITLE_FIELD_NUMBER = 6;
    public static final int TYPE_FIELD_NUMBER = 5;
    /**
     * The six tags map to fields 1 to 6 in order. Tag 24, (3 << 3) | 0, carries the bool
     * is_private as a varint, and tag 50, (6 << 3) | 2, carries title as a string. The map is
     * listed by field number while the Java fields below are listed by name, so match them by
     * name, not by position.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 50 }, new String[] { "room_id", "sign", "is_private", "group_id", "type", "title" }, new Object[] { Integer.valueOf(0), "", Boolean.valueOf(false), Integer.valueOf(0), Integer.valueOf(0), "" }, MessageMultiRoomInvite.class);
    public final PBUInt32Field group_id = PBField.initUInt32(0);
    public final PBBoolField is_private = PBField.initBool(false);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBStringField sign = PBField.initString("");
    public final PBStringField title = PBField.initString("");
    public final PBUInt32Field type = PBField.initUInt32(0);
  }
  
  public static final class MyPrivateMsgChatListReq
    extends MessageMicro<MyPrivateMsgChatListReq>
  {
    public static final int PAGE_PARAM_FIELD_NUMBER = 1;
    /**
     * Single embedded paging message at field 1, tag 10.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "page_param" }, new Object[] { null }, MyPrivateMsgChatListReq.class);
    public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
  }
  
  public static final class MyPrivateMsgChatListRsp
    extends MessageMicro<MyPrivateMsgChatListRsp>
  {
    public static final int CHATITEM_FIELD_NUMBER = 3;
    public static final int PAGE_INFO_FIELD_NUMBER = 2;
    public static final int RETINFO_FIELD_NUMBER = 1;
    /**
     * Tags 10, 18 and 26 are all length-delimited. chatItem at field 3 is repeated, so each list
     * element is written with its own key 26.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "retInfo", "page_info", "chatItem" }, new Object[] { null, null, null }, MyPrivateMsgChatListRsp.class);
    /**
     * Starts as an empty list. Items come back in the order they were decoded, and nothing here
     * removes duplicates.
     */
    public final PBRepeatMessageField<PBPrivateMessage.PrivateMsgChatItem> chatItem = PBField.initRepeatMessage(PBPrivateMessage.PrivateMsgChatItem.class);
    public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
    public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();
  }
  
  public static final class PrivateMsg
    extends MessageMicro<PrivateMsg>
  {
    public static final int CONTENT_FIELD_NUMBER = 4;
    public static final int MESSAGE_ID_FIELD_NUMBER = 1;
    public static final int PAY_AMOUNT_FIELD_NUMBER = 6;
    public static final int RECEIVER_UID_FIELD_NUMBER = 3;
    public static final int SENDER_UID_FIELD_NUMBER = 2;
    public static final int TIMESTAMP_FIELD_NUMBER = 5;
    /**
     * Tag 34 is (4 << 3) | 2, the embedded content message. Every other tag is a varint for fields
     * 1, 2, 3, 5 and 6, so timestamp and pay_amount are plain unsigned 32-bit numbers.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 40, 48 }, new String[] { "message_id", "sender_uid", "receiver_uid", "content", "timestamp", "pay_amount" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0), Integer.valueOf(0) }, PrivateMsg.class);
    /**
     * Created empty so that sender, receiver and content can be set one by one before encoding.
     */
    public PBPrivateMessage.MessageContent content = new PBPrivateMessage.MessageContent();
    public final PBUInt32Field message_id = PBField.initUInt32(0);
    public final PBUInt32Field pay_amount = PBField.initUInt32(0);
    public final PBUInt32Field receiver_uid = PBField.initUInt32(0);
    public final PBUInt32Field sender_uid = PBField.initUInt32(0);
    public final PBUInt32Field timestamp = PBField.initUInt32(0);
  }
  
  public static final class PrivateMsgChatItem
    extends MessageMicro<PrivateMsgChatItem>
  {
    public static final int CHATTER_UID_FIELD_NUMBER = 1;
    public static final int MESSAGE_FIELD_NUMBER = 2;
    public static final int UNREAD_COUNT_FIELD_NUMBER = 3;
    /**
     * Tags 8, 18 and 24: chatter_uid is field 1 (varint), the last message is field 2 (embedded),
     * and unread_count is field 3 (varint).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "chatter_uid", "message", "unread_count" }, new Object[] { Integer.valueOf(0), null, Integer.valueOf(0) }, PrivateMsgChatItem.class);
    public final PBUInt32Field chatter_uid = PBField.initUInt32(0);
    /**
     * Holds a full PrivateMsg for the chat, with its own content and invite nesting.
     */
    public PBPrivateMessage.PrivateMsg message = new PBPrivateMessage.PrivateMsg();
    public final PBUInt32Field unread_count = PBField.initUInt32(0);
  }
  
  public static final class ReadAllPrivateMsgReq
    extends MessageMicro<ReadAllPrivateMsgReq>
  {
    public static final int ACCOUNT_UID_FIELD_NUMBER = 1;
    /**
     * Same single-varint layout as DeleteAllPrivateMsgReq: account_uid at field 1, tag 8.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "account_uid" }, new Object[] { Integer.valueOf(0) }, ReadAllPrivateMsgReq.class);
    public final PBUInt32Field account_uid = PBField.initUInt32(0);
  }
  
  public static final class ReadAllPrivateMsgRsp
    extends MessageMicro<ReadAllPrivateMsgRsp>
  {
    public static final int RETINFO_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "retInfo" }, new Object[] { null }, ReadAllPrivateMsgRsp.class);
    public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();
  }
  
  public static final class ReadPrivateMsgWithUserReq
    extends MessageMicro<ReadPrivateMsgWithUserReq>
  {
    public static final int CHATTER_UID_FIELD_NUMBER = 1;
    /**
     * Field 1 as a varint, the same layout as DeletePrivateMsgWithUserReq.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "chatter_uid" }, new Object[] { Integer.valueOf(0) }, ReadPrivateMsgWithUserReq.class);
    public final PBUInt32Field chatter_uid = PBField.initUInt32(0);
  }
  
  public static final class ReadPrivateMsgWithUserRsp
    extends MessageMicro<ReadPrivateMsgWithUserRsp>
  {
    public static final int RETINFO_FIELD_NUMBER = 1;
    public static final int TOTAL_UNREAD_COUNT_FIELD_NUMBER = 2;
    /**
     * Identical tags and defaults to DeletePrivateMsgWithUserRsp, so the two encode the same bytes
     * for the same values.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "retInfo", "total_unread_count" }, new Object[] { null, Integer.valueOf(0) }, ReadPrivateMsgWithUserRsp.class);
    public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();
    public final PBUInt32Field total_unread_count = PBField.initUInt32(0);
  }
  
  public static final class PrivateMsgHistoryContentWithUserReq
    extends MessageMicro<PrivateMsgHistoryContentWithUserReq>
  {
    public static final int CHATTER_UID_FIELD_NUMBER = 1;
    public static final int PAGE_PARAM_FIELD_NUMBER = 2;
    /**
     * Tag 8 is chatter_uid at field 1 and tag 18 is the embedded page_param at field 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "chatter_uid", "page_param" }, new Object[] { Integer.valueOf(0), null }, PrivateMsgHistoryContentWithUserReq.class);
    public final PBUInt32Field chatter_uid = PBField.initUInt32(0);
    public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
  }
  
  public static final class PrivateMsgHistoryContentWithUserRsp
    extends MessageMicro<PrivateMsgHistoryContentWithUserRsp>
  {
    public static final int MESSAGE_FIELD_NUMBER = 3;
    public static final int PAGE_INFO_FIELD_NUMBER = 2;
    public static final int RETINFO_FIELD_NUMBER = 1;
    /**
     * retInfo, page_info and a repeated PrivateMsg list sit at fields 1 to 3.
     * PrivateMsgNewContentWithUserRsp uses the same layout, so a payload from one parses as the
     * other.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "retInfo", "page_info", "message" }, new Object[] { null, null, null }, PrivateMsgHistoryContentWithUserRsp.class);
    public final PBRepeatMessageField<PBPrivateMessage.PrivateMsg> message = PBField.initRepeatMessage(PBPrivateMessage.PrivateMsg.class);
    public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
    public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();
  }
  
  public static final class PrivateMsgNewContentWithUserReq
    extends MessageMicro<PrivateMsgNewContentWithUserReq>
  {
    public static final int CHATTER_UID_FIELD_NUMBER = 1;
    public static final int PAGE_PARAM_FIELD_NUMBER = 2;
    /**
     * Same layout as the history request: chatter_uid at tag 8, page_param at tag 18.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "chatter_uid", "page_param" }, new Object[] { Integer.valueOf(0), null }, PrivateMsgNewContentWithUserReq.class);
    public final PBUInt32Field chatter_uid = PBField.initUInt32(0);
    public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
  }
  
  public static final class PrivateMsgNewContentWithUserRsp
    extends MessageMicro<PrivateMsgNewContentWithUserRsp>
  {
    public static final int MESSAGE_FIELD_NUMBER = 3;
    public static final int PAGE_INFO_FIELD_NUMBER = 2;
    public static final int RETINFO_FIELD_NUMBER = 1;
    /**
     * Field for field the same as the history response map.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "retInfo", "page_info", "message" }, new Object[] { null, null, null }, PrivateMsgNewContentWithUserRsp.class);
    public final PBRepeatMessageField<PBPrivateMessage.PrivateMsg> message = PBField.initRepeatMessage(PBPrivateMessage.PrivateMsg.class);
    public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
    public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();
  }
  
  public static final class PrivateMsgPayAmountReq
    extends MessageMicro<PrivateMsgPayAmountReq>
  {
    public static final int ACCOUNT_UID_FIELD_NUMBER = 1;
    /**
     * A single varint, account_uid, at field 1.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "account_uid" }, new Object[] { Integer.valueOf(0) }, PrivateMsgPayAmountReq.class);
    public final PBUInt32Field account_uid = PBField.initUInt32(0);
  }
  
  public static final class PrivateMsgPayAmountRsp
    extends MessageMicro<PrivateMsgPayAmountRsp>
  {
    public static final int PAY_AMOUNT_FIELD_NUMBER = 2;
    public static final int RETINFO_FIELD_NUMBER = 1;
    /**
     * Tag 10 is retInfo at field 1 and tag 16 is pay_amount as a varint at field 2. The map order
     * differs from the Java declaration order below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "retInfo", "pay_amount" }, new Object[] { null, Integer.valueOf(0) }, PrivateMsgPayAmountRsp.class);
    public final PBUInt32Field pay_amount = PBField.initUInt32(0);
    public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();
  }
  
  public static final class SendPrivateMsgReq
    extends MessageMicro<SendPrivateMsgReq>
  {
    public static final int CONTENT_FIELD_NUMBER = 2;
    public static final int RECEIVER_UID_FIELD_NUMBER = 1;
    /**
     * Only the receiver and the content are sent. The sender uid, message id and timestamp appear
     * in the PrivateMsg that SendPrivateMsgRsp returns.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "receiver_uid", "content" }, new Object[] { Integer.valueOf(0), null }, SendPrivateMsgReq.class);
    /**
     * Created empty, so the text or invite can be set directly on it before encoding.
     */
    public PBPrivateMessage.MessageContent content = new PBPrivateMessage.MessageContent();
    public final PBUInt32Field receiver_uid = PBField.initUInt32(0);
  }
  
  public static final class SendPrivateMsgRsp
    extends MessageMicro<SendPrivateMsgRsp>
  {
    public static final int BALANCE_FIELD_NUMBER = 3;
    public static final int IS_MY_FANS_FIELD_NUMBER = 4;
    public static final int MESSAGE_FIELD_NUMBER = 2;
    public static final int RETINFO_FIELD_NUMBER = 1;
    /**
     * Tags 10 and 18 are embedded messages (retInfo and the stored message). Tags 24 and 32 are
     * varints for fields 3 and 4.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32 }, new String[] { "retInfo", "message", "balance", "is_my_fans" }, new Object[] { null, null, Integer.valueOf(0), Integer.valueOf(0) }, SendPrivateMsgRsp.class);
    public final PBUInt32Field balance = PBField.initUInt32(0);
    /**
     * Declared as uint32 rather than bool, so the receiver gets a number with 0 as its default.
     */
    public final PBUInt32Field is_my_fans = PBField.initUInt32(0);
    public PBPrivateMessage.PrivateMsg message = new PBPrivateMessage.PrivateMsg();
    public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();
  }
}
