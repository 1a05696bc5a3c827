/*
 * Contract for view holders that fill their views from one GiftHummerItem chat message.
 */
package com.tencent.livemaster.live.uikit.plugin.chat.holder;

import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;

public interface ChatMessageBinder {
    void bind(GiftHummerItem msg);
}
