/*
 * Runs alpha fade-in and fade-out animations on views and reports when each ends through a
 * callback. One static fade-out and one static fade-in are shared across all views, so starting a
 * new fade of the same kind stops the running one without firing its callback. cancelAll stops
 * both. Each animation clears its own static field when it ends and then calls the callback.
 */
package com.tencent.livemaster.business.live.plugin.campaign;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class PendantAnimator {
    /**
     * Holds the running fade-out, or null when none runs; the fade-in field below works the same
     * way.
     */
    private static AlphaAnimation fadeOutAnimation = null;
    private static AlphaAnimation fadeInAnimation = null;

    public interface AnimationCallback {
        void onFinished();
    }

    /**
     * A null view or a negative duration returns without starting anything, and the callback is
     * then never called. A duration of zero is allowed.
     */
    public static void fadeOut(View view, int millis, final AnimationCallback callback) {
        if (view == null || millis < 0) {
            return;
        }

        if (fadeOutAnimation != null) {
            // The listener is removed before cancel so that stopping the old fade does not reach
            // its caller's callback.
            fadeOutAnimation.setAnimationListener(null);
            fadeOutAnimation.cancel();
        }

        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(millis);
        // Fill-after keeps the view fully transparent once the animation ends instead of restoring
        // its normal alpha.
        fadeOutAnimation.setFillAfter(true);

        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeOutAnimation = null;
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(fadeOutAnimation);
    }

    public static void fadeIn(View view, int millis, final AnimationCallback callback) {
        if (view == null || millis < 0) {
            return;
        }

        if (fadeInAnimation != null) {
            fadeInAnimation.setAnimationListener(null);
            fadeInAnimation.cancel();
        }

        fadeInAnimation = new AlphaAnimation(0, 1.0f);

        fadeInAnimation.setDuration(millis);
        fadeInAnimation.setFillAfter(true);

        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeInAnimation = null;
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(fadeInAnimation);
    }

   /**
    * Listeners are detached before each cancel, so no callback runs for animations stopped here.
    */
   public static void cancelAll() {
        if (fadeInAnimation != null) {
            fadeInAnimation.setAnimationListener(null);
            fadeInAnimation.cancel();
            fadeInAnimation = null;
        }

        if (fadeOutAnimation != null) {
            fadeOutAnimation.setAnimationListener(null);
            fadeOutAnimation.cancel();
            fadeOutAnimation = null;
        }
    }
}
