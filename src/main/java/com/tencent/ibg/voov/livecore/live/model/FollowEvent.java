/*
 * Posted to EventBus after each follow reply; a resultCode of -1 means the reply was unreadable.
 */
package com.tencent.ibg.voov.livecore.live.model;

public class FollowEvent {

    public long anchorUid;

    public int resultCode;

    public boolean subscribed;

    public int followCount;
}
