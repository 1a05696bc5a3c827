/*
 * Receives server push notifications, acknowledges each to the server and acts on it by business
 * id. A push arrives through filter or through a PacketEvent on the shared EventBus.
 * handlePushNotification then decodes it into a BizMsgEvent, posts the event, sends a
 * PushConfirmReq and sends a receive report. bizMsgListener, registered by this same instance,
 * routes the event to one of three outcomes: server-fetched tips, tips embedded in extra, or a
 * warning popup. Tips are shown only while the app is judged to be in the foreground.
 */
package com.tencent.livemaster.business.notify.push;


import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.ibg.livemaster.pb.PBCommonNotifyTips;
import com.tencent.ibg.livemaster.pb.PBUserMsg;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.qtx.Packet;
import com.tencent.ibg.voov.livecore.qtx.channel.PacketEvent;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.popup.ui.WarningPopupWindow;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.widget.toast.NotificationHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import org.json.JSONObject;

import java.util.List;

public class BizMessageManager extends RequestManager implements BizMsgSubscriber {
    private static final String TAG = BizMessageManager.class.getName();
    /**
     * Holds the last foreground check made in fetchNotifyTips or showTipsFromJson, and is read
     * right after it is written; it is false until the first tips message.
     */
    private boolean inForeground=false;
    /**
     * Field initializers run before this body, so both listeners are already assigned when they
     * are registered.
     */
    public BizMessageManager() {
        EventBus.getInstance().register(BizMsgEvent.class, bizMsgListener);
        EventBus.getInstance().register(PacketEvent.class, pushEventListener);
    }

    @Override
    public boolean filter(Packet packet) {
        // Returns true only for a packet with sub-command 0x3103 and length 1, after handling it;
        // any other packet returns false untouched.
        boolean isConsumed = false;
        if (packet.subCommand == 0x3103) {
            if (packet.length == 1) {
                handlePushNotification(packet);
                isConsumed = true;
            }
        }
        return isConsumed;
    }

    /**
     * Unlike filter, this path checks only for a non-null packet with length 1, not the
     * sub-command.
     */
    EventListener<PacketEvent> pushEventListener = new EventListener<PacketEvent>() {
        @Override
        public void onEvent(PacketEvent event) {
            Packet packet = event.packet;
            if (packet != null && packet.length == 1) {
                handlePushNotification(packet);
            }
        }
    };


    /**
     * Copies the decoded PushNotification into the event field by field; if decoding throws,
     * nothing is posted or confirmed.
     */
    private void handlePushNotification(Packet packet) {
        BizMsgEvent bizMsgEvent = new BizMsgEvent();
        try {
            PBUserMsg.PushNotification push = new PBUserMsg.PushNotification();

            // Decodes all of the body except its last four bytes.
            push.mergeFrom(packet.body, 0, packet.body.length - 4);
            bizMsgEvent.uin = push.uin.get();
            bizMsgEvent.bizid = push.bizid.get();
            bizMsgEvent.expire = push.expire.get();
            bizMsgEvent.extra = push.extra.get();
            bizMsgEvent.pushId = push.pushid.get();

            // Posting comes before the confirm request, so listeners get the event even if the
            // confirm later fails or times out.
            EventBus.getInstance().post(bizMsgEvent);

            sendConfirmMsg(bizMsgEvent.uin, bizMsgEvent.bizid, bizMsgEvent.pushId, bizMsgEvent.extra);


            com.tencent.ibg.tcbusiness.log.Logger.debug(
                    "PUSH_MESSAGE", "onReceivePushMsgResult, uin=" + push.uin.get() + " extra=" + push.extra.get() + " bizid=" + push.bizid.get() + " expire=" + push.expire.get()
            );
        } catch (Exception e) {
            com.tencent.ibg.tcbusiness.log.Logger.info(
                    "PUSH_MESSAGE", "onReceivePushMsgResult, parse protocol fail, err=" + e.getMessage()
            );
        }
        // This runs outside the try, so a receive report goes out for every push, including one
        // that failed to parse; fields not reached keep their defaults, so uin and expire are
        // reported as "0".
        reportReceiveMsg(String.valueOf(bizMsgEvent.uin), bizMsgEvent.bizid, String.valueOf(bizMsgEvent.expire), bizMsgEvent.extra);
    }

