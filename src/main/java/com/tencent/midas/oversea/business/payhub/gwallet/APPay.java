/*
 * Runs one in-app purchase through IabHelper as a payment channel. init starts setup and ends in
 * onIabSetupFinished. prePay queries the product and ends in onQueryInventoryFinished, which
 * stores skuDetails and sends the price. pay launches the purchase flow and ends in
 * onIabPurchaseFinished, which stores mPurchase. postPay consumes that purchase, or reports
 * success at once for subscriptions. Each async step restarts the "gw_async_time" timer, and its
 * callback stops it before sending a UI message and a report entry prefixed with mType.
 */
package com.tencent.midas.oversea.business.payhub.gwallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.midas.oversea.business.pay.APPayBaseChannel;
import com.tencent.midas.oversea.comm.APBase64;
import com.tencent.midas.oversea.comm.APCommMethod;
import com.tencent.midas.oversea.comm.APDataReportManager;
import com.tencent.midas.oversea.comm.APLog;
import com.tencent.midas.oversea.comm.APTools;
import com.tencent.midas.oversea.comm.GlobalData;
import com.tencent.midas.oversea.comm.MTimer;
import com.tencent.midas.oversea.data.APPayInfo;
import com.tencent.midas.oversea.data.APPayReceipt;
import com.tencent.midas.oversea.newapi.params.BillingFlowParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class APPay extends APPayBaseChannel implements IabHelper.OnConsumeFinishedListener, IabHelper.OnIabPurchaseFinishedListener, IabHelper.OnIabSetupFinishedListener, IabHelper.QueryInventoryFinishedListener {

    public static final String TAG = "APPay";

    private IabHelper mHelper;
    private Purchase mPurchase;
    /**
     * Set only when the inventory query finds productid. createDeveloperPayLoad reads it, so
     * prePay has to succeed before pay for the subscription price fields to go into the payload.
     */
    private SkuDetails skuDetails = null;
    /**
     * Starts as "subs" when the request is auto-pay and "inapp" otherwise. onIabPurchaseFinished
     * overwrites it with the purchased item's type, and it prefixes every report string.
     */
    private String mType = "inapp";
    private boolean isAutoPay = true;
    private String productid = "";

    @Override
    public void init() {
        final BillingFlowParams request = mModel.getRequest();
        productid = request.getProductID();
        isAutoPay = request.isAutoPay();
        mType = isAutoPay ? "subs" : "inapp";
        APLog.i(TAG, "gw productId:" + productid + " productType: " + mType);
        mHelper = new IabHelper(mView.getActivity());
        mHelper.enableDebugLogging(APLog.getLogEnable());
        MTimer.start("gw_async_time");
        mHelper.startSetup(APPay.this);
    }

    @Override
    public void prePay() {
        // mSetupDone stays false until setup succeeds, so this covers a failed setup and a prePay
        // called before setup finishes.
        if (mHelper == null || !mHelper.mSetupDone) {
            final String errMsg = APCommMethod.getStringId(mView.getActivity(), "unipay_pay_error_tip");
            sendMesUIH(3022, errMsg);
            reportResult("prepayerr_" + errMsg);
            return;
        }
        // Only the list for the current product type is created, and the other is passed as null.
        // The query therefore asks only about productid in one category.
        ArrayList<String> skulist = null;
        ArrayList<String> skulist_subs = null;
        if ("subs".equals(mType)) {
            skulist_subs = new ArrayList<String>();
            skulist_subs.add(productid);
        } else {
            skulist = new ArrayList<String>();
            skulist.add(productid);
        }
        try {
            MTimer.start("gw_async_time");
            mHelper.queryInventoryAsync(true, skulist, skulist_subs, APPay.this);
        } catch (IabHelper.IabAsyncInProgressException e) {
            sendMesUIH(3022, "prepay exception.");
            reportResult("prepayerr_" + e.toString());
            e.printStackTrace();
        }
    }

    // 调起app 应用内支付流程
    @Override
    public void pay(Activity activity, JSONObject payChannelInfo) {
        if (payChannelInfo == null) {
            sendMesUIH(3031, APCommMethod.getStringId(activity, "unipay_pay_error_tip"));
            reportResult("payerr_" + "pay info is null");
            return;
        }
        // The key is checked for presence here but not passed on, so a missing key fails the
        // payment before the flow starts.
        String publicKey = payChannelInfo.optString("channel_key");
        if (TextUtils.isEmpty(publicKey)) {
            sendMesUIH(3031, APCommMethod.getStringId(activity, "unipay_pay_error_tip"));
            APLog.i(TAG, "public  key is empty");
            reportResult("payerr_" + "public key is empty");
            return;
        }
        try {
            MTimer.start("gw_async_time");
            if ("subs".equals(mType)) {
                // The developer payload is built now, from the current skuDetails and session
                // data. The purchase carries it back later, and onQueryInventoryFinished reads the
                // openid from it.
                mHelper.launchSubscriptionPurchaseFlow(activity, productid, 10001, APPay.this, createDeveloperPayLoad());
            } else {
                mHelper.launchPurchaseFlow(activity, productid, 10001, APPay.this, createDeveloperPayLoad());
            }
        } catch (Exception e) {
            sendMesUIH(3031, APCommMethod.getStringId(activity, "unipay_pay_error_tip"));
            reportResult("payerr_" + e.toString());
            e.printStackTrace();
        }
    }

    // 支付后消耗商品，订阅类直接回调成功
    @Override
    public void postPay() {
        // Subscriptions are not consumed, so success is reported with no async call and no timer.
        if ("subs".equals(mType)) {
            sendMesUIH(3028, null);
            reportResult("consumesucc");
        } else {
            try {
                MTimer.start("gw_async_time");
                // Consumes the purchase that onIabPurchaseFinished stored. The result arrives in
                // onConsumeFinished.
                mHelper.consumeAsync(mPurchase, APPay.this);
            } catch (IabHelper.IabAsyncInProgressException e) {
                sendMesUIH(3029, "postpay exception.");
                reportResult("consumeerr_" + e.toString());
            }
        }
    }

    @Override
    protected boolean isSdkProvide() {
        return true;
    }

    @Override
    protected String getProductType() {
        return mType;
    }

    // 交由 IabHelper 处理活动结果
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // With no helper, the null case is reported and true is returned, so the caller treats the
        // result as handled.
        if (mHelper != null) {
            return mHelper.handleActivityResult(requestCode, resultCode, data);
        } else {
            reportResult("IabHelperNull");
        }
        return true;
    }

    @Override
    public void dispose() {
        super.dispose();
        // The helper can refuse to dispose while an async operation is running. That case is
        // logged, and the reference is dropped anyway.
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                APLogHelper.logException(APLogHelper.SDK_OVERSEA_GW_EXCEPTION_DISPOSE_ASYNC, e);
            }
            mHelper = null;
        }
        mPurchase = null;
        skuDetails = null;
    }

    // 通道初始化回调
    @Override
    public void onIabSetupFinished(IabResult result) {
        MTimer.stop("gw_async_time");
        if (!result.isSuccess()) {
            sendMesUIH(3020, result.getMessage());
            reportResult("initerr_" + result.getMessage());
            reportTime("initerr_" + MTimer.duration("gw_async_time"));
        } else {
            sendMesUIH(3019);
            reportResult("initsucc");
            reportTime("initsucc_" + MTimer.duration("gw_async_time"));
        }
    }

    // 查询商品信息回调
    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        MTimer.stop("gw_async_time");
        if (result.isSuccess()) {
            // 查询商品信息成功
            if ("subs".equals(mType) && inventory.mPurchaseMap.size() > 0) {
                String msg;
                Iterator<String> iter = inventory.mPurchaseMap.keySet().iterator();
                while (iter.hasNext()) {
                    Purchase val = inventory.mPurchaseMap.get(iter.next());
                    if (productid.equals(val.getSku())) {
                        try {
                            String payload = val.getDeveloperPayload();
                            if (!TextUtils.isEmpty(payload)) {
                                HashMap<String, String> map = APTools.kv2Map(payload);
                                if (!GlobalData.singleton().openID.equals(map.get("openid"))) {
                                    msg = APCommMethod.getStringId(mView.getActivity(), "error_sub_owned_diffuser");
                                } else {
                                    msg = "";
                                }
                            } else {
                                msg = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            msg = "";
                        }
                        sendMesUIH(3031, msg);
                        reportResult("prepayerr_" + "SubValidErr:" + msg);
                        reportTime("prepayerr_" + MTimer.duration("gw_async_time"));
                        return;
                    }
                }
            }
            // The first SKU whose id equals productid supplies the price info. For a price of
            // 0.99, getPriceAmountMicros is 990000, so ext carries "990000" and amount carries the
            // URL-encoded display price.
            if (inventory.mSkuMap.size() > 0) {
                // 商品列表中匹配所需商品
                Iterator<String> iter = inventory.mSkuMap.keySet().iterator();
                try {
                    while (iter.hasNext()) {
                        SkuDetails val = inventory.mSkuMap.get(iter.next());
                        if (productid.equals(val.getSku())) {
                            skuDetails = val;
                            APLog.i(TAG, skuDetails.toString());
                            APPayInfo payinfo = new APPayInfo();
                            payinfo.currency = skuDetails.getPriceCurrencyCode();
                            payinfo.amount = APTools.urlEncode(skuDetails.getPrice(), 1);
                            payinfo.ext = APTools.urlEncode(String.valueOf(skuDetails.getPriceAmountMicros()), 1);
                            sendMesUIH(3021, payinfo);
                            reportResult("prepaysucc");
                            reportTime("prepaysucc_" + MTimer.duration("gw_async_time"));
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached when the product is missing from the SKU map or matching failed.
            final String errMsg = APCommMethod.getStringId(mView.getActivity(), "unipay_pay_no_goods");// 所需商品不存在
            sendMesUIH(3022, errMsg);
            reportResult("prepayerr_" + errMsg);
            reportTime("prepayerr_" + MTimer.duration("gw_async_time"));
        } else {
            // 查询商品信息失败
            APPayInfo payinfo = new APPayInfo();
            payinfo.currency = "default";
            payinfo.amount = "0.0";
            payinfo.ext = "0.0";
            sendMesUIH(3021, payinfo);
            reportResult("prepayerr_" + result.reportStr());
            reportTime("prepayerr_" + MTimer.duration("gw_async_time"));
        }
    }

    // 支付完成回调
    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {
        MTimer.stop("gw_async_time");
        if (result.isFailure()) {
            // 支付失败
            int iResponse = result.getResponse();
            // The detailed cause texts are logged only in the test environment.
            if (APTools.isTestEnv()) {
                showErrTips(iResponse, result.getMessage());
            }
            // Response -1005 sends the bare message 3017, and every other failure sends 3031 with
            // the helper's text.
            if (iResponse == -1005) {
                sendMesUIH(3017);
            } else {
                sendMesUIH(3031, result.getMessage());
            }
            reportResult("payerr_" + result.reportStr());
            reportTime("payerr_" + MTimer.duration("gw_async_time"));
            // Reads the "gw_first_screen" timer, which this class never starts or stops.
            reportTime("firstscreen_" + MTimer.duration("gw_first_screen"));
        } else {
            mPurchase = info;
            // From here on, postPay and the report prefixes follow the purchased item's type, not
            // the request's.
            mType = mPurchase.getItemType();
            // 支付成功
            APPayReceipt payinfo = new APPayReceipt();
            String signature = mPurchase.getSignature();
            // The receipt is the Base64 of the purchase's original JSON, sent together with its
            // signature. sku is left empty.
            payinfo.receipt = APBase64.encode(mPurchase.getOriginalJson().getBytes());
            payinfo.receipt_sig = signature;
            payinfo.sku = "";
            sendMesUIH(3030, payinfo);
            APLog.i(TAG, "purchase info: " + info.toString());
            reportResult("paysucc");
            reportTime("paysucc_" + MTimer.duration("gw_async_time"));
            reportTime("firstscreen_" + MTimer.duration("gw_first_screen"));
        }
    }

    // 消耗结果回调
    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        MTimer.stop("gw_async_time");
        if (result.isSuccess()) {
            // On success, the consumed purchase's original JSON is sent as the message object.
            sendMesUIH(3028, purchase.getOriginalJson());
            reportResult("consumesucc");
            reportTime("consumesucc_" + MTimer.duration("gw_async_time"));
        } else {
            sendMesUIH(3029, result.getMessage());
            reportResult("consumeerr_" + result.getMessage());
            reportTime("consumeerr_" + MTimer.duration("gw_async_time"));
        }
    }

    /**
     * Builds the key=value&... string attached to the purchase. An in-app item gives
     * "billno=B&openid=O&session_id=S&version=4.3.2&env=E&producttype=0". A subscription uses
     * producttype=2 and, if skuDetails is set, adds each price field only when it is nonzero or
     * non-empty. The introductory currency reuses the regular price currency code.
     */
    private String createDeveloperPayLoad() {
        StringBuilder payInfo = new StringBuilder();
        payInfo.append("billno=" + mModel.getBillNo());
        payInfo.append("&openid=" + GlobalData.singleton().openID);
        payInfo.append("&session_id=" + GlobalData.singleton().sessionID);
        payInfo.append("&version=4.3.2");
        payInfo.append("&env=" + GlobalData.singleton().env);
        if ("subs".equals(mType)) {
            payInfo.append("&producttype=2");
            if (skuDetails != null) {
                if (skuDetails.getIntroductoryPriceAmountMicros() != 0) {
                    payInfo.append("&introductor_amt=").append(skuDetails.getIntroductoryPriceAmountMicros());
                    if (!TextUtils.isEmpty(skuDetails.getPriceCurrencyCode())) {
                        payInfo.append("&introductor_currency=").append(skuDetails.getPriceCurrencyCode());
                    }
                }
                if (skuDetails.getIntroductoryPriceCycles() != 0) {
                    payInfo.append("&introductor_times=").append(skuDetails.getIntroductoryPriceCycles());
                }
                if (skuDetails.getPriceAmountMicros() != 0) {
                    payInfo.append("&normal_amt=").append(skuDetails.getPriceAmountMicros());
                }
                if (!TextUtils.isEmpty(skuDetails.getPriceCurrencyCode())) {
                    payInfo.append("&normal_currency=").append(skuDetails.getPriceCurrencyCode());
                }
            }
        } else {
            payInfo.append("&producttype=0");
        }
        // 日志中不输出 session_id
        APLog.i(TAG, "developerpayload: " + payInfo.toString().replace("&session_id=" + GlobalData.singleton().sessionID, ""));
        return payInfo.toString();
    }

    /**
     * When UIHandler is null, the message is silently dropped. The same holds for the overload
     * below.
     */
    private void sendMesUIH(int msgID) {
        if (UIHandler != null) {
            UIHandler.sendEmptyMessage(msgID);
        }
    }

    private void sendMesUIH(int msgID, Object obj) {
        if (UIHandler != null) {
            Message msg = UIHandler.obtainMessage();
            msg.what = msgID;
            msg.obj = obj;
            msg.sendToTarget();
        }
    }

    private void reportTime(String msg) {
        // Entries look like "inapp_paysucc_<duration>" under the time key. reportResult writes
        // "inapp_paysucc" under the result key.
        APDataReportManager.instance().insertData("sdk.oversea.gw.time", mType + "_" + msg);
    }

    private void reportResult(String msg) {
        APDataReportManager.instance().insertData("sdk.oversea.gw.result", mType + "_" + msg);
    }

    /**
     * Only logs a cause for the listed codes. Any other code logs nothing.
     */
    private void showErrTips(int iResponse, String msg) {
        switch (iResponse) {
            case -1002:
                APLog.e_(TAG, msg + "\n" + "原因：" + "\n" + "google play返回错误内容，可能手机未开启系统弹框权限，小米默认未开启" + "\n" +
                        "解决：" + "\n" +
                        "设置中开启google play store的系统弹窗权限，再重试");
                break;
            case 1:
                APLog.e_(TAG, msg + "\n" + "原因：用户按下了返回键或取消了对话框" + "\n");
                break;
            case 2:
                APLog.e_(TAG, msg + "\n" + "原因：网络连接丢失" + "\n");
                break;
            case 3:
                APLog.e_(TAG, msg + "\n" + "原因：Billing API 版本不受所请求类型的支持" + "\n");
                break;
            case 4:
                APLog.e_(TAG, msg + "\n" + "原因：请求的商品不可以购买" + "\n");
                break;
            case 5:
                APLog.e_(TAG, msg + "\n" + "原因：向 API 提供的参数无效。此错误也可能说明应用未在 Google Play 中针对应用内购买结算正确签署或设置，或者在清单中没有所需的权限" + "\n");
                break;
            case 6:
                APLog.e_(TAG, msg + "\n" + "原因：API操作期间发生致命错误" + "\n");
                break;
            case 7:
                APLog.e_(TAG, msg + "\n" + "原因：" + "\n" + "已拥有该物品，可能是上次购买该物品后发货失败导致" + "\n" +
                        "解决：" + "\n" +
                        "1、先退出应用重新登录，再重试" + "\n" +
                        "2、不行再清除google play store缓存重试");
                break;
            case 8:
                APLog.e_(TAG, msg + "\n" + "原因：由于未拥有该商品，消耗失败" + "\n");
                break;
            default:
                break;
        }
    }
}
