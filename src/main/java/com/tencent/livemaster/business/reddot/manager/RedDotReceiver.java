/*
 * Red dot source whose count and visibility can be set and announced by bid.
 */
package com.tencent.livemaster.business.reddot.manager;

import com.tencent.livemaster.business.notify.reddot.source.RedDotSource;

public interface RedDotReceiver extends RedDotSource {
    public void updateCount(boolean visible, int count);
    public void notifyVisible(int bid, boolean visible);
}
