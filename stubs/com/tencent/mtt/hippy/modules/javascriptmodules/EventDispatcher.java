package com.tencent.mtt.hippy.modules.javascriptmodules;

/**
 * Stand-in for the Hippy script engine SDK (not published): delivers native events to scripts.
 */
public interface EventDispatcher extends HippyJavaScriptModule {
    void receiveNativeEvent(String eventName, Object params);
}
