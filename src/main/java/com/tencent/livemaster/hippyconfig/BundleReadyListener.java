/*
 * Callback fired after a downloaded Hippy bundle passes its MD5 check.
 */
package com.tencent.livemaster.hippyconfig;

public interface BundleReadyListener {
    void onBundleReady();
}
