/*
 * Report levels as single-bit values, combined into the level mask in ReportSettings and tested
 * there bit by bit.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.module;

/**
 * 上报级别
 */
public enum EMobReportLevel {
    /**
     * 不上报
     */
    None(1),
    /**
     * 基本信息
     */
    Basic(2),
    /**
     * 基础+ PageView
     */
    PageView(4),
    /**
     * 基础+事件
     */
    Event(8);

    private int mValue;

    EMobReportLevel(int value){
        mValue = value;
    }

    public int getValue(){
        return mValue;
    }
}
