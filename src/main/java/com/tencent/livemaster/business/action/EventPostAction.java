/*
 * Builds a BizMsgEvent from the action parameters and posts it on the shared EventBus, so any
 * registered subscriber can react to a business message.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.business.notify.push.BizMsgEvent;

public class EventPostAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        BizMsgEvent event = new BizMsgEvent();
        event.uin = (int) getUid(params);
        event.bizid = getString(params, "bizid");
        event.extra = getString(params, "extra");
        EventBus.getInstance().post(event);
        // The callback argument is never invoked, and perform returns true whether or not anything
        // subscribes.
        return true;
    }
}
