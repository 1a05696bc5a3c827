/*
 * Sends backpack items, each a counted prop held per room by BackpackGiftService, from a room
 * panel. init queries the backpack and subscribes to push events; a successful query rebuilds the
 * list through loadBackpack. Each sendProp lowers the local count at once and records its request
 * id in requestMap. The send callbacks remove that id again. New backpack queries start only when
 * isRequestIdle holds, that is, no send is pending and no combo is running, so a server list does
 * not replace locally lowered counts while sends are outstanding. onDataLoaded unsubscribes and
 * cancels pending work.
 */
package com.tencent.livemaster.business.live.plugin.gift.giftselect;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.notify.push.BizMsgEvent;
import com.tencent.livemaster.business.live.plugin.gift.backpack.BackpackGiftService;
import com.tencent.livemaster.business.live.plugin.gift.backpack.BackpackGoods;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;
import java.util.List;

public class BasePropSelectView extends BaseUIRoomPanelVIew
        implements BackpackGiftService.GiftSendListener, BackpackGiftService.BackpackQueryListener, ItemClickListener {
    /**
     * One key covers every list query, so cancelByKey can drop a pending query before a send and
     * during teardown.
     */
    private static final String LIST_REQUEST_KEY = "REQUEST_LIST_TAG";

    protected long roomId;
    protected long anchorId;
    protected long userId3;
    protected Activity activity;

    protected RelativeLayout emptyViewLayout;
    /**
     * Maps a key to the ids of sends still waiting for a callback; a key is removed when its list
     * empties, so size() == 0 means nothing is pending.
     */
    private SparseArray<ArrayList<Integer>> requestMap = new SparseArray<>();

    /**
     * Reacts to pushed business messages; only bizid 2007 leads to a backpack refresh, and only
     * when idle.
     */
    private EventListener<BizMsgEvent> propEventListener = new EventListener<BizMsgEvent>() {
        @Override
        public void onEvent(BizMsgEvent event) {
            // A bizid that is not a decimal integer after trimming makes Integer.valueOf throw
            // inside the listener.
            switch (Integer.valueOf(event.bizid.trim())) {
                case 2007: {
                    Logger.info("VOOV_STAR", "[receive event] [requestMap.size] " + requestMap.size()
                            + " [mIsComboing] " + isComboing);
                    if (isRequestIdle()) {
                        ServiceLocator.getBackpackGiftService().queryBackpack(LIST_REQUEST_KEY,
                                BasePropSelectView.this, roomId);
                    }
                }
                break;
            }
        }
    };

    public BasePropSelectView(Context context) {
        super(context);
    }

    public BasePropSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the first backpack query right away and subscribes to push events; onDataLoaded
     * undoes both.
     */
    public void init(long roomId, long anchorId, long userId, Activity activity) {
        super.registerStatusListener();
        this.roomId = roomId;
        this.anchorId = anchorId;
        userId3 = userId;
        this.activity = activity;

        ServiceLocator.getBackpackGiftService().queryBackpack(LIST_REQUEST_KEY, this, roomId);
        EventBus.getDefault().register(BizMsgEvent.class, propEventListener);
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        // Unsubscribing before the cancels means no push event can start a fresh query after the
        // cancellation.
        EventBus.getDefault().unregister(BizMsgEvent.class, propEventListener);

        // Drops both the sends tagged with this view and any pending list query.
        ServiceLocator.getBackpackGiftService().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getBackpackGiftService().cancelByKey(LIST_REQUEST_KEY);
        activity = null;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Looked up after super binds the recycler view; this runs from the base constructor.
        emptyViewLayout = findViewById(R.id.empty_view_layout);
    }

    @Override
    public void sendProp(GiftItem gift) {
        super.sendProp(gift);
        // Cancels an in-flight list query so its result cannot overwrite the count that is lowered
        // below.
        ServiceLocator.getBackpackGiftService().cancelByKey(LIST_REQUEST_KEY);
        // The serial id names the exact backpack entry; the returned request id stays tracked
        // until one of the send callbacks removes it.
        int requestId = ServiceLocator.getBackpackGiftService().sendGift(RequestTag.fromObject(this), userId3,
                roomId, anchorId, gift.getSerialId(), gift.getGiftId(), comboStartTime, comboCount, this);
        addRequest(requestId);

        // The count drops before the server answers, for example from 3 to 2, and the cached goods
        // entry and the adapter row follow it.
        if (selectedGift != null) {
            int curCount = selectedGift.getCount() - 1;
            selectedGift.setCount(curCount);
            BackpackGoods goods = findGiftById(selectedGift.getSerialId());
            if (goods != null) {
                goods.setGoodsNum(curCount);
            }
            giftAdapter.notifyItemChanged(giftAdapter.getItems().indexOf(selectedGift));
            // When the last unit goes (1 to 0), the entry leaves the room list. The combo is ended
            // while selectedGift is still set, so the combo-over report fires. Then the selection
            // is cleared and the list is rebuilt.
            if (curCount < 1) {
                List<BackpackGoods> goodsList = ServiceLocator.getBackpackGiftService().getGoodsByRoom((int)roomId);
                if(goodsList != null && !goodsList.isEmpty()) {
                    ServiceLocator.getBackpackGiftService().getGoodsByRoom((int)roomId).remove(goods);
                }
                resetCombo();
                selectedGift = null;
                if (statusObserver != null) {
                    statusObserver.onSelectedChanged(false);
                }
                loadBackpack();
            } else {
                // While units remain, only the observer is told the combo state and balance.
                if (sendGiftObserver != null) {
                    sendGiftObserver.onPageScrolled(isComboing, coinBalance);
                }
            }
        }
    }

    @Override
    public void onComboGiftOver(GiftItem oldGift) {
        super.onComboGiftOver(oldGift);
        Logger.info("VOOV_STAR", "[onComboGiftOver] [requestMap.size] " + requestMap.size()
                + " [mIsComboing] " + isComboing);
        // Reports the serial id, gift id, start second and final count of the finished combo.
        ServiceLocator.getBackpackGiftService().reportGiftOver(userId3, roomId, anchorId, oldGift.getSerialId(), oldGift.getGiftId(),
                comboStartTime, comboCount);
        // resetCombo clears isComboing before calling this method, so the idle check can pass once
        // every send has answered.
        if (isRequestIdle()) {
            ServiceLocator.getBackpackGiftService().queryBackpack(LIST_REQUEST_KEY, this, roomId);
        }
    }

    @Override
    public void onItemClick(GiftItem gift) {
        // Unlike the coin-gift view, there is no same-item check: clicking the selected item again
        // also resets the combo and redraws the row.
        coinBalance = ServiceLocator.getGiftManager().getBalance();
        resetCombo();
        GiftItem oldGift = selectedGift;
        selectedGift = gift;
        if (statusObserver != null) {
            statusObserver.onSelectedChanged(true);
        }
        if (oldGift != null) {
            oldGift.setSelected(false);
        }
        selectedGift.setSelected(true);
        giftAdapter.notifyItemChanged(giftAdapter.getItems().indexOf(oldGift));
        giftAdapter.notifyItemChanged(giftAdapter.getItems().indexOf(selectedGift));
    }

    @Override
    public void onGiftSent(long amount, long sendType, int requestId, int giftId) {
        Logger.info("VOOV_STAR", "[onSendPropSuccess] [requestMap.size] " + requestMap.size()
                + " [mIsComboing] " + isComboing);
        // The request is dropped whatever the outcome; the list is refreshed only once no sends
        // remain and no combo runs.
        removeRequest(requestId, giftId);
        if (isRequestIdle()) {
            ServiceLocator.getBackpackGiftService().queryBackpack(LIST_REQUEST_KEY, this, roomId);
        }
    }

    @Override
    public void onGiftTransportError(int error, int requestId, int giftId) {
        Logger.info("VOOV_STAR", "[onSendPropFailed] [requestMap.size] " + requestMap.size()
                + " [mIsComboing] " + isComboing);
        // Error code 430104 also shows the invalid-gift toast; every error still drops the
        // request.
        if (error == 430104) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_ROOM_ACTIVITY_GIFT_INVALID_TIPS)).show();
        }
        removeRequest(requestId, giftId);
        if (isRequestIdle()) {
            ServiceLocator.getBackpackGiftService().queryBackpack(LIST_REQUEST_KEY, this, roomId);
        }
    }

    @Override
    public void onGiftError(int requestId, int giftId) {
        Logger.info("VOOV_STAR", "[onSendPropTimeout] [requestMap.size] " + requestMap.size()
                + " [mIsComboing] " + isComboing);
        // Handled like the other two callbacks: drop the id, then refresh if idle.
        removeRequest(requestId, giftId);
        if (isRequestIdle()) {
            ServiceLocator.getBackpackGiftService().queryBackpack(LIST_REQUEST_KEY, this, roomId);
        }
    }

    /**
     * Removes one id from the list stored under giftId and deletes the key once its list is empty,
     * so requestMap.size() counts keys that still have pending sends.
     */
    private void removeRequest(int requestId, int giftId) {
        ArrayList<Integer> requestIds = requestMap.get(giftId);
        if (requestIds != null) {
            // Boxing selects remove(Object) rather than remove(int index), so the id is removed by
            // value.
            requestIds.remove(Integer.valueOf(requestId));
            if (requestIds.isEmpty()) {
                requestMap.remove(giftId);
            }
        }
    }

    @Override
    public void onQuerySucceeded(List<BackpackGoods> goods) {
        Logger.info("VOOV_STAR", "[onQueryBackPackListSuccess]");
        // loadBackpack redraws the panel after the service has answered.
        loadBackpack();
    }

    @Override
    public void onQueryError(int error) {
        // Failures are only logged; nothing is retried here, so the next refresh waits for another
        // trigger such as a send callback or the panel showing again.
        Logger.info("VOOV_STAR", "[onQueryBackPackListFailed]");
    }

    @Override
    public void onQueryFinished() {
        Logger.info("VOOV_STAR", "[onQueryBackPackListTimeout]");
    }

    /**
     * Groups request ids under the current comboStartTime, so all sends of one combo share a list
     * and a new list is created on the first send.
     */
    private void addRequest(int requestId) {
        ArrayList<Integer> requestIds = requestMap.get(comboStartTime);
        if (requestIds == null) {
            requestIds = new ArrayList<>();
            requestMap.put(comboStartTime, requestIds);
        }
        requestIds.add(Integer.valueOf(requestId));
    }

    private boolean isRequestIdle() {
        // Idle means no key in requestMap and no combo in progress.
        return requestMap.size() == 0 && !isComboing;
    }

    /**
     * Linear scan of the service's room list that returns the first entry whose goods id equals
     * id, or null when none matches.
     */
    private BackpackGoods findGiftById(long id) {
        List<BackpackGoods> goodsList = ServiceLocator.getBackpackGiftService().getGoodsByRoom((int)roomId);
        BackpackGoods giftItem = null;
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getGoodsId() == id) {
                giftItem = goodsList.get(i);
                break;
            }
        }
        return giftItem;
    }

    @Override
    public void onPanelShown() {
        super.onPanelShown();

        List<BackpackGoods> goodsList = ServiceLocator.getBackpackGiftService().getGoodsByRoom((int)roomId);
        // The base onPanelShown has already drawn from the cached list; the server is asked only
        // when that cache is null or empty and nothing is pending.
        if ((goodsList == null || goodsList.isEmpty()) && isRequestIdle()) {
            ServiceLocator.getBackpackGiftService().queryBackpack(LIST_REQUEST_KEY, this, roomId);
        }
    }

    @Override
    public void clearGifts() {
        // Empties the adapter whenever its list exists, even if that list is already empty.
        super.clearGifts();
        if (giftAdapter != null && giftAdapter.getItems() != null) {
            giftAdapter.getItems().clear();
            giftAdapter.notifyDataSetChanged();
        }
    }
}
