/*
 * Upload policies as single-bit values, combined into the policy mask in ReportSettings; the
 * manager checks RealTime and MaxLogNum.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.module;

/**
 * 上报策略
 */
public enum EMobReportPolicy {
    //实时上报
    RealTime(1),
    //启动时上报
    Startup(2),
    //达到最大缓存日志条目数
    MaxLogNum(4);
    private int mValue;

    EMobReportPolicy(int value){
        this.mValue = value;
    }

    public int getValue(){
        return mValue;
    }
}
