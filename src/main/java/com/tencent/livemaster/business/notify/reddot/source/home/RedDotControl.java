/*
 * Home-tab red dot contract, adding nothing to RedDotSource.
 */
package com.tencent.livemaster.business.notify.reddot.source.home;

import com.tencent.livemaster.business.notify.reddot.source.RedDotSource;

public interface RedDotControl extends RedDotSource {
}
