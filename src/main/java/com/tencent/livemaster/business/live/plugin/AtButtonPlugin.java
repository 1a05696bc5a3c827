/*
 * Provides a sliding button for the live room that appears when a chat message or user profile
 * event names the logged-in user, and that asks the chat board to open when tapped. bindHost
 * stores the host context and subscribes both listeners to the event bus, and unbindHost removes
 * them and hides the button, so the two calls must be paired. A tap posts a type 0 ChatEvent
 * carrying the host activity's fragment manager, which AtDialoguePlugin's board listener uses to
 * show itself. The listeners only ever make the button visible.
 */
package com.tencent.livemaster.business.live.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.ibg.voov.livecore.live.model.ResultHolder;
import com.tencent.ibg.voov.livecore.live.model.UserProfile;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.kernel.utils.ActivityUtils;
import com.tencent.livemaster.live.uikit.plugin.barrage.BarrageResourceLoader;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;
import com.tencent.livemaster.live.uikit.plugin.chat.event.ChatEvent;

public class AtButtonPlugin extends RelativeLayout {
    /**
     * Null until bindHost runs. openAtBoard casts it to BaseAppActivity, so the host must supply
     * that activity type as its context.
     */
    private Context hostContext;

    public AtButtonPlugin(Context context) {
        super(context);
        initView(context);
    }

    public AtButtonPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AtButtonPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this. The layout is attached to this view, so the whole plugin
     * is the click target, and each tap reports once before trying to open the board.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_live_room_at_btn,this,true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.reportEvent("AUDIENCEPAGE-ATBOARDBTN");
                openAtBoard();
            }
        });

    }

    /**
     * Nothing is posted when the host context is not alive. Otherwise ChatEvent type 0 is read by
     * AtDialoguePlugin as a show request using the fragment manager carried in the event.
     */
    private void openAtBoard() {
        if (ActivityUtils.isActivityAlive(hostContext)) {
            ChatEvent event = new ChatEvent();
            event.type = 0;
            event.fragmentManager = ((BaseAppActivity) hostContext).getSupportFragmentManager();
            EventBus.getInstance().post(event);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The guard makes the report and the 300 ms slide run only on a real change. Many matching
        // messages calling VISIBLE therefore animate once: GONE to VISIBLE slides in from the
        // left, and VISIBLE to VISIBLE does nothing.
        if (visibility != getVisibility()) {
            super.setVisibility(visibility);
            AnalyticsUtil.reportEvent("visitor_at_chat_board_btn_show");
            YoYo.with(visibility == VISIBLE ? Techniques.SlideInLeft : Techniques.SlideOutRight)
                    .duration(300)
                    .playOn(this);
        }
    }

    /**
     * Must run before any tap can open the board, because hostContext is only set here.
     */
    public void bindHost(LivePluginHost host) {
        this.hostContext = host.getHostContext();
        EventBus.getInstance().register(ResultHolder.class, atMessageSubscriber);
        EventBus.getInstance().register(UserProfile.class, roomUserSubscriber);
    }


    public void unbindHost() {
        EventBus.getInstance().unregister(ResultHolder.class, atMessageSubscriber);
        EventBus.getInstance().unregister(UserProfile.class, roomUserSubscriber);
        // This goes through the override above, so a visible button reports and plays the
        // slide-out.
        setVisibility(GONE);
    }

    EventListener<UserProfile> roomUserSubscriber = new EventListener<UserProfile>() {
        @Override
        public void onEvent(UserProfile object) {
            // The button is shown only for a non-null profile whose timestamp and sex pass the
            // resource check and whose level equals the logged-in uid. A level of 0 never matches.
            if (object != null && BarrageResourceLoader.isResourceValid(object.timestamp,
                    object.sex)) {
                if (object.level != 0 && object.level == ServiceLocator.getLoginService()
                        .getUid()) {
                    setVisibility(VISIBLE);
                }
            }
        }
    };
    private EventListener<ResultHolder> atMessageSubscriber = new EventListener<ResultHolder>() {
        @Override
        public void onEvent(ResultHolder object) {
            // The cast happens only for type 4097. Other types leave null, and the switch ignores
            // them.
            GiftHummerItem giftHummerItem = object.type == 4097 ? (GiftHummerItem) object.data : null;
            switch (object.type) {
                case 4097:
                    // Show the button when a message is aimed at the current user
                    if (object.index == 1 || object.index == 0) {
                        int atUid = giftHummerItem.getExtra();
                        // An extra of 0 never shows the button. For example, extra 500 with a
                        // login uid of 500 shows it, and extra 0 is dropped.
                        if (atUid != 0 &&
                                atUid == ServiceLocator.getLoginService()
                                        .getUid()) {
                            setVisibility(VISIBLE);
                        }
                    }
                    break;
            }
        }
    };

}
