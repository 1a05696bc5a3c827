/*
 * A main-thread Handler that shows CustomToast overlay windows one at a time. enqueue appends a
 * toast and calls showNext, which inspects the head of the queue. In the background the head is
 * removed. If it is not yet shown, a TOAST_ADD_MESSAGE is posted. If it is already shown, a
 * SHOW_NEXT recheck is scheduled for its duration plus one second. addView attaches the view and
 * schedules removal at duration + 500 ms. removeView polls the head, detaches the view and
 * schedules showNext 500 ms later, which keeps the chain going until the queue is empty. A
 * BadTokenException on API 23 and later shows a one-time overlay permission dialog.
 */
package com.tencent.livemaster.business.widget.toast;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.live.game.permission.OverlayPermissionHelper;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The implicit Handler constructor binds the instance to the looper of the thread that first calls
 * getInstance; all messages run there.
 */
public class ToastQueue extends Handler {
    private static ToastQueue instance;
    /**
     * The head is the toast currently shown or about to be added; it leaves the queue only in
     * removeView.
     */
    private final Queue<ToastRequest> queue = new LinkedBlockingQueue<>();
    /**
     * Loaded from StoreManager so the permission dialog appears at most once, even across app
     * restarts.
     */
    private boolean permissionRequested = false;

    private ToastQueue() {
        permissionRequested = StoreManager.getBoolean("key_toast_is_requested_permission", false);
    }

    protected static synchronized ToastQueue getInstance() {
        if (instance != null) {
            return instance;
        }

        instance = new ToastQueue();
        return instance;
    }

    protected void enqueue(ToastRequest toastRequest) {
        queue.add(toastRequest);
        showNext();
    }

    private void showNext() {
        if (!queue.isEmpty()) {
            // peek, not poll: the head must stay queued while it is on screen so the next toast
            // waits behind it.
            ToastRequest toast = queue.peek();
            if (toast != null) {
                if (!AppStateManager.isForeground()) {
                    //移除toast
                    removeView(toast);
                } else if (!toast.isShown()) {
                    // send the current toast to the foreground
                    Message message = obtainMessage(Constants.TOAST_ADD_MESSAGE);
                    message.obj = toast;
                    sendMessage(message);
                } else {
                    // The head is already on screen, so check again after its duration plus one
                    // second; for a 1500 ms toast that is 2500 ms.
                    sendDelayed(toast, Constants.SHOW_NEXT, getDelay(toast));
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // All three message types carry the toast in obj.
        ToastRequest toast = (ToastRequest) msg.obj;

        switch (msg.what) {
            case Constants.TOAST_ADD_MESSAGE:
                addView(toast);
                break;
            case Constants.TOAST_REMOVE_MESSAGE:
                removeView(toast);
                break;
            case Constants.SHOW_NEXT:
                showNext();
                break;

            default:
                super.handleMessage(msg);
        }
    }

    /**
     * Adds a toast to the window manager.
     * On android 6.0 and above, asks for the overlay permission when the toast can't be added.
     */
    private void addView(final ToastRequest toast) {
        // An already attached toast returns here without scheduling another removal.
        if (toast.isShown())
            return;
        WindowManager windowManager = toast.getWindowManager();
        View view = toast.getView();
        WindowManager.LayoutParams layoutParams = toast.getLayoutParams();


        if (windowManager != null) {
            try {
                windowManager.addView(view, layoutParams);
            } catch (WindowManager.BadTokenException e) {
                Log.d("ToastPermission", "catch exception [isPermissionDialogShown] " + permissionRequested);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionRequested) {
                    showPermissionDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // For example, a 1500 ms toast is removed after 2000 ms; a dismiss before that runs
        // removeView, which drops this pending message.
        sendDelayed(toast, Constants.TOAST_REMOVE_MESSAGE, toast.getDuration() + 500);
    }

    private void showPermissionDialog() {
        // The dialog appears only when the overlay permission is missing and a live top activity
        // can host it.
        if (!OverlayPermissionHelper.hasPermission(CustomApplication.getInstance())) {
            if(ActivityUtils.isActivityAlive(CustomApplication.getInstance().getTopVisibleActivity())){
                // The flag is stored before the dialog is built, so later BadTokenExceptions never
                // show it again, whichever button is pressed.
                StoreManager.putBoolean("key_toast_is_requested_permission", true);
                permissionRequested = true;

                new MaterialDialog.Builder(CustomApplication.getInstance().getTopVisibleActivity())
                        .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                        .content(LanguageHelper.getString(R.string.ID_COMMON_NO_OVERLAY_PERMISSION))
                        .positiveText(LanguageHelper.getString(R.string.ID_GAME_LIVE_GO_SETTING))
                        .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                OverlayPermissionHelper.requestPermission(CustomApplication.getInstance());
                                Log.d("ToastPermission", "go Setting");
                            }
                        })
                        .show();
                Log.d("ToastPermission", "showPopupPermission");
            }
        }
    }

    /**
     * Removes a toast from the window manager and call for the next toast.
     */
    protected void removeView(ToastRequest toast) {
        WindowManager windowManager = toast.getWindowManager();
        View view = toast.getView();

        // Without a window manager nothing is polled or rescheduled, so the toast would stay at
        // the head.
        if (windowManager != null) {
            // remove the current toast from the queue
            queue.poll();

            // remove pending remove messages
            removeMessages(Constants.TOAST_REMOVE_MESSAGE);

            try {
                // Removing a view that was never attached throws; the error is printed and the
                // queue still moves on.
                windowManager.removeView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // try to show the next toast with a delay
            sendDelayed(toast, Constants.SHOW_NEXT, Constants.DELAY_AFTER_TOAST_REMOVED);
        }
    }

    private long getDelay(ToastRequest toast) {
        // For example, 1500 + 1000 = 2500 ms before rechecking a shown head.
        return toast.getDuration() + Constants.DELAY_AFTER_TOAST_SHOWN;
    }

    private void sendDelayed(ToastRequest toastRequest, int what, long delay) {
        Message message = obtainMessage(what);
        message.obj = toastRequest;
        sendMessageDelayed(message, delay);
    }

    private static class Constants {
        // milliseconds
        static final long DELAY_AFTER_TOAST_SHOWN = 1 * 1000;
        static final long DELAY_AFTER_TOAST_REMOVED = 500;

        /**
         * Distinct what codes for the three messages handled in handleMessage.
         */
        static final int TOAST_ADD_MESSAGE = 0x415354;
        static final int TOAST_REMOVE_MESSAGE = 0x525354;
        static final int SHOW_NEXT = 0x445354;
    }
}
