package com.tencent.mtt.hippy.modules;

import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stand-in for the Hippy script engine SDK (not published): hands out script-side modules. With no script engine running, calls on them reach no script and are dropped.
 */
public class HippyModuleManager {
    @SuppressWarnings("unchecked")
    public <T extends HippyJavaScriptModule> T getJavaScriptModule(Class<T> moduleClass) {
        return (T) Proxy.newProxyInstance(moduleClass.getClassLoader(), new Class<?>[] { moduleClass }, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                return null;
            }
        });
    }
}
