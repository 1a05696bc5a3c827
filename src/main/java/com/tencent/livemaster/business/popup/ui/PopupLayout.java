/*
 * Builds a popup view from a Builder. It uses either a caller-supplied view filling the layout or
 * an inflated standard card with optional background and topic images, content text, a single
 * button, a skip link and a close button, each shown only when its Builder value is set. The
 * Builder is kept, so clicks are dispatched by view id to its callbacks, attach and detach fire
 * its lifecycle listeners, and orientation changes decide the topic image again. Of the PopupView
 * methods only bindContainer and getViewTag do anything, and the bound holder is what dismiss
 * uses.
 */
package com.tencent.livemaster.business.popup.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.popup.center.PopupContainerHolder;
import com.tencent.livemaster.business.popup.center.PopupView;

public class PopupLayout extends RelativeLayout implements View.OnClickListener, PopupView{

    /**
     * Root of the visible card: the custom view when one is given, otherwise the inflated
     * popup_container; setContentVisible toggles it.
     */
    protected View container;
    protected View closeButton;

    protected RoundedImageView backgroundImage;
    protected RoundedImageView topicImage;

    protected TextView contentText;
    protected TextView singleButton;

    protected TextView skipLinkText;
    protected RelativeLayout skipLinkLayout;

    /**
     * Assigned only on the inflated path, so it stays null for a custom view.
     */
    private String viewTag;

    /**
     * Null until bindContainer runs, so dismiss does nothing before then.
     */
    private PopupContainerHolder controller;

    /**
     * Read again after construction by onClick, the attach and detach hooks and
     * onConfigurationChanged, so setter calls made after build still take effect there.
     */
    protected final Builder builder;

    /**
     * Receives the popup itself plus the clicked view, so one listener can tell the click targets
     * apart.
     */
    public interface PopupClickListener {
        void onPopupClick(@NonNull PopupLayout dialog, View view);
    }

    public interface PopupLifecycleListener {
        void onPopupShow(@NonNull PopupLayout dialog);
        void onPopupDismiss(@NonNull PopupLayout dialog);
    }

    /**
     * Visible contents are applied right away from the Builder's current values.
     */
    public PopupLayout(Builder builder) {
        super(builder.context);
        this.builder = builder;
        applyBuilder(builder);
    }

