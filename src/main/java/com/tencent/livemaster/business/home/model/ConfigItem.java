/*
 * Plain key/value pair for a client config entry, filled either from a protobuf key-value message
 * or from two strings.
 */
package com.tencent.livemaster.business.home.model;

import com.tencent.ibg.livemaster.pb.PBClientConfig;

public class ConfigItem {
    public String key;
    public String value;

    public ConfigItem(PBClientConfig.KeyValue kv) {
        key = kv.key.get();
        value = kv.value.get();
    }

    public ConfigItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
