package com.tencent.livemaster.business.notify.reddot.module.extra;

import com.tencent.livemaster.business.notify.reddot.source.RedDotSource;

/**
 * Badge of the extra entry (1004).
 */
public interface ExtraRedDotSource extends RedDotSource {
}
