/*
 * Drives the floating heart animation for free likes in a live room. start posts two
 * self-rescheduling tasks: one sends locally collected thumbs-up as a gift every 2 s, the other
 * spawns up to batchSize hearts every refreshRate ms from the server-synced backlog in
 * pendingHearts. Event bus listeners fill that backlog from broadcast love counts and pause or
 * resume everything on chat flag events. stop mirrors start: it releases the view, marks the
 * controller destroyed, reports a visitor summary and unregisters.
 */
package com.tencent.livemaster.live.uikit.plugin.freegift;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.ibg.livemaster.pb.PBFreeGift;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.debug.LiveManager;
import com.tencent.ibg.voov.livecore.live.model.FreeLoveHolder;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;
import com.tencent.livemaster.live.uikit.plugin.chat.event.ChatFlag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeGiftHeartController {

    private HeartAniView heartView;

    private long anchorId;

    private long roomId;

    private long subRoomId;

    /**
     * Keys of giftUrls used for random picks; after loadGiftUrls it always contains the built-in
     * id 1.
     */
    private List<Integer> giftIds;

    /**
     * 等待展示的点赞数上限，默认 20
     */
    private int maxPending = 20;

    /**
     * 默认一批次展示 3 颗点赞
     */
    private int batchSize = 3;

    /**
     * 点赞生成的间隔（毫秒）
     */
    private int refreshRate = 100;

    private int currentGiftId;

    /**
     * 本轮新增的点赞数
     */
    private int pendingThumbUps = 0;

    /**
     * 本轮应当展示的点赞数目数
     */
    private int pendingHearts = 0;

    /**
     * 图片 URL 缓存
     */
    private Map<Integer, String> giftUrls = new HashMap<>();

    /**
     * Local taps since start; reported by stop only for viewers other than the anchor.
     */
    private long totalThumbUps;
    /**
     * Checked at the top of both runnables, so a task still queued after stop returns without
     * rescheduling.
     */
    private boolean destroyed = false;

    /**
     * 是否展示服务器同步的点赞
     */
    private boolean enabled = true;

    /**
     * Local taps since the last server sync, subtracted from the next broadcast love_num to reduce
     * the hearts spawned by the taps already shown.
     */
    private int lastLoveNum = 0;

    public void start(HeartAniView heartView, long anchorId, long roomId, long subRoomId) {
        this.anchorId = anchorId;
        this.roomId = roomId;
        this.subRoomId = subRoomId;
        this.heartView = heartView;
        this.totalThumbUps = 0;
        this.destroyed = false;

        // Each runnable reschedules itself once run, so posting them here starts both loops.
        TaskExecutor.getInstance().post(reportRunnable);
        TaskExecutor.getInstance().post(spawnRunnable);

        registerListeners();
        loadGiftUrls();
        // pickRandomGift depends on giftIds built by loadGiftUrls, and speedUp dereferences the
        // heartView assigned above, so this order matters.
        pickRandomGift();
        speedUp();
    }

    private void registerListeners() {
        EventBus.getInstance().register(FreeLoveHolder.class, freeLoveListener);
        EventBus.getInstance().register(ChatFlag.class, chatEventListener);
    }

    public void stop() {
        if (heartView != null) {
            heartView.release();
        }
        heartView = null;

        // Set before the tasks are cancelled so any run already in flight stops rescheduling.
        destroyed = true;
        giftUrls.clear();

        long uid = AccountSessionImpl.getInstance().getUid();
        // Only viewers other than the anchor who tapped at least once send the summary event.
        if (uid != anchorId && totalThumbUps > 0) {
            // 主播和直播间信息
            new MonitorEvent("vistor_thumbup_info")
                    .putAttr("total_count", totalThumbUps)
                    .putAttr("room_id", roomId)
                    .putAttr("sub_room_id", subRoomId)
                    .putAttr("anchor_id", anchorId)
                    .putAttr("enter_room_time", LiveManager.getInstance().getStartTime())
                    .push();
        }
        totalThumbUps = 0;

        unregisterListeners();
    }

    private void unregisterListeners() {
        TaskExecutor.getInstance().cancel(reportRunnable);
        TaskExecutor.getInstance().cancel(spawnRunnable);

        EventBus.getInstance().unregister(FreeLoveHolder.class, freeLoveListener);
        EventBus.getInstance().unregister(ChatFlag.class, chatEventListener);
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }


    /**
     * Each tap counts toward the sync offset, the session total and the batch sent by
     * reportRunnable, and shows one heart of the current gift immediately.
     */
    public void onThumbUp() {
        ++lastLoveNum;
        ++totalThumbUps;
        ++pendingThumbUps;
        showHeart(currentGiftId);
    }


    /**
     * 点赞成功之后，调用这个接口,展示点赞图标
     */
    private void showHeart(int giftId) {
        String picUrl = giftUrls.get(giftId);
        if (heartView != null && heartView.getContext() != null) {
            // The application context is used so the image load is not tied to an activity.
            Glide.with(heartView.getContext().getApplicationContext())
                    .asBitmap()
                    .load(picUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            if (heartView != null && bitmap != null) {
                                // Half the bitmap width is treated as dp, converted to px and used
                                // for both offsets; e.g. a 60px-wide bitmap at density 2 gives
                                // 30dp = 60px.
                                int offset = DeviceInfo.dpToPx(AppContext.getContext(), bitmap.getWidth() / 2);
                                heartView.showHeart(bitmap, offset, offset);
                            }
                        }
                    });
        }
    }

    private void loadGiftUrls() {
        // 默认内置的点赞图标
        giftUrls.put(1, "file:///android_asset/default_heart.png");
        giftIds = new ArrayList<>();
        giftIds.add(1);

        // Each config entry maps gift_id to url_middle; a JSONException stops the loop, keeping
        // the URLs read so far in giftUrls while giftIds stays as just id 1.
        JSONArray gifts = LiveServiceLocator.getFreeGiftConfigProvider().getJsonArray();
        if(gifts != null) {
            try {
                for(int i =0; i < gifts.length(); ++i) {
                    JSONObject gift = gifts.getJSONObject(i);
                    int id = gift.getInt("gift_id");
                    String url = gift.getString("url_middle");
                    giftUrls.put(id, url);
                }
                // Rebuilt from all map keys, so id 1 stays included; a config entry with id 1
                // replaces its built-in URL.
                giftIds = new ArrayList<>(this.giftUrls.keySet());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void pickRandomGift() {
        if (giftIds != null && giftIds.size() > 0) {
            // Scales a random value to [0, size-1), adds 0.5 and truncates, so the index stays in
            // range; with three ids, scaled values below 0.5 give 0, from 0.5 to 1.5 give 1, and
            // above 1.5 give 2.
            int randNum = (int) (Math.random() * (giftIds.size() - 1) + 0.5);
            currentGiftId = giftIds.get(randNum);
        }
    }

    private void setRefreshFrequency(int fps) {
        this.heartView.setRefreshFrequency(fps);
    }

    private void setMaxPending(int maxPending) {
        this.maxPending = maxPending;
    }

    private EventListener<FreeLoveHolder> freeLoveListener = new EventListener<FreeLoveHolder>() {
        @Override
        public void onEvent(FreeLoveHolder event) {
            final PBFreeGift.BroadcastFreeLove loves = event.getFreeLove();
            // Broadcasts are ignored while a chat flag has turned syncing off.
            if (loves == null || !enabled) {
                return;
            }
            // 接收服务器的同步，继续增加 pendingHeart
            if (pendingHearts < maxPending) {
                for (PBFreeGift.FreeLove love : loves.free_loves.get()) {
                    // Each entry queues its love_num minus the local taps already shown; a
                    // non-positive delta clears the offset and stops. Example: love_num 7 with 3
                    // local taps queues 4. The offset is cleared after the first positive entry,
                    // so later entries count in full, and the backlog is clamped to maxPending.
                    int delta = love.love_num.get() - lastLoveNum;
                    if (delta <= 0){
                        lastLoveNum = -0;
                        break;
                    }
                    lastLoveNum = 0;
                    pendingHearts += delta;
                    if (pendingHearts >= maxPending) {
                        pendingHearts = maxPending;
                        break;
                    }
                }
            }
            // 补偿展示策略.
            batchSize = (int)Math.ceil((float) pendingHearts / (1000 / refreshRate));
        }
    };

    private EventListener<ChatFlag> chatEventListener = new EventListener<ChatFlag>() {
        @Override
        public void onEvent(ChatFlag event) {
            if (event == null) {
                return;
            }
            // 开启时停止任务、重置本地点赞计数并暂停渲染
            if (event.enabled) {
                TaskExecutor.getInstance().cancel(reportRunnable);
                TaskExecutor.getInstance().cancel(spawnRunnable);
                pendingHearts = 0;
                pendingThumbUps = 0;
                heartView.start();
                enabled = false;
            } else {
                TaskExecutor.getInstance().post(reportRunnable);
                TaskExecutor.getInstance().post(spawnRunnable);
                heartView.pause();
                enabled = true;
            }
        }
    };

    private Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }

            // Rescheduled before sending so the 2 s cycle continues; all pending taps go out as
            // one gift of currentGiftId and the count is zeroed.
            TaskExecutor.getInstance().postDelayed(reportRunnable, 2000);
            if(pendingThumbUps != 0) {
                LiveServiceLocator.getGiftLogic().sendGift(anchorId, roomId, subRoomId, currentGiftId, pendingThumbUps);
                pendingThumbUps = 0;
            }
        }
    };

    private Runnable spawnRunnable = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }

            // Rescheduled first so the loop keeps ticking every refreshRate ms even with nothing
            // queued.
            TaskExecutor.getInstance().postDelayed(this, refreshRate);
            if (pendingHearts == 0) {
                return;
            }
            int randNum;
            // Shows at most batchSize hearts per tick, each of a random gift, and never more than
            // the backlog holds.
            for ( int i = 0; i < batchSize && pendingHearts > 0; ++i) {
                randNum = (int) (Math.random() * (giftIds.size() - 1) + 0.5);
                final int giftId = giftIds.get(randNum);

                showHeart(giftId);
                pendingHearts--;
            }
        }
    };

    /**
     * 慢速升天
     */
    public void slowDown() {
        // Lowers the renderer to 40 fps and caps the backlog at 10.
        setRefreshFrequency(40);
        setMaxPending(10);
    }

    /**
     * 火速升天.
     */
    public void speedUp() {
        setRefreshFrequency(60);
        // Sets 60 fps; the backlog cap keeps its current value, so after slowDown it stays at 10.
        setMaxPending(maxPending);
    }
}
