/*
 * Adds a typed getter for the short-video limits to the JsonConfig contract.
 */
package com.tencent.livemaster.config.shortvideo;

import com.tencent.ibg.voov.livecore.configcenter.base.JsonConfig;

public interface ShortVideoConfigProvider extends JsonConfig {
    ShortVideoConfig getShortVideoConfig();
}
