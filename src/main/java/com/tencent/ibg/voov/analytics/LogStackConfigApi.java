/*
 * Adds access to the parsed log tag list on top of JsonConfig.
 */
package com.tencent.ibg.voov.analytics;

import com.tencent.ibg.voov.livecore.configcenter.base.JsonConfig;

public interface LogStackConfigApi extends JsonConfig {

    LogStackTagConfig getLogConfig();

}
