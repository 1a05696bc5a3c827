package com.tencent.livemaster.business.room.ui;

/**
 * Whether the player screens still ask before they play over mobile data. Each flag is on until
 * the user agrees to go on without Wi-Fi.
 */
public interface RoomUiService {

    boolean isWifiOnly();

    void setWifiOnly(boolean wifiOnly);

    boolean isMobileDataAlertOn();

    void setMobileDataAlertOn(boolean on);

    boolean needNonWifiTip();

    void setNeedNonWifiTip(boolean need);
}
