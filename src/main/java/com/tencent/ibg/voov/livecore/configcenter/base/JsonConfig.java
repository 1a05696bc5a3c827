/*
 * Contract for a config module that can register itself and return its data as a JSON object.
 */
package com.tencent.ibg.voov.livecore.configcenter.base;

import org.json.JSONObject;

public interface JsonConfig {
    void register();
    JSONObject getJsonObject();
}
