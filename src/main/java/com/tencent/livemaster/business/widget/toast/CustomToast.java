/*
 * Shows a toast as a separate overlay window managed by ToastQueue, with a swipe-up gesture to
 * dismiss it. The one-argument constructor inflates the plain icon-and-message layout. The
 * three-argument constructor inflates a tappable tips layout that carries an action string. show()
 * posts to the main thread through TaskExecutor, builds the window params there, attaches the
 * touch listener and enqueues the toast. ToastQueue then adds the view to the window manager and
 * removes it once its duration has passed. dismiss() posts an early removal to the queue. A tap on
 * the tips layout reports an analytics event, runs the action, then dismisses.
 */
package com.tencent.livemaster.business.widget.toast;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.base.IntentLauncher;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.home.ui.HomeActivity;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.util.ViewFlags;

public class CustomToast implements ToastRequest {

    /**
     * Milliseconds; ToastQueue keeps the window attached for this plus 500, so the default 1500
     * stays up for about 2000 ms.
     */
    private int duration = 1500;

    /**
     * Stays null until the runnable posted by show() runs; ToastQueue reads it only after that
     * runnable has enqueued the toast.
     */
    private WindowManager.LayoutParams layoutParams;

    private Context context;
    private View view;

    private RelativeLayout layout;
    private TextView messageView;
    private ImageView iconView;

    private WindowManager windowManager;
    private String action;

    public CustomToast(Context context) {
        this.context = context;
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflate.inflate(R.layout.view_custom_toast, null);
        // Taken from the application context rather than the passed context, so the same manager
        // is used for both adding and removing the window.
        windowManager = (WindowManager) view.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        messageView = view.findViewById(R.id.custom_toast_message);
        iconView = view.findViewById(R.id.custom_toast_icon);
    }


