package com.tencent.mtt.hippy.bridge.bundleloader;

import android.content.Context;

/**
 * Stand-in for the Hippy script engine SDK (not published): a script bundle in the app assets.
 */
public class HippyAssetBundleLoader implements HippyBundleLoader {
    private final String assetPath;

    public HippyAssetBundleLoader(Context context, String assetPath, boolean canUseCodeCache, String codeCacheTag) {
        this.assetPath = assetPath;
    }

    @Override
    public String getPath() {
        return "assets://" + assetPath;
    }
}
