package com.tencent.mtt.hippy.bridge.bundleloader;

/**
 * Stand-in for the Hippy script engine SDK (not published): locates a script bundle.
 */
public interface HippyBundleLoader {
    String getPath();
}
