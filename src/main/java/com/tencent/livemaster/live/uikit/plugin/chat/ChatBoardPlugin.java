/*
 * Keeps a capped, scrolling chat list for a live room. Event-bus listeners turn room, gift,
 * barrage and entry events into GiftHummerItem rows, wrap them in a ResultHolder and send them all
 * through addMessage. addMessage records every row in messages. While the list is visible, it
 * either shows the row at once or, when events arrive in a burst, queues it in pendingMessages for
 * a repeating task that appends the batch every second. start must run first because it creates
 * the adapter, binds the RecyclerView and registers the listeners; stop undoes all of this and
 * empties both lists.
 */
package com.tencent.livemaster.live.uikit.plugin.chat;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.debug.LiveManager;
import com.tencent.ibg.voov.livecore.live.gift.GiftInfo;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.ibg.voov.livecore.live.model.ActivityInfo;
import com.tencent.ibg.voov.livecore.live.model.ResultHolder;
import com.tencent.ibg.voov.livecore.live.model.UserProfile;
import com.tencent.ibg.voov.livecore.live.room.LiveRoomService;
import com.tencent.ibg.voov.livecore.live.room.member.MemberInfo;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.live.uikit.R;
import com.tencent.livemaster.live.uikit.plugin.barrage.BarrageResourceLoader;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatBoardPlugin {
    private static final String TAG = "ChatBoardPlugin";
    /**
     * 最多显示100条消息
     */
    private static final int MAX_ITEM = 100;
    /**
     * Two events no more than 100 ms apart count as a burst, so the later one is queued for the
     * flush task instead of being shown straight away.
     */
    private static final int HX_MSG_BURST_INTERVAL = 100;
    /**
     * Delay in milliseconds between runs of the self-rescheduling flush task.
     */
    private static final int INTERVAL_FLUSH_MSG = 1000;
    private ChatBoardRecyclerView recyclerView;
    private ChatMessageAdapter adapter;
    private long lastEventTime;
    /**
     * Full history, capped at MAX_ITEM, which keeps growing even while the list is hidden; start
     * hands this same list object to a newly created adapter, and setVisible hands it over again
     * when the list is shown.
     */
    private ArrayList<GiftHummerItem> messages = new ArrayList<GiftHummerItem>();
    /**
     * Rows already added to messages but not yet given to the adapter; the flush task appends them
     * as one batch and then empties this list.
     */
    private List<GiftHummerItem> pendingMessages = new ArrayList<GiftHummerItem>();
    /**
     * Maps a member uid to its position 0, 1 or 2 in the latest rank list; addMessage and
     * updateRanks copy that position into each message's status.
     */
    private Map<Integer, Integer> rankIndexMap = new ConcurrentHashMap<Integer, Integer>();

    private boolean visible = true;
    /**
     * Adapter item count at the last automatic scroll; shouldAutoScroll compares the last visible
     * position with it.
     */
    private int lastItemCount = 0;
    /**
     * Set by the scroll listener whenever scrolling goes idle or settles; it drives the 5 second
     * timeout in shouldAutoScroll.
     */
    private long lastScrollTime = 0;
    private static final int SCROLL_TIMEOUT_MS = 5 * 1000;  // 5S
    /**
     * Holds the flush Runnable chosen in start; setVisible posts and cancels it, so it stays null
     * until start has reached the first-creation branch.
     */
    private Runnable flushTask = null;
    /**
     * With value 1 no scroll listener is added and only events within HX_MSG_BURST_INTERVAL count
     * as a burst; any other value makes every event after the first a burst.
     */
    private int chatMode = 1;

    /**
     * Does nothing if the host is missing or not alive. A repeated call while the adapter still
     * exists only rebinds the adapter, layout manager and scroll position. It skips listener
     * registration and the rank fetch, so the listeners are never registered twice.
     */
    public synchronized void start(LivePluginHost host, ChatBoardRecyclerView recyclerView, boolean bIsFront, long roomId, long anchorUid, long sceneId) {
        if (host == null || !host.isAlive()) {
            return;
        }

        boolean bExists = false;
        LiveServiceLocator.getRoomChatSender();
        // Resetting to 0 makes addMessage treat the first event after start as a non-burst, so
        // that row is shown immediately.
        lastEventTime = 0;

        this.recyclerView = recyclerView;

        if (adapter == null) {
            adapter = new ChatMessageAdapter(host, chatMode);
            adapter.setBigStyle(bIsFront);
            // The adapter receives the messages list itself, so rows added here and rows the
            // adapter shows start from the same history.
            adapter.setMessages((Collection) messages);
        } else {
            bExists = true;
        }

        this.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // stackFromEnd anchors rows to the bottom, so a short list sits at the bottom like a chat
        // feed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(host.getHostContext(), RecyclerView.VERTICAL, false));
        ((LinearLayoutManager) this.recyclerView.getLayoutManager()).setStackFromEnd(true);
        // 滑到消息列表底部
        if (adapter.getItemCount() > 0) {
            // Jumps to the newest row; with 10 items it scrolls to position 9. The guard avoids
            // scrolling to -1 on an empty list.
            this.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }

        // Runs only when this call created the adapter, which is the first start or the first
        // start after stop.
        if (!bExists) {
            flushTask = flushTaskScrollToEnd;
            if (chatMode != 1) {
                this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_IDLE:
                            case RecyclerView.SCROLL_STATE_SETTLING:
                                // Records when a user scroll ends or settles, so automatic
                                // scrolling waits SCROLL_TIMEOUT_MS after manual scrolling.
                                lastScrollTime = System.currentTimeMillis();
                                break;
                            default:
                                break;
                        }

                        super.onScrollStateChanged(recyclerView, newState);
                    }
                });
            }
            // The flush loop runs only while visible; if the list starts hidden, setVisible(true)
            // starts it later.
            if (visible) {
                TaskExecutor.getInstance().post(flushTask);
            }

            // Each registration here has a matching unregister in stop and must be kept in step
            // with it.
            EventBus.getInstance().register(ActivityInfo.class, giftListener);
            EventBus.getInstance().register(UserProfile.class, barrageListener);
            EventBus.getInstance().register(ResultHolder.class, messageListener);
            EventBus.getInstance().register(LiveRoomService.RoomItemList.class, rankListener);
            EventBus.getInstance().register(LiveRoomService.RoomUserEntry.class, enterRoomListener);
            EventBus.getInstance().register(LiveRoomService.RoomUserItem.class, noopListener);
            EventBus.getInstance().register(LiveRoomService.RoomBasicInfo.class, roomNoticeListener);
            EventBus.getInstance().register(LiveRoomService.RoomDetailInfo.class, forbidListener);
            EventBus.getInstance().register(LiveRoomService.RoomOwnerInfo.class, roomStateListener);
            EventBus.getInstance().register(LiveRoomService.RoomSummary.class, roomEventListener);
            // Tagged with this object so stop can cancel it through cancelByTag. The answer is
            // expected to arrive as a RoomItemList event handled by rankListener.
            LiveServiceLocator.getLiveRoomService().fetchMembersRank(RequestTag.fromObject(this), sceneId, (int) roomId, (int) anchorUid, null);
        }
    }

    /**
     * Tears down everything start set up. Because the adapter becomes null, the next start builds
     * a new adapter and registers the listeners again.
     */
    public void stop() {
        EventBus.getInstance().unregister(ActivityInfo.class, giftListener);
        EventBus.getInstance().unregister(UserProfile.class, barrageListener);
        EventBus.getInstance().unregister(ResultHolder.class, messageListener);
        EventBus.getInstance().unregister(LiveRoomService.RoomItemList.class, rankListener);
        EventBus.getInstance().unregister(LiveRoomService.RoomUserEntry.class, enterRoomListener);
        EventBus.getInstance().unregister(LiveRoomService.RoomUserItem.class, noopListener);
        EventBus.getInstance().unregister(LiveRoomService.RoomBasicInfo.class, roomNoticeListener);
        EventBus.getInstance().unregister(LiveRoomService.RoomDetailInfo.class, forbidListener);
        EventBus.getInstance().unregister(LiveRoomService.RoomOwnerInfo.class, roomStateListener);
        EventBus.getInstance().unregister(LiveRoomService.RoomSummary.class, roomEventListener);
        // Cancels the posted flush run; nulling recyclerView below also stops a run already in
        // progress from rescheduling itself.
        TaskExecutor.getInstance().cancel(flushTask);
        this.recyclerView = null;
        if (adapter != null) {
            // Drops the adapter's context reference before the adapter itself is released.
            adapter.setContext(null);
        }
        this.adapter = null;
        messages.clear();
        pendingMessages.clear();
        LiveServiceLocator.getLiveRoomService().cancelByTag(RequestTag.fromObject(this));
    }

    /**
     * Clears the adapter and both lists only when an adapter exists; before start or after stop it
     * does nothing.
     */
    public void clear() {
        if (adapter != null) {
            adapter.clearMessages();
            messages.clear();
            pendingMessages.clear();
        }
    }

    /**
     * Needs recyclerView and adapter from start, because both are dereferenced directly.
     */
    public void setVisible(boolean bVisible) {
        if (bVisible) {
            recyclerView.setVisibility(View.VISIBLE);
            // Only the hidden-to-visible change resyncs. The adapter gets the full messages list,
            // which already contains every pending row, so pendingMessages is cleared to avoid
            // showing rows twice.
            if (!visible) {
                TaskExecutor.getInstance().post(flushTask);
                adapter.setMessages((Collection) messages);
                pendingMessages.clear();
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        } else {
            recyclerView.setVisibility(View.INVISIBLE);
            // While hidden the flush loop is stopped and addMessage only appends to messages, so
            // no adapter updates happen off screen.
            TaskExecutor.getInstance().cancel(flushTask);
        }

        visible = bVisible;
    }

    /**
     * Adds one row to the history and, if the list is showing, either shows it now or queues it.
     * Rows are shown now when the sender is the current user or the event is not part of a burst.
     */
    private void addMessage(ResultHolder obj) {
        boolean msgBurst = false;
        final long curEventTime = System.currentTimeMillis();
        if (lastEventTime != 0) {
            // Example: events at 1000 ms and 1080 ms are 80 ms apart, which is at most 100, so the
            // second is a burst; events at 1000 ms and 1200 ms are not.
            if (curEventTime - lastEventTime <= HX_MSG_BURST_INTERVAL || chatMode != 1) {
                msgBurst = true;
            }
        }
        lastEventTime = curEventTime;
        // Every listener in this class stores a GiftHummerItem in data, so the cast holds for
        // their events.
        GiftHummerItem item = (GiftHummerItem) obj.data;

        // Only index 0 or 1 is handled; every listener here sets index 1, and other indexes are
        // ignored.
        switch (obj.index) {
            case 1:
            case 0: {
                int uid = 0;
                if (item.getSender() != null) {
                    uid = item.getSender().uid;
                }
                // uid 0 means no sender, and such rows get no rank tag; senders outside the top
                // three keep their existing status.
                if (uid != 0 && rankIndexMap.get(uid) != null) {
                    item.setStatus(rankIndexMap.get(uid));
                }
                // consecutive enter-room tips replace each other
                if (item.getRank() == 5 && messages.size() > 0) {
                    // Only the newest row is checked, so a run of entry tips leaves just the most
                    // recent one in the history.
                    GiftHummerItem lastTipMessage = messages.get(messages.size() - 1);
                    if (lastTipMessage != null && lastTipMessage.getRank() == 5) {
                        messages.remove(messages.size() - 1);
                    }
                }
                // Keeps at most 100 rows; at size 100 the oldest row at index 0 is removed before
                // the add, so the size stays 100.
                if (messages.size() + 1 > MAX_ITEM) {
                    messages.remove(0);
                }
                messages.add(item);
                if (visible && adapter != null && recyclerView != null) {
                    // The current user's own rows skip the queue even during a burst, so they
                    // appear without waiting up to a second.
                    if (uid != AccountSessionImpl.getInstance().getUid() && msgBurst) {
                        // Applies the same rank 5 replacement inside the queue, so a burst of
                        // entries flushes as a single tip.
                        if (pendingMessages.size() > 0 && item.getRank() == 5) {
                            GiftHummerItem lastTipMessage = pendingMessages.get(pendingMessages.size() - 1);
                            if (lastTipMessage != null && lastTipMessage.getRank() == 5) {
                                pendingMessages.remove(pendingMessages.size() - 1);
                            }
                        }
                        pendingMessages.add(item);
                    } else {
                        // Shown immediately, then scrolled so the new last row sits at the top
                        // edge of its position with offset 0.
                        adapter.addMessage(item);
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Rebuilds rankIndexMap from the first three members, giving them positions 0, 1 and 2, then
     * restamps every stored row; senders outside the top three get status -1. Does nothing before
     * start or after stop.
     */
    private void updateRanks(List<MemberInfo> items) {
        if (adapter != null) {
            // Cleared even when the new list is null or empty, so such an update removes every
            // rank tag.
            rankIndexMap.clear();
            if (items != null && items.size() > 0) {
                for (int i = 0; i < 3 && i < items.size(); i++) {
                    rankIndexMap.put(items.get(i).getUin(), i);
                }
            }
            LinkedList<GiftHummerItem> newList = new LinkedList<GiftHummerItem>();
            if (visible) {
                // While visible the adapter's rows are the source: messages is rebuilt from them,
                // dropping null rows and rows without a sender, and the adapter is refreshed.
                for (int k = 0; k < adapter.getItemCount(); k++) {
                    GiftHummerItem oldItem = adapter.getMessage(k);
                    if (oldItem != null && oldItem.getSender() != null) {
                        final int uin = oldItem.getSender().getUid();
                        if (rankIndexMap.get(uin) != null) {
                            oldItem.setStatus(rankIndexMap.get(uin));
                        } else {
                            oldItem.setStatus(-1);
                        }
                        newList.add(oldItem);
                    }
                }
                messages.clear();
                messages.addAll(newList);

                adapter.notifyDataSetChanged();
            } else {
                // While hidden, messages is updated in place; the adapter picks these statuses up
                // when setVisible hands it the list again.
                for (int k = 0; k < messages.size(); k++) {
                    GiftHummerItem item = messages.get(k);
                    if (item == null || item.getSender() == null) {
                        continue;
                    }
                    final int uin = item.getSender().getUid();
                    if (rankIndexMap.get(uin) != null) {
                        item.setStatus(rankIndexMap.get(uin));
                    } else {
                        item.setStatus(-1);
                    }
                }
            }
        }
    }

    private EventListener<ResultHolder> messageListener = new EventListener<ResultHolder>() {
        @Override
        public void onEvent(ResultHolder result) {
            if (result != null) {
                GiftHummerItem item = (GiftHummerItem) result.data;
                // Results of type 4097 or 4099 are forced to rank 2 before being added.
                if (item != null && (result.type == 4097 || result.type == 4099)) {
                    item.setRank(2);
                }
                addMessage(result);
            }
        }
    };

    private EventListener<ActivityInfo> giftListener = new EventListener<ActivityInfo>() {
        @Override
        public void onEvent(ActivityInfo activityInfo) {

            if (activityInfo == null) {
                return;
            }
            boolean canShowMsg = false;

            // Only counts 101 and 401 (checked with hasGift) and 104 (checked with isGiftReady)
            // can produce a row; any other count is ignored.
            if (activityInfo.count == 101 || activityInfo.count == 401) {
                canShowMsg = LiveServiceLocator.getGiftResourceLoader().hasGift(activityInfo.endTime, activityInfo.count);
            } else if (activityInfo.count == 104) {
                canShowMsg = LiveServiceLocator.getGiftResourceLoader().isGiftReady(activityInfo.endTime, activityInfo.count);
            }

            if (canShowMsg) {
                ResultHolder obj = new ResultHolder();
                obj.index = 1;
                obj.type = 8194;
                GiftHummerItem item = new GiftHummerItem();
                UserFullInfo info = new UserFullInfo();
                info.setNickname(activityInfo.title);
                // Fields are reused: startTime becomes the sender uid, endTime the gift id and
                // count the gift sortOrder.
                info.setUidLong(activityInfo.startTime);
                GiftInfo giftInfo = new GiftInfo();
                giftInfo.giftId = activityInfo.endTime;
                giftInfo.sortOrder = activityInfo.count;
                item.setSender(info);
                item.setRank(3);
                item.setType(activityInfo.type);
                item.setGift(giftInfo);
                obj.data = item;
                addMessage(obj);
            }
        }
    };

    private EventListener<UserProfile> barrageListener = new EventListener<UserProfile>() {
        @Override
        public void onEvent(UserProfile info) {
            // Skips the event when BarrageResourceLoader reports its resource as invalid for this
            // timestamp and sex.
            if (info == null || !BarrageResourceLoader.isResourceValid(info.timestamp, info.sex)) {
                return;
            }
            ResultHolder obj = new ResultHolder();
            obj.index = 1;
            obj.type = 4099;
            GiftHummerItem item = new GiftHummerItem();
            UserFullInfo uInfo = new UserFullInfo();
            uInfo.setNickname(info.nickname);
            uInfo.setUidLong(info.uid);
            item.setSender(uInfo);
            item.setRank(2);
            // The profile's avatarUrl is stored as the row text and its level as extra.
            item.setText(info.avatarUrl);
            item.setExtra(info.level);
            obj.data = item;
            addMessage(obj);

        }
    };


    private EventListener<LiveRoomService.RoomItemList> rankListener = new EventListener<LiveRoomService.RoomItemList>() {
        @Override
        public void onEvent(LiveRoomService.RoomItemList info) {
            if (info != null) {
                // Logs the member count, using 0 when the list is null, before ranks are rebuilt.
                Logger.verbose(TAG, "rank change" + String.valueOf(info.items == null ? 0 : info.items.size()));
                updateRanks(info.items);
            }
        }
    };

    private EventListener<LiveRoomService.RoomUserEntry> enterRoomListener = new EventListener<LiveRoomService.RoomUserEntry>() {
        @Override
        public void onEvent(LiveRoomService.RoomUserEntry data) {
            // Entries by the current user produce no tip.
            if (data == null || data.userInfo == null || AccountSessionImpl.getInstance().getUid() == data.userInfo.getUid()) {
                return;
            }
            Logger.verbose(TAG, String.format("enter room: enter uin = %d", data.userInfo.uid));
            ResultHolder obj = new ResultHolder();
            obj.index = 1;
            obj.type = 8195;
            GiftHummerItem item = new GiftHummerItem();
            UserFullInfo uInfo = new UserFullInfo();
            uInfo.setNickname(data.userInfo.getNickname());
            uInfo.setUid(data.userInfo.getUid());
            item.setSender(uInfo);
            // Rank 5 makes addMessage replace a preceding rank 5 row in the history and in the
            // queue.
            item.setRank(5);
            obj.data = item;
            addMessage(obj);
        }
    };

    private EventListener<LiveRoomService.RoomUserItem> noopListener = new EventListener<LiveRoomService.RoomUserItem>() {
        @Override
        public void onEvent(LiveRoomService.RoomUserItem info) {
            // do nothing
        }
    };

    private EventListener<LiveRoomService.RoomBasicInfo> roomNoticeListener = new EventListener<LiveRoomService.RoomBasicInfo>() {
        @Override
        public void onEvent(LiveRoomService.RoomBasicInfo data) {
            if (data == null) {
                return;
            }
            ResultHolder obj = new ResultHolder();
            obj.index = 1;
            obj.type = 12290;
            GiftHummerItem item = new GiftHummerItem();
            UserFullInfo uInfo = new UserFullInfo();
            uInfo.setUidLong(data.roomId);
            uInfo.setNickname(data.roomName);
            item.setSender(uInfo);
            item.setRank(0);
            obj.data = item;
            addMessage(obj);
        }
    };

    private EventListener<LiveRoomService.RoomDetailInfo> forbidListener = new EventListener<LiveRoomService.RoomDetailInfo>() {
        @Override
        public void onEvent(LiveRoomService.RoomDetailInfo data) {
            if (data == null) {
                return;
            }

            // When the session uid equals the event's roomId, a room-info message is posted using
            // the cancel-forbid string if isOnline is true, otherwise the forbid string.
            if (AccountSessionImpl.getInstance().getUid() == data.roomId) {
                LiveManager.getInstance().getRoomInfo().onMessage(LanguageHelper.getString(data.isOnline ? R.string.ID_ROOM_CANCEL_FORBID_MSG_NOTICE : R.string.ID_ROOM_FORBID_MSG_NOTICE));
            }
            // A chat row is added only when isOnline is false.
            if (data.isOnline) {
                return;
            }

            ResultHolder obj = new ResultHolder();
            obj.index = 1;
            obj.type = 12289;
            GiftHummerItem item = new GiftHummerItem();

            UserFullInfo uInfo = new UserFullInfo();
            uInfo.setUidLong(data.roomId);
            uInfo.setNickname(data.roomName);
            item.setSender(uInfo);
            item.setRank(1);
            obj.data = item;
            addMessage(obj);
        }
    };

    private EventListener<LiveRoomService.RoomOwnerInfo> roomStateListener = new EventListener<LiveRoomService.RoomOwnerInfo>() {
        @Override
        public void onEvent(LiveRoomService.RoomOwnerInfo data) {
            if (data == null) {
                return;
            }

            ResultHolder obj = new ResultHolder();
            obj.index = 1;
            obj.type = 8197;
            GiftHummerItem item = new GiftHummerItem();
            UserFullInfo uInfo = new UserFullInfo();
            uInfo.setUidLong(data.uin);
            uInfo.setNickname(data.nickName);
            item.setSender(uInfo);
            // Rank 6 row carrying the owner's uin and nickname.
            item.setRank(6);
            obj.data = item;
            addMessage(obj);
        }
    };

    private EventListener<LiveRoomService.RoomSummary> roomEventListener = new EventListener<LiveRoomService.RoomSummary>() {
        @Override
        public void onEvent(LiveRoomService.RoomSummary data) {
            if (data == null) {
                return;
            }

            ResultHolder obj = new ResultHolder();
            obj.index = 1;
            obj.type = 12291;
            GiftHummerItem item = new GiftHummerItem();
            UserFullInfo uInfo = new UserFullInfo();
            uInfo.setUidLong(data.roomId);
            uInfo.setNickname(data.roomName);
            item.setSender(uInfo);
            // Rank 7 row carrying the room id and name.
            item.setRank(7);
            obj.data = item;
            addMessage(obj);
        }
    };

    /**
     * The loop that start installs: it appends any queued batch, always jumps to the newest row,
     * and reposts itself every INTERVAL_FLUSH_MSG. It stops once recyclerView is null after stop.
     */
    private Runnable flushTaskScrollToEnd = new Runnable() {
        public void run() {
            if (pendingMessages.size() > 0 && adapter != null && recyclerView != null) {
                adapter.appendMessages(pendingMessages);
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                pendingMessages.clear();
            }
            if (recyclerView != null) {
                TaskExecutor.getInstance().postDelayed(this, INTERVAL_FLUSH_MSG);
            }
        }
    };

    /**
     * Same loop as flushTaskScrollToEnd, except that it scrolls only when shouldAutoScroll allows
     * it and then records the new item count in lastItemCount.
     */
    private Runnable flushTaskWithAutoScroll = new Runnable() {
        public void run() {
            if (pendingMessages.size() > 0 && adapter != null && recyclerView != null) {
                adapter.appendMessages(pendingMessages);
                pendingMessages.clear();
                if (shouldAutoScroll()) {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    lastItemCount = adapter.getItemCount();
                }
            }
            if (recyclerView != null) {
                TaskExecutor.getInstance().postDelayed(this, INTERVAL_FLUSH_MSG);
            }
        }
    };

    private boolean shouldAutoScroll() {
        // True when position 0 is the last visible item, when the last visible position equals
        // lastItemCount, or when over 5000 ms have passed since the last scroll. Example: a scroll
        // that ended 3 s ago with the view mid-list gives false.
        return (findLastVisiblePosition() == 0 || findLastVisiblePosition() == lastItemCount || System.currentTimeMillis() - lastScrollTime > SCROLL_TIMEOUT_MS);
    }

    private int findLastVisiblePosition() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // A layout manager that is not a LinearLayoutManager yields 0, which makes
        // shouldAutoScroll return true.
        return lm instanceof LinearLayoutManager ? ((LinearLayoutManager) lm).findLastVisibleItemPosition() : 0;
    }
}
