package com.tencent.midas.oversea.comm;

/**
 * Stand-in for the Midas overseas payment SDK (not published): the session of the current payment.
 */
public class GlobalData {
    private static final GlobalData INSTANCE = new GlobalData();

    public String openID = "";
    public String sessionID = "";
    public String env = "";
    private int uiLevel;

    public static GlobalData singleton() {
        return INSTANCE;
    }

    public void setMUILevel(int level) {
        uiLevel = level;
    }
}