    public CustomToast(Context context, String message,String action) {
        this.context = context;
        this.action = action;
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflate.inflate(R.layout.view_custom_toast_tips, null);
        windowManager = (WindowManager) view.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        layout = view.findViewById(R.id.custom_toast_layout);
        messageView = view.findViewById(R.id.custom_toast_message);
        iconView = view.findViewById(R.id.custom_toast_icon);
        messageView.setText(message);
        // Only the tips layout gets the click listener; toasts from the other constructor react to
        // touch only through touchListener.
        layout.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Logger.d("CustomToast","View.OnClickListener mAction =" + action);
            new AnalyticsEventBuilder()
                    .setEventKey("INAPPPUSH-CLICK")
                    .putAttribute("actiontype", ActionProcessor.getActionType(action))
                    .putAttribute("track_source", ActionProcessor.getJsonValue(action, "track_source"))
                    .push();
            // The action needs an Activity to run against. It uses the passed context when that is
            // an Activity. For an Application context it uses the current top activity. If there
            // is none, or the context is some other kind, it falls back to opening HomeActivity
            // with the action as a launch parameter.
            if (context instanceof Activity) {
                ActionProcessor.executeFromJson(context, action);
            } else if (context instanceof Application) {
                Activity activity = CustomApplication.getInstance().getTopActivity();
                if (activity != null) {
                    ActionProcessor.executeFromJson(activity, action);
                } else {
                    openHome(action);
                }
            } else {
                openHome(action);
            }
            dismiss();
        }
    };

    private void openHome(String action) {
        Intent intent = new Intent(AppContext.getContext(), HomeActivity.class);
        // NEW_TASK is needed because the intent is started from the application context; CLEAR_TOP
        // brings an existing HomeActivity to the front instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("launchParam", action);
        IntentLauncher.launch(intent);
    }

    /**
     * Both constructors look up iconView and messageView, so the null checks matter only if the
     * inflated layout lacks those ids.
     */
    protected CustomToast setIcon(int iconRes) {
        if (iconView != null)
            iconView.setImageResource(iconRes);
        return this;
    }

    protected CustomToast setMessage(String msg) {
        if (messageView != null)
            messageView.setText(msg);
        return this;
    }

    public CustomToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public static CustomToast createError(String message) {
        CustomToast toast = new CustomToast(AppContext.getContext());
        toast.setIcon(R.drawable.icon_toast_wrong_nor);
        toast.setMessage(message);
        return toast;
    }

    public static CustomToast createErrorRes(int msgRes) {
        return createError(LanguageHelper.getString(msgRes));
    }

    /**
     * The constructor already sets the text, so setMessage here sets the same title a second time.
     */
    public static CustomToast createWithTips(String title, String action) {
        CustomToast toast = new CustomToast(AppContext.getContext(), title, action);
        toast.setMessage(title);
        return toast;
    }

    /**
     * Creates a Handler on the calling thread's looper, so it must be called from a thread that
     * has one, as the click and touch listeners are; the removal then runs on that looper.
     */
    public void dismiss() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ToastQueue.getInstance().removeView(CustomToast.this);
            }
        });
    }

    @Override
    public boolean isShown() {
        // The view counts as shown only while it is attached and visible, so ToastQueue treats a
        // toast as not shown both before addView and after removeView.
        return view != null && view.isShown();
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public WindowManager getWindowManager() {
        return windowManager;
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    /**
     * Builds the window params on the main thread, then queues the toast. ToastQueue adds it only
     * when it reaches the head.
     */
    public void show() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // A new params object is built on every show, so calling show again re-reads the
                // current activity's frame and immersive state.
                layoutParams = new WindowManager.LayoutParams();
                //By default, the height of the action bar is defined as the height of the toast layout.
                TypedValue tv = new TypedValue();
                // Stays 0 when the theme has no actionBarSize, which gives the window zero height.
                int actionBarHeight = 0;
                if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true) ) {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,context.getResources().getDisplayMetrics());
                }

                layoutParams.height = actionBarHeight;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                layoutParams.format = PixelFormat.TRANSLUCENT;
                layoutParams.windowAnimations = R.style.CustomToastAnimStyle;

                // Window type by API level: 26 and up use the application overlay type. Level 25
                // is above N and gets the system alert type. Level 24 and below get the toast
                // type. For example, API 25 gives TYPE_SYSTEM_ALERT and API 24 gives TYPE_TOAST.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type =  WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    } else {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                    }
                }
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (CustomApplication.getInstance().getTopVisibleActivity() != null) {
                        Rect rect = new Rect();
                        // The width is the visible display frame of the top visible activity; for
                        // example, a frame from left 0 to right 1080 gives a width of 1080 px.
                        CustomApplication.getInstance().getTopVisibleActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                        layoutParams.width = rect.right - rect.left;
                    } else {
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    }

                    //In immersive mode, move up by the status bar height so the toast covers the status bar
                    try {
                        // The whole system UI visibility value must equal one of the two immersive
                        // flag sets exactly, so any extra flag leaves y at 0. A negative y,
                        // together with TOP gravity and FLAG_LAYOUT_NO_LIMITS, lifts the window
                        // over the status bar.
                        if (CustomApplication.getInstance().getTopVisibleActivity() != null
                                && CustomApplication.getInstance().getTopVisibleActivity().getWindow() != null
                                && (CustomApplication.getInstance().getTopVisibleActivity().getWindow().getDecorView().getWindowSystemUiVisibility() == ViewFlags.getImmersiveFlags()
                                || CustomApplication.getInstance().getTopVisibleActivity().getWindow().getDecorView().getWindowSystemUiVisibility() == ViewFlags.getStableImmersiveFlags())) {
                            layoutParams.y = -getStatusBarHeight();
                        } else {
                            layoutParams.y = 0;
                        }
                    } catch (NullPointerException ne) {
                        layoutParams.y = 0;
                    }

                    layoutParams.x = 0;
                } else {
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.x = 0;
                    layoutParams.y = 0;
                }

                view.setOnTouchListener(touchListener);

                // Enqueued only after the params are set, because ToastQueue may add the view
                // straight away.
                ToastQueue.getInstance().enqueue(CustomToast.this);
            }
        });

    }

    /**
     * A value of 0 means not yet looked up; if the platform dimen is missing it stays 0, the
     * lookup repeats on each call, and y ends up 0.
     */
    private int statusBarHeight;
    private int getStatusBarHeight() {
        if (0 == statusBarHeight) {
            int resourceId = IntentLauncher.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = IntentLauncher.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    /**
     * Drag state shared across the events of one gesture; downY and lastY are raw screen
     * coordinates.
     */
    private boolean touchMoved;
    private int lastY;
    private int downY;
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @TargetApi(Build.VERSION_CODES.FROYO)
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Computed from the previous event's positions, before this event updates lastY, so it
            // lags one event behind. For example, a down at 500 then a move to 490 gives deltaY 0,
            // which is above -5, so there is no drag yet. A next move to 480 gives 490 - 500 =
            // -10, which drags the view to y = min(480 - 500, 0) = -20.
            int deltaY = lastY - downY;
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = (int) motionEvent.getRawY();
                    downY = lastY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastY = (int) motionEvent.getRawY();
                    if (deltaY > -5) {
                        touchMoved = false;
                        break;
                    }
                    // Only a one-finger move drags the view; a second pointer stops the drag
                    // without moving it back.
                    if (motionEvent.getPointerCount() == 1) {
                        touchMoved = true;
                        // Clamped to 0, so the toast can only be pulled up, never below its rest
                        // position.
                        float y = Math.min(motionEvent.getRawY() - downY, 0);
                        ViewCompat.setY(CustomToast.this.view, y);
                    } else {
                        touchMoved = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Every ACTION_UP dismisses, including a plain tap. The listener is removed so
                    // that a later ACTION_UP cannot queue a second removal.
                    dismiss();
                    view.setOnTouchListener(null);
                    break;
            }
            // Events are consumed only while dragging; otherwise they stay unconsumed and can
            // still reach other handlers.
            return touchMoved;
        }

    };
}