    private void reportReceiveMsg(String uin, String bizId, String expire, String extra) {
        new AnalyticsEventBuilder()
                .setEventKey("message_center_receive_msg")
                .putAttribute("uin", uin)
                .putAttribute("bizid", bizId)
                .putAttribute("expire", expire)
                .putAttribute("extra", extra)
                .sendNow();


    }

    /**
     * The uin attribute is taken from the current login uid rather than from the argument.
     */
    private void reportConfirmSuccess(String uin, String bizId, String extra) {
        new AnalyticsEventBuilder()
                .setEventKey("message_center_receive_confirm_msg_success")
                .putAttribute("uin", "" + ServiceLocator.getLoginService().getUid())
                .putAttribute("bizid", bizId)
                .putAttribute("extra", extra)
                .sendNow();
    }

    private void reportConfirmFailed(int errorCode, String errorMsg, String uin, String bizId, String extra) {
        new AnalyticsEventBuilder()
                .setEventKey("message_center_receive_confirm_msg_failed")
                .putAttribute("error_code", errorCode)
                .putAttribute("error_msg", errorMsg)
                .putAttribute("uin", uin)
                .putAttribute("bizid", bizId)
                .putAttribute("extra", extra)
                .sendNow();
    }


    /**
     * Which report is sent depends on the reply: success only when ret is 0, failed on a transport
     * error or timeout, and only a log line when ret is non-zero or the reply cannot be decoded.
     */
    private void sendConfirmMsg(final int uin, final String bizId, String pushId, final String extra) {
        com.tencent.ibg.tcutils.util.Logger.d(TAG, "PushConfirmReq sendConfirmMsg");
        PBUserMsg.PushConfirmReq req = new PBUserMsg.PushConfirmReq();
        req.bizid.set(bizId);
        req.pushid.set(pushId);

        // The request carries the current login uid narrowed to int, which keeps only the low 32
        // bits, not the uin from the push.
        req.uin.set((int) ServiceLocator.getLoginService().getUid());
        sendRequest(req, 0x3103, 2, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                com.tencent.ibg.tcutils.util.Logger.d(TAG, "PushConfirmReq confirm onSuccess");
                PBUserMsg.PushConfirmRsp rsp = new PBUserMsg.PushConfirmRsp();
                try {
                    // Like the push body, the reply is decoded without its last four bytes.
                    rsp.mergeFrom(data, 0, data.length - 4);
                    if (rsp.ret.get() == 0) {
                        com.tencent.ibg.tcutils.util.Logger.d(TAG, "PushConfirmReq confirm ok");
                        reportConfirmSuccess(String.valueOf(uin), bizId, extra);
                        return;
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                com.tencent.ibg.tcutils.util.Logger.d(TAG, "PushConfirmReq confirm error");
            }

            @Override
            public void onError(int errorCode) {
                com.tencent.ibg.tcutils.util.Logger.d(TAG, "PushConfirmReq confirm onError");
                reportConfirmFailed(errorCode, "onError", String.valueOf(uin), bizId, extra);
            }

            @Override
            public void onTimeout() {
                com.tencent.ibg.tcutils.util.Logger.d(TAG, "PushConfirmReq confirm onTimeout");
                // Timeouts use the same failed report, with code 900001 and message onTimeout.
                reportConfirmFailed(900001, "onTimeout", String.valueOf(uin), bizId, extra);
            }
        });
    }

