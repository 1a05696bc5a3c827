/*
 * Event payload that carries one PushStreamConfig, nested in an otherwise empty interface.
 */
package com.tencent.livemaster.business.live.game.controller;

import com.tencent.ibg.voov.livecore.live.config.PushStreamConfig;

public interface RoomEventHolder {
    public static class RoomEventPayload {
        public PushStreamConfig payload;
    }
}
