/*
 * Exposes general app services to Hippy scripts under the module name LMReactNativeProxy, run on
 * the bridge thread. These cover action URIs, raw command requests, toasts, loading dialogs,
 * analytics, page titles and recent contacts. Loading dialogs and title changes are posted to the
 * UI thread through TaskExecutor. They act only when the held activity implements
 * LoadingDialogHost or TitleChangeListener. Results come back to script as native events through
 * EventDispatcher, not as return values. User selection and page pops are passed to the rest of
 * the app as objects posted on the EventBus.
 */
package com.tencent.livemaster.hippy.AppHippyModule;

import android.app.Activity;
import android.util.Base64;

import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.voov.livecore.qtx.network.ErrorCallback;
import com.tencent.ibg.voov.livecore.qtx.network.ResponseCallback;
import com.tencent.ibg.voov.livecore.qtx.network.CompletionCallback;
import com.tencent.ibg.voov.livecore.qtx.network.RequestBuilder;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.base.LoadingDialogHost;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.common.RecentContactsStore;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.hippy.convert.HippyMapConverter;
import com.tencent.livemaster.hippy.model.HippyNameHolder;
import com.tencent.livemaster.hippy.model.HippyRecord;
import com.tencent.livemaster.hippy.title.TitleChangeListener;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@HippyNativeModule(name = "LMReactNativeProxy", thread = HippyNativeModule.Thread.BRIDGE)
public class AppHippyProxyModule extends HippyNativeModuleBase {

