/*
 * Marker type joining ServerInfoFilter, implemented by BizMessageManager.
 */
package com.tencent.livemaster.business.notify.push;

import com.tencent.ibg.voov.livecore.qtx.channel.ServerInfoFilter;

public interface BizMsgSubscriber extends ServerInfoFilter {

}
