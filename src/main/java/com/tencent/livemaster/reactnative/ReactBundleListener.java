/*
 * Callback the React Native config manager calls when a bundle passes its MD5 check.
 */
package com.tencent.livemaster.reactnative;

public interface ReactBundleListener {
    void onBundleValidated();
}
