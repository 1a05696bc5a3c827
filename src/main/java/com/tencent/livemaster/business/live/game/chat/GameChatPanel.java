/*
 * Shows gift-related messages in a floating chat list on a game live screen, fed by three
 * event-bus listeners. Chat messages arrive as ResultHolder items. UserProfile and ActivityInfo
 * events are first turned into ResultHolder items that wrap a GiftHummerItem. Every path ends in
 * dispatchMessage, which filters by type and index and posts the item to the list through
 * TaskExecutor. The constructor looks up the views, registerEvents and unregisterEvents attach and
 * detach the same listener instances, and show and hide switch the panel's visibility.
 */
package com.tencent.livemaster.business.live.game.chat;

import android.view.View;
import android.widget.LinearLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.gift.GiftInfo;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.ibg.voov.livecore.live.model.ActivityInfo;
import com.tencent.ibg.voov.livecore.live.model.ResultHolder;
import com.tencent.ibg.voov.livecore.live.model.UserProfile;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.live.game.vc.GameChatListAdapter;
import com.tencent.livemaster.live.uikit.plugin.chat.view.chatlist.ChatListView;

public class GameChatPanel {

    private View rootView;
    private View container;
    private LinearLayout floatingLayout;
    private ChatListView chatList;

    /**
     * Passes bus ResultHolder items straight to dispatchMessage, which keeps only the accepted
     * types.
     */
    private EventListener<ResultHolder> onChatMessageEvent = new EventListener<ResultHolder>() {
        @Override
        public void onEvent(ResultHolder item) {
            dispatchMessage(item);
        }
    };

    /**
     * Wraps a UserProfile as a type 4099 item with index 1, so it passes dispatchMessage's filter.
     * The nickname and uid fill the sender, avatarUrl goes in as text and level as extra. Null
     * events are ignored.
     */
    EventListener<UserProfile> onGiftEvent = new EventListener<UserProfile>() {
        @Override
        public void onEvent(UserProfile data) {
            if (data != null) {
                ResultHolder item = new ResultHolder();
                item.index = 1;
                item.type = 4099;
                GiftHummerItem bean = new GiftHummerItem();
                UserFullInfo sender = new UserFullInfo();
                sender.setNickname(data.nickname);
                sender.setUidLong(data.uid);
                bean.setSender(sender);
                bean.setText(data.avatarUrl);
                bean.setExtra(data.level);
                item.data = bean;
                dispatchMessage(item);
            }
        }
    };

    private EventListener<ActivityInfo> onSpecialGiftEvent = new EventListener<ActivityInfo>() {
        @Override
        public void onEvent(ActivityInfo data) {
            if (data == null) return;
            // only types 101/401 and 104 need a check, all others are shown
            boolean needSend = true;
            // The check is keyed on data.count, with data.endTime passed as the gift id. For
            // example, count 104 with isGiftReady false returns early, while count 200 skips both
            // calls and is shown.
            if (data.count == 101 || data.count == 401) {
                needSend = LiveServiceLocator.getGiftResourceLoader().hasGift(data.endTime, data.count);
            } else if (data.count == 104) {
                needSend = LiveServiceLocator.getGiftResourceLoader().isGiftReady(data.endTime, data.count);
            }
            ResultHolder item;
            if (!needSend) {
                return;
            }
            // Builds a type 8194 item with index 1. Title and startTime become the sender, endTime
            // and count become the GiftInfo id and sortOrder, and rank is fixed at 3.
            item = new ResultHolder();
            item.index = 1;
            item.type = 8194;
            GiftHummerItem hummerItem = new GiftHummerItem();
            UserFullInfo sender = new UserFullInfo();
            sender.setNickname(data.title);
            sender.setUidLong(data.startTime);
            GiftInfo giftInfo = new GiftInfo();
            giftInfo.giftId = data.endTime;
            giftInfo.sortOrder = data.count;
            hummerItem.setSender(sender);
            hummerItem.setRank(3);
            hummerItem.setType(data.type);
            hummerItem.setGift(giftInfo);
            item.data = hummerItem;
            dispatchMessage(item);
        }
    };

    /**
     * rootView must contain the chat container, floating layout and chat list ids, because
     * initViews uses the looked-up views straight away.
     */
    public GameChatPanel(View rootView) {
        this.rootView = rootView;
        initViews();
    }

    private void initViews() {
        container = rootView.findViewById(R.id.game_live_floating_chat_deliver);
        floatingLayout = rootView.findViewById(R.id.game_live_floating_chat_list_layout);
        chatList = rootView.findViewById(R.id.game_live_floating_chat_list);
        chatList.setAdapter(new GameChatListAdapter(rootView.getContext()));
        // Adds transparent dividers of the dimen_4a size, giving spacing between chat rows without
        // a visible line.
        chatList.addItemDecoration(new DividerBuilder(rootView.getContext())
                .size(LanguageHelper.getDimension(R.dimen.dimen_4a))
                .color(LanguageHelper.getColor(R.color.transparent))
                .build());
    }

    /**
     * Pair each call with unregisterEvents; removal relies on the same listener field instances
     * being passed back.
     */
    public void registerEvents() {
        EventBus.getInstance().register(UserProfile.class, onGiftEvent);
        EventBus.getInstance().register(ResultHolder.class, onChatMessageEvent);
        EventBus.getInstance().register(ActivityInfo.class, onSpecialGiftEvent);
    }

    public void unregisterEvents() {
        EventBus.getInstance().unregister(UserProfile.class, onGiftEvent);
        EventBus.getInstance().unregister(ResultHolder.class, onChatMessageEvent);
        EventBus.getInstance().unregister(ActivityInfo.class, onSpecialGiftEvent);
    }

    public void refreshChatList() {
        if (chatList != null) {
            chatList.scrollToBottom();
        }
    }

    public void show() {
        container.setVisibility(View.VISIBLE);
        floatingLayout.setVisibility(View.VISIBLE);
        // Scrolls to the newest message when the panel becomes visible.
        refreshChatList();
    }

    public void hide() {
        container.setVisibility(View.GONE);
        floatingLayout.setVisibility(View.GONE);
    }

    //此处只会处理礼物等消息.其他消息不处理
    private void dispatchMessage(ResultHolder item) {
        final GiftHummerItem giftBean = (GiftHummerItem) item.data;
        switch (item.type) {
            case 4097:
            case 4099:
            case 8194:
                // Items with any index other than 0 or 1 are dropped, and so are all other types,
                // which fall through the switch.
                if (item.index != 1 && item.index != 0) return;
                // The add is handed to TaskExecutor as a Runnable instead of being run inline,
                // capturing the already cast GiftHummerItem.
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        chatList.addMessage(giftBean, true);
                    }
                });
                break;
        }
    }

}
