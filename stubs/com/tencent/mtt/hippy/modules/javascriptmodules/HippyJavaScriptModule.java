package com.tencent.mtt.hippy.modules.javascriptmodules;

/**
 * Stand-in for the Hippy script engine SDK (not published): a module implemented on the script side.
 */
public interface HippyJavaScriptModule {
}
