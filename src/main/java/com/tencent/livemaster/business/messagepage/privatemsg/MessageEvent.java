/*
 * Carries one PrivateMessage on the EventBus; StatusViewHolder posts it when a failed message is
 * tapped for resend.
 */
package com.tencent.livemaster.business.messagepage.privatemsg;

import com.tencent.livemaster.business.messagepage.item.PrivateMessage;

public class MessageEvent {

    public PrivateMessage message;

}