    /**
     * Request events carry three strings: command, subCommand, then either the Base64 response
     * (success) or "1000" or "999" (ReqFailed).
     */
    public static final String EVENT_REQ_SUCCESS = "LMReactNativeEvent_ReqSuccess";
    public static final String EVENT_REQ_ERROR = "LMReactNativeEvent_ReqFailed";
    public static final String EVENT_SEND_LATELY_USER_LIST = "LMReactNativeEvent_GetLatelyUserListRsp";
    private Activity activity;
    public AppHippyProxyModule(HippyEngineContext context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @HippyMethod(name = "runPageAction")
    public void runPageAction(String uri, HippyMap params) {
        // Behaves exactly like runOtherAction.
        runOtherAction(uri, params);
    }

    /**
     * Both bodies are empty. sendEvent dispatches without checking any registration, so listener
     * calls from script change nothing here.
     */
    @HippyMethod(name = "addListener")
    @Override
    public void addListener(String eventName) {
    }

    @HippyMethod(name = "removeListeners")
    public void removeListeners(int count) {
    }

    @HippyMethod(name = "runOtherAction")
    public void runOtherAction(String uri, HippyMap params) {
        if(activity != null) {
            // The Hippy map is converted to a Java map and wrapped as a JSONObject. It is then
            // given to ActionProcessor along with the URI and the activity.
            ActionProcessor.execute(activity, uri, new JSONObject(HippyMapConverter.toJavaMap(params)));
        }
        else {
            // Java assertions are off unless enabled, so a null activity normally makes this call
            // do nothing.
            assert false: "Exception why runOtherAction with activity null";
        }
    }

    /**
     * The payload arrives as Base64 text and is decoded to bytes before it is sent. Response bytes
     * are Base64-encoded without line breaks on the way back to script.
     */
    @HippyMethod(name = "requestCSNetworkWith")
    public void requestCSNetworkWith(final int command, final int subCommand, String payload) {
        new RequestBuilder()
                .setCommand(command)
                .setSubCommand(subCommand)
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int errorCode) {
                        HippyArray array = new HippyArray();
                        array.pushString(String.valueOf(command));
                        array.pushString(String.valueOf(subCommand));
                        // The error callback always reports "1000", whatever errorCode the request
                        // layer passes.
                        array.pushString(String.valueOf(1000));
                        sendEvent(EVENT_REQ_ERROR, array);
                    }
                })
                .setResponseCallback(new ResponseCallback() {
                    @Override
                    public void onResponse(byte[] rsp) {
                        HippyArray array = new HippyArray();
                        array.pushString(String.valueOf(command));
                        array.pushString(String.valueOf(subCommand));
                        array.pushString(Base64.encodeToString(rsp, Base64.NO_WRAP));
                        sendEvent(EVENT_REQ_SUCCESS, array);
                    }
                })
                .setCompletion(new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        HippyArray array = new HippyArray();
                        array.pushString(String.valueOf(command));
                        array.pushString(String.valueOf(subCommand));
                        // Completion also sends ReqFailed, with "999". Script therefore receives
                        // this event whenever the request layer calls onComplete, in addition to
                        // any success or error event.
                        array.pushString(String.valueOf(999));
                        sendEvent(EVENT_REQ_ERROR, array);
                    }
                }).sendPayload(Base64.decode(payload.getBytes(), Base64.DEFAULT));
    }

    @HippyMethod(name = "toastWithTips")
    public void toastWithTips(String tips, int type) {
        /**
         * 0: 成功 1：失败 2：warning
         */
        switch(type) {
            case 0:
                ToastBuilder.success(tips).show();
                break;
            case 1:
                ToastBuilder.error(tips).show();
                break;
            case 2:
                ToastBuilder.warning(tips).show();
                break;
            // Any type other than 0, 1 or 2 shows no toast.
            default:
                break;
        }
    }

    @HippyMethod(name = "beginLoadingOnTag")
    public void beginLoadingOnTag(int tag) {
        // Dialog work is posted to the UI thread because this module runs on the bridge thread.
        // Only an activity that implements LoadingDialogHost shows anything.
        TaskExecutor.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity != null && activity instanceof LoadingDialogHost) {
                    ((LoadingDialogHost) activity).showLoadingDialog();
                }
            }
        });
    }

    @HippyMethod(name = "endLoadingOnTag")
    public void endLoadingOnTag(int tag) {
        // Counterpart of beginLoadingOnTag, behind the same LoadingDialogHost check.
        TaskExecutor.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity != null && activity instanceof LoadingDialogHost) {
                    ((LoadingDialogHost) activity).dismissDialog();
                }
            }
        });
    }

    @HippyMethod(name = "reportEvent")
    public void reportEvent(String key, String attribute) {
        // Same as reportEventImmediately except that it ends with push instead of sendNow. The
        // attribute string is handed whole to putAttributes.
        new AnalyticsEventBuilder()
                .setEventKey(key)
                .putAttributes(attribute)
                .push();
    }

    @HippyMethod(name = "reportEventImmediately")
    public void reportEventImmediately(String key, String attribute) {
        new AnalyticsEventBuilder()
                .setEventKey(key)
                .putAttributes(attribute)
                .sendNow();
    }

    @HippyMethod(name = "reportPage")
    public void reportPage(String pageName, String extData) {
        // extData must be JSON object text. If parsing throws JSONException, the page is reported
        // by name alone.
        try {
            JSONObject ext = new JSONObject(extData);
            AnalyticsUtil.pageBegin(pageName, ext);
        } catch (JSONException e) {
            e.printStackTrace();
            AnalyticsUtil.pageBegin(pageName);
        }
    }

    @HippyMethod(name = "changePageTitle")
    public void changePageTitle(final String title, int pageId) {
        // The type check runs on the bridge thread. Only the title change itself is posted to the
        // UI thread.
        if(activity != null && activity instanceof TitleChangeListener) {
            TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((TitleChangeListener) activity).changerTitle(title);
                }
            });
        }
    }

    @HippyMethod(name = "atUser")
    public void atUser(HippyMap params) {
        HippyRecord holder = new HippyRecord();
        // Expects a "user" map holding an Integer "uin" and a String "nickName". A missing "user"
        // entry throws NullPointerException, and values of other types throw ClassCastException.
        holder.code = (Integer)((HippyMap)params.get("user")).get("uin");
        holder.message = (String)((HippyMap)params.get("user")).get("nickName");
        EventBus.getInstance().post(holder);
    }

    @HippyMethod(name = "navigationPop")
    public void navigationPop(HippyMap params) {
        HippyNameHolder nameHolder = new HippyNameHolder();
        // Carries the react_page_key value on the EventBus. The value is null if the key is
        // absent.
        nameHolder.text = (String)params.get("react_page_key");
        EventBus.getInstance().post(nameHolder);
    }

    @HippyMethod(name = "getLatelyUserList")
    public void getLatelyUserList() {
        HippyArray array = new HippyArray();

        List<Integer> userList = new ArrayList<>();
        userList.addAll(RecentContactsStore.loadRecentContacts(CustomApplication.getInstance()));
        // With no recent contacts, the event is still sent, with an empty array.
        if(!CollectionUtil.isNullOrEmpty(userList)) {
            for(Integer i : userList) {
                array.pushInt(i);
            }
        }
        sendEvent(EVENT_SEND_LATELY_USER_LIST, array);
    }

    /**
     * Unlike the payment module's sendEvent, this takes an array the caller has already built.
     */
    private void sendEvent(String name, HippyArray params) {
        mContext.getModuleManager().getJavaScriptModule(EventDispatcher.class).receiveNativeEvent(name, params);
    }
}
