package com.tencent.livemaster.business.unread.state;

import com.tencent.livemaster.business.notify.reddot.source.RedDotSource;

/**
 * Badge of the unread messages and chats of the mine tab (3000001..3000003).
 */
public interface UnreadStateListener extends RedDotSource {
}
