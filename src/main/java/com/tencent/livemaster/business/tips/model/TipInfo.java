/*
 * Plain data holder carrying one integer tip type.
 */
package com.tencent.livemaster.business.tips.model;

/**
 * 引导提示抽象
 */
public class TipInfo {
    public int type;
}
