/*
 * Message posted on the event bus after a follow or unfollow succeeds.
 */
package com.tencent.livemaster.business.home.tab.me.ui.userhead;

public class FollowEvent {

    public int userId;
    public boolean followed;

}
