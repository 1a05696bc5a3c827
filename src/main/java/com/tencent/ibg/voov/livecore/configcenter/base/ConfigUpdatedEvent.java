/*
 * Event posted on the EventBus after a JSON config module saves new non-empty content. It carries
 * the module's config key so listeners can tell which module changed.
 */
package com.tencent.ibg.voov.livecore.configcenter.base;

public class ConfigUpdatedEvent {
    String configId;
    public ConfigUpdatedEvent(String configId) {
        this.configId = configId;
    }

    public String getConfigId() {
        return configId;
    }
}
