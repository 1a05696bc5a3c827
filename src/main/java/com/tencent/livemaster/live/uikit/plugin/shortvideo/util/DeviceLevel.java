/*
 * Three device performance tiers, declared from high to low so that a larger ordinal means a
 * weaker device. Each tier carries a label string.
 */
package com.tencent.livemaster.live.uikit.plugin.shortvideo.util;

public enum DeviceLevel {
    /**
     * high mobile
     */
    LEVEL_MOBILE_HIGH("HIGH"),
    /**
     * middle mobile
     */
    LEVEL_MOBILE_MIDDLE("MIDDLE"),
    /**
     * low mobile
     */
    LEVEL_MOBILE_LOW("LOW");

    private String level;

    private DeviceLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }
}
