/*
 * RedDotSource contract implemented by RedDotManager, adding no members of its own.
 */
package com.tencent.livemaster.business.tips.notify.reddot;

import com.tencent.livemaster.business.notify.reddot.source.RedDotSource;

public interface RedDotListener extends RedDotSource {
}
