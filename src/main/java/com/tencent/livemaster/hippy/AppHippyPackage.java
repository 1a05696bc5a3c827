/*
 * Registers the app's two native modules with the Hippy engine and adds no JavaScript modules or
 * view controllers. Each module is created through a Provider that captures the engine context and
 * the activity held here. As a result, both modules act on the activity that AppHippyEngineHost
 * passed in.
 */
package com.tencent.livemaster.hippy;

import android.app.Activity;

import com.tencent.livemaster.hippy.AppHippyModule.AppHippyPaymentModule;
import com.tencent.livemaster.hippy.AppHippyModule.AppHippyProxyModule;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.HippyPackage;
import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;
import com.tencent.mtt.hippy.uimanager.HippyViewController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppHippyPackage implements HippyPackage {

    private Activity activity;

    /**
     * Package-private, so it can only be constructed from within this package.
     */
    AppHippyPackage(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public List<Class<? extends HippyJavaScriptModule>> getJavaScriptModules() {
        return null;
    }

    @Override
    public List<Class<? extends HippyViewController>> getControllers() {
        return null;
    }

    @Override
    public Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> getNativeModules(final HippyEngineContext context) {
        // Keys are the module classes. Each Provider builds a new module, bound to the context
        // given to this call, whenever get is invoked.
        Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> modules = new HashMap<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>>();
        modules.put(AppHippyPaymentModule.class, new Provider<HippyNativeModuleBase>() {
            @Override
            public HippyNativeModuleBase get() {
                return new AppHippyPaymentModule(context, activity);
            }
        });
        modules.put(AppHippyProxyModule.class, new Provider<HippyNativeModuleBase>() {

            @Override
            public HippyNativeModuleBase get() {
                return new AppHippyProxyModule(context, activity);
            }
        });
        return modules;
    }

}
