/*
 * Abstract base for in-room gift panels, holding the selection, coin balance and combo state that
 * subclasses share. Construction inflates the subclass's layout and calls initViews.
 * sendSelectedGift is the send path: it checks the network, the selection and the balance, deducts
 * the price locally and posts a ChatMessageHolder on EventBus. It then hands off to sendComboGift,
 * sendSingleGift or sendProp according to the item type. resetCombo reports a finished combo
 * through onComboGiftOver and zeroes the counters; it runs on balance changes, at teardown and
 * when the balance cannot cover another unit.
 */
package com.tencent.livemaster.business.live.plugin.gift.giftselect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.gift.GiftModel;
import com.tencent.ibg.voov.livecore.live.model.RequestResult;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.plugin.gift.widget.RechargeDialogHelper;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.live.uikit.plugin.base.LiveType;
import com.tencent.livemaster.live.uikit.plugin.chat.event.ChatMessageHolder;

/**
 * 房间内礼物面板基类
 */

public abstract class BaseRoomPanelView extends RelativeLayout implements GiftPanelCallback {
    /**
     * Lowered by the price on each send and overwritten by successful RequestResult events once
     * registerStatusListener has run.
     */
    protected int coinBalance;
    /**
     * Epoch seconds of the first send in the current combo; 0 means no combo, which updateCombo
     * checks before setting it.
     */
    protected int comboStartTime = 0;
    protected int comboCount = 0;
    protected boolean isComboing;
    protected long userId;
    protected String senderName;
    protected GiftItem selectedGift;
    protected SelectionListener statusObserver;
    protected PageSelectListener sendGiftObserver;

    /**
     * Only result 0 updates the balance, copying event.retry into coinBalance; other results are
     * ignored.
     */
    protected EventListener<RequestResult> giftStatusListener = new EventListener<RequestResult>() {
        @Override
        public void onEvent(RequestResult event) {
            if (event.result == 0) {
                coinBalance = event.retry;
            }
        }
    };

    /**
     * init runs inside the constructor, so overrides of getContentLayoutId and initViews execute
     * before subclass field initializers and must not rely on them.
     */
    public BaseRoomPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseRoomPanelView(Context context) {
        super(context);
        init(context);
    }

    public void setGiftSelectStatusObserver(SelectionListener observer) {
        statusObserver = observer;
    }

    public void setSendGiftObserver(PageSelectListener observer) {
        sendGiftObserver = observer;
    }

    /**
     * Reports true whenever a gift is selected.
     */
    @Override
    public boolean isLoading() {
        return selectedGift != null;
    }

    private void init(Context context) {
        // The inflated layout is attached directly to this view.
        LayoutInflater.from(context).inflate(getContentLayoutId(), this, true);
        initViews();
    }

    protected abstract int getContentLayoutId();

    protected abstract void initViews();

    public abstract void clearGifts();

    protected void sendSelectedGift() {
        // Checks run in the order network, selection, balance; each failure returns before any
        // state changes.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_NO_NETWORK)).show();
            return;
        }

        if (selectedGift == null) return;

        GiftItem currentSelectedGift = selectedGift;
        // For example, a price of 100 with a balance of 60 opens the recharge dialog and sends
        // nothing.
        if (currentSelectedGift.getPrice() > coinBalance) {//余额不足
            RechargeDialogHelper.showRechargeDialog(getContext(), LiveType.TYPE_AUDIENCE_LIVE);
            return;
        }

