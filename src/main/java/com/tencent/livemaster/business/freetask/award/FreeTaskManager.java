/*
 * Claims task rewards over the request layer and turns incoming business push messages into reward
 * popups. The constructor subscribes eventListener to BizMsgEvent. For events with bizid 1005, and
 * only when the task item is enabled in the me-page config, parseTaskInfo reads task_id, coin and
 * total_coin from the event's JSON and looks up the task's popup config. It builds a FreeTaskInfo
 * with texts from buildCoinText, which FreeTaskPopup then shows. requestAward sends a
 * GetTaskAwardReq and maps the response onto the three Callback2 outcomes.
 */
package com.tencent.livemaster.business.freetask.award;


import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.tencent.ibg.livemaster.pb.PBProfileTask;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.freetask.model.FreeTaskInfo;
import com.tencent.livemaster.business.notify.push.BizMsgEvent;
import com.tencent.livemaster.mepage.MePageConfig;
import com.tencent.livemaster.config.taskpopup.TaskPopupItem;

import org.json.JSONObject;

public class FreeTaskManager extends RequestManager implements TaskAwardService {

    public FreeTaskManager() {
        // eventListener is a field initializer, so it is already assigned here even though it is
        // declared below the constructor.
        EventBus.getInstance().register(BizMsgEvent.class, eventListener);
    }

    /*--------------------------------------------------- Content ---------------------------------------------------*/

    @Override
    public void requestAward(final String taskId, final Callback2 callback) {
        PBProfileTask.GetTaskAwardReq req = new PBProfileTask.GetTaskAwardReq();
        req.user_id.set((int)ServiceLocator.getLoginService().getUid());
        req.task_id.set(taskId);
        req.client_type.set(401);
        // Result 0 goes to onSuccess with the returned task id, a non-zero result goes to
        // onErrorCode, and parse exceptions and timeouts go to onError.
        sendRequest(req, 65281, 2, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBProfileTask.GetTaskAwardRsp rsp = new PBProfileTask.GetTaskAwardRsp();
                try {
                    rsp.mergeFrom(data);
                    if (rsp.result.get() == 0) {
                        if (callback != null) {
                            callback.onSuccess(rsp.task_id.get());
                        }
                    } else {
                        if (callback != null) {
                            callback.onErrorCode(rsp.result.get());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onError(int errno) {
                // Transport errors are reported as code 2 whatever errno was, so callers receive
                // them through onErrorCode like a server failure code rather than through onError.
                if (callback != null) callback.onErrorCode(2);
            }

            @Override
            public void onTimeout() {
                if (callback != null) callback.onError();
            }
        });
    }

    /*--------------------------------------------------- Helper ---------------------------------------------------*/

    private FreeTaskInfo parseTaskInfo(String jsonString) {
        FreeTaskInfo freeTask = null;
        JSONObject jsonObject = JsonUtil.parseJsonObject(jsonString);
        if (jsonObject != null) {
            String taskId = JsonUtil.getString(jsonObject, "task_id");
            int reward = JsonUtil.getInt(jsonObject, "coin");
            int totalCoin = JsonUtil.getInt(jsonObject, "total_coin");
            // All three fields must be present: an empty task id or a -1 coin or total_coin yields
            // no task.
            if (!taskId.isEmpty() && reward != -1 && totalCoin != -1) {
                TaskPopupItem taskPopupItem = ServiceLocator.getTaskPopupConfigProvider().getTaskPopupItem(taskId);
                // Without a valid popup config entry for the task id the method returns null and
                // no popup is shown.
                if (taskPopupItem != null && taskPopupItem.isValid()) {
                    String banner = taskPopupItem.getPicKey();
                    String template1 = taskPopupItem.getWording();
                    String template2 = LanguageHelper.getString(R.string.ID_TASK_POPUP_GAIN_MORE);
                    SpannableString message = buildCoinText(template1, reward);
                    SpannableString highlight = buildCoinText(template2, totalCoin);
                    // buildCoinText returns null for templates without exactly one '%', which also
                    // drops the task.
                    if (message != null && highlight != null) {
                        freeTask = new FreeTaskInfo(taskId, message, highlight, banner, reward);
                    }
                }
            }
        }
        return freeTask;
    }

    // Formats a template with exactly one placeholder and marks the inserted number red and bold
    private SpannableString buildCoinText(String template, int coin) {
        SpannableString spannableString = null;
        if (template != null) {
            // startIndex is where the formatted number will begin, assuming the text before the
            // placeholder is unchanged by formatting. Example: 'Gain %d coins' with coin 50 gives
            // 'Gain 50 coins', startIndex 5 and coinLen 2, so characters 5 to 7 are red and bold.
            int startIndex = template.indexOf("%", 0);
            if (startIndex != -1) {
                int endIndex = template.indexOf("%", startIndex + 1);
                // A second '%' anywhere, including an escaped '%%', leaves the result null.
                if (endIndex == -1) {
                    // The span length also counts the minus sign of a negative coin value.
                    int coinLen = String.valueOf(coin).length();
                    spannableString = new SpannableString(String.format(template, coin));
                    int color = Color.RED;
                    spannableString
                            .setSpan(new ForegroundColorSpan(color), startIndex, startIndex + coinLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableString
                            .setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + coinLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
        return spannableString;
    }

    /*--------------------------------------------------- Listener ---------------------------------------------------*/

    protected EventListener<BizMsgEvent> eventListener = new EventListener<BizMsgEvent>() {
        @Override
        public void onEvent(BizMsgEvent event) {
            // bizid must be a decimal integer string after trimming; Integer.valueOf throws
            // NumberFormatException otherwise.
            int bizId = Integer.valueOf(event.bizid.trim());
            String content = event.extra;
            if (bizId == 1005) {
                MePageConfig mePageConfig = ServiceLocator.getMePageProvider().getConfig();
                // No popup appears when the me-page config is missing or has the task item
                // disabled.
                if (mePageConfig != null && mePageConfig.isTaskItemEnabled()) {
                    FreeTaskInfo freeTask = parseTaskInfo(content);
                    if (freeTask != null) {
                        FreeTaskPopup freeTaskPopup = new FreeTaskPopup(freeTask);
                        freeTaskPopup.show();
                    }
                }
            }
        }
    };
}
