/*
 * Config-center module that exposes the base and index Hippy bundle file paths.
 */
package com.tencent.livemaster.hippyconfig;

import com.tencent.ibg.voov.livecore.configcenter.ConfigCenter;

public interface HippyConfigService extends ConfigCenter {

    public String getBaseBundlePath();

    public String getIndexBundlePath();

}