        // Deducted before sending, so the chat message and the observers see the post-send
        // balance, for example 500 - 100 = 400.
        coinBalance -= currentSelectedGift.getPrice();
        //聊天室消息
        if (currentSelectedGift.getType() == 101) {
            // The combo advances before the message is built, so duration and level carry the
            // updated start second and count.
            updateCombo(currentSelectedGift);

            // The message carries the sender's uid, nickname and head key, userId, senderName, and
            // the gift's id, type and name. Its duration and level hold the combo, and index holds
            // the remaining balance.
            ChatMessageHolder msgHolder = new ChatMessageHolder();
            msgHolder.liveInfo.startTime = ServiceLocator.getLoginService().getUserFullInfo().getUid();
            msgHolder.liveInfo.title = ServiceLocator.getLoginService().getUserFullInfo().getNickname();
            msgHolder.liveInfo.viewerCount = userId;
            msgHolder.liveInfo.anchorName = senderName;
            msgHolder.liveInfo.giftCount = currentSelectedGift.getGiftId();
            msgHolder.liveInfo.status = currentSelectedGift.getType();
            msgHolder.liveInfo.notice = currentSelectedGift.getName();
            msgHolder.liveInfo.category = 1;
            msgHolder.liveInfo.duration = comboStartTime;
            msgHolder.liveInfo.level = comboCount;
            msgHolder.liveInfo.cover = ServiceLocator.getLoginService().getUserFullInfo().getHeadKey();
            msgHolder.index = coinBalance;

            EventBus.getDefault().post(msgHolder);

            sendComboGift(currentSelectedGift);
        } else if (currentSelectedGift.getType() == 104) {

            // Type 104 skips updateCombo, and its message carries no combo fields.
            ChatMessageHolder msgHolder = new ChatMessageHolder();
            msgHolder.liveInfo.startTime = ServiceLocator.getLoginService().getUserFullInfo().getUid();
            msgHolder.liveInfo.title = ServiceLocator.getLoginService().getUserFullInfo().getNickname();
            msgHolder.liveInfo.viewerCount = userId;
            msgHolder.liveInfo.anchorName = senderName;
            msgHolder.liveInfo.giftCount = currentSelectedGift.getGiftId();
            msgHolder.liveInfo.status = currentSelectedGift.getType();
            msgHolder.liveInfo.notice = currentSelectedGift.getName();
            msgHolder.liveInfo.category = 1;
            msgHolder.liveInfo.cover = ServiceLocator.getLoginService().getUserFullInfo().getHeadKey();
            msgHolder.index = coinBalance;

            EventBus.getDefault().post(msgHolder);

            sendSingleGift(currentSelectedGift);
        } else if (currentSelectedGift.getType() == 401) {
            // Type 401 follows the 101 steps but hands off to sendProp.
            updateCombo(currentSelectedGift);

            ChatMessageHolder msgHolder = new ChatMessageHolder();
            msgHolder.liveInfo.startTime = ServiceLocator.getLoginService().getUserFullInfo().getUid();
            msgHolder.liveInfo.title = ServiceLocator.getLoginService().getUserFullInfo().getNickname();
            msgHolder.liveInfo.viewerCount = userId;
            msgHolder.liveInfo.anchorName = senderName;
            msgHolder.liveInfo.giftCount = currentSelectedGift.getGiftId();
            msgHolder.liveInfo.status = currentSelectedGift.getType();
            msgHolder.liveInfo.notice = currentSelectedGift.getName();
            msgHolder.liveInfo.category = 1;
            msgHolder.liveInfo.duration = comboStartTime;
            msgHolder.liveInfo.level = comboCount;
            msgHolder.liveInfo.cover = ServiceLocator.getLoginService().getUserFullInfo().getHeadKey();
            msgHolder.index = coinBalance;

            EventBus.getDefault().post(msgHolder);

            sendProp(currentSelectedGift);
        }

        // The combo ends when another unit is unaffordable, for example 400 left against a price
        // of 500.
        if (coinBalance < currentSelectedGift.getPrice()) {
            resetCombo();
            return;
        }
        // For types 101 and 401, a gift whose model has combo != 1 ends its combo after every
        // send; a gift whose model is not yet loaded counts as a combo gift.
        if (currentSelectedGift.getType() == 101
                || currentSelectedGift.getType() == 401) {
            GiftModel gift = LiveServiceLocator.getGiftResourceLoader().getGiftInfo(currentSelectedGift.getGiftId());
            boolean combo = gift != null ? gift.getCombo() == 1 : true; // 未加载到礼物资料时不走SingleGift逻辑
            if (!combo) {
                resetCombo();
            }
        }
    }

    /**
     * Combo gifts add one to the count and fix the start second only on the first tap, so three
     * taps give counts 1, 2 and 3 with one start second. Non-combo gifts restart at count 1 with a
     * new second and leave isComboing false.
     */
    private void updateCombo(GiftItem currentSelectedGift) {
        GiftModel gift = LiveServiceLocator.getGiftResourceLoader().getGiftInfo(currentSelectedGift.getGiftId());
        boolean combo = gift != null ? gift.getCombo() == 1 : true; // 未加载到礼物资料时不走SingleGift逻辑
        if (combo) {
            comboCount++;
            if (comboStartTime == 0)
                comboStartTime = (int) (System.currentTimeMillis() / 1000);
            isComboing = true;
        } else {
            comboCount = 1;
            comboStartTime = (int) (System.currentTimeMillis() / 1000);
            isComboing = false;
        }
    }

    protected abstract void sendComboGift(GiftItem gift);

    protected abstract void sendSingleGift(GiftItem gift);

    protected abstract void onComboGiftOver(GiftItem gift);

    protected abstract void sendProp(GiftItem gift);

    /**
     * isComboing is cleared first, and the combo-over report fires only with a selection and at
     * least one counted send, so a second reset does not report again; the observer then gets the
     * balance.
     */
    protected void resetCombo() {
        isComboing = false;
        if (selectedGift != null && comboCount > 0) {
            onComboGiftOver(selectedGift);
        }
        comboCount = 0;
        comboStartTime = 0;
        if (sendGiftObserver != null) {
            sendGiftObserver.onPageSelected(coinBalance);
        }
    }

    /**
     * Pairs with onDataLoaded, which unregisters the same listener.
     */
    public void registerStatusListener() {
        EventBus.getDefault().register(RequestResult.class, giftStatusListener);
    }

    /**
     * Teardown stops balance updates and then ends any combo.
     */
    @Override
    public void onDataLoaded() {
        EventBus.getDefault().unregister(RequestResult.class, giftStatusListener);
        resetCombo();
    }

    /**
     * Showing the panel loads its list; hiding it clears the list.
     */
    @Override
    public void onPanelShown() {
        loadBackpack();
    }

    @Override
    public void onPanelHidden() {
        clearGifts();
    }

    @Override
    public void onRefresh() {
        // A refresh request sends the current selection through the same checked path as the give
        // button.
        sendSelectedGift();
    }

    @Override
    public void onBalanceChanged() {
        // Any balance change ends the current combo.
        resetCombo();
    }

    protected abstract void loadBackpack();
}
