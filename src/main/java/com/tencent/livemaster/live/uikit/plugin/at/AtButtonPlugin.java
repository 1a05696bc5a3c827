/*
 * A button view that opens the at board when tapped and slides itself into view when the current
 * user is mentioned. A tap sends a monitor event and then posts a ChatEvent of type 0 carrying the
 * host activity's fragment manager on the EventBus. While attached to a window it listens for
 * ResultHolder and UserProfile events; in each, a nonzero id field equal to the logged-in uid
 * makes the button visible. setVisibility acts only on real changes, sending a monitor event and
 * playing a slide animation.
 */
package com.tencent.livemaster.live.uikit.plugin.at;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.ibg.voov.livecore.live.model.ResultHolder;
import com.tencent.ibg.voov.livecore.live.model.UserProfile;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;
import com.tencent.livemaster.live.uikit.R;
import com.tencent.livemaster.live.uikit.plugin.barrage.BarrageResourceLoader;
import com.tencent.livemaster.live.uikit.plugin.chat.event.ChatEvent;
import com.tencent.livemaster.live.uikit.plugin.helper.ActivityUtils;

public class AtButtonPlugin extends RelativeLayout {

    private Context hostContext;

    public AtButtonPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AtButtonPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The host context is kept for openAtBoard, which checks it is alive and casts it to
     * FragmentActivity.
     */
    private void initView(Context context) {
        hostContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_live_room_at_btn, this, true);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new MonitorEvent("AUDIENCEPAGE-ATBOARDBTN").sendNow();
                openAtBoard();
            }
        });
    }

    private void openAtBoard() {
        if (!ActivityUtils.isContextAlive(hostContext)) {
            return;
        }

        ChatEvent chatEvent = new ChatEvent();
        // AtDialoguePlugin's popup listener treats type 0 as a request to show itself, and any
        // other type as a request to dismiss.
        chatEvent.type = 0;
        chatEvent.fragmentManager = ((FragmentActivity)hostContext).getSupportFragmentManager();

        EventBus.getInstance().post(chatEvent);
    }

    @Override
    public void setVisibility(int visibility) {
        // Skipping unchanged values stops the animation and monitor event from repeating each time
        // a listener sets VISIBLE again. VISIBLE slides in from the left; any other value slides
        // out to the right, both over 300 ms.
        if (visibility != getVisibility()) {
            super.setVisibility(visibility);

            new MonitorEvent("visitor_at_chat_board_btn_show").push();
            YoYo.with(visibility == View.VISIBLE ? Techniques.SlideInLeft : Techniques.SlideOutRight)
                    .duration(300)
                    .playOn(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregistration in onDetachedFromWindow, so the listeners only fire while
        // the view is on a window.
        EventBus.getInstance().register(ResultHolder.class, hummerListener);
        EventBus.getInstance().register(UserProfile.class, atListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getInstance().unregister(ResultHolder.class, hummerListener);
        EventBus.getInstance().unregister(UserProfile.class, atListener);
        super.onDetachedFromWindow();
    }

    private EventListener<ResultHolder> hummerListener = new EventListener<ResultHolder>() {
        @Override
        public void onEvent(ResultHolder eventObj) {
            // The data is cast before the type is checked, so any ResultHolder with
            // non-GiftHummerItem data throws a ClassCastException here.
            GiftHummerItem giftHummerItem = (GiftHummerItem) eventObj.data;

            switch (eventObj.type) {
                // Only type 4097 with index 0 or 1 is handled; an extra of zero is skipped and
                // otherwise it is compared with the logged-in uid.
                case 4097:
                    if (eventObj.index == 1 || eventObj.index == 0) {
                        int extra = giftHummerItem.getExtra();
                        if (extra != 0) {
                            if (extra == AccountSessionImpl.getInstance().getUid()) {
                                setVisibility(VISIBLE);
                            }
                        }
                    }
                    break;
            }
        }
    };

    EventListener<UserProfile> atListener = new EventListener<UserProfile>() {
        @Override
        public void onEvent(UserProfile newUserProfile) {
            if (newUserProfile == null) {
                return;
            }
            // Profiles that fail BarrageResourceLoader.isResourceValid are dropped before the id check.
            if (!BarrageResourceLoader.isResourceValid(newUserProfile.timestamp, newUserProfile.sex)) {
                return;
            }
            // The level field is compared with the logged-in uid; a level of zero never shows the
            // button.
            if (newUserProfile.level != 0) {
                if (newUserProfile.level == AccountSessionImpl.getInstance().getUid()) {
                    setVisibility(VISIBLE);
                }
            }
        }
    };

}
