/*
 * Single-method contract for sending a room chat message, optionally addressed to one uin.
 */
package com.tencent.ibg.voov.livecore.live.gift.logic;

public interface RoomChatSender {

    void sendRoomChat(long roomId, String msg, int toUin);

}
