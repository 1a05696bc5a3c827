/*
 * Holds one chat-list entry: the peer's uid, the unread count, the last message, and the peer's
 * profile once it is attached.
 */
package com.tencent.livemaster.business.messagepage.item;

import com.tencent.ibg.livemaster.pb.PBPrivateMessage;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;

public class ChatListItem extends PageKeyHolder {

    private PrivateMessage lastMessage;
    private int chatterUid;
    private int unreadCount;
    private UserFullInfo chatterInfo;

    public ChatListItem() {
    }

    /**
     * Copies uid and unread count from the protobuf entry and wraps its embedded message with
     * PrivateMessage's protobuf constructor; chatterInfo stays null until setChatterInfo is
     * called.
     */
    public ChatListItem(PBPrivateMessage.PrivateMsgChatItem chatItem) {
        setChatterUid(chatItem.chatter_uid.get());
        setUnreadCount(chatItem.unread_count.get());
        setLastMessage(new PrivateMessage(chatItem.message.get()));
    }

    public PrivateMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(PrivateMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getChatterUid() {
        return chatterUid;
    }

    public void setChatterUid(int chatterUid) {
        this.chatterUid = chatterUid;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public UserFullInfo getChatterInfo() {
        return chatterInfo;
    }

    public void setChatterInfo(UserFullInfo chatterInfo) {
        this.chatterInfo = chatterInfo;
    }
}
