/*
 * Holds the five playback settings with their starting values and compares them by value. equals
 * and hashCode read the same five fields, so two configs with matching settings behave as one key
 * in maps and sets. The setters store values as given, with no range checks.
 */
package com.tencent.ibg.voov.livecore.live.config;

/**
 * 播放参数
 */

public class PlayConfig {

    /**
     * 是否使用硬解
     */
    private boolean enableHardwareDecode = false;

    /**
     * 连接服务器重试次数
     */
    private int connectRetryCount = 10;

    /**
     * 是否开启自动调整缓冲时间
     */
    private boolean autoAdjustCacheTime = true;

    /**
     * 最大的调整缓冲时间
     */
    private int maxAutoAdjustCacheTime = 3;

    /**
     * 最小的调整缓冲时间
     */
    private int minAutoAdjustCacheTime = 1;

    /**
     * Accepts any PlayConfig instance, subclasses included, and compares all five settings through
     * the getters.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof PlayConfig)) {
            return false;
        }
        return isEnableHardwareDecode() == ((PlayConfig) o).isEnableHardwareDecode() &&
                getConnectRetryCount() == ((PlayConfig) o).getConnectRetryCount() &&
                isAutoAdjustCacheTime() == ((PlayConfig) o).isAutoAdjustCacheTime() &&
                getMaxAutoAdjustCacheTime() == ((PlayConfig) o).getMaxAutoAdjustCacheTime() &&
                getMinAutoAdjustCacheTime() == ((PlayConfig) o).getMinAutoAdjustCacheTime();

    }

    /**
     * Combines the fields in declaration order with the factor 31, counting booleans as 1 or 0.
     * For the defaults: 0, then 31*0+10=10, 31*10+1=311, 31*311+3=9644, 31*9644+1=298965.
     */
    @Override
    public int hashCode() {
        int result = enableHardwareDecode ? 1 : 0;
        result = 31 * result + connectRetryCount;
        result = 31 * result + (autoAdjustCacheTime ? 1 : 0);
        result = 31 * result + maxAutoAdjustCacheTime;
        result = 31 * result + minAutoAdjustCacheTime;
        return result;
    }

    public boolean isEnableHardwareDecode() {
        return enableHardwareDecode;
    }

    public void setEnableHardwareDecode(boolean enableHardwareDecode) {
        this.enableHardwareDecode = enableHardwareDecode;
    }

    public int getConnectRetryCount() {
        return connectRetryCount;
    }

    public void setConnectRetryCount(int connectRetryCount) {
        this.connectRetryCount = connectRetryCount;
    }

    public boolean isAutoAdjustCacheTime() {
        return autoAdjustCacheTime;
    }

    public void setAutoAdjustCacheTime(boolean autoAdjustCacheTime) {
        this.autoAdjustCacheTime = autoAdjustCacheTime;
    }

    public int getMaxAutoAdjustCacheTime() {
        return maxAutoAdjustCacheTime;
    }

    public void setMaxAutoAdjustCacheTime(int maxAutoAdjustCacheTime) {
        this.maxAutoAdjustCacheTime = maxAutoAdjustCacheTime;
    }

    public int getMinAutoAdjustCacheTime() {
        return minAutoAdjustCacheTime;
    }

    /**
     * Stored as given; nothing checks it against the maximum.
     */
    public void setMinAutoAdjustCacheTime(int minAutoAdjustCacheTime) {
        this.minAutoAdjustCacheTime = minAutoAdjustCacheTime;
    }
}
