package com.tencent.mtt.hippy;

import com.tencent.mtt.hippy.modules.HippyModuleManager;

/**
 * Stand-in for the Hippy script engine SDK (not published): the context native modules are created with.
 */
public class HippyEngineContext {
    private final HippyModuleManager moduleManager = new HippyModuleManager();

    public HippyModuleManager getModuleManager() {
        return moduleManager;
    }
}
