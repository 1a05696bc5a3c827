/*
 * Copies fields from one ConfigCenter entry for a list row: the config path becomes key and the
 * local path becomes value.
 */
package com.tencent.livemaster.business.setting.configcenter;

import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.configcenter.ConfigCenter;

public class ConfigItem extends PageKeyHolder {

    private String key;
    private String value;
    private String description;

    public ConfigItem(ConfigCenter config) {
        // Holds the config key; neither getter returns it.
        this.description = config.getConfigKey();
        this.key = config.getConfigPath();
        this.value = config.getLocalPath();
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
