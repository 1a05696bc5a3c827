/*
 * Event payload that carries one String, nested in an otherwise empty interface.
 */
package com.tencent.livemaster.business.live.game.controller;

public interface TextEventHolder {
    public static class TextEventPayload {
        public String content;
    }
}
