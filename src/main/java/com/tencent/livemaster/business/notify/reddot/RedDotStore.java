/*
 * Per-bizid storage of a red dot's shown flag and its count.
 */
package com.tencent.livemaster.business.notify.reddot;

public interface RedDotStore {

    void setRedDotCount(int bizid, int count);

    boolean isRedDotShown(int bizid);

    void setRedDotShown(int bizid, boolean state);

    int getRedDotCount(int bizid);

}
