/*
 * Contract for toggling, destroying and checking the visibility of a floating window.
 */
package com.tencent.livemaster.business.live.game.chat;

public interface FloatWindowControl {

    // 切换悬浮窗
    void startFloatWindow();
    // 销毁悬浮窗
    void destroyFloatWindow();
    // 判断当前悬浮窗是否显示
    boolean isFloatShowing();

}
