package com.tencent.wns.client;

import android.os.Message;

import java.util.Map;

/**
 * Stand-in for the WNS SDK's service observer (shrunk names kept). The stand-in service raises
 * none of these events; every method does nothing unless overridden.
 */
public abstract class c {
    public void a(Map<String, Map<String, Object>> config) {}
    public void onOtherEvent(Message msg) {}
    public void a() {}
    public void a(long uin) {}
    public void a(int type, long interval) {}
    public void a(long uin, int param) {}
    public void a(long uin, int errorCode, String errorMessage) {}
    public void a(String account, int loginType) {}
    public void a(int errorCode, String title, String message) {}
    public void a(int eventCode, String ssid) {}
    public void a(int oldState, int newState) {}
    public void a(int reason) {}
}
