/*
 * Full-width overlay panel docked to the bottom of the screen that shows log text pushed by local
 * broadcasts. The Start and net-debug buttons each switch a capture flag. The shared
 * ACTION_HTTP_LOG receiver is registered when the first flag goes on and unregistered when both
 * are off. The receiver appends each EXTRA_LOG_TEXT payload and scrolls to the end. Other buttons
 * clear, copy, hide or close; closing resets both flags and notifies the OnCloseListener.
 */
package com.tencent.livemaster.business.setting.netdiagonse.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.ClipboardManager;
import android.text.Layout;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

public class FloatLogWindow extends LinearLayout implements View.OnClickListener {

    private Button startButton;

    private Button cleanButton;

    private Button copyButton;

    private Button closeButton;

    private Button hideButton;

    private Button netDebugButton;

    private TextView logTextView;

    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    private boolean running = false;

    private boolean netDebugRunning = false;

    /**
     * Tracks whether this view was added to the window manager; toggleWindow decides by it.
     */
    private boolean visible = false;

    private HttpLogBroadCastReceiver logReceiver;

    private OnCloseListener onCloseListener;

    /**
     * Sets window parameters only; the views and the receiver come from initViews, which only the
     * one-argument constructor calls.
     */
    public FloatLogWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWindowParams();
    }

    public FloatLogWindow(Context context) {
        super(context);
        this.initWindowParams();
        this.initViews();
    }

    public void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_log_window, this, true);
        cleanButton = findViewById(R.id.float_log_btn_clean);
        copyButton = findViewById(R.id.float_log_btn_copy);
        startButton = findViewById(R.id.float_log_btn_start);
        closeButton = findViewById(R.id.float_log_btn_close);
        hideButton= findViewById(R.id.float_log_btn_hide);
        netDebugButton = findViewById(R.id.float_log_btn_netDebugstart);
        startButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        hideButton.setOnClickListener(this);
        netDebugButton.setOnClickListener(this);

        logTextView = findViewById(R.id.float_log_text_view);
        logTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        startButton.setOnClickListener(this);
        // The receiver is created only here; every registration path checks it for null.
        logReceiver = new HttpLogBroadCastReceiver();
    }



    private void initWindowParams() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
        }

        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void showWindow() {
        // visible changes only when the view is actually added.
        if (windowManager != null && getParent() == null) {
            windowManager.addView(this, layoutParams);
            visible = true;
        }
    }

    public void hideWindow(){
        if (windowManager != null){
            windowManager.removeViewImmediate(this);
            visible = false;
        }
    }
    public void toggleWindow(){
        if(!visible){
            this.showWindow();
        } else {
            this.hideWindow();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.float_log_btn_start :
                // The Start and net-debug buttons each keep their own state. The receiver stays
                // registered while either of them is on.
                running = running ? false : true;
                if(running){
                    startButton.setText("Stop");
                    startButton.setBackgroundColor(getResources().getColor(R.color.pink_pressed));
                    // Registers only if net debug has not already registered the receiver.
                    if (logReceiver != null && !netDebugRunning){
                        LocalBroadcastManager.getInstance(getContext()).registerReceiver(logReceiver, new IntentFilter("ACTION_HTTP_LOG"));
                    }
                } else {
                    startButton.setText("Start");
                    startButton.setBackgroundColor(getResources().getColor(R.color.common_green));
                    // Unregisters only when net debug is off too; otherwise the receiver keeps
                    // serving it.
                    if (logReceiver != null && !netDebugRunning){
                        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(logReceiver);
                    }
                }
                break;
            case R.id.float_log_btn_netDebugstart:
                netDebugRunning = netDebugRunning ? false : true;
                if(netDebugRunning){
                    netDebugButton.setText("NetSP");
                    netDebugButton.setBackgroundColor(getResources().getColor(R.color.color_Y1));
                    if (logReceiver != null){
                        if (!running){
                            LocalBroadcastManager.getInstance(getContext()).registerReceiver(logReceiver, new IntentFilter("ACTION_HTTP_LOG"));
                        }
                        ServiceLocator.getNetDebugProvider().reportLog("");
                    }
                } else {
                    netDebugButton.setText("NetST");
                    netDebugButton.setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
                    // Unregisters only when the Start capture is off too.
                    if (logReceiver != null && !running){
                        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(logReceiver);
                    }
                }
                break;
            case R.id.float_log_btn_clean:
                logTextView.setText("");
                // Resets the scroll as well, since the text view scrolls its own content.
                logTextView.scrollTo(0, 0);
                break;
            case R.id.float_log_btn_copy:
                this.copyToClipboard(logTextView.getText().toString());
                ToastBuilder.success("已复制到剪贴板").show();
                break;
            case R.id.float_log_btn_hide:
                this.hideWindow();
                break;
            case R.id.float_log_btn_close:
                this.hideWindow();
                // Unregisters only if one of the flags had registered the receiver, then clears
                // both so a reopened panel starts with capture off.
                if ((running || netDebugRunning) && logReceiver != null){
                    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(logReceiver);
                }
                running = false;
                netDebugRunning = false;
                if (onCloseListener != null){
                    // FloatLogService, as listener, stops itself here.
                    onCloseListener.onClose();
                }
                break;
        }

    }

    public void copyToClipboard(String str) {
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the trimmed text through the text-package ClipboardManager.
        cmb.setText(str.trim());
    }

    public class HttpLogBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String logText = intent.getStringExtra("EXTRA_LOG_TEXT");
            // The view update runs as a task posted through TaskExecutor, not directly inside
            // onReceive.
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    logTextView.setText(logTextView.getText().toString() + logText);

                    final Layout layout = logTextView.getLayout();

                    // Layout is null before the first layout pass; then no scrolling is done.
                    if (layout != null) {
                        // Distance the last line's bottom lies below the visible area, e.g. bottom
                        // 2000px, scrollY 1200, height 600 gives 200; zero or less means it is
                        // already visible.
                        int scrollDelta = layout.getLineBottom(logTextView.getLineCount() - 1)
                                - logTextView.getScrollY() - logTextView.getHeight();
                        if (scrollDelta > 0) {
                            logTextView.scrollBy(0, scrollDelta);
                        }
                    }
                }
            });

        }
    }

    public OnCloseListener getmOnCloseListener() {
        return onCloseListener;
    }

    public void setmOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    /**
     * Called after the close button hides the window and turns capture off.
     */
    public interface OnCloseListener{
        void onClose();
    }
}
