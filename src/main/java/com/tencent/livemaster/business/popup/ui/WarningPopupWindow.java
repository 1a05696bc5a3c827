/*
 * Full-screen warning message added straight to the WindowManager as a system-level window rather
 * than through an activity. show fades it in over 200 ms, and the confirm button fades it out and
 * then removes it. While attached it listens to AppStateManager and hides itself whenever the app
 * goes to the background.
 */
package com.tencent.livemaster.business.popup.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.appstate.AppStateListener;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.report.AnalyticsUtil;

public class WarningPopupWindow extends RelativeLayout implements View.OnClickListener, AppStateListener {
    private TextView messageText;
    private Button confirmButton;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    public WarningPopupWindow(Context context, String message) {
        super(context);
        initViews(message);
        initWindowParams();
    }

    /**
     * This constructor skips initViews, so no layout is inflated and the button and message fields
     * stay null.
     */
    public WarningPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWindowParams();
    }

    public void initViews(String message) {
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_warning_layout, this, true);
        confirmButton = findViewById(R.id.dialog_right_btn);
        messageText = findViewById(R.id.dialog_msg_text);

        confirmButton.setOnClickListener(this);
        messageText.setText(message);
    }

    /**
     * Reuses an existing LayoutParams when one is present. RGBA_8888 gives the window an alpha
     * channel so the fade shows, and MATCH_PARENT in both directions makes it cover the screen.
     */
    protected void initWindowParams() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
        }
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onClick(View v) {
        // Every click is reported before dispatch; only the confirm button has this listener.
        AnalyticsUtil.reportClick(v);
        switch (v.getId()) {
            case R.id.dialog_right_btn:
                dismiss();
                break;
        }
    }

    public void dismiss() {
        if (windowManager != null) {
            // Alpha is forced to 1 so the fade starts fully opaque; the view is removed only in
            // the end action, so it stays attached while it fades.
            ViewCompat.setAlpha(WarningPopupWindow.this, 1.f);
            ViewCompat.animate(WarningPopupWindow.this)
                    .alpha(0.f)
                    .setDuration(200)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (windowManager != null) {
                                // removeViewImmediate detaches at once, which runs
                                // onDetachedFromWindow and unregisters the state listener.
                                // WindowManager throws for a view it never added, so dismiss
                                // belongs after a successful show.
                                windowManager.removeViewImmediate(WarningPopupWindow.this);
                            }
                        }
                    });
        }
    }

    public void show() {
        if (windowManager != null) {
            // Example: on API 26 without overlay permission neither branch runs and nothing is
            // shown; on API 21 the view is always added. Alpha starts at 0 before addView so the
            // view appears through the fade.
            if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(getContext())) {
                ViewCompat.setAlpha(WarningPopupWindow.this, 0.f);
                windowManager.addView(WarningPopupWindow.this, layoutParams);
                ViewCompat.animate(WarningPopupWindow.this)
                        .alpha(1.f)
                        .setDuration(200)
                        .start();
            } else if (Build.VERSION.SDK_INT < 23) {
                ViewCompat.setAlpha(WarningPopupWindow.this, 0.f);
                windowManager.addView(WarningPopupWindow.this, layoutParams);
                ViewCompat.animate(WarningPopupWindow.this)
                        .alpha(1.f)
                        .setDuration(200)
                        .start();
            }
        }
    }

    @Override
    public void onAppStateChange(boolean foreground) {
        if (foreground) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment, so the manager holds this view only while it is in
        // the window.
        AppStateManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppStateManager.getInstance().removeListener(this);
    }
}
