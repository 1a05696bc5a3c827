/*
 * Takes chat messages, profile updates and gift activities from the EventBus and shows them one at
 * a time in a floating overlay. Items with rank 3 go to a gift scroll view, and all others go to
 * marquee text. Each listener turns its event into a ResultHolder for handleEvent, which posts
 * enqueueMessage to TaskExecutor; enqueueMessage appends to pendingMessages and calls tryShowNext.
 * isMsgShowing blocks the next item from being dequeued until onComplete, the callback that
 * register installs on both views through setScrollOverListener. setHidden switches between the
 * title and the content views.
 */
package com.tencent.livemaster.business.live.game.chat;

import android.view.View;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.log.Logger;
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
import com.tencent.livemaster.business.live.game.vc.GameGiftScrollView;
import com.tencent.livemaster.business.live.game.vc.MarqueeTextView;

import java.util.LinkedList;

public class FloatingChatPresenter implements GameLiveCallbacks, GameLiveCallbacks.ActionCallback {
    private static final String logTag = FloatingChatPresenter.class.getSimpleName();
    private MarqueeTextView marqueeText;

    private GameGiftScrollView giftScroll;

    /**
     * FIFO of items waiting to be shown: tryShowNext takes from the head, and setHidden may cut it
     * down to its newest item.
     */
    private LinkedList<GiftHummerItem> pendingMessages = new LinkedList<GiftHummerItem>();

    private View rootView;

    /**
     * Set when an item is dequeued and cleared only in onComplete or register; while it is true,
     * new items just wait in the queue.
     */
    private boolean isMsgShowing;

    /**
     * When true, the show methods reveal only the title but still pass the item to its view, so
     * the item still runs to completion while hidden.
     */
    private boolean isHidden;
    private TextView titleText;

    public FloatingChatPresenter(View anchor) {
        this.rootView = anchor;
        bindViews(anchor);
    }

    private void bindViews(View anchor) {
        this.marqueeText = anchor.findViewById(R.id.game_live_floating_chat_content);
        this.giftScroll = anchor.findViewById(R.id.game_gift_scroll_layout);
        this.titleText = anchor.findViewById(R.id.game_live_floating_chat_title);
    }


    /**
     * The most recently dequeued item; it stays set after onComplete, and setHidden uses its rank
     * to decide which content view to reveal.
     */
    private GiftHummerItem currentMsg;

    /**
     * Synchronized on the presenter like tryShowNext and setHidden, so appending, trimming and
     * dequeuing never interleave.
     */
    private synchronized void enqueueMessage(GiftHummerItem Item) {

        pendingMessages.add(Item);
        tryShowNext();

    }

    public void register() {
        // Without this reset, a flag left true by an item that never completed would stop
        // tryShowNext from ever dequeuing again.
        this.isMsgShowing = false;

        // Installing this presenter as the scroll-over listener on both views is what routes
        // completions to onComplete and keeps the queue moving.
        this.marqueeText.setScrollOverListener(this);

        this.giftScroll.setScrollOverListener(this);

        Logger.debug(logTag, "init isMsgShowing = " + isMsgShowing);
        EventBus.getInstance().register(UserProfile.class, userInfoListener);
        EventBus.getInstance().register(ResultHolder.class, messageListener);
        EventBus.getInstance().register(ActivityInfo.class, giftEventListener);
    }

    /**
     * Undoes register in the same order, but leaves pendingMessages and currentMsg as they are.
     */
    public void unregister() {
        this.marqueeText.setScrollOverListener(null);
        this.giftScroll.setScrollOverListener(null);
        EventBus.getInstance().unregister(UserProfile.class, userInfoListener);
        EventBus.getInstance().unregister(ResultHolder.class, messageListener);
        EventBus.getInstance().unregister(ActivityInfo.class, giftEventListener);
    }

    @Override
    public void onComplete() {
        // The flag must be cleared before tryShowNext, or it would find a message still showing;
        // for example, with two items queued, finishing the first starts the second.
        isMsgShowing = false;
        Logger.debug(logTag, "展示全部信息完成 isMsgShowing = " + isMsgShowing);
        tryShowNext();
    }

