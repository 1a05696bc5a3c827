/*
 * Shows queued barrage messages as rows that slide from the right edge of the screen to the left
 * across this layout. Events arrive through the EventBus listeners registered in attach: RoomInfo
 * events go to mainQueue, chat-message events go to secondaryQueue, and the two queues together
 * are capped at 300 items. A self-rescheduling task on TaskExecutor takes one event per tick,
 * preferring secondaryQueue, and showBarrage binds it into a recycled or newly inflated
 * LiveBarrageView on the next row. attach must run before any event or tick arrives, and detach
 * undoes its registrations, stops the task and drops the cached views and drawables.
 */
package com.tencent.livemaster.live.uikit.plugin.barrage;

import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.livecore.live.model.RoomInfo;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.live.uikit.R;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginUtils;
import com.tencent.livemaster.live.uikit.plugin.base.LiveType;
import com.tencent.livemaster.live.uikit.plugin.chat.event.ChatFlag;
import com.tencent.livemaster.live.uikit.plugin.chat.event.ChatMessageHolder;
import com.tencent.livemaster.live.uikit.plugin.luxurygift.manager.GiftRankManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class BarrageShowPlugin extends RelativeLayout{
    
    public BarrageShowPlugin(Context context) {
        super(context);
    }

    public BarrageShowPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageShowPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Gates barrageListener; when false, incoming RoomInfo events are dropped and mainQueue is
     * emptied. It is set by setActive and by muteListener.
     */
    private boolean active = true;
    /**
     * Animation time in ms for the next barrage started. scheduleTask sets it to 8000 when fewer
     * than 20 items are queued and to 4000 otherwise, so a crowded queue scrolls faster.
     */
    private int durationMs = 8000;
    /**
     * Holds events from RoomInfo posts; it is drained only when secondaryQueue is empty.
     */
    private LinkedList<RoomInfo> mainQueue = new LinkedList<>();
    /**
     * Holds the liveInfo of ChatMessageHolder posts; scheduleTask always takes from this queue
     * first.
     */
    private LinkedList<RoomInfo> secondaryQueue = new LinkedList<>();
    /**
     * Views whose scroll animation has ended; showBarrage reuses them before it inflates new ones.
     */
    private LinkedList<LiveBarrageView> recycledViews = new LinkedList<>();
    /**
     * Nine-patch backgrounds keyed by the integer part of giftCount. Only successful loads are
     * stored, so a failed load is tried again on the next event.
     */
    private Map<Integer, NinePatchDrawable> drawableCache = new HashMap<>();
    private LivePluginHost liveContext;
    /**
     * Number of rows that barrages cycle through; it must be positive because showBarrage takes
     * rowIndex modulo it.
     */
    private int rowCount;
    /**
     * Counts the barrages actually shown; its value modulo rowCount picks the row of the next one.
     */
    private int rowIndex;

    /**
     * The value 1 selects the plugin_view_barrage_show layout for new views; any other value
     * selects joox_barrage_show_view.
     */
    private int layoutStyle = 1;
    private LinearInterpolator interpolator;
    /**
     * Supplies the rank that showBarrage stores in each event's pageSize, which LiveBarrageView
     * turns into a rank badge.
     */
    private GiftRankManager luxuryHelper;

    /**
     * When the host is not alive, only liveContext is stored: nothing is registered and no task
     * starts.
     */
    public void attach(LivePluginHost liveContext, int rowCount) {
        this.liveContext = liveContext;

        if (LivePluginUtils.isHostAlive(liveContext)) {
            luxuryHelper = new GiftRankManager();

            this.rowCount = rowCount;
            // Restarting at 0 puts the first barrage after each attach on the top row.
            rowIndex = 0;
            EventBus.getInstance()
                    .register(RoomInfo.class, barrageListener);
            EventBus.getInstance()
                    .register(ChatFlag.class, muteListener);
            EventBus.getInstance().register(ChatMessageHolder.class, messageListener);
            interpolator = new LinearInterpolator();
            // Starts the display loop; scheduleTask then reschedules itself after each tick.
            TaskExecutor.getInstance().schedule(scheduleTask);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Cancelling scheduleTask keeps the loop from adding views after removeAllViews. Queued events
     * are kept; clearQueues empties them.
     */
    public void detach() {
        if (luxuryHelper != null) {
            luxuryHelper.release();
        }
        EventBus.getInstance().unregister(RoomInfo.class, barrageListener);
        EventBus.getInstance().unregister(ChatFlag.class, muteListener);
        EventBus.getInstance().unregister(ChatMessageHolder.class, messageListener);
        TaskExecutor.getInstance().cancel(scheduleTask);
        recycledViews.clear();
        drawableCache.clear();
        removeAllViews();
    }

    public void clearQueues() {
        mainQueue.clear();
        secondaryQueue.clear();
    }

    private EventListener<RoomInfo> barrageListener = new EventListener<RoomInfo>() {
        @Override
        public void onEvent(RoomInfo event) {
            if (event != null) {
                // While inactive, the event is dropped and the backlog in mainQueue is discarded;
                // secondaryQueue is left as it is.
                if (!active)
                {
                    mainQueue.clear();
                    return;
                }
                // In these three live types, events whose startTime equals the signed-in uid are
                // skipped.
                if (liveContext.getLiveType() == LiveType.TYPE_AUDIENCE_LIVE || liveContext.getLiveType() == LiveType.TYPE_HOST_LIVE || liveContext.getLiveType() == LiveType.TYPE_AUDIENCE_BIG_LIVE) {
                    if (event.startTime == AccountSessionImpl.getInstance().getUid())
                        return;
                }
                
                // Only events with status 201 whose giftCount and status BarrageResourceLoader
                // accepts get queued.
                if (!BarrageResourceLoader.isResourceValid(event.giftCount, event.status) || event.status != 201) {
                    return;
                }
                
                // At 300 items across both queues, 150 of the oldest are dropped, taken from
                // mainQueue first. Example: main 200 and secondary 100 keeps the last 50 of main;
                // main 100 and secondary 200 clears main and drops the first 50 of secondary.
                // Either way 150 remain.
                if (mainQueue.size() + secondaryQueue.size() == 300) {
                    LinkedList<RoomInfo> newQueue = new LinkedList<>();
                    if (mainQueue.size() > 150) {
                        newQueue.addAll(mainQueue.subList(150, mainQueue.size()));
                        mainQueue.clear();
                        mainQueue.addAll(newQueue);
                    } else {
                        int range = 150 - mainQueue.size();
                        LinkedList<RoomInfo> newSecondaryQueue = new LinkedList<>();
                        newSecondaryQueue.addAll(secondaryQueue.subList(range, secondaryQueue.size()));
                        secondaryQueue.clear();
                        secondaryQueue.addAll(newSecondaryQueue);
                        mainQueue.clear();
                    }
                }
                mainQueue.addLast(event);
            }
        }
    };

    private EventListener<ChatMessageHolder> messageListener = new EventListener<ChatMessageHolder>() {
        @Override
        public void onEvent(ChatMessageHolder event) {
            // event and its liveInfo must be non-null. The status 201 and resource checks match
            // barrageListener, but the active flag is not consulted here.
            if (event.liveInfo.status != 201 || !BarrageResourceLoader.isResourceValid(event.liveInfo.giftCount, event.liveInfo.status))
                return;

            // Applies the same 300-item cap and 150-item trim as barrageListener.
            if (mainQueue.size() + secondaryQueue.size() == 300) {
                LinkedList<RoomInfo> newQueue = new LinkedList<>();
                if (mainQueue.size() > 150) {
                    newQueue.addAll(mainQueue.subList(150, mainQueue.size()));
                    mainQueue.clear();
                    mainQueue.addAll(newQueue);
                } else {
                    int range = 150 - mainQueue.size();
                    LinkedList<RoomInfo> newSecondaryQueue = new LinkedList<>();
                    newSecondaryQueue.addAll(secondaryQueue.subList(range, secondaryQueue.size()));
                    secondaryQueue.clear();
                    secondaryQueue.addAll(newSecondaryQueue);
                    mainQueue.clear();
                }
            }
            secondaryQueue.addLast(event.liveInfo);
        }
    };

    private EventListener<ChatFlag> muteListener = new EventListener<ChatFlag>() {
        @Override
        public void onEvent(ChatFlag event) {
            if (event != null) {
                // An enabled flag stops the display loop and deactivates the plugin. A disabled
                // flag reschedules the loop and reactivates it.
                if (event.enabled) {
                    TaskExecutor.getInstance().cancel(scheduleTask);
                    active = false;
                } else {
                    TaskExecutor.getInstance().schedule(scheduleTask);
                    active = true;
                }
            }
        }
    };

    private Runnable scheduleTask = new Runnable() {
        @Override
        public void run() {
            // The speed is picked from the queue total at this tick and applies to the barrage
            // started in this tick.
            if (mainQueue.size() > 0 || secondaryQueue.size() > 0) {
                if (mainQueue.size() + secondaryQueue.size() < 20) {
                    durationMs = 8000;
                } else {
                    durationMs = 4000;
                }
                if (secondaryQueue.size() > 0) {
                    showBarrage(secondaryQueue.pollFirst());
                }
                else if (mainQueue.size() > 0) {
                    showBarrage(mainQueue.pollFirst());
                }
            }
            // Reschedules itself whether or not anything was shown. The delay uses integer
            // division: rowCount 1 gives (2 - 0) * 2000 = 4000 ms, rowCount 2 or 3 gives 2000 ms,
            // and rowCount 4 gives 0 ms.
            TaskExecutor.getInstance().schedule(this, (2 - rowCount / 2) * 2000);
        }
    };

    private void showBarrage(RoomInfo event) {

        // When the host is gone the event is dropped and no view is touched.
        if (event != null && LivePluginUtils.isHostAlive(liveContext)) {

                // Rows are stacked by top margin in steps of dimen_20a. With rowCount 3, rowIndex
                // values 0, 1, 2 and 3 land on rows 0, 1, 2 and 0.
                int topMargin = LanguageHelper.getDimensionPixelSize(R.dimen.dimen_20a) * (rowIndex % rowCount);
                final LiveBarrageView barrageView;
                // A recycled view keeps its layout params, so only its margins are rewritten for
                // the new row.
                if (recycledViews.size() > 0) {
                    barrageView = recycledViews.pollFirst();
                    if (barrageView != null)
                    {
                        RelativeLayout.LayoutParams relateParams = (RelativeLayout.LayoutParams) barrageView.getLayoutParams();
                        relateParams.setMargins(0, topMargin, -LanguageHelper.getDimensionPixelSize(R.dimen.dimen_115a) * 2, 0);
                    }
                    else
                    {
                        // A null entry in recycledViews drops this event.
                        return;
                    }
                } else {
                    if (layoutStyle == 1) {
                        barrageView = inflateBarrageView(topMargin);
                    } else {
                        barrageView = inflateJooxBarrageView(topMargin);
                    }
                }

                // Checks the cache before loading from BarrageResourceLoader; the key truncates
                // giftCount to int.
                NinePatchDrawable drawable = drawableCache.get((int) (event.giftCount));
                if (drawable == null) {
                    drawable = BarrageResourceLoader.loadDrawable((int) event.giftCount, getContext());
                    if (drawable != null)
                        drawableCache.put((int) event.giftCount, drawable);
                }
                // The rank looked up by startTime goes into pageSize, which bindBarrage reads to
                // pick the rank badge.
                event.pageSize = luxuryHelper.getRank(event.startTime);
                // Without a drawable that has a constant state, no view is added and rowIndex does
                // not advance. newDrawable builds a fresh instance from the cached state, so the
                // cached drawable itself is never set on a view.
                if (drawable != null && drawable.getConstantState() != null) {
                    barrageView.bindBarrage(event, drawable.getConstantState().newDrawable());
                    // Starts just past the right edge of the screen.
                    ViewCompat.setTranslationX(barrageView, DeviceInfo.getScreenWidth(liveContext.getHostContext()));
                    addView(barrageView);
                    // Posted so the width is read after addView rather than at once; a freshly
                    // inflated view reports width 0 until it has been laid out.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Animates to minus the view's own width, so the row fully leaves the
                            // left edge, over the durationMs value read when this runs.
                            ViewCompat.animate(barrageView).translationX(-barrageView.getWidth()).setDuration(durationMs)
                                    .setInterpolator(interpolator)
                                    .withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (barrageView != null) {
                                                // Finished views leave the layout and go back to
                                                // recycledViews for a later showBarrage.
                                                removeView(barrageView);
                                                recycledViews.addLast(barrageView);
                                            }
                                        }
                                    }).start();
                        }
                    });
                    rowIndex++;
                }
        }

    }


    private LiveBarrageView inflateBarrageView(int topMargin) {
        // Inflated without a parent, so the layout params are set here: WRAP_CONTENT width, a
        // dimen_20a height matching the row step in showBarrage, and a negative right margin of
        // twice dimen_115a. showBarrage reapplies the same margins to recycled views.
        LiveBarrageView barrageView = (LiveBarrageView) LayoutInflater.from(liveContext.getHostContext()).inflate(R.layout.plugin_view_barrage_show, null);
        int offset = LanguageHelper.getDimensionPixelSize(R.dimen.dimen_115a);
        int height = LanguageHelper.getDimensionPixelSize(R.dimen.dimen_20a);
        RelativeLayout.LayoutParams relateParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
        relateParams.setMargins(0, topMargin, -(2 * offset), 0);
        barrageView.setLayoutParams(relateParams);
        return barrageView;
    }

    private LiveBarrageView inflateJooxBarrageView(int topMargin) {
        // Sizing is the same as in inflateBarrageView; only the layout resource differs.
        LiveBarrageView barrageView = (LiveBarrageView) LayoutInflater.from(liveContext.getHostContext()).inflate(R.layout.joox_barrage_show_view, null);
        int offset = LanguageHelper.getDimensionPixelSize(R.dimen.dimen_115a);
        int height = LanguageHelper.getDimensionPixelSize(R.dimen.dimen_20a);
        RelativeLayout.LayoutParams relateParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
        relateParams.setMargins(0, topMargin, -(2 * offset), 0);
        barrageView.setLayoutParams(relateParams);
        return barrageView;
    }
}
