package com.tencent.livemaster.business.widget.toast;

/**
 * Plain text toasts, with no icon; shown through ToastBuilder.
 */
public class AppToast {

    public static ToastBuilder makeText(String text) {
        return ToastBuilder.info(text);
    }

    public static ToastBuilder fromText(String text) {
        return ToastBuilder.info(text);
    }

    public static ToastBuilder fromResource(int textRes) {
        return ToastBuilder.infoRes(textRes);
    }
}
