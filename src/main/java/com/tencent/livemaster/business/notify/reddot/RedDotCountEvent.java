/*
 * Carries a tab id; HomeRedDotPresenter posts it with 1000098.
 */
package com.tencent.livemaster.business.notify.reddot;

public class RedDotCountEvent {

    public int tabId;


}
