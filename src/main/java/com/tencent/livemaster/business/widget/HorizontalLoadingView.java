/*
 * Shows an endlessly sliding loading image. Each constructor registers a one-shot layout listener.
 * On the first layout it adds a full-width image, starts a ValueAnimator that shifts the image
 * left by 20 dp every 500 ms, and removes itself, so the image and animator are made once. The
 * animator is kept in loadingAnimator so that visibility changes of this view or its window can
 * start or cancel it, and detaching cancels it. Before the first layout those callbacks find it
 * null and do nothing.
 */
package com.tencent.livemaster.business.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;

public class HorizontalLoadingView extends FrameLayout {
    private ValueAnimator loadingAnimator;

    public HorizontalLoadingView(Context context) {
        super(context);
        initLoadingAnimation();
    }

    public HorizontalLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoadingAnimation();
    }

    public HorizontalLoadingView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLoadingAnimation();
    }

    /**
     * 初始化动画
     */
    private void initLoadingAnimation() {

        this.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        final ImageView iconImg = new ImageView(getContext());
                        final int imgHeight = LanguageHelper.getDimension(R.dimen.dimen_55a);
                        iconImg.setImageResource(R.drawable.room_loading_bak);
                        iconImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LayoutParams params = new LayoutParams(
                                LayoutParams.MATCH_PARENT, imgHeight);
                        params.gravity = Gravity.CENTER;
                        // Negative margins widen the image past both edges. The right overhang
                        // equals the animation distance, so a shift of up to 20 dp never pulls the
                        // image's right edge inside the layout.
                        params.rightMargin = -DeviceInfo.dpToPx(
                                getContext(), 20.0f);
                        params.leftMargin = -35;
                        addView(iconImg, params);

                        // Setup the loading animation
                        ValueAnimator animator = ValueAnimator.ofFloat(
                                0,
                                DeviceInfo.dpToPx(getContext(),
                                        20.0f));
                        animator.setInterpolator(new LinearInterpolator());
                        // RESTART with INFINITE jumps the offset back to 0 after each 500 ms run.
                        animator.setRepeatMode(ValueAnimator.RESTART);
                        animator.setRepeatCount(ValueAnimator.INFINITE);
                        animator.setDuration(500);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            @Override
                            public void onAnimationUpdate(
                                    ValueAnimator animation) {

                                if (animation.getAnimatedValue() != null) {
                                    // The value is negated so the image moves left as the animator
                                    // counts from 0 up to 20 dp.
                                    iconImg.setTranslationX(-(float) animation
                                            .getAnimatedValue());
                                }
                            }
                        });

                        animator.start();
                        loadingAnimator = animator;

                        // removeOnGlobalLayoutListener exists from API 16; older versions only
                        // have the deprecated removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= 16)
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        else
                            getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only changes to this view's own visibility count; a change on an ancestor is ignored
        // here.
        if (changedView == this && loadingAnimator != null) {
            if (visibility == View.VISIBLE) {
                loadingAnimator.start();
            } else {
                loadingAnimator.cancel();
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (loadingAnimator != null) {
            if (visibility == View.VISIBLE) {
                loadingAnimator.start();
            } else {
                loadingAnimator.cancel();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (null != loadingAnimator) {
            // Cancelling stops the animator from updating the image once the view leaves the
            // window.
            loadingAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
