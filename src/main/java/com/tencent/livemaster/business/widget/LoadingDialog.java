/*
 * A full-screen loading dialog with a looping frame animation, an optional circular progress bar,
 * an optional title and a close button. Each constructor inflates a layout, looks up the views and
 * starts the animation; the one taking showTitle uses a different layout with a title view, and
 * the four-argument form builds on it to toggle the close button and progress bar. show sizes the
 * window to match the parent and resets progress to 0 each time. The close button and the back key
 * only call the OnCloseListener, so dismissing is left to that listener.
 */
package com.tencent.livemaster.business.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.widget.progressbar.CircleProgressBar;

/**
 * A dialog showing a loading animation and progress
 */

public  class LoadingDialog extends Dialog implements View.OnClickListener {

    /**
     * Each constructor casts the image's drawable, so progress_loading must be an
     * AnimationDrawable or construction fails.
     */
    private final AnimationDrawable animationDrawable;
    private CircleProgressBar progressBar;
    private ImageView imageView;
    private View closeButton;
    private OnCloseListener listener;
    private TextView titleView;

    public LoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
        View view = getLayoutInflater().inflate(R.layout.view_loading_dialog_layout, null);
        setContentView(view);
        imageView = findViewById(R.id.loading_dialog_img);
        progressBar = findViewById(R.id.circle_progress);
        imageView.setImageResource(R.drawable.progress_loading);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        // Touches outside the window do not cancel the dialog.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Same setup as the default constructor, with a caller-chosen theme.
     */
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(getLayoutInflater().inflate(R.layout.view_loading_dialog_layout, null));
        imageView = findViewById(R.id.loading_dialog_img);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        progressBar = findViewById(R.id.circle_progress);
        imageView.setImageResource(R.drawable.progress_loading);
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        setCanceledOnTouchOutside(false);
    }

    /**
     * Inflates the scan-loading layout, and this is the only constructor that looks up titleView;
     * it stays null in the other two.
     */
    public LoadingDialog(Context context, boolean showTitle){
        super(context, R.style.CustomDialog);
        View view = getLayoutInflater().inflate(R.layout.view_music_scan_loading_dialog_layout, null);
        setContentView(view);
        imageView = findViewById(R.id.loading_dialog_img);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        titleView = findViewById(R.id.loading_dialog_title);
        if(showTitle) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        progressBar = findViewById(R.id.circle_progress);
        imageView.setImageResource(R.drawable.progress_loading);
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        setCanceledOnTouchOutside(false);
    }

    /**
     * The null checks cover layouts lacking the close button or progress bar; the title flag is
     * handled by the delegated constructor.
     */
    public LoadingDialog(Context context, boolean showTitle, boolean showCloseButton, boolean showProgress){
        this(context, showTitle);
        if(closeButton != null) {
            closeButton.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
        }
        if(progressBar != null){
            progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void show() {
        // setupWindow runs before every show, so reopening the dialog starts progress back at 0.
        setupWindow();
        super.show();
    }

    protected void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // Progress is reset even when the bar is hidden.
        setProgress(0);
    }

    public void showCloseButton() {
        if(closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    public void showProgressBar(){
        if(progressBar != null){
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void setProgress(int progress) {
        if(progressBar != null){
            progressBar.setProgress(progress);
        }
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the close button registers this dialog as its click listener, so only that id is
        // handled.
        switch (v.getId()) {
            case R.id.btn_close:
                if(listener != null) {
                    listener.onClickCloseBtn();
                }
                break;
                default:
                    break;

        }
    }

    /**
     * Replaces the default cancel on back: the dialog stays open unless the listener dismisses it.
     */
    @Override
    public void onBackPressed() {
        if(listener != null) {
            listener.onClickCloseBtn();
        }
    }

    /**
     * Needs titleView, which only the showTitle constructors set; it also makes the title visible
     * even if the constructor hid it.
     */
    public void showTitle(String message){
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(message);
    }
    public interface OnCloseListener {
        void onClickCloseBtn();
    }



    /**
     * Same as showCloseButton.
     */
    public void showCloseBtn() {
        showCloseButton();
    }
}
