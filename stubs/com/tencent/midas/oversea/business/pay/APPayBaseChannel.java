package com.tencent.midas.oversea.business.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import org.json.JSONObject;

/**
 * Stand-in for the Midas overseas payment SDK (not published): the base of a payment channel. The SDK drives a channel through
 * init, prePay, pay and postPay and reads its results from UIHandler.
 */
public abstract class APPayBaseChannel {
    protected APPayModel mModel;
    protected APPayView mView;
    protected Handler UIHandler;

    public void attach(APPayModel model, APPayView view, Handler handler) {
        mModel = model;
        mView = view;
        UIHandler = handler;
    }

    public abstract void init();

    public abstract void prePay();

    public abstract void pay(Activity activity, JSONObject payChannelInfo);

    public abstract void postPay();

    protected abstract boolean isSdkProvide();

    protected abstract String getProductType();

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        UIHandler = null;
    }
}
