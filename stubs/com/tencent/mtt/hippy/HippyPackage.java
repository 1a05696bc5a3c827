package com.tencent.mtt.hippy;

import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;
import com.tencent.mtt.hippy.uimanager.HippyViewController;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Hippy script engine SDK (not published): a set of modules and controllers an app adds to the engine.
 */
public interface HippyPackage {
    Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> getNativeModules(HippyEngineContext context);

    List<Class<? extends HippyJavaScriptModule>> getJavaScriptModules();

    List<Class<? extends HippyViewController>> getControllers();
}
