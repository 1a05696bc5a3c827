package com.tencent.mtt.hippy.modules.nativemodules;

import com.tencent.mtt.hippy.HippyEngineContext;

/**
 * Stand-in for the Hippy script engine SDK (not published): base of native modules.
 */
public class HippyNativeModuleBase {
    protected HippyEngineContext mContext;

    public HippyNativeModuleBase(HippyEngineContext context) {
        mContext = context;
    }

    /**
     * Scripts call this when they start listening to a module's events.
     */
    public void addListener(String name) {
    }
}
