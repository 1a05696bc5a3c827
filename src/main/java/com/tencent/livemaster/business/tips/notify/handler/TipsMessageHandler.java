/*
 * Handles push messages with bizid 2004, whose extra field carries a JSON tip. While the app is in
 * the foreground, handleTips parses it and, for message types 1 and 2, either posts a TipsPayload
 * on the EventBus or shows a system notification. Whatever happens to the tip, the listener then
 * marks the badge visible with count 0, saves it as ChannelRedDots shown state and posts count and
 * change events for 2004. The same badge is exposed and changed through the RedDotSource methods.
 */
package com.tencent.livemaster.business.tips.notify.handler;


import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.notify.push.BizMsgEvent;
import com.tencent.livemaster.business.notify.reddot.RedDotChangeEvent;
import com.tencent.livemaster.business.notify.reddot.RedDotCountEvent;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchActivity;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.reddot.store.ChannelRedDots;
import com.tencent.livemaster.business.tips.notify.handler.payload.TipsPayload;
import com.tencent.livemaster.business.widget.toast.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class TipsMessageHandler extends RequestManager
        implements TipsApi {
    /**
     * Badge for tab 2004, loaded with loadShownState and saved with saveShownState, kept apart
     * from NotifyTipsManager's flag state.
     */
    private ListItemState messageState;

    /**
     * Foreground result of the latest handleTips call, read only right after it is set.
     */
    private boolean tipsEnabled = false;

    private EventListener<BizMsgEvent> tipsListener = new EventListener<BizMsgEvent>() {
        @Override
        public void onEvent(BizMsgEvent event) {
            // Integer.valueOf throws NumberFormatException for a bizid that is not a decimal int
            // after trimming.
            int bid = Integer.valueOf(event.bizid.trim());
            switch (bid) {
                case 2004:
                    // handleTips catches JSON errors itself, so the badge update below still runs
                    // for a malformed extra.
                    handleTips(event.extra);
                    updateMessageState(true, 0);
                    onTipsEvent(bid, true);
                    break;
                default:
                    break;
            }
        }
    };

    public TipsMessageHandler() {
        super();
        messageState = ChannelRedDots.loadShownState();
        EventBus.getInstance().register(BizMsgEvent.class, tipsListener);
    }

    private void handleTips(String result) {
        // In the background the JSON is not parsed at all and no tip is shown.
        tipsEnabled = TipsMessageHandler.isAppInForeground(AppContext.getContext());
        if (tipsEnabled) {
            try {
                JSONObject object = new JSONObject(result);
                int messageType = JsonUtil.getInt(object, "message_type");
                boolean showTips = JsonUtil.getBooleanValue(object, "show_tips");
                final String tips = JsonUtil.getString(object, "tips");
                final String action = JsonUtil.getString(object, "tips_action");
                String anchorId = JsonUtil.getString(object, "anchor_id");

                // An empty, missing or non-int anchor_id leaves aid at 0.
                int aid = 0;
                if (!TextUtils.isEmpty(anchorId)) {
                    try {
                        aid = Integer.parseInt(anchorId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // Other message types show nothing. Example: type 2 with RoomSwitchActivity on top
                // posts a TipsPayload; type 1 on that screen, or type 2 elsewhere, takes the
                // notification branch.
                if (messageType == 1 || messageType == 2) {
                    Activity activity = CustomApplication.getInstance().getTopVisibleActivity();
                    if (messageType == 2 && activity instanceof RoomSwitchActivity) {
                        TipsPayload payload = new TipsPayload();
                        payload.anchorId = aid;
                        payload.action = action;
                        payload.tips = tips;
                        EventBus.getInstance().post(payload);
                    } else {
                        // A notification needs show_tips true and non-empty tips text; otherwise
                        // the tip is dropped.
                        if (showTips && !TextUtils.isEmpty(tips)) {
                            TaskExecutor.getInstance().post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            NotificationHelper.notifyMessage(tips, action);
                                        }
                                    }
                            );
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ListItemState getMessageBadge() {
        // Returns the shared instance itself, not a copy.
        return this.messageState;
    }

    @Override
    public void setRedDotState(boolean value, int bid) {
        updateMessageState(value, bid);
        // Posts only a change event for 2004, whatever bid was given.
        postRedDotChange(2004);
    }

    /**
     * Persists the whole state after each update so the constructor's loadShownState restores it.
     */
    public void updateMessageState(boolean visible, int count) {
        this.messageState.setCount(count);
        this.messageState.setFlag(visible);
        ChannelRedDots.saveShownState(messageState);
    }

    /**
     * Posts the count event first, then the change event, both for bizid.
     */
    public void onTipsEvent(int bizid, boolean triggerRedDot) {
        postRedDotEvent(bizid);
        postRedDotChange(bizid);
    }

    /**
     * Here postRedDotEvent posts the count event and postRedDotChange the change event, the
     * reverse of the same names in NotifyTipsManager.
     */
    private void postRedDotEvent(int bizid) {
        RedDotCountEvent countEvent = new RedDotCountEvent();
        countEvent.tabId = bizid;
        EventBus.getInstance().post(countEvent);
    }

    private void postRedDotChange(int tabId) {
        RedDotChangeEvent changeEvent = new RedDotChangeEvent();
        changeEvent.tabId = tabId;
        EventBus.getInstance().post(changeEvent);
    }


    // 低版本系统通过任务栈顶的包名判断, 其余情况交给 AppStateManager
    private static boolean isAppInForeground(Context context) {
        // Same split as NotifyTipsManager: SDK 1 to 20 inspect the top task; anything else asks
        // AppStateManager.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion == 0) {
            return AppStateManager.checkForeground();
        } else if (currentapiVersion > 20) {
            return AppStateManager.checkForeground();
        } else {
            return isTopActivityMatch(context);
        }
    }

    private static boolean isTopActivityMatch(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Throws IndexOutOfBoundsException if getRunningTasks returns an empty list.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String activityPkg = cn.getPackageName();
        return !TextUtils.isEmpty(activityPkg) && activityPkg.equals(context.getPackageName());
    }
}
