/*
 * Adds nothing to ConfigCenter; it only names the React Native config type.
 */
package com.tencent.livemaster.reactnative;

import com.tencent.ibg.voov.livecore.configcenter.ConfigCenter;

public interface ReactNativeConfig extends ConfigCenter {

}
