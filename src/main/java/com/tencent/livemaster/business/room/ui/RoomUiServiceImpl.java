/*
 * Holds the three player-screen flags as plain fields behind the RoomUiService getters and
 * setters, where each setter overwrites its field and each getter returns it, with nothing written
 * to storage.
 */
package com.tencent.livemaster.business.room.ui;

/**
 * Keeps the flags for the running process, so the user is asked again after a restart.
 */
public class RoomUiServiceImpl implements RoomUiService {

    /**
     * All three start true, so a fresh instance asks before playing without Wi-Fi until a setter
     * turns a flag off.
     */
    private boolean wifiOnly = true;
    private boolean mobileDataAlertOn = true;
    private boolean needNonWifiTip = true;

    @Override
    public boolean isWifiOnly() {
        return wifiOnly;
    }

    @Override
    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    @Override
    public boolean isMobileDataAlertOn() {
        return mobileDataAlertOn;
    }

    @Override
    public void setMobileDataAlertOn(boolean on) {
        this.mobileDataAlertOn = on;
    }

    @Override
    public boolean needNonWifiTip() {
        return needNonWifiTip;
    }

    @Override
    public void setNeedNonWifiTip(boolean need) {
        this.needNonWifiTip = need;
    }
}
