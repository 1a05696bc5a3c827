/*
 * Shows two one-time guide tips, one at the switch layout and one at the "more" view, and records
 * in StoreManager under a separate key for each that it has been shown, so it is not offered
 * again. showTips shows each pending tip at once if its view is attached and visible. Otherwise it
 * adds a layout-change listener that shows the tip on the first layout where the view is ready and
 * then removes itself. dismissTips posts a Direction with value 100 and removes both listeners, so
 * a waiting tip will not appear later.
 */
package com.tencent.livemaster.business.live.game.controller;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.business.live.game.vc.CameraGuideTip;
import com.tencent.livemaster.business.live.game.vc.SwitchGuideTip;
import com.tencent.livemaster.business.tips.display.ArrowDirections;
import com.tencent.livemaster.business.tips.util.ViewVisibility;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

public class TipsHelper {
    private Context context;
    private LinearLayout switchLayout;
    private View moreView;

    public TipsHelper(Context context, LinearLayout switchLayout, View moreView) {
        this.context = context;
        this.switchLayout = switchLayout;
        this.moreView = moreView;
    }

    public void showTips() {
        if (ActivityUtils.isActivityAlive(context)) { // 页面已经销毁了，就不再显示了
            showSwitchTip();
            showMoreTip();
        }
    }

    public void dismissTips() {
        ArrowDirections.Direction direction = new ArrowDirections.Direction();
        direction.value = 100;
        EventBus.getInstance().post(direction);

        switchLayout.removeOnLayoutChangeListener(switchLayoutListener);
        moreView.removeOnLayoutChangeListener(moreLayoutListener);
    }

    private void showSwitchTip() {
        // A tip goes ahead only while its key is unset and the view exists; if the view is not yet
        // attached or visible, it is deferred to the next suitable layout.
        if (isSwitchTipPending() && switchLayout != null) {
            if (switchLayout.getWindowToken() != null && ViewVisibility.isViewVisible(switchLayout, context)) {
                showSwitchTipNow();
                // The key is set after showSwitchTipNow even if that method's own checks skip the
                // display.
                markSwitchTipShown();
            } else {
                switchLayout.addOnLayoutChangeListener(switchLayoutListener);
            }
        }
    }

    private void showMoreTip() {
        if (isMoreTipPending() && moreView != null) {
            if (moreView.getWindowToken() != null && ViewVisibility.isViewVisible(moreView, context)) {
                showMoreTipNow();
                // As with the switch tip, the key is set whether or not showMoreTipNow actually
                // displayed anything.
                markMoreTipShown();
            } else {
                moreView.addOnLayoutChangeListener(moreLayoutListener);
            }
        }
    }

    private View.OnLayoutChangeListener switchLayoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The tip is shown and marked shown on the first layout change where the view
            // is attached and visible.
            if (v.getWindowToken() != null && ViewVisibility.isViewVisible(v, context)) {
                TipsHelper.this.showSwitchTipNow();
                TipsHelper.this.markSwitchTipShown();
                // One-shot: the listener removes itself once the tip is shown.
                switchLayout.removeOnLayoutChangeListener(this);
            }
        }
    };
    /**
     * Same one-shot handling as switchLayoutListener, applied to the more view and its key.
     */
    private View.OnLayoutChangeListener moreLayoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (v.getWindowToken() != null && ViewVisibility.isViewVisible(v, context)) {
                TipsHelper.this.showMoreTipNow();
                TipsHelper.this.markMoreTipShown();
                moreView.removeOnLayoutChangeListener(this);
            }
        }
    };

    /**
     * Repeats the activity, visibility and attachment checks because this also runs from layout
     * callbacks, some time after showTips made its check.
     */
    private void showMoreTipNow() {
        CameraGuideTip moreGuide = new CameraGuideTip(context, moreView);
        if (ActivityUtils.isActivityAlive(context)
                && moreView != null && ViewVisibility.isViewVisible(moreView, context)
                && moreView.getWindowToken() != null
                && !moreGuide.isShowing()) {
            moreGuide.show();
        }
    }

    private void showSwitchTipNow() {
        SwitchGuideTip switchGuide = new SwitchGuideTip(context, switchLayout);
        if (ActivityUtils.isActivityAlive(context)
                && switchLayout != null && ViewVisibility.isViewVisible(switchLayout, context)
                && switchLayout.getWindowToken() != null
                && !switchGuide.isShowing()) {
            switchGuide.show();
        }
    }

    /**
     * The default of false means the tip is pending on first use and stays pending until
     * markSwitchTipShown runs.
     */
    private boolean isSwitchTipPending() {
        return !StoreManager.getBoolean("key_tips_game_switch_shown", false);
    }

    private void markSwitchTipShown() {
        StoreManager.putBoolean("key_tips_game_switch_shown", true);
    }

    private boolean isMoreTipPending() {
        return !StoreManager.getBoolean("key_tips_game_more_shown", false);
    }

    private void markMoreTipShown() {
        StoreManager.putBoolean("key_tips_game_more_shown", true);
    }


}
