/*
 * Shows a guide tip next to an anchor view, and hides it when the user taps it or when an
 * ArrowDirections.Direction event with value 3 or 100 arrives on the EventBus. The constructor
 * builds the TipsWindow once. show() displays the tip with a positive vertical offset and
 * subscribes the listener. dismiss() unsubscribes the listener and hides the tip. If
 * TipsWindow.create returns null, show and dismiss only change the event bus subscription.
 */
package com.tencent.livemaster.business.live.game.vc;

import android.content.Context;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.tips.display.ArrowDirections;
import com.tencent.livemaster.business.tips.ui.TipsWindow;

public class SwitchGuideTip {
    private View anchorView;

    protected TipsWindow tipView;

    /**
     * Held in a field so that unregister removes the exact instance that was registered. Other
     * event values are ignored.
     */
    private EventListener<ArrowDirections.Direction> eventListener = new EventListener<ArrowDirections.Direction>() {
        @Override
        public void onEvent(ArrowDirections.Direction event) {
            // 关闭引导
            if (event.value == 3 || event.value == 100) {
                SwitchGuideTip.this.dismiss();
            }
        }
    };

    public SwitchGuideTip(Context context, View anchorView) {
        this.anchorView = anchorView;
        initTip(context);
    }

    private void initTip(Context context) {
        tipView = TipsWindow.create(context);
        if (tipView != null) {
            String message = LanguageHelper.getString(R.string.ID_GAME_LIVE_SWITCH_GUIDE_TIPS);
            // The content is set with mode 0 and a width of dimen_85a, unlike the camera tip's
            // mode 1 and dimen_45a.
            tipView.setContent(message, 0, LanguageHelper.getDimensionPixelSize(R.dimen.dimen_85a));
            tipView.getTipsView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SwitchGuideTip.this.dismiss();
                }
            });
        }
    }

    public void show() {
        if (!isShowing() && tipView != null) {
            tipView.showAt(anchorView, 0, LanguageHelper.getDimensionPixelSize(R.dimen.dimen_1a));
        }

        // Registration runs on every call, even when the tip is already showing.
        EventBus.getInstance().register(ArrowDirections.Direction.class, eventListener);
    }

    public void dismiss() {
        // Unregistering happens before the visibility check, so the listener is dropped even if
        // the tip is hidden.
        EventBus.getInstance().unregister(ArrowDirections.Direction.class, eventListener);

        if (isShowing() && tipView != null) {
            tipView.dismiss();
        }
    }

    public boolean isShowing() {
        return tipView == null ? false : tipView.isShowing();
    }
}
