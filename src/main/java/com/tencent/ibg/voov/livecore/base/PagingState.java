/*
 * Stores a list's total, item timestamp and end flag, all set once in the constructor; getters
 * expose only the total and the end flag.
 */
package com.tencent.ibg.voov.livecore.base;

public class PagingState {

    protected int totalNum;

    protected int itemTs;

    protected boolean dataEnd;

    public PagingState(int totalNum, int itemTs, boolean dataEnd) {
        this.totalNum = totalNum;
        this.itemTs = itemTs;
        this.dataEnd = dataEnd;
    }

    public boolean isDataEnd() {
        return dataEnd;
    }

    public int getTotalNum() {
        return totalNum;
    }

}
