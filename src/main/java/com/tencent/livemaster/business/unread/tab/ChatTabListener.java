package com.tencent.livemaster.business.unread.tab;

import com.tencent.livemaster.business.notify.reddot.source.RedDotSource;

/**
 * Badge of the chat tab (2002).
 */
public interface ChatTabListener extends RedDotSource {
}
