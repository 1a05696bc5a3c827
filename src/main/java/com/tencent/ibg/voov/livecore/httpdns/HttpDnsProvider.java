/*
 * Adds a getter for the parsed HttpDnsConfig; HttpDnsCenter may return null.
 */
package com.tencent.ibg.voov.livecore.httpdns;

import com.tencent.ibg.voov.livecore.configcenter.base.JsonConfig;

public interface HttpDnsProvider extends JsonConfig {
    HttpDnsConfig getHttpDnsConfig();
}
