/*
 * Pairs an int index with a RoomInfo that starts as a fresh instance rather than null.
 */
package com.tencent.livemaster.live.uikit.plugin.chat.event;

import com.tencent.ibg.voov.livecore.live.model.RoomInfo;

public class ChatMessageHolder {
    public int index;
    public RoomInfo liveInfo = new RoomInfo();
}
