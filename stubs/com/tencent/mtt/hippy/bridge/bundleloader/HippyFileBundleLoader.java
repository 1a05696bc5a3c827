package com.tencent.mtt.hippy.bridge.bundleloader;

/**
 * Stand-in for the Hippy script engine SDK (not published): a script bundle in a file.
 */
public class HippyFileBundleLoader implements HippyBundleLoader {
    private final String filePath;

    public HippyFileBundleLoader(String filePath, boolean canUseCodeCache, String codeCacheTag) {
        this.filePath = filePath;
    }

    @Override
    public String getPath() {
        return filePath;
    }
}
