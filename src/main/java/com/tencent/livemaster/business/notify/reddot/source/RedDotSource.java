/*
 * Contract for a source that reports a message badge state and lets callers set its red dot state
 * by id.
 */
package com.tencent.livemaster.business.notify.reddot.source;

import com.tencent.livemaster.business.messagepage.item.ListItemState;

public interface RedDotSource {

    ListItemState getMessageBadge();
    void setRedDotState(boolean enable,int id);


}
