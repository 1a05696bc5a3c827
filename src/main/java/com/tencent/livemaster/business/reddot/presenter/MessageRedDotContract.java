/*
 * Declares no members of its own; it only extends RedDotSource for MessageRedDotPresenter to
 * implement.
 */
package com.tencent.livemaster.business.reddot.presenter;

import com.tencent.livemaster.business.notify.reddot.source.RedDotSource;

public interface MessageRedDotContract extends RedDotSource {
}
