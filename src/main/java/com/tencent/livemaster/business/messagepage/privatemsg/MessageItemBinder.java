/*
 * Lets a view holder fill its views from one PrivateMessage; CoinViewHolder and StatusViewHolder
 * implement it.
 */
package com.tencent.livemaster.business.messagepage.privatemsg;

import com.tencent.livemaster.business.messagepage.item.PrivateMessage;

public interface MessageItemBinder {
    void bind(PrivateMessage privateMessage);
}