    public void applyBuilder(Builder builder) {
        // The fixed id popup_custom is set on both paths.
        setId(R.id.popup_custom);
        if (builder.customView != null) {
            // Custom path: only container is set, so every other view field stays null;
            // getSingleBtnView then returns null and updateTopicImage skips its work.
            container = builder.customView;
            addView(builder.customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // attachToRoot true adds the inflated children to this layout, which is why
            // findViewById on this view finds them.
            LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_popup, this, true);
            container = findViewById(R.id.popup_container);
            closeButton = findViewById(R.id.popup_close_btn);

            backgroundImage = findViewById(R.id.popup_bg);
            topicImage = findViewById(R.id.popup_topic_image);

            contentText = findViewById(R.id.popup_content);
            singleButton = findViewById(R.id.popup_single_btn);
            skipLinkText = findViewById(R.id.popup_skip_link_text);
            skipLinkLayout = findViewById(R.id.popup_skip_link_layout);

            container.setBackgroundResource(R.drawable.bg_solid_white_single_status);

            // A listener is registered only when its callback exists; the close button, the single
            // button and the skip link follow the same rule.
            if (builder.containerCallback != null) {
                container.setOnClickListener(this);
            }

            // The null checks let a layout leave out the background image view; a null bitmap
            // hides the view with GONE, which frees its space.
            if (backgroundImage != null) {
                if (builder.backgroundBitmap != null) {
                    backgroundImage.setVisibility(VISIBLE);
                    backgroundImage.setImageBitmap(builder.backgroundBitmap);
                } else {
                    backgroundImage.setVisibility(GONE);
                }
            }

            if (builder.closeCallback != null) {
                // Unlike the other views, closeButton is used without a null check, so the layout
                // must contain popup_close_btn whenever a close callback is set.
                closeButton.setOnClickListener(this);
            }

            // Example: with a topic bitmap and hideTopicInLandscape true, a landscape start hides
            // the topic and a portrait start shows it; without a bitmap the topic is always
            // hidden.
            if (builder.topicBitmap == null) {
                updateTopicImage(false);
            } else {
                // 如果hideTopicInLandscape==true(横排需要隐藏topic)，隐藏topic
                if (builder.hideTopicInLandscape && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    updateTopicImage(false);
                } else {
                    updateTopicImage(true);
                }
            }

            if (contentText != null) {
                if (builder.content != null) {
                    contentText.setVisibility(VISIBLE);
                    contentText.setText(builder.content);
                } else {
                    contentText.setVisibility(GONE);
                }
            }

            if (singleButton != null) {
                // The text decides visibility: with no button text the button is gone even if a
                // callback was set.
                if (builder.singleButtonText != null) {
                    singleButton.setVisibility(VISIBLE);
                    singleButton.setText(builder.singleButtonText);
                    if (builder.singleButtonCallback != null) {
                        singleButton.setOnClickListener(this);
                    }
                } else {
                    singleButton.setVisibility(GONE);
                }
            }

            if (skipLinkText != null) {
                // Visibility is set on skipLinkLayout while only skipLinkText is null-checked, so
                // the layout needs both ids. The click listener goes on the whole layout, whose id
                // is the one onClick matches.
                if (builder.skipText != null) {
                    skipLinkLayout.setVisibility(VISIBLE);
                    skipLinkText.setText(builder.skipText);
                    if (builder.skipCallback != null) {
                        skipLinkLayout.setOnClickListener(this);
                    }
                } else {
                    skipLinkLayout.setVisibility(GONE);
                }
            }

            viewTag = builder.viewTag;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.builder.showListener != null) {
            this.builder.showListener.onPopupShow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.builder.dismissListener != null) {
            this.builder.dismissListener.onPopupDismiss(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_container: {
                if (builder.containerCallback != null) {
                    builder.containerCallback.onPopupClick(this, v);
                }
                break;
            }
            case R.id.popup_single_btn: {
                if (builder.singleButtonCallback != null) {
                    builder.singleButtonCallback.onPopupClick(this, v);
                }
                break;
            }
            case R.id.popup_skip_link_layout: {
                if (builder.skipCallback != null) {
                    builder.skipCallback.onPopupClick(this, v);
                }
                break;
            }
            case R.id.popup_close_btn: {
                if (builder.closeCallback != null) {
                    builder.closeCallback.onPopupClick(this, v);
                }
                break;
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (builder.hideTopicInLandscape && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateTopicImage(false);
        } else {
            if (builder.topicBitmap != null) {
                updateTopicImage(true);
            }
        }
    }

    /**
     * Callers pass true only when builder.topicBitmap is non-null; a null topicImage, as on the
     * custom path, makes this a no-op.
     */
    private void updateTopicImage(boolean show) {
        if (topicImage != null) {
            if (show) {
                topicImage.setVisibility(VISIBLE);
                topicImage.setImageBitmap(builder.topicBitmap);
            } else {
                topicImage.setVisibility(GONE);
            }
        }
    }

    /**
     * Null on the custom path.
     */
    public View getSingleBtnView() {
        return singleButton;
    }

    /**
     * Toggles only container, so the outer layout stays in the hierarchy and stays attached.
     */
    public void setContentVisible(boolean visible) {
        if (visible) {
            container.setVisibility(VISIBLE);
        } else {
            container.setVisibility(GONE);
        }
    }

    /**
     * Hands closing to the bound holder's finishContainer; before bindContainer this is a no-op.
     */
    public void dismiss() {
        if (controller != null) {
            controller.finishContainer();
        }
    }

    /**
     * Setters return this for chaining. Those that feed the standard layout throw
     * IllegalStateException once customView is non-null, and the custom path reads none of them.
     * setContainerCallback, setShowListener and setHideTopicInLandscape skip that check.
     */
    public static class Builder {
        protected Context context;
        protected Bitmap backgroundBitmap;

        protected PopupClickListener containerCallback;
        protected PopupClickListener closeCallback;

        protected Bitmap topicBitmap;
        // 此处两个参数影响的是topicImage的行为。横屏的时候是否需要隐藏topicImage
        protected boolean hideTopicInLandscape;

        protected CharSequence content;
        protected String viewTag;

        protected String singleButtonText;
        protected PopupClickListener singleButtonCallback;

        protected CharSequence skipText;
        protected PopupClickListener skipCallback;

        protected PopupLifecycleListener showListener;
        protected PopupLifecycleListener dismissListener;

        protected View customView;

        /**
         * This context becomes the view's context through the PopupLayout constructor.
         */
        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setBackgroundImage(Bitmap bitmap) {
            if (customView != null)
                throw new IllegalStateException("You cannot set content() when you're using a custom view.");
            this.backgroundBitmap = bitmap;
            return this;
        }

        public Builder setContainerCallback(PopupClickListener callback) {
            this.containerCallback = callback;
            return this;
        }

        public Builder setCloseCallback(PopupClickListener closeCallback) {
            if (customView != null)
                throw new IllegalStateException("You cannot set onCancel() when you're using a custom view.");
            this.closeCallback = closeCallback;
            return this;
        }

        public Builder setTopicImage(Bitmap bitmap) {
            if (customView != null)
                throw new IllegalStateException("You cannot set topicImage() when you're using a custom view.");
            this.topicBitmap = bitmap;
            return this;
        }

        public Builder setContent(CharSequence content) {
            if (customView != null)
                throw new IllegalStateException("You cannot set content() when you're using a custom view.");
            this.content = content;
            return this;
        }

        public Builder setViewTag(String viewTag) {
            if (customView != null)
                throw new IllegalStateException("You cannot set content() when you're using a custom view.");
            this.viewTag = viewTag;
            return this;
        }

        public Builder setSingleButtonText(String singleButtonText) {
            if (customView != null)
                throw new IllegalStateException("You cannot set singleBtn() when you're using a custom view.");
            this.singleButtonText = singleButtonText;
            return this;
        }

        public Builder setSingleButtonCallback(PopupClickListener singleBtnCallback) {
            if (customView != null)
                throw new IllegalStateException("You cannot set onClickSingleBtn() when you're using a custom view.");
            this.singleButtonCallback = singleBtnCallback;
            return this;
        }

        public Builder setSkipText(CharSequence skipText) {
            if (customView != null)
                throw new IllegalStateException("You cannot set skipText() when you're using a custom view.");
            this.skipText = skipText;
            return this;
        }

        public Builder setSkipCallback(PopupClickListener skipTextCallback) {
            if (customView != null)
                throw new IllegalStateException("You cannot set skipTextCallback() when you're using a custom view.");
            this.skipCallback = skipTextCallback;
            return this;
        }

        public Builder setShowListener(PopupLifecycleListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setHideTopicInLandscape(boolean hideTopicInLandscape) {
            this.hideTopicInLandscape = hideTopicInLandscape;
            return this;
        }

        public PopupLayout build() {
            // Each call makes a new PopupLayout that shares this Builder instance.
            return new PopupLayout(this);
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void bindContainer(PopupContainerHolder controller) {
        this.controller = controller;
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getViewTag() {
        return viewTag;
    }
}
