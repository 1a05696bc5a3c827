/*
 * Carries the debug-entrance flag read from a JSON config object; it stays false when the key is
 * missing or when the no-argument constructor is used.
 */
package com.tencent.livemaster.debugconfig;

import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

import org.json.JSONObject;

public class DebugConfig extends ConfigItem {
    private boolean debugEntrance = false;

    public DebugConfig() {
    }

    public DebugConfig(JSONObject jsonObject) {
        this.debugEntrance = jsonObject.optBoolean("debug_entrance",false);
    }

    public boolean getDebugEntrance() {
        return this.debugEntrance;
    }
}
