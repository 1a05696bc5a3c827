/*
 * Log type codes: each constant's number is what BaseLog stores in the type column and sends as t,
 * and getKey gives its string name. fromInteger reverses the codes, and any number not listed
 * returns null, so code reading stored rows must accept a null type.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.module;

public enum ELogType {

    EventLog(30),
    EventEndLog(31),
    LaunchLog(10),
    TerminalLog(11),
    PageViewLog(20),
    PageViewEndLog(21),
    RcmLog(22);

    /**
     * Codes must stay unique and match the cases in fromInteger, or stored rows come back with the
     * wrong type or a null type.
     */
    int mValue;

    ELogType(int value){
        mValue = value;
    }

    public String getKey(){
        String key = null;
        switch (this){
            case EventLog:
                key = "eventlog";
                break;
            case EventEndLog:
                key = "eventlogend";
                break;

            case LaunchLog:
                key = "launch";
                break;
            case TerminalLog:
                key = "terminal";
                break;
            case PageViewLog:
                key = "pageview";
                break;
            case PageViewEndLog:
                key = "pageviewend";
                break;
            case RcmLog:
                key = "rcmlog";
        }
        return key;
    }

    public int getValue(){
        return mValue;
    }

    public static ELogType fromInteger(int x) {

        ELogType type = null;

        switch (x) {
            case 10:
                type = LaunchLog;
                break;
            case 11:
                type = TerminalLog;
                break;
            case 20:
                type = PageViewLog;
                break;
            case 21:
                type = PageViewEndLog;
                break;
            case 22:
                type = RcmLog;
                break;
            case 30:
                type = EventLog;
                break;
            case 31:
                type = EventEndLog;
                break;
        }

        return type;
    }
}
