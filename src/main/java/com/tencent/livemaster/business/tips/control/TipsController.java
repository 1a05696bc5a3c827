/*
 * Listens on the event bus for business message events and turns them into per-user on/off flags
 * for tips, kept in the local store. subscribe registers the listener. Each event whose biz id is
 * 2005 carries a JSON extra with arrays of tip types to reset and to disable. Every entry is
 * written as a boolean under a key built from the logged-in uid and the type. Resets run before
 * disables, so a type named in both lists ends up false.
 */
package com.tencent.livemaster.business.tips.control;

import android.text.TextUtils;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.notify.push.BizMsgEvent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 引导控制
 */

public class TipsController extends RequestManager implements TipsSubscriber {

    protected EventListener<BizMsgEvent> eventListener = new EventListener<BizMsgEvent>() {
        @Override
        public void onEvent(BizMsgEvent event) {
            // Events with any other biz id are ignored.
            if (2005 == event.parseBizid()) {
                //处理禁用重置
                JSONObject jsonObject = JsonUtil.parseJsonObject(event.extra);
                JSONArray resets = jsonObject.optJSONArray("reset_tips");
                if (resets != null) {
                    for (int i = 0; i < resets.length(); i++) {
                        resetTip(resets.optString(i));
                    }
                }

                JSONArray disables = jsonObject.optJSONArray("disable_tips");
                if (disables != null) {
                    for (int i = 0; i < disables.length(); i++) {
                        disableTip(disables.optString(i));
                    }
                }
            }
        }
    };

    @Override
    public void subscribe() {
        EventBus.getInstance().register(BizMsgEvent.class, eventListener);
    }

    /**
     * 根据type禁用tip
     * @param type tip的类型
     */
    public void disableTip(String type) {
        // An empty or null type writes nothing. For uid 42 and type "gift", the key
        // TIPS_CONTROL_42_gift is set to false, and resetTip sets the same key to true.
        if (!TextUtils.isEmpty(type)) {
            StoreManager.putBoolean(
                    String.format("TIPS_CONTROL_%d_%s",
                            ServiceLocator.getLoginService().getUid(),
                            type),
                    false);
        }
    }

    /**
     * 根据type重置tip
     * @param type tip的类型
     */
    public void resetTip(String type) {
        if (!TextUtils.isEmpty(type)) {
            StoreManager.putBoolean(
                    String.format("TIPS_CONTROL_%d_%s",
                            ServiceLocator.getLoginService().getUid(),
                            type),
                    true);
        }
    }

}
