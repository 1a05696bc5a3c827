package com.tencent.livemaster.business.messagepage.privatemsg;

/**
 * Content types of a private message (PBPrivateMessage.MessageContent.message_type) and the invite
 * type that can be joined from the chat.
 */
public class PrivateMsgConstants {

    public static final int TYPE_TEXT = 1;

    public static final int TYPE_MULTI_ROOM_INVITE = 2;

    /**
     * MessageMultiRoomInvite.type of an invite whose join button is active.
     */
    public static final int CLICKABLE_INVITE_TYPE = 1;
}
