/*
 * Immutable view of the network-debug config. It holds whether a diagnose run is enabled ("bdm"),
 * the name used in log file names, the diagnose script and the float-log switch, all read once in
 * the constructor.
 */
package com.tencent.livemaster.netdebug;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

import org.json.JSONObject;

public class NetDebugConfig extends ConfigItem {
    private boolean enabled;
    private String name;
    private String script;
    private boolean floatLogDisabled;

    public NetDebugConfig(JSONObject data) {
        this.enabled = JsonUtil.getFlag(data, "bdm");
        this.name = JsonUtil.getString(data, "name");
        // Keeps the script object as JSON text; NetDebugConfigManager later parses that text back
        // into diagnose tasks.
        this.script = JsonUtil.getJsonObject(data, "script").toString();
        // Debug builds show the floating log window unless the config turns it off.
        this.floatLogDisabled = JsonUtil.getFlag(data, "disable_float_log");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    public String getScript() {
        return script;
    }

    public boolean isFloatLogDisabled() {
        return floatLogDisabled;
    }
}
