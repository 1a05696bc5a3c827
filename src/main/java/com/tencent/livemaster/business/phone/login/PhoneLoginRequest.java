package com.tencent.livemaster.business.phone.login;

/**
 * A phone login as the phone screen hands it to the host: the full number (area code and number
 * joined) is the open id, the verification code is the token, and the value set as start time
 * (what Logger.endStep measured for the login step) is the cost reported.
 */
public class PhoneLoginRequest {
    private final String phone;
    private final String code;
    private long startTime;

    public PhoneLoginRequest(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getOpenId() {
        return phone;
    }

    public String getToken() {
        return code;
    }

    public long getCostTime() {
        return startTime;
    }
}
