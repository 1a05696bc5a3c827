/*
 * Queues luxury gifts and plays them one at a time. Gifts from other users arrive as RoomInfo
 * events and the user's own as ChatMessageHolder events; both pass only with status 104 and after
 * consumeGift confirms the resource is ready. playGift starts a video or H5 player and sets
 * playing, and gifts that arrive meanwhile wait in pendingGifts. A GiftNextEvent or the H5 timeout
 * clears playing and pulls the next gift. The constructor calls registerListeners, and
 * unregisterListeners drops the queue, the timeout and the listeners.
 */
package com.tencent.livemaster.live.uikit.plugin.luxurygift.controller;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.gift.HonorResourceModel;
import com.tencent.ibg.voov.livecore.live.model.RoomInfo;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;
import com.tencent.livemaster.live.uikit.plugin.base.LiveType;
import com.tencent.livemaster.live.uikit.plugin.chat.event.ChatMessageHolder;
import com.tencent.livemaster.live.uikit.plugin.luxurygift.manager.GiftRankManager;
import com.tencent.livemaster.live.uikit.plugin.luxurygift.manager.event.GiftNextEvent;
import com.tencent.livemaster.live.uikit.plugin.luxurygift.view.LuxuryGiftPlayer;

import java.util.LinkedList;

public class LuxuryGiftController {

    private LuxuryGiftPlayer view;

    private GiftRankManager manager = GiftRankManager.getInstance();

    private LivePluginHost liveRoom;

    private LinkedList<RoomInfo> pendingGifts = new LinkedList<>();

    private boolean playing = false;

    /**
     * The giftCount of the gift now playing, read by selfGiftListener to learn the current play
     * type.
     */
    private long currentGiftId;

    public LuxuryGiftController(LuxuryGiftPlayer view, LivePluginHost liveRoom) {
        this.view = view;
        this.liveRoom = liveRoom;
        registerListeners();
    }

    public void registerListeners() {
        EventBus.getInstance().register(RoomInfo.class, userGiftListener);
        EventBus.getInstance().register(ChatMessageHolder.class, selfGiftListener);
        EventBus.getInstance().register(GiftNextEvent.class, giftFinishedListener);
    }

    public void unregisterListeners() {
        pendingGifts.clear();
        TaskExecutor.getInstance().cancel(timeoutTask);
        EventBus.getInstance().unregister(RoomInfo.class, userGiftListener);
        EventBus.getInstance().unregister(ChatMessageHolder.class, selfGiftListener);
        EventBus.getInstance().unregister(GiftNextEvent.class, giftFinishedListener);
    }

    private EventListener<ChatMessageHolder> selfGiftListener = new EventListener<ChatMessageHolder>() {

        @Override
        public void onEvent(ChatMessageHolder chatMessageHolder) {
            if (chatMessageHolder.liveInfo.status == 104) {
                Logger.info("LUXURY_GIFT_EVENT", " self send luxury gift_ID : " + chatMessageHolder.liveInfo.giftCount + "  current size to play : " + pendingGifts.size());
                if (consumeGift(chatMessageHolder.liveInfo)) {
                    // An own gift interrupts the current one. For a video, it goes to the head of
                    // the queue before the video is stopped, so it is polled ahead of older gifts.
                    // For H5, the timeout is cancelled and the own gift plays at once. If the
                    // current gift's resource is missing or of another type, the own gift is
                    // neither played nor queued.
                    if (playing) {
                        HonorResourceModel model = LiveServiceLocator.getGiftResourceLoader().getHonorResource(currentGiftId);
                        if (model != null) {
                            switch (model.getPlayType()) {
                                case VideoView:
                                    pendingGifts.addFirst(chatMessageHolder.liveInfo);
                                    view.stopVideoGift();
                                    break;
                                case WebView:
                                    playing = false;
                                    view.hideH5Gift();
                                    TaskExecutor.getInstance().cancel(timeoutTask);
                                    playGift(chatMessageHolder.liveInfo);
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        playGift(chatMessageHolder.liveInfo);
                    }
                }
            }
        }
    };

    private EventListener<RoomInfo> userGiftListener = new EventListener<RoomInfo>() {

        @Override
        public void onEvent(RoomInfo roomInfo) {
            handleUserSendGift(roomInfo);
        }
    };

    public EventListener<GiftNextEvent> giftFinishedListener = new EventListener<GiftNextEvent>() {

        @Override
        public void onEvent(GiftNextEvent event) {
            // playing is cleared before polling so that playGift accepts the next gift instead of
            // queuing it again.
            playing = false;
            if (pendingGifts != null && pendingGifts.size() > 0) {
                RoomInfo info = pendingGifts.pollFirst();
                playGift(info);
            }
        }
    };

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // An H5 gift ends here once its display time has passed.
            playing = false;
            TaskExecutor.getInstance().cancel(this);
            view.hideH5Gift();
            if (pendingGifts != null && pendingGifts.size() > 0) {
                playGift(pendingGifts.pollFirst());
            }
        }
    };

