/*
 * Models one private message, built either locally for sending or from a protobuf message. It
 * records sender and peer uids, timestamp, pay amount, send status, read flag and a
 * MessageContentInfo body. Sender and receiver profiles come in through setters and supply the
 * head keys, authentication types and nickname that the view holders display. Both constructors
 * set self by comparing the sender uid with the logged-in uid.
 */
package com.tencent.livemaster.business.messagepage.item;

import com.tencent.ibg.livemaster.pb.PBPrivateMessage;
import com.tencent.ibg.tcutils.util.Md5Util;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.messagepage.privatemsg.PrivateMsgConstants;

public class PrivateMessage extends PageKeyHolder {

    /**
     * Set only by the local constructor as the MD5 of the concatenated fromUid, peerUid and text,
     * so uids 12 and 345 with text "hi" hash "12345hi"; stays null for protobuf messages.
     */
    private String key;
    /**
     * Both profiles start as empty objects, so the getters below have an object to read until a
     * setter replaces it.
     */
    private UserFullInfo senderInfo = new UserFullInfo();
    private UserFullInfo receiverInfo = new UserFullInfo();
    private boolean self;
    private int peerUid;
    private int uid;
    private int timestamp;
    private int payAmount;
    /**
     * Starts at -1, which matches no case in StatusViewHolder.setStatus, so a freshly built
     * message leaves the status icon unchanged.
     */
    private int status = -1;

    // 对应消息中的各个字段
    private int messageId;
    private int source;

    private MessageContentInfo content;
    private boolean read;

    /**
     * Builds an outgoing text message; timestamp, messageId and payAmount stay 0. The key is also
     * stored as the sender's head key, so getSenderName returns it.
     */
    public PrivateMessage(int fromUid, int toUid, String content, String key, int messageSrc) {
        this.uid = fromUid;
        this.peerUid = toUid;
        //私有消息
        if (this.content == null) {
            this.content = new MessageContentInfo();
        }
        this.content.setType(PrivateMsgConstants.TYPE_TEXT);
        this.content.setText(content);
        this.key = Md5Util.md5(String.valueOf(fromUid) + String.valueOf(peerUid) + this.content.getText());
        this.senderInfo.setHeadKey(key);
        this.self = (fromUid == ServiceLocator.getLoginService().getUid());
        this.source = messageSrc;
    }

    /**
     * setContent must run before setMessageType, which writes into content and needs it non-null;
     * it then sets the type again from the same protobuf field. key and source stay unset and
     * status stays -1.
     */
    public PrivateMessage(PBPrivateMessage.PrivateMsg privateMsg){
        setMessageId(privateMsg.message_id.get());
        setUid(privateMsg.sender_uid.get());
        setPeerUid(privateMsg.receiver_uid.get());
        setTimestamp(privateMsg.timestamp.get());
        setPayAmount(privateMsg.pay_amount.get());
        setContent(new MessageContentInfo(privateMsg.content.get()));
        setMessageType(privateMsg.content.message_type.get());
        self = (privateMsg.sender_uid.get() == ServiceLocator.getLoginService().getUid());

    }

    public String getKey() {
        return key;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    /**
     * Returns the receiver's head key, which the view holders pass to UrlTemplates.buildHpUrl.
     */
    public String getReceiverName() {
        return receiverInfo.getHeadKey();
    }

    public String getSenderName() {
        return senderInfo.getHeadKey();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPeerUid() {
        return peerUid;
    }

    public void setPeerUid(int peerUid) {
        this.peerUid = peerUid;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public MessageContentInfo getContent() {
        return content;
    }

    public void setContent(MessageContentInfo content) {
        this.content = content;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setMessageType(int message_type) {
        this.content.setType(message_type);
    }

    /**
     * Returns the receiver's authentication type, or 0 when no authentication info is present.
     */
    public int getReceiverId() {
        return receiverInfo.getAuthen() == null ? 0 : receiverInfo.getAuthen().authenType;
    }

    public int getSenderId() {
        return senderInfo.getAuthen() == null ? 0 : senderInfo.getAuthen().authenType;
    }

    public String getReceiverNickname() {
        return receiverInfo.getNickname();
    }

    public void setSenderInfo(UserFullInfo userFullInfo) {
        this.senderInfo = userFullInfo;
    }

    public void setReceiverInfo(UserFullInfo userFullInfo) {
        this.receiverInfo = userFullInfo;
    }
}
