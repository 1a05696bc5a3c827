/*
 * Shows a tip popup whose look, auto-dismiss delay and show-once rule come from a TipsConfig
 * subclass set through setConfig. initAttributes and initViews read the config for dismissibility,
 * background, size, text and padding. showAtAnchorView shows the window only while
 * config.shouldShow() is true; otherwise it dismisses at once. After showing, it may post a timed
 * dismissal. Each dismissal cancels that timer and, if the tip was eligible, records its
 * preference key so it won't show again.
 */
package com.tencent.livemaster.business.guide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.ibg.uilibrary.popup.BasePopupWindow;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.live.uikit.plugin.helper.ActivityUtils;

public class TipsGuideWindow extends BasePopupWindow<TipsGuideWindow> {

    private AppCompatTextView tipsText;
    private TipsConfig config;

    /**
     * The delay can end after the hosting screen is gone, so nothing is done unless the context is
     * alive and the window is still open.
     */
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (!ActivityUtils.isContextAlive(getContext())) {
                return;
            }
            if (isShowing()) {
                onDismiss();
            }
        }
    };

    public static TipsGuideWindow create(Context context) {
        return new TipsGuideWindow(context);
    }

    public TipsGuideWindow(Context context) {
        setContext(context);
    }

    public TipsGuideWindow setConfig(TipsConfig config) {
        this.config = config;
        return this;
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.view_new_guide_window);

        // With no config, the base class's own outside-dismiss setting is kept.
        if (config != null) {
            setOutsideDismissible(config.isDismissible());
        }
    }

    @Override
    protected void initViews(View view) {
        tipsText = (AppCompatTextView) findViewById(R.id.new_guide_tips_text);

        if (config != null && tipsText != null) {
            tipsText.setBackgroundResource(config.getBackgroundRes());
            // Width and height replace the layout params outright, so a config must set both: an
            // unset value of 0 gives zero size, while RelativeLayout.LayoutParams.WRAP_CONTENT
            // (-2) sizes the text to its content.
            tipsText.setLayoutParams(new RelativeLayout.LayoutParams(config.getWidth(), config.getHeight()));
            tipsText.setText(config.getText());

            // Padding is applied only when at least one side is positive. With all four at 0 the
            // layout's own padding stays; with left 8 and the rest 0, the other three sides are
            // set to 0.
            if (config.getPaddingTop() > 0 || config.getPaddingBottom() > 0 ||
                    config.getPaddingLeft() > 0 || config.getPaddingRight() > 0) {
                tipsText.setPadding(config.getPaddingLeft(), config.getPaddingTop(),
                        config.getPaddingRight(), config.getPaddingBottom());
            }
        }
    }

    @Override
    public void showAtAnchorView(@NonNull View view, int offsetX, int offsetY, int gravity, int animationStyle) {
        // A null config or one that shouldn't show dismisses the window right away without showing
        // it.
        if (config != null && config.shouldShow()) {
            super.showAtAnchorView(view, offsetX, offsetY, gravity, animationStyle);

            // A duration of 0 or less leaves the window open until it is dismissed some other way.
            if (config.getDuration() > 0) {
                TaskExecutor.getInstance().postDelayed(dismissTask, config.getDuration());
            }
        } else {
            onDismiss();
        }
    }

    @Override
    protected void onWindowDismissed() {
        super.onWindowDismissed();
        TaskExecutor.getInstance().cancel(dismissTask);

        // shouldShow is checked again so a disabled config, or one whose key is already stored, is
        // not marked as shown.
        if (config != null && config.shouldShow()) {
            config.markShown();
        }
    }

    /**
     * Holds a tip's appearance and its show-once rule. Subclasses supply the StoreManager key and
     * the duration, which is used as the postDelayed delay.
     */
    public static abstract class TipsConfig {
        private int backgroundRes;
        private String text;
        private int width;
        private int height;

        private int paddingLeft;
        private int paddingRight;
        private int paddingTop;
        private int paddingBottom;
        /**
         * Starts true; setEnabled(false) makes shouldShow return false, so the tip is skipped.
         */
        private boolean enabled = true;

        abstract public String getPreferenceKey();

        /**
         * Returns true unless overridden; it feeds setOutsideDismissible in initAttributes.
         */
        public boolean isDismissible() {
            return true;
        }

        abstract public int getDuration();

        public boolean shouldShow() {
            // True only when enabled and no true value is yet stored under this config's key.
            return enabled && !StoreManager.getBoolean(getPreferenceKey(), false);
        }

        public void markShown() {
            StoreManager.putBoolean(getPreferenceKey(), true);
        }

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public void setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getPaddingLeft() {
            return paddingLeft;
        }

        public void setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
        }

        public int getPaddingRight() {
            return paddingRight;
        }

        public void setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
        }

        public int getPaddingTop() {
            return paddingTop;
        }

        public void setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
        }

        public int getPaddingBottom() {
            return paddingBottom;
        }

        public void setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
