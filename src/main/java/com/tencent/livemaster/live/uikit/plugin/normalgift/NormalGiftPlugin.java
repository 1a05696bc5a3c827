/*
 * Shows gift animations in a set of NormalGiftView slots inflated into a LinearLayout that the
 * caller supplies. init builds the slots, subscribes to three EventBus event types and starts
 * playRunnable. Once a second, playRunnable moves queued RoomInfo gifts from pendingGifts into
 * playGift, and release undoes all three steps. RoomInfo gifts pass through the enabled flag and
 * the queue, while ChatMessageHolder gifts skip both and go straight to playChatGift. Both play
 * paths share giftViews: they first extend a matching running combo, then take an idle slot, then
 * replace a busy slot under rules that differ between the two paths.
 */
package com.tencent.livemaster.live.uikit.plugin.normalgift;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.model.RoomInfo;
import com.tencent.ibg.voov.livecore.live.room.LiveRoomService;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.live.uikit.R;
import com.tencent.livemaster.live.uikit.plugin.base.LiveType;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;
import com.tencent.livemaster.live.uikit.plugin.chat.event.ChatMessageHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class NormalGiftPlugin
{
    private static final String TAG = NormalGiftPlugin.class.getSimpleName();

    /** 缓存的待播放礼物列表 */
    private Vector<RoomInfo> pendingGifts = new Vector<RoomInfo>();

    /** 播放流程管理 */
    private ArrayList<NormalGiftView> giftViews = new ArrayList<NormalGiftView>();

    /** 运行在哪个界面 */
    private LivePluginHost host;

    /** 总容器 */
    private LinearLayout container;

    /** 开关开启 */
    private boolean enabled = true;

    /** 样式 */
    private int giftType = 1;

    public void setEnabled(boolean enable)
    {
        // Only giftListener reads enabled. Turning it off stops new RoomInfo gifts from being
        // queued, but chat gifts, gifts already queued and the play loop keep going.
        enabled = enable;
    }

    public void init(LivePluginHost host, LinearLayout container, int num)
    {
        this.host = host;
        this.container = container;

        // Each slot is inflated without a parent and then appended, so the container's children
        // follow the order of giftViews. A slot's index in giftViews is the string later passed to
        // show.
        for (int i = 0; i < num; i++)
        {
            NormalGiftView view = (NormalGiftView) (LayoutInflater.from(host.getHostContext())
                    .inflate(R.layout.plugin_view_normal_gift, null));
            //昵称的背景
            if(giftType == 0){
                // This yellow-stroke nickname background applies only when giftType is 0; with the
                // field's value of 1 the layout's own background stays.
                view.findViewById(R.id.sender_text_layout).setBackgroundResource(R.drawable.corner_yellow_stroke_8a);
            }
            view.setLiveTypeProvider(host);
            view.setType(giftType);
            container.addView(view);
            giftViews.add(view);
        }

        // Listeners and the play loop start only after every slot is in giftViews, because
        // playRunnable sizes each batch by giftViews.size() and rankBgListener walks the same
        // list.
        registerListeners();

        // The first run is posted with no delay; playRunnable then re-posts itself 1000 ms after
        // each run until release cancels it.
        TaskExecutor.getInstance().post(playRunnable);
    }

    /**
     * 注册监听
     */
    private void registerListeners()
    {
        EventBus.getInstance().register(RoomInfo.class, giftListener);
        EventBus.getInstance().register(ChatMessageHolder.class, chatGiftListener);
        EventBus.getInstance().register(LiveRoomService.RoomItemList.class, rankBgListener);
    }

    public void release()
    {
        Logger.notice("GIFT_MODULE", "NormalGiftPlugin is unInit");

        // The loop is stopped before giftViews is cleared, so a scheduled run does not play into a
        // list whose views are being removed.
        TaskExecutor.getInstance().cancel(playRunnable);

        // 容器由外部传入，这里只移除子 View
        giftViews.clear();
        if (container != null)
        {
            container.removeAllViews();
        }

        unregisterListeners();
    }

    private void unregisterListeners()
    {
        EventBus.getInstance().unregister(RoomInfo.class, giftListener);
        EventBus.getInstance().unregister(ChatMessageHolder.class, chatGiftListener);
        EventBus.getInstance().unregister(LiveRoomService.RoomItemList.class, rankBgListener);
    }

    /** 收到礼物 */
    private EventListener<RoomInfo> giftListener = new EventListener<RoomInfo>()
    {
        @Override
        public void onEvent(RoomInfo roomInfo)
        {
            // 模块没有开启，直接跳过
            if (!enabled)
            {
                return;
            }

            // 礼物 & 飞机
            if ((roomInfo.status == 101 || roomInfo.status == 401)
                    && LiveServiceLocator.getGiftResourceLoader().hasGift(roomInfo.giftCount, roomInfo.status))
            {
                // 观众端跳过自己送出的礼物
                if ((host.getLiveType() != LiveType.TYPE_AUDIENCE_LIVE
                        && host.getLiveType() != LiveType.TYPE_MULTI_CHAT
                        && host.getLiveType() != LiveType.TYPE_AUDIENCE_BIG_LIVE)
                        || roomInfo.startTime != AccountSessionImpl.getInstance().getUid())
                {
                    // A gift is queued only if its status is 101 or 401 and the resource loader
                    // reports hasGift for its giftCount and status. In the three audience-side
                    // live types its startTime must also differ from the current uid; every other
                    // live type queues it regardless of startTime. Queued gifts wait for the next
                    // playRunnable tick.
                    pendingGifts.add(roomInfo);
                }
            }
        }
    };

    private Runnable playRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            Logger.debug(TAG, "start : list size = " + String.valueOf(pendingGifts.size()));

            // 取两者最小值
            int index = Math.min(pendingGifts.size(), giftViews.size());

            // Takes min(queue size, slot count) gifts from the head of the queue and removes each
            // one before playGift runs, so a gift that playGift cannot place is lost, not
            // re-queued. Example: with 5 queued and 3 slots, the 3 oldest go to playGift and 2
            // wait for the next tick.
            for (Iterator<RoomInfo> i = pendingGifts.iterator(); index > 0; index--)
            {
                RoomInfo gift = i.next();
                i.remove();
                playGift(gift);
            }

            Logger.debug(TAG, "after play gift : list size = " + String.valueOf(pendingGifts.size()));

            // 防止list无限制大，进行refine
            if (pendingGifts.size() > 10)
            {
                // Trimming keeps the older half by integer division. Example: with 15 left,
                // subList(0, 7) survives and the 8 newest are dropped. Trimming starts only above
                // 10, so up to 10 gifts can carry over untouched.
                List<RoomInfo> tempList = new ArrayList<>();
                tempList.addAll(pendingGifts.subList(0, pendingGifts.size() / 2));
                pendingGifts.clear();
                pendingGifts.addAll(tempList);
            }

            Logger.debug(TAG, "after clear list : list size = " + String.valueOf(pendingGifts.size()));

            // The loop keeps re-posting even when the queue is empty, so ticks are spaced 1000 ms
            // after the end of each run.
            TaskExecutor.getInstance().postDelayed(this, 1000L);
        }
    };

    private EventListener<ChatMessageHolder> chatGiftListener = new EventListener<ChatMessageHolder>()
    {
        @Override
        public void onEvent(ChatMessageHolder liveRoomMsgChatMessageHolder)
        {
            if ((liveRoomMsgChatMessageHolder.liveInfo.status == 101
                    || liveRoomMsgChatMessageHolder.liveInfo.status == 401)
                    && LiveServiceLocator.getGiftResourceLoader()
                            .hasGift(liveRoomMsgChatMessageHolder.liveInfo.giftCount, liveRoomMsgChatMessageHolder.liveInfo.status))
            {
                // Chat gifts use the same status and hasGift test as giftListener. They ignore
                // enabled, are not filtered by sender and are placed at once instead of being
                // queued.
                playChatGift(liveRoomMsgChatMessageHolder);
            }
        }
    };

    private EventListener<LiveRoomService.RoomItemList> rankBgListener = new EventListener<LiveRoomService.RoomItemList>()
    {
        @Override
        public void onEvent(LiveRoomService.RoomItemList rankList)
        {
            if(rankList!=null) {
                for (NormalGiftView v : giftViews) {
                    // Every slot receives the same rank list, idle ones included.
                    v.setUserHeaderRankBg(rankList.items);
                }
            }
        }
    };

    /** ********************** 播放算法 ********************* */

    /**
     * 根据礼物播放流程的flag决定位置
     */
    public void playGift(RoomInfo gift)
    {
        // 先检索有没有相同的礼物播放流程
        for (int i = 0; i < giftViews.size(); i++)
        {
            NormalGiftView showingView = giftViews.get(i);
            // Idle slots are skipped here. A combo match needs the same giftCount, startTime and
            // roomId as the gift already running on that slot.
            if (showingView.isIdle())
            {
                continue;
            }
            RoomInfo info = showingView.getGiftInfo();
            if (info != null 					//正在播放的连击
                    && info.giftCount == gift.giftCount 		//礼物类型相同
                    && info.startTime == gift.startTime 		//同一送礼人
                    && info.roomId == gift.roomId)		//同一个房间
            {
                // Example: if the running level is 5, a new gift with level 3 is dropped, while
                // one with level 6 is shown on the same slot without reset, so the combo continues
                // in place.
                if (info.level >= gift.level)
                {
                    // 已经在播的礼物连击数不小于新来的，直接舍弃
                    return;
                }
                showingView.show(gift, String.valueOf(i));
                return;
            }
        }

        // 找Idle的播放流程

        for (int i = 0; i < giftViews.size(); i++)
        {
            // Reached only when no running combo matches; the idle slot with the lowest index
            // wins.
            NormalGiftView showingView = giftViews.get(i);
            if (showingView.isIdle())
            {
                showingView.show(gift, String.valueOf(i));
                return;
            }
        }

        // With every slot busy, a gift replaces one only in multi-chat and only when its
        // viewerCount equals the current uid; any other gift is dropped here.
        if (host.getLiveType() == LiveType.TYPE_MULTI_CHAT
                && gift.viewerCount == AccountSessionImpl.getInstance().getUid())
        {
            // 多人连麦中送给自己的礼物，优先替换自己送给别人的礼物
            for (int i = 0; i < giftViews.size(); i++)
            {
                // The first choice is the first slot whose gift has startTime equal to the uid and
                // viewerCount different from it. That slot is reset before show, unlike in the
                // combo path.
                NormalGiftView showingView = giftViews.get(i);
                if (showingView.getGiftInfo().viewerCount != AccountSessionImpl.getInstance().getUid() && showingView.getGiftInfo().startTime == AccountSessionImpl.getInstance().getUid())
                {
                    showingView.reset();
                    showingView.show(gift, String.valueOf(i));
                    return;
                }
            }

            // 否则打断最早开始的、非自己送出的礼物
            int minIndex = 0;
            NormalGiftView minTimeView = null;
            for (int i = 0; i < giftViews.size(); i++)
            {
                NormalGiftView showingView = giftViews.get(i);
                if (showingView.getGiftInfo().startTime != AccountSessionImpl.getInstance().getUid())
                {
                    // Among slots whose gift's startTime differs from the uid, the smallest
                    // getStartTime() wins, and the strict > keeps the lower index on ties.
                    // Example: start times 300, 100, 100 pick index 1.
                    if (minTimeView == null || (minTimeView.getStartTime() > showingView.getStartTime()))
                    {
                        minTimeView = showingView;
                        minIndex = i;
                    }
                }
            }

            // If every busy slot holds a gift whose startTime equals the uid, minTimeView stays
            // null and the new gift is dropped.
            if (minTimeView != null)
            {
                minTimeView.reset();
                minTimeView.show(gift, String.valueOf(minIndex));
            }
        }
    }

    /**
     * 根据礼物播放流程的flag决定位置
     */
    public void playChatGift(ChatMessageHolder liveRoomMsgChatMessageHolder)
    {
        // 先检索有没有相同的礼物播放流程
        for (int i = 0; i < giftViews.size(); i++)
        {
            NormalGiftView showingView = giftViews.get(i);

            if (showingView.isIdle())
            {
                continue;
            }

            RoomInfo info = showingView.getGiftInfo();

            // 正在播放的连击
            if (info != null
                    && info.giftCount == liveRoomMsgChatMessageHolder.liveInfo.giftCount
                    && info.startTime == liveRoomMsgChatMessageHolder.liveInfo.startTime
                    && info.roomId == liveRoomMsgChatMessageHolder.liveInfo.roomId)
            {
                if (info.level >= liveRoomMsgChatMessageHolder.liveInfo.level) {
                    // 已经在播的礼物连击数不小于新来的，直接舍弃
                    return;
                }

                // This is the same combo rule as playGift: a lower or equal level is discarded, a
                // higher level re-shows on the matching slot.
                showingView.show(liveRoomMsgChatMessageHolder.liveInfo, String.valueOf(i));
                return;
            }
        }

        if (giftViews.size() == 1)
        {
            // With exactly one slot, the gift is shown on it whether that slot is idle or busy,
            // and without reset. With no slots, nothing is shown.
            giftViews.get(0).show(liveRoomMsgChatMessageHolder.liveInfo, "0");
        }
        else if (giftViews.size() > 1)
        {
            // 找Idle的播放流程
            for (int i = 0; i < giftViews.size(); i++)
            {
                NormalGiftView showingView = giftViews.get(i);

                if (showingView.isIdle())
                {
                    showingView.show(liveRoomMsgChatMessageHolder.liveInfo, String.valueOf(i));
                    return;
                }
            }

            // When all slots are busy, the first slot whose gift's startTime differs from the uid
            // is reset and reused. There is no earliest-start search here, unlike in playGift.
            for (int i = 0; i < giftViews.size(); i++)
            {
                NormalGiftView showingView = giftViews.get(i);
                if (showingView.getGiftInfo().startTime != AccountSessionImpl.getInstance().getUid())
                {
                    showingView.reset();
                    showingView.show(liveRoomMsgChatMessageHolder.liveInfo, String.valueOf(i));
                    return;
                }
            }

            // This is the fallback when every running gift has startTime equal to the uid. As a
            // result, once past the combo check, a chat gift is always shown whenever at least one
            // slot exists.
            NormalGiftView showingView = giftViews.get(0);
            showingView.reset();
            showingView.show(liveRoomMsgChatMessageHolder.liveInfo, String.valueOf(0));
        }
    }
}
