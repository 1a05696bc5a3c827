/*
 * Holds a network monitor config object as its raw JSON string, without parsing it.
 */
package com.tencent.livemaster.netmonitor;

import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

public class NetMonitorConfigData extends ConfigItem {

    String json;

    public NetMonitorConfigData(String json) {
        this.json = json;
    }
}
