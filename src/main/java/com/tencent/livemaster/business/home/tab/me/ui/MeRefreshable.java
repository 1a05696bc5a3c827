/*
 * Declares a single callback, onFailure, for implementers to react to a failure.
 */
package com.tencent.livemaster.business.home.tab.me.ui;

public interface MeRefreshable {
    void onFailure();
}
