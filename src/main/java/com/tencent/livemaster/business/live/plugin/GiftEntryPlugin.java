/*
 * Connects the room's gift button to the gift selection panel and keeps a red dot beside it in
 * step with the message badge flag. register syncs the dot and subscribes to red-dot count events,
 * and unregister unsubscribes and drops the panel reference. Opening the panel, or an event
 * arriving while it is open, hides the dot and clears the badge state.
 */
package com.tencent.livemaster.business.live.plugin;

import android.view.View;
import android.widget.ImageView;

import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.notify.reddot.RedDotCountEvent;
import com.tencent.livemaster.business.live.plugin.gift.giftselect.GiftSelectPlugin;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

public class GiftEntryPlugin implements View.OnClickListener {

    private GiftSelectPlugin giftPlugin;
    private View view;
    private ImageView redDot;

    /**
     * Only the gift button gets a click listener; the red dot is just shown or hidden.
     */
    public GiftEntryPlugin(View view, final GiftSelectPlugin plugin) {
        this.view = view;
        view.findViewById(R.id.room_gift_btn).setOnClickListener(this);
        redDot = view.findViewById(R.id.red_dot_gift);
        this.giftPlugin = plugin;
    }

    /**
     * Syncs the dot before subscribing, so it is correct even if no event arrives.
     */
    public void register() {
        updateRedDot();
        EventBus.getInstance().register(RedDotCountEvent.class, eventListener);
    }

    /**
     * Unsubscribes first, then drops the panel, which the event listener and click handler both
     * use.
     */
    public void unregister() {
        EventBus.getInstance().unregister(RedDotCountEvent.class, eventListener);
        this.giftPlugin = null;
    }

    private EventListener<RedDotCountEvent> eventListener    = new EventListener<RedDotCountEvent>() {
        @Override
        public void onEvent(RedDotCountEvent event) {
            // Only events for tab 1000101 are handled; events for any other tab are ignored.
            switch (event.tabId) {
                case 1000101:
                    // With the panel open the dot is hidden and the badge cleared rather than
                    // resynced, as the user is already looking at the gifts.
                    if (giftPlugin.isShowing()) {
                        redDot.setVisibility(View.GONE);
                        ServiceLocator.getMessageTabListener().setRedDotState(false, 0);
                    } else {
                        updateRedDot();
                    }
                    break;
            }
        }
    };

    private void updateRedDot() {
        if (ServiceLocator.getMessageTabListener().getMessageBadge().isFlag()) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.room_gift_btn:
                // The balance query is sent on every click, even when the activity is gone and the
                // panel is not shown.
                ServiceLocator.getGiftManager().queryBalance();
                if (ActivityUtils.isActivityAlive(view.getContext())) {
                    giftPlugin.show();
                    redDot.setVisibility(View.GONE);
                    ServiceLocator.getMessageTabListener().setRedDotState(false, 0);
                }
                break;
            default:
                break;
        }
    }
}
