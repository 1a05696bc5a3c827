/*
 * Free gift config is read as a JSON array, so this adds getJsonArray to JsonConfig's register and
 * getJsonObject.
 */
package com.tencent.ibg.voov.livecore.configcenter.freegift;

import com.tencent.ibg.voov.livecore.configcenter.base.JsonConfig;

import org.json.JSONArray;

public interface FreeGiftConfigProvider extends JsonConfig {
    JSONArray getJsonArray();
}
