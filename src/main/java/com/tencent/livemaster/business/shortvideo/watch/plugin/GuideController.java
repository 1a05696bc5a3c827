/*
 * Shows first-use hints on the short video page. showShareGuide and showAnchorGuide open tip
 * windows anchored to the share button or the anchor image, and both return early once guideShown
 * is set. showGuide plays an overlay at most once per StoreManager key and bounces the whole root
 * view. Each path that shows something sets guideShown. resetGuides clears the flag, re-enables
 * both tip configs and stops the bounce.
 */
package com.tencent.livemaster.business.shortvideo.watch.plugin;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.guide.GuideLikeWindow;
import com.tencent.livemaster.business.guide.TipsGuideWindow;
import com.tencent.livemaster.business.guide.tips.GuideFollow;
import com.tencent.livemaster.business.guide.tips.GuideMessage;
import com.tencent.livemaster.business.guide.tips.GuideShare;
import com.tencent.livemaster.live.uikit.plugin.helper.ActivityUtils;

public class GuideController {

    private AnimatorSet animatorSet;

    private Context context;

    private View rootView;

    private boolean guideShown;

    private View anchorInfoView;

    private GuideFollow anchorGuide;

    private View shareButtonView;

    private GuideShare shareGuide;

    private GuideMessage slideGuide;

    public GuideController(Context context, View parent) {
        this.context = context;
        rootView = parent;
        anchorInfoView = rootView.findViewById(R.id.video_anchor_info_image);
        shareButtonView = rootView.findViewById(R.id.btn_short_video_share_btn);

        shareGuide = new GuideShare();
        anchorGuide = new GuideFollow();
        slideGuide = new GuideMessage();
    }

    /**
     * The flag is set before the choice, so later share or anchor calls return early even if the
     * button view is missing. When the share tip is not due, a centred like guide window shows
     * instead.
     */
    public void showShareGuide() {
        if (guideShown || !ActivityUtils.isContextAlive(context)) {
            return;
        }
        guideShown = true;
        if (shareGuide.shouldShow()) {
            if (shareButtonView != null) {
                TipsGuideWindow.create(context)
                        .setConfig(shareGuide)
                        .show(shareButtonView, 0, 1);
            }
        } else {
            GuideLikeWindow.create(context)
                    .showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }

    }

    /**
     * Here the flag is set only when the anchor tip is due.
     */
    public void showAnchorGuide() {
        if (guideShown || !anchorGuide.shouldShow()) {
            return;
        }
        guideShown = true;
        if (anchorInfoView != null) {
            TipsGuideWindow.create(context)
                    .setConfig(anchorGuide)
                    .show(anchorInfoView, 0, 1);
        }
    }

    /**
     * Only changes the config's enabled state; this method does not close an open tip window.
     */
    public void hideShareGuide() {
        shareGuide.setEnabled(false);
    }

    public void hideAnchorGuide() {
        anchorGuide.setEnabled(false);
    }

    /**
     * The stored value defaults to true and is overwritten with false before the check, so for a
     * given key the overlay appears only on the first call while the store keeps false. Tapping
     * the overlay hides it and stops the bounce.
     */
    public void showGuide(String key) {
        boolean hasShow = StoreManager.getBoolean(key, true);
        StoreManager.putBoolean(key, false);
        if (hasShow) {
            guideShown = true;
            final View guideView = rootView.findViewById(R.id.guide);
            guideView.setVisibility(View.VISIBLE);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideView.setVisibility(View.GONE);
                    stopAnimation();
                }
            });

            playBounceAnimation(guideView);

            ImageView guideImage = rootView.findViewById(R.id.guide_animation);
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            // Boxing the id selects Glide's resource-id load overload.
            Glide.with(context)
                    .asGif()
                    .load(Integer.valueOf(R.drawable.switch_guide_animation)).apply(options).into(guideImage);
        }
    }

    public void showSlideGuide() {
        showGuide("SLIDE_GUIDE");
    }

    /**
     * Moves rootView rather than the overlay through one 7-second run: 4 s still, 1 s up by
     * dimen_30a, 1 s held, then 1 s back to 0. An earlier set is cancelled first so that two runs
     * never drive translationY at once.
     */
    private void playBounceAnimation(final View guideView) {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        int space = LanguageHelper.getDimension(R.dimen.dimen_30a);
        ObjectAnimator a0 = ObjectAnimator.ofFloat(rootView, "translationY", 0, 0).setDuration(4000);
        ObjectAnimator a1 = ObjectAnimator.ofFloat(rootView, "translationY", 0, -space).setDuration(1000);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(rootView, "translationY", -space, -space).setDuration(1000);
        ObjectAnimator a3 = ObjectAnimator.ofFloat(rootView, "translationY", -space, 0).setDuration(1000);
        animatorSet.playSequentially(a0, a1, a2, a3);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                guideView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                guideView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Clears the shown flag and re-enables both tips so the show methods can run again, then stops
     * any bounce.
     */
    public void resetGuides() {
        guideShown = false;
        shareGuide.setEnabled(true);
        anchorGuide.setEnabled(true);

        stopAnimation();
    }

    /**
     * Cancelling leaves rootView wherever it stopped, so it is animated back to 0. The cancel
     * fires the listener that hides the overlay, and removing the listeners afterwards stops later
     * cancels from touching it.
     */
    private void stopAnimation() {
        if (animatorSet != null) {
            ViewCompat.animate(rootView).translationY(0).start();
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }
    }

}