    private void handleUserSendGift(RoomInfo roomInfo) {
        if (roomInfo != null) {
            if (roomInfo.status == 104) {
                // In these three live types, a RoomInfo whose startTime equals the signed-in uid
                // returns here before consumeGift, so it is neither consumed nor queued.
                if ((liveRoom.getLiveType() == LiveType.TYPE_AUDIENCE_LIVE || liveRoom.getLiveType() == LiveType.TYPE_MULTI_CHAT || liveRoom.getLiveType() == LiveType.TYPE_AUDIENCE_BIG_LIVE)
                        && roomInfo.startTime == AccountSessionImpl.getInstance().getUid()) {
                    return;
                }
                Logger.info("LUXURY_GIFT_EVENT", " user send luxury gift_ID : " + roomInfo.giftCount + "  current size to play : " + pendingGifts.size());
                if (consumeGift(roomInfo)) {
                    playGift(roomInfo);
                }
            }
        }
    }

    /**
     * While something is playing, the gift is appended to the tail of the queue. playing stays
     * true until a GiftNextEvent or the H5 timeout, unless the gift has no playable resource.
     */
    private void playGift(RoomInfo roomInfo) {
        if (!playing && roomInfo != null) {
            playing = true;
            currentGiftId = roomInfo.giftCount;
            // pageSize is overwritten with the rank manager's result for startTime before the
            // player receives roomInfo.
            roomInfo.pageSize = manager.getRank(roomInfo.startTime);
            HonorResourceModel model = LiveServiceLocator.getGiftResourceLoader().getHonorResource(roomInfo.giftCount);
            if (model != null) {
                switch (model.getPlayType()) {
                    case VideoView:
                        view.playVideoGift(roomInfo);
                        break;
                    case WebView:
                        view.playH5Gift(roomInfo);
                        // An H5 gift gets a timeout of displayTime seconds, or 8 seconds when
                        // displayTime is zero or less; a displayTime of 5 posts the task at 5000
                        // ms.
                        long sec = model.getDisplayTime() <= 0 ? 8 : (long) model.getDisplayTime();
                        TaskExecutor.getInstance().postDelayed(timeoutTask, sec * 1000);
                        break;
                    default:
                        playing = false;
                        break;
                }
            } else {
                playing = false;
            }
            // When no player started, the next queued gift is tried at once; this recursion goes
            // on until one gift plays or the queue is empty.
            if (!playing && pendingGifts.size() > 0) {
                playGift(pendingGifts.pollFirst());
            }
        } else if (roomInfo != null) {
            // A null roomInfo is ignored in both branches.
            pendingGifts.addLast(roomInfo);
        }
    }

    private boolean consumeGift(RoomInfo roomInfo) {
        boolean success = false;
        // A ready gift is cleared from the loader and allowed to play; a gift that is not ready is
        // released and skipped.
        boolean result = LiveServiceLocator.getGiftResourceLoader().isGiftReady(roomInfo.giftCount, roomInfo.status);
        if (result) {
            LiveServiceLocator.getGiftResourceLoader().clearGift(roomInfo.giftCount);
            success = true;
        } else {
            LiveServiceLocator.getGiftResourceLoader().releaseGift(roomInfo.giftCount);
        }
        return success;
    }

}
