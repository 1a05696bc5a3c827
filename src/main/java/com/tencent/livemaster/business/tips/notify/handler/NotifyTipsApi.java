/*
 * RedDotSource contract implemented by NotifyTipsManager, adding no members of its own.
 */
package com.tencent.livemaster.business.tips.notify.handler;

import com.tencent.livemaster.business.notify.reddot.source.RedDotSource;

public interface NotifyTipsApi extends RedDotSource {
}
