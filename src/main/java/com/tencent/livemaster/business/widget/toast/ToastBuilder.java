/*
 * The public entry point for short status messages. Static factories pick an icon (success, error,
 * warning, or 0 for info) and a message, and resolve string resources through LanguageHelper.
 * setDuration overrides the 1500 ms default. show() does nothing while the app is in the
 * background and moves to the main thread through TaskExecutor. With notifications enabled, it
 * then shows the shared CompatToast system toast, where the icon and duration are used. Otherwise
 * it builds a CustomToast overlay that goes through ToastQueue.
 */
package com.tencent.livemaster.business.widget.toast;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.NotificationManagerCompat;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.R;

public class ToastBuilder {

    private Context context;
    private String message;
    private int iconRes;
    /**
     * Milliseconds; it reaches CustomToast unchanged, but CompatToast passes it on to
     * Toast.setDuration.
     */
    private int duration = 1500;

    public ToastBuilder(Context context) {
        this.context = context;
    }

    /**
     * Private, so the message and icon can only be set through the static factories.
     */
    private ToastBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    private ToastBuilder setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public static ToastBuilder success(String msg) {
        // Every factory uses the application context, so a CustomToast built from it takes the
        // Application branch when tapped.
        ToastBuilder toastBuilder = new ToastBuilder(AppContext.getContext());
        toastBuilder.setIconRes(R.drawable.icon_toast_right_nor);
        toastBuilder.setMessage(msg);
        return toastBuilder;
    }

    public static ToastBuilder successRes(int msgRes) {
        return success(LanguageHelper.getString(msgRes));
    }

    public static ToastBuilder error(String msg) {
        ToastBuilder toastBuilder = new ToastBuilder(AppContext.getContext());
        toastBuilder.setIconRes(R.drawable.icon_toast_wrong_nor);
        toastBuilder.setMessage(msg);
        return toastBuilder;
    }

    public static ToastBuilder errorRes(int msgRes) {
        return error(LanguageHelper.getString(msgRes));
    }

    public static ToastBuilder warning(String msg) {
        ToastBuilder toastBuilder = new ToastBuilder(AppContext.getContext());
        toastBuilder.setIconRes(R.drawable.icon_toast_warning_nor);
        toastBuilder.setMessage(msg);
        return toastBuilder;
    }

    public static ToastBuilder info(String msg) {
        ToastBuilder toastBuilder = new ToastBuilder(AppContext.getContext());
        // An icon of 0 hides the icon view in CompatToast, since only positive resource ids are
        // shown there.
        toastBuilder.setIconRes(0);
        toastBuilder.setMessage(msg);
        return toastBuilder;
    }

    public static ToastBuilder warningRes(int msgRes) {
        return warning(LanguageHelper.getString(msgRes));
    }

    public static ToastBuilder infoRes(int msgRes) {
        return info(LanguageHelper.getString(msgRes));
    }

    /** Same as info. */
    public static ToastBuilder create(String msg) {
        return info(msg);
    }

    /** Same as info. */
    public static ToastBuilder makeText(String msg) {
        return info(msg);
    }

    /** Same as info. */
    public static ToastBuilder build(String msg) {
        return info(msg);
    }

    /** Same as info. */
    public static ToastBuilder makeInfo(String msg) {
        return info(msg);
    }

    /** Same as infoRes. */
    public static ToastBuilder makeInfo(int msgRes) {
        return infoRes(msgRes);
    }

    public ToastBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public void show() {

        // Checked on the calling thread before any posting, so a message requested while in the
        // background is dropped, not deferred.
        if (!AppStateManager.checkForeground()) {
            return;
        }

        // Off the main looper, showNow is posted to the main thread instead of running on the
        // calling thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    showNow();
                }
            });
        } else {
            showNow();
        }
    }

    private void showNow() {

        NotificationManagerCompat notification = NotificationManagerCompat.from(AppContext.getContext());
        boolean isNotificationOpen = notification.areNotificationsEnabled();

        // Disabled notifications select the overlay window, which depends on ToastQueue and the
        // overlay permission; enabled notifications select the system Toast.
        if (!isNotificationOpen) {
            CustomToast toast = new CustomToast(context);
            toast.setMessage(message);
            toast.setIcon(iconRes);
            toast.setDuration(duration);
            toast.show();
        }
        else {
            CompatToast.create(message,iconRes,duration).show();
        }
    }
}
