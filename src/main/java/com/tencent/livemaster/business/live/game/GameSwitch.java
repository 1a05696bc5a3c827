/*
 * Holds a single public on/off flag that callers read and set directly.
 */
package com.tencent.livemaster.business.live.game;

public class GameSwitch {
    //开关的开启/闭合
    public boolean enabled;
}
