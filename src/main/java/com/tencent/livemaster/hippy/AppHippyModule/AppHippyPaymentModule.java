/*
 * Exposes a pay call to Hippy scripts under the module name LMReactNativePayProxy, run on the
 * bridge thread. A call builds a Midas payment request from this module's fixed field values, the
 * app's offer id, the logged-in user's uid and the given product id. It then starts the Midas pay
 * flow on the held activity. Results return to script as native events through EventDispatcher: a
 * Paying event first, then Success or Failed with a code string. Each outcome is paired with an
 * analytics event.
 */
package com.tencent.livemaster.hippy.AppHippyModule;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.base.util.CaseInsensitiveHashMap;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.voov.livecore.config.LiveCoreConfig;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.midas.oversea.api.APMidasPayAPI;
import com.tencent.midas.oversea.api.IAPMidasPayCallBack;
import com.tencent.midas.oversea.api.request.APMidasGameRequest;
import com.tencent.midas.oversea.business.pay.MidasResponse;
import com.tencent.midas.oversea.comm.GlobalData;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

@HippyNativeModule(name = "LMReactNativePayProxy", thread = HippyNativeModule.Thread.BRIDGE)
public class AppHippyPaymentModule extends HippyNativeModuleBase {

    /**
     * Event names that script listens for. When Failed is sent, it carries one string argument
     * holding a code: -99, -100, -101 or -103.
     */
    public static final String LMReactNativeEvent_PaySuccess = "LMReactNativeEvent_PaySuccess";
    public static final String LMReactNativeEvent_PayFailed = "LMReactNativeEvent_PayFailed";
    public static final String LMReactNativeEvent_PayCancel = "LMReactNativeEvent_PayCancel";
    public static final String LMReactNativeEvent_Paying = "LMReactNativeEvent_Paying";

    /**
     * Fixed values copied into every request that pay builds.
     */
    private String country = "US";
    private String currencyType = "HKD";
    private String payChannel = "gwallet";
    private String openKey = "openkey";
    private String gameId = "hy_gameid";
    private String sessionType = "st_dummy";

    private String pfValue = "wechat_abroad_wx -2001-android-2011-xxxx";

    private String pfKey = "pfKey";
    private String zoneId = "1";

    private Activity activity;

    public AppHippyPaymentModule(HippyEngineContext context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @HippyMethod(name = "pay")
    public void pay(final String productId, String chargeToken, int appGatewayId, String amt) {
        // Payment goes ahead only when the app name equals "voov", ignoring case. Otherwise an
        // error toast is shown and no event reaches script.
        if(!"voov".equalsIgnoreCase(LiveCoreConfig.getCurrentConfig().getAppInfo().appName)) {
            ToastBuilder.error("请在VooV环境下支付").show();
        }
        else {
            new AnalyticsEventBuilder().setEventKey("click_pay").putAttribute("product_id", productId).push();
            APMidasGameRequest request = new APMidasGameRequest();
            request.offerId = String.valueOf(LiveCoreConfig.getCurrentConfig().getOfferId());
            // The openId sent to Midas is the login service's uid, turned into a string.
            request.openId = String.valueOf(ServiceLocator.getLoginService().getUid());
            request.openKey = openKey;
            request.sessionId = gameId;
            request.sessionType = sessionType;

            request.pf = pfValue;
            request.pfKey = pfKey;
            request.zoneId = zoneId;

            request.country = country;
            request.currency_type = currencyType;

            request.mpInfo.payChannel = payChannel;

            request.mpInfo.productid = productId;
            // Paying is sent before the activity null check. With a null activity, script gets
            // Paying and no result event follows.
            sendEvent(LMReactNativeEvent_Paying);

            GlobalData.singleton().setMUILevel(1);

            if (activity != null) {

                APMidasPayAPI.singleton().pay(activity, request, new IAPMidasPayCallBack() {
                    @Override
                    public void MidasPayCallBack(MidasResponse midasResponse) {
                        // Midas codes map to script events: 0 sends Success. -2 sends Failed "-99"
                        // and is logged as pay_cancel. -3 sends Failed "-100". -1 sends Failed
                        // "-103". Any other code sends nothing.
                        switch(midasResponse.getResultCode()) {
                            case 0:
                                sendEvent(LMReactNativeEvent_PaySuccess);
                                new AnalyticsEventBuilder().setEventKey("pay_success").putAttribute("product_id", productId).push();
                                // On success, a "recharge" event is also logged to Firebase
                                // Analytics and AppsFlyer, with no extra values.
                                FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent("recharge", null);
                                AppsFlyerLib.getInstance().trackEvent(AppContext.getContext(), "recharge", new CaseInsensitiveHashMap());
                                break;
                            case -2:
                                sendEvent(LMReactNativeEvent_PayFailed, String.valueOf(-99));
                                new AnalyticsEventBuilder().setEventKey("pay_cancel").putAttribute("product_id", productId).push();
                                break;
                            case -3:
                                sendEvent(LMReactNativeEvent_PayFailed, String.valueOf(-100));
                                new AnalyticsEventBuilder().setEventKey("pay_failed").putAttribute("code", -100).putAttribute("product_id", productId).push();
                                break;
                            case -1:
                                sendEvent(LMReactNativeEvent_PayFailed, String.valueOf(-103));
                                new AnalyticsEventBuilder().setEventKey("pay_failed").putAttribute("product_id", productId).push();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void MidasPayNeedLogin() {
                        // When Midas needs a login, this is reported as Failed with code "-101",
                        // both to script and to analytics.
                        sendEvent(LMReactNativeEvent_PayFailed, String.valueOf(-101));
                        new AnalyticsEventBuilder().setEventKey("pay_failed").putAttribute("code", -101).putAttribute("product_id", productId).push();
                    }

                });
            }
        }
    }

    /**
     * Pushes each string param, in order, into a HippyArray and dispatches it under the event
     * name. With no params, script receives an empty array.
     */
    private void sendEvent(String name, String... params) {
        HippyArray array = new HippyArray();
        for(String p : params) {
            array.pushString(p);
        }
        mContext.getModuleManager().getJavaScriptModule(EventDispatcher.class).receiveNativeEvent(name, array);
    }
}
