/*
 * Carries one public boolean flag, read and written directly by callers.
 */
package com.tencent.livemaster.business.live.game;

public class GameToggle {
    public boolean enabled;
}
