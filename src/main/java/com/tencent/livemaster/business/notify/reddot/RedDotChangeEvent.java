/*
 * Carries a tab id; HomeRedDotPresenter acts only on 1002 and 2004.
 */
package com.tencent.livemaster.business.notify.reddot;

public class RedDotChangeEvent {

    public int tabId;

}
