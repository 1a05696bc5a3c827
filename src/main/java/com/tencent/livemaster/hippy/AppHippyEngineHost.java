/*
 * Supplies the Hippy engine with its native package, its core script bundle and its global
 * configs. The core bundle is read from a downloaded file path when the config service reports one
 * and the local-debug flag is off. Otherwise it is read from the app's assets. The activity given
 * to the constructor is passed to AppHippyPackage, so the native modules that package creates act
 * on that activity.
 */
package com.tencent.livemaster.hippy;

import android.app.Activity;
import android.app.Application;

import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.hippy.image.GlideImageLoader;
import com.tencent.mtt.hippy.HippyEngineHost;
import com.tencent.mtt.hippy.HippyGlobalConfigs;
import com.tencent.mtt.hippy.HippyPackage;
import com.tencent.mtt.hippy.bridge.bundleloader.HippyAssetBundleLoader;
import com.tencent.mtt.hippy.bridge.bundleloader.HippyBundleLoader;
import com.tencent.mtt.hippy.bridge.bundleloader.HippyFileBundleLoader;

import java.util.ArrayList;
import java.util.List;

public class AppHippyEngineHost extends HippyEngineHost {

    private Application application;
    /**
     * Passed to every module through AppHippyPackage. The payment and proxy modules check it for
     * null before they use it.
     */
    private Activity activity;

    public AppHippyEngineHost(Application application, Activity activity) {
        super(application);
        this.application = application;
        this.activity = activity;
    }

    @Override
    protected List<HippyPackage> getPackages() {
        List<HippyPackage> packages = new ArrayList<HippyPackage>();
        packages.add(new AppHippyPackage(activity));
        return packages;
    }

    @Override
    protected HippyBundleLoader getCoreBundleLoader() {
        HippyBundleLoader hpLoader = null;
        // A stored debug switch. When it is true, the bundled asset is used even if a downloaded
        // base bundle exists.
        boolean forceLocal = StoreManager.getBoolean("HIPPY_DEBUG_LOAD_LOCAL", false);
        // Example: a non-empty path with the flag false picks the file loader. An empty path, or
        // the flag true, picks the asset loader.
        boolean loadDown = !StringUtil.isEmpty(ServiceLocator.getHippyConfigService().getBaseBundlePath()) && !forceLocal;
        if(loadDown) {
            String bundlePath = ServiceLocator.getHippyConfigService().getBaseBundlePath();
            hpLoader = new HippyFileBundleLoader(bundlePath, true, "common");
        }
        else {
            String asset = "hippy/base.android.jsbundle";
            hpLoader = new HippyAssetBundleLoader(application, asset, true, "common");
        }
        return hpLoader;
    }

    @Override
    public HippyGlobalConfigs getHippyGlobalConfigs() {
        // A new configs object is built on each call, with Glide-based image loading bound to the
        // application.
        return new HippyGlobalConfigs.Builder().setApplication(application).setImageLoaderAdapter(new GlideImageLoader()).build();
    }
}
