/*
 * Reacts to push messages whose bizid is 1002: it requests tip text for the logged-in user, marks
 * the persisted 1002 badge and posts red-dot events on the EventBus. The constructor loads the
 * badge from ChannelRedDots flag state and then registers the listener, which drives
 * requestNotifyTips and the badge update. A successful reply sets the badge flag again. Only while
 * the app is in the foreground, it then either posts a TipsPayload on the EventBus when
 * RoomSwitchActivity is on top, or shows a system notification. Other components read and change
 * the same badge through getMessageBadge and setRedDotState.
 */
package com.tencent.livemaster.business.tips.notify.handler;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.ibg.livemaster.pb.PBLiveNotifyTips;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.notify.push.BizMsgEvent;
import com.tencent.livemaster.business.notify.reddot.RedDotChangeEvent;
import com.tencent.livemaster.business.notify.reddot.RedDotCountEvent;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchActivity;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.reddot.store.ChannelRedDots;
import com.tencent.livemaster.business.tips.notify.handler.payload.TipsPayload;
import com.tencent.livemaster.business.widget.toast.NotificationHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

public class NotifyTipsManager extends RequestManager
        implements NotifyTipsApi {
    private final static String TAG = NotifyTipsManager.class.getName();

    /**
     * Badge for tab 1002, shared by the push listener, the network callback and the RedDotSource
     * methods; each change made in this class is written back with ChannelRedDots.saveFlagState.
     */
    private ListItemState messageState;

    /**
     * Foreground result of the latest successful reply, overwritten just before it is read.
     */
    private boolean hasTopActivity = false;

    protected EventListener<BizMsgEvent> eventListener = new EventListener<BizMsgEvent>() {
        @Override
        public void onEvent(BizMsgEvent event) {
            // A bizid that is not a decimal int after trimming throws NumberFormatException out of
            // onEvent.
            int bid = new Integer(event.bizid.trim());
            switch (bid) {
                // Only 1002 is handled: the request is sent, then the badge is set visible with
                // count 0 and events for 1002 are posted; these updates do not depend on the
                // reply, and onData sets the flag again if it succeeds.
                case 1002:
                    long uid = ServiceLocator.getLoginService().getUid();
                    requestNotifyTips(uid);
                    updateMessageState( true,0);
                    onTipsEvent(bid, true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends NotifyTipsReq for the user and current locale; timeouts and errors are ignored, so
     * only a reply with ret 0 changes anything.
     */
    private void requestNotifyTips(long uid) {
        PBLiveNotifyTips.NotifyTipsReq req = new PBLiveNotifyTips.NotifyTipsReq();
        // The cast keeps only the low 32 bits of the long uid.
        req.user_id.set((int)uid);
        req.lang.set(LocaleUtil.getLocaleTag());

        sendRequest(req, 65282, 3,
                new ResponseCallback() {

                    @Override
                    public void onTimeout() {
                    }

                    @Override
                    public void onError(int error) {

                    }

                    @Override
                    public void onData(byte[] result) {
                        final PBLiveNotifyTips.NotifyTipsRsp resp = new PBLiveNotifyTips.NotifyTipsRsp();
                        try {
                            // A malformed reply throws InvalidProtocolBufferMicroException, caught
                            // below, before any state is touched.
                            resp.mergeFrom(result);
                            // A non-zero ret leaves both badge and UI untouched.
                            if (resp.ret.get() == 0) {
                                Logger.d(TAG, "resp.anchor_id =" + resp.anchor_id.get());
                                Logger.d(TAG, "resp.tips =" + resp.tips.get());
                                Logger.d(TAG, "resp.action =" + resp.action.get());
                                final String tips = resp.tips.get();
                                final String action = resp.action.get();
                                // Only the flag is set here; the count keeps whatever value it
                                // already has.
                                messageState.setFlag(true);
                                ChannelRedDots.saveFlagState(messageState);
                                RedDotChangeEvent changeEvent = new RedDotChangeEvent();
                                // Posts a change event for tab 1002 but, unlike onTipsEvent, no
                                // count event.
                                changeEvent.tabId = 1002;
                                EventBus.getInstance().post(changeEvent);


                                // In the background nothing is shown, though the badge was already
                                // updated above.
                                hasTopActivity = isAppInForeground(AppContext.getContext());
                                if (hasTopActivity) {
                                    Activity activity = CustomApplication.getInstance().getTopVisibleActivity();
                                    // With RoomSwitchActivity on top the tip goes out as a
                                    // TipsPayload event instead of a system notification.
                                    if ( activity instanceof RoomSwitchActivity) {
                                        TipsPayload payload = new TipsPayload();
                                        payload.anchorId = resp.anchor_id.get();
                                        payload.action = action;
                                        payload.tips = tips;
                                        EventBus.getInstance().post(payload);
                                    } else {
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

                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * State is loaded before the listener is registered, so messageState is set before any
     * BizMsgEvent can reach updateMessageState or onData.
     */
    public NotifyTipsManager() {
        super();
        messageState = ChannelRedDots.loadFlagState();
        EventBus.getInstance().register(BizMsgEvent.class, eventListener);
    }

    // 低版本系统通过任务栈顶的包名判断, 其余情况交给 AppStateManager
    private static boolean isAppInForeground(Context context) {
        // Example: SDK_INT 19 checks the top task's package; 21 and above, or a reported 0, use
        // AppStateManager.checkForeground.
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
        // Looks only at the first running task; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String activityPkg = cn.getPackageName();
        // True only when the top task's package is non-empty and equals this app's own package.
        return !TextUtils.isEmpty(activityPkg) && activityPkg.equals(context.getPackageName());
    }

    @Override
    public ListItemState getMessageBadge() {
        // Returns the shared instance itself, not a copy.
        return this.messageState;
    }

    @Override
    public void setRedDotState(boolean value,int bid) {
        updateMessageState(value, bid);
        // Posts a change event for tab 1002 whatever bid was passed in.
        postRedDotEvent(1002);
    }

    /**
     * Sets count and flag, then persists the whole state so the constructor's loadFlagState
     * restores it later.
     */
    public void updateMessageState(boolean enable,int count) {
        this.messageState.setCount(count);
        this.messageState.setFlag(enable);
        ChannelRedDots.saveFlagState(messageState);
    }

    /**
     * Posts a RedDotCountEvent followed by a RedDotChangeEvent, both with tabId set to bid.
     */
    public void onTipsEvent(int bid, boolean isShowRedDot) {
        postRedDotChange(bid);
        postRedDotEvent(bid);
    }

    /**
     * Despite its name this posts the change event, while postRedDotChange posts the count event,
     * the reverse of the same names in TipsMessageHandler.
     */
    private void postRedDotEvent(int bid) {
        RedDotChangeEvent changeEvent = new RedDotChangeEvent();
        changeEvent.tabId = bid;
        EventBus.getInstance().post(changeEvent);
    }

    private void postRedDotChange(int bid) {
        RedDotCountEvent countEvent = new RedDotCountEvent();
        countEvent.tabId = bid;
        EventBus.getInstance().post(countEvent);
    }
}
