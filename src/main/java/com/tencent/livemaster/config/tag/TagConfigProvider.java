/*
 * Adds a typed getter for the tag regex settings to the JsonConfig contract.
 */
package com.tencent.livemaster.config.tag;

import com.tencent.ibg.voov.livecore.configcenter.base.JsonConfig;

public interface TagConfigProvider extends JsonConfig {
    TagConfig getTagConfig();
}
