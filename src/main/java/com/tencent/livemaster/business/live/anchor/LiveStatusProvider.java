/*
 * Declares read access to an integer live status and an ownership flag.
 */
package com.tencent.livemaster.business.live.anchor;

public interface LiveStatusProvider {

    int getLiveStatus();

    boolean getIsLiveOwner();
}
