package com.tencent.livemaster.business.popup.model;

/**
 * One banner popup from the server: its logo, the action run on a click and the timestamp that
 * marks it shown.
 */
public class PopupInfo {

    private final String logoUrl;
    private final String jumpAction;
    private final int timestamp;

    public PopupInfo(String logoUrl, String jumpAction, int timestamp) {
        this.logoUrl = logoUrl;
        this.jumpAction = jumpAction;
        this.timestamp = timestamp;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getJumpAction() {
        return jumpAction;
    }

    public int getTimestamp() {
        return timestamp;
    }
}
