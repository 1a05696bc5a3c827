/*
 * Each listener is called at once, on the caller's thread and before the method returns, with
 * response 3. Google's sample IabHelper reports setup only later, after binding to the Play
 * billing service.
 */
package com.tencent.midas.oversea.business.payhub.gwallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the Google Play in-app billing helper the Midas channel is built on (not published, and no billing service can be reached here). Billing answers unpaid: setup reports the billing service unavailable and every later
 * step fails the same way.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final String UNAVAILABLE = "Billing service unavailable on device.";

    public boolean mSetupDone = false;
    private boolean debugLogging;

    public IabHelper(Context context) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        if (listener != null) {
            listener.onIabSetupFinished(unavailable());
        }
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        if (listener != null) {
            listener.onQueryInventoryFinished(unavailable(), null);
        }
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
                                   String extraData) {
        if (listener != null) {
            listener.onIabPurchaseFinished(unavailable(), null);
        }
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData) {
        launchPurchaseFlow(activity, sku, requestCode, listener, extraData);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        if (listener != null) {
            listener.onConsumeFinished(purchase, unavailable());
        }
    }

    /**
     * This always returns false. Google's sample helper returns true for the request code its
     * purchase flow started.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() throws IabAsyncInProgressException {
        mSetupDone = false;
    }

    private static IabResult unavailable() {
        return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, UNAVAILABLE);
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }
}