    /**
     * Passes ResultHolder bus events through unchanged, so they face the same type and index
     * filter in handleEvent as the holders built below.
     */
    private EventListener<ResultHolder> messageListener = new EventListener<ResultHolder>() {
        @Override
        public void onEvent(ResultHolder msg) {
            handleEvent(msg);
        }
    };

    /**
     * Shows only the title when hidden or before any item has been shown; otherwise it shows the
     * view for currentMsg's rank. Both visible branches cut the backlog to its newest item, so a
     * queue [a, b, c] becomes [c] and un-hiding skips the older items.
     */
    public synchronized void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
        if (isHidden || currentMsg == null) {
            this.giftScroll.setVisibility(View.GONE);
            this.marqueeText.setVisibility(View.GONE);
            this.titleText.setVisibility(View.VISIBLE);
        } else {
            if (currentMsg.getRank() == 3) {
                this.giftScroll.setVisibility(View.VISIBLE);
                this.marqueeText.setVisibility(View.GONE);
                this.titleText.setVisibility(View.GONE);
                if (!this.pendingMessages.isEmpty()) {
                    GiftHummerItem lastItem = this.pendingMessages.get(this.pendingMessages.size() - 1);
                    this.pendingMessages.clear();
                    this.pendingMessages.add(lastItem);
                }
            } else {
                this.giftScroll.setVisibility(View.GONE);
                this.marqueeText.setVisibility(View.VISIBLE);
                this.titleText.setVisibility(View.GONE);
                if (!this.pendingMessages.isEmpty()) {
                    GiftHummerItem lastItem = this.pendingMessages.get(this.pendingMessages.size() - 1);
                    this.pendingMessages.clear();
                    this.pendingMessages.add(lastItem);
                }
            }
        }
    }

    private synchronized void tryShowNext() {
        // Nothing is dequeued when the queue is empty or when the marquee view was not found in
        // the anchor layout.
        if (pendingMessages.size() > 0 && marqueeText != null) {
            Logger.debug(logTag, "判断是否可以发送消息 isMsgShowing = " + isMsgShowing);

            if (!isMsgShowing) {
                // Dequeuing and setting the flag in one synchronized block keeps a concurrent
                // enqueue from starting a second item.
                currentMsg = pendingMessages.removeFirst();
                isMsgShowing = true;

                Logger.debug(logTag, "正在发送消息 isMsgShowing = " + isMsgShowing);
                showMessage(currentMsg);
            }
        }
    }

    /**
     * Rank 3 is the same test setHidden uses, so both agree on which view an item belongs to.
     */
    private void showMessage(GiftHummerItem item) {
        if (item.getRank() == 3) {
            showGiftMessage(item);
        } else {
            showTextMessage(item);
        }
    }

    /**
     * Builds "nickname: text", so sender "Ann" with text "hi" shows "Ann: hi"; the text is set
     * even while hidden.
     */
    private void showTextMessage(GiftHummerItem item) {
        if (isHidden) {
            this.giftScroll.setVisibility(View.GONE);
            this.marqueeText.setVisibility(View.GONE);
            this.titleText.setVisibility(View.VISIBLE);
        } else {
            this.giftScroll.setVisibility(View.GONE);
            this.marqueeText.setVisibility(View.VISIBLE);
            this.titleText.setVisibility(View.GONE);
        }
        StringBuffer sb = new StringBuffer(item.getSender().getNickname());
        sb.append(": ").append(item.getText());
        marqueeText.setText(sb.toString());
    }

    /**
     * The gift is handed to the scroll view even while hidden.
     */
    private void showGiftMessage(GiftHummerItem item) {
        if (isHidden) {
            this.giftScroll.setVisibility(View.GONE);
            this.marqueeText.setVisibility(View.GONE);
            this.titleText.setVisibility(View.VISIBLE);
        } else {
            this.giftScroll.setVisibility(View.VISIBLE);
            this.marqueeText.setVisibility(View.GONE);
            this.titleText.setVisibility(View.GONE);
        }
        giftScroll.showGift(item);
    }

    /**
     * Turns a non-null profile into a type 4099, index 1 holder so that it passes handleEvent's
     * filter. The nickname and uid become the sender, avatarUrl goes into the item text and level
     * into extra; unlike the gift path, no rank is set.
     */
    EventListener<UserProfile> userInfoListener = new EventListener<UserProfile>() {
        @Override
        public void onEvent(UserProfile profile) {
            if (profile != null) {
                ResultHolder holder = new ResultHolder();
                holder.index = 1;
                holder.type = 4099;

                GiftHummerItem item = new GiftHummerItem();

                UserFullInfo userFullInfo = new UserFullInfo();
                userFullInfo.setNickname(profile.nickname);
                userFullInfo.setUidLong(profile.uid);
                item.setSender(userFullInfo);
                item.setText(profile.avatarUrl);
                item.setExtra(profile.level);

                holder.data = item;

                handleEvent(holder);
            }
        }
    };

    /**
     * The count decides the check: 101 and 401 call hasGift, 104 calls isGiftReady, and any other
     * count is delivered without a check. Both lookups take endTime as the first argument and
     * count as the second.
     */
    private EventListener<ActivityInfo> giftEventListener = new EventListener<ActivityInfo>() {
        @Override
        public void onEvent(ActivityInfo activityInfo) {
            if (activityInfo != null) {
                boolean canDeliver = false;
                switch (activityInfo.count) {
                    case 101:
                    case 401:
                        canDeliver = LiveServiceLocator.getGiftResourceLoader().hasGift(activityInfo.endTime, activityInfo.count);
                        break;
                    case 104:
                        canDeliver = LiveServiceLocator.getGiftResourceLoader().isGiftReady(activityInfo.endTime, activityInfo.count);
                        break;
                    default:
                        canDeliver = true;
                }
                if (canDeliver) {
                    // A deliverable activity becomes a type 8194 item with rank 3, so showMessage
                    // routes it to the gift scroll.
                    ResultHolder holder = new ResultHolder();
                    holder.index = 1;
                    holder.type = 8194;

                    GiftHummerItem item = new GiftHummerItem();

                    UserFullInfo userFullInfo = new UserFullInfo();
                    // title and startTime fill the sender, while endTime and count become the
                    // gift's id and sortOrder, the same values the resource check above used.
                    userFullInfo.setNickname(activityInfo.title);
                    userFullInfo.setUidLong(activityInfo.startTime);
                    GiftInfo giftInfo = new GiftInfo();
                    giftInfo.giftId=activityInfo.endTime;
                    giftInfo.sortOrder=activityInfo.count;

                    item.setSender(userFullInfo);
                    item.setRank(3);
                    item.setType(activityInfo.type);
                    item.setGift(giftInfo);

                    holder.data = item;

                    handleEvent(holder);
                }
            }
        }
    };

    /**
     * Casts data to GiftHummerItem before looking at the type, so every holder must carry one.
     * Only types 8194, 4097 and 4099 with index 0 or 1 are queued, and all others are dropped. The
     * enqueue happens later, on whatever thread TaskExecutor runs posted tasks, and tryShowNext
     * updates the views from there.
     */
    private void handleEvent(final ResultHolder holder) {
        final GiftHummerItem item = (GiftHummerItem) holder.data;
        switch (holder.type) {
            case 8194:
                if (holder.index == 1 || holder.index == 0) {
                    TaskExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            enqueueMessage(item);
                        }
                    });
                }
                break;
            case 4097:
                if (holder.index == 1 || holder.index == 0) {
                    TaskExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            enqueueMessage(item);
                        }
                    });
                }
                break;
            case 4099:
                if (holder.index == 1 || holder.index == 0) {
                    TaskExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            enqueueMessage(item);
                        }
                    });
                }
                break;
        }
    }
}