    /**
     * Routes posted events by numeric bizid: 2000 asks the server for tips, 4003 shows tips
     * carried in extra, 1006 shows a warning popup, and other ids are ignored.
     */
    protected EventListener<BizMsgEvent> bizMsgListener = new EventListener<BizMsgEvent>() {
        @Override
        public void onEvent(BizMsgEvent event) {
            // bizid is trimmed first, so " 4003 " becomes 4003; a null or non-numeric bizid throws
            // out of the listener, whereas BizMsgEvent.parseBizid falls back to 0.
            Integer id = new Integer(event.bizid.trim());
            int bizId = id.intValue();
            String extra = event.extra;
            com.tencent.ibg.tcutils.util.Logger.d(TAG,"MessageManager  BizMsgEvent  bizid="+bizId);
            switch (bizId) {
                case 2000:
                    long uin=ServiceLocator.getLoginService().getUid();
                    fetchNotifyTips(uin,String.valueOf(bizId),extra);
                    break;
                case 4003:
                    showTipsFromJson(String.valueOf(bizId),extra);
                    break;
                case 1006:
                    // extra must be JSON holding warning_id, which is used as a language-provider
                    // key; the looked-up string becomes the popup title.
                    JSONObject param = JsonUtil.parseJsonObject(extra);
                    String warningId = JsonUtil.getString(param, "warning_id");
                    String title = ServiceLocator.getLanguageProvider().getString(warningId);
                    WarningPopupWindow popupWindow = new WarningPopupWindow(CustomApplication.getInstance(), title);
                    popupWindow.show();
            }
        }
    };

    /**
     * Sends the user id, bizid, locale tag and extra, and shows the returned tips and action only
     * when ret is 0 and the app is in the foreground; errors and timeouts are only logged.
     */
    public void fetchNotifyTips(long uin,String bizId,String extra) {
        PBCommonNotifyTips.CommonNotifyTipsReq req = new PBCommonNotifyTips.CommonNotifyTipsReq();
        req.user_id.set((int) uin);
        req.bizid.set(bizId);
        req.lang.set(LocaleUtil.getLocaleTag());
        req.extra.set(extra );
        sendRequest(req, 0xff02, 49, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBCommonNotifyTips.CommonNotifyTipsRsp rsp = new PBCommonNotifyTips.CommonNotifyTipsRsp();
                try {
                    // Unlike the confirm reply, this reply is decoded whole; any decode or display
                    // exception is caught and printed.
                    rsp.mergeFrom(data);
                    if (rsp.ret.get() == 0) {
                        String tips = rsp.tips.get();
                        String action = rsp.action.get();
                        // Foreground is checked when the reply arrives, not when the request was
                        // sent.
                        inForeground = isAppInForeground(AppContext.getContext());
                        if (inForeground) {
                            NotificationHelper.notifyMessage(tips, action);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                Logger.d(TAG, "getTaskRedDot  onError");
            }

            @Override
            public void onTimeout() {
                Logger.d(TAG, "getTaskRedDot  onTimeout");
            }
        });
    }

    /**
     * extra must be a JSON object with keys tips and action; malformed JSON or a missing key
     * throws JSONException, which is caught, so nothing is shown.
     */
    public void showTipsFromJson(String bizId,String extra){

        try {
            JSONObject extraObject = new JSONObject(extra);
            String tips = extraObject.getString("tips");
            String action = extraObject.getString("action");
            inForeground = isAppInForeground(AppContext.getContext());
            if (inForeground) {
                NotificationHelper.notifyMessage(tips, action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * API level 0 and anything above KITKAT_WATCH (20) use AppStateManager; for example, API 21
     * asks AppStateManager while API 19 checks the top running task.
     */
    private static boolean isAppInForeground(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion == 0) {
            return AppStateManager.checkForeground();
        }
        if (sdkVersion > Build.VERSION_CODES.KITKAT_WATCH) {
            return AppStateManager.checkForeground();
        }
        // Up to KitKat Watch the running task list still shows the top activity
        return isTopActivityOwnApp(context);
    }

    /**
     * Asks for at most one running task, the top one, and compares its top activity's package with
     * this app's package; an empty package name counts as not in the foreground.
     */
    private static boolean isTopActivityOwnApp(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> mRunningTasks = mActivityManager.getRunningTasks(1);

        ActivityManager.RunningTaskInfo ar = mRunningTasks.get(0);
        String packageName = ar.topActivity.getPackageName();
        return !TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName());
    }





}
