package com.tencent.mtt.hippy;

import android.app.Application;

import com.tencent.mtt.hippy.bridge.bundleloader.HippyBundleLoader;

import java.util.List;

/**
 * Stand-in for the Hippy script engine SDK (not published): the app's description of its engine: packages, core bundle and settings.
 */
public abstract class HippyEngineHost {
    private final Application application;

    public HippyEngineHost(Application application) {
        this.application = application;
    }

    protected abstract List<HippyPackage> getPackages();

    protected HippyBundleLoader getCoreBundleLoader() {
        return null;
    }

    public HippyGlobalConfigs getHippyGlobalConfigs() {
        return new HippyGlobalConfigs.Builder().setApplication(application).build();
    }

    public HippyEngineManager createHippyEngineManager() {
        getHippyGlobalConfigs();
        return new HippyEngineManager(false);
    }

    public HippyEngineManager createDebugHippyEngineManager(String debugBundleName) {
        getHippyGlobalConfigs();
        return new HippyEngineManager(true);
    }
}
