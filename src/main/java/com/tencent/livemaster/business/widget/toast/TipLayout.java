/*
 * A RelativeLayout banner that slides down from above, stays briefly, then slides back up and
 * hides. show() makes it visible and runs a 400 ms drop-in. That animation's end calls
 * slideOutDelayed, which waits 1000 ms on a Handler, runs the reverse 400 ms animation, sets the
 * view GONE and notifies the optional end listener. One full cycle takes about 1.8 seconds.
 * Calling show again during a cycle starts a new drop-in. The earlier delayed slide-out still
 * fires on its own schedule.
 */
package com.tencent.livemaster.business.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DisplayUtil;
import com.tencent.livemaster.R;

public class TipLayout extends RelativeLayout {
    public TipLayout(Context context) {
        super(context);
    }

    public TipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Becomes visible first so the slide-in can be seen. It moves from one tip height (dimen_27a)
     * above its rest position down to -DisplayUtil.getStatusBarHeight over 400 ms.
     */
    public void show() {
        setVisibility(VISIBLE);

        // Offsets are absolute pixels from the layout position. For example, with a tip height of
        // 120 px and a status bar of 60 px, Y moves from -180 to -60 while X stays at 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -LanguageHelper.getDimension(R.dimen.dimen_27a) - DisplayUtil.getStatusBarHeight(TipLayout.this.getContext()),
                Animation.ABSOLUTE, -DisplayUtil.getStatusBarHeight(TipLayout.this.getContext()));
        translateAnimation.setDuration(400);
        // A TranslateAnimation does not move the layout itself, so fillAfter is what keeps the
        // banner drawn at the end offset between the two animations.
        translateAnimation.setFillAfter(true);
        startAnimation(translateAnimation);
        // Attached after startAnimation; the animation only begins on a later frame, so
        // onAnimationEnd still reaches this listener.
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                slideOutDelayed();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void slideOutDelayed() {
        // The Handler uses the looper of the thread running onAnimationEnd, which is the UI
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, -DisplayUtil.getStatusBarHeight(TipLayout.this.getContext()),
                        Animation.ABSOLUTE, -LanguageHelper.getDimension(R.dimen.dimen_27a) - DisplayUtil.getStatusBarHeight(TipLayout.this.getContext()));
                translateAnimation.setDuration(400);
                translateAnimation.setFillAfter(true);
                startAnimation(translateAnimation);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // GONE, after the fill-after slide-out, hides the banner and frees its
                        // space until the next show.
                        setVisibility(GONE);
                        if (listener != null) {
                            listener.onEnd();
                        }
                    }
                });
            }
        }, 1000);
    }

    /**
     * Only one listener is kept; setAnimationEnd replaces it and null disables the callback.
     */
    private OnAnimationEndListener listener;

    public interface OnAnimationEndListener {
        public void onEnd();
    }

    public void setAnimationEnd(OnAnimationEndListener listener) {
        this.listener = listener;
    }

}
