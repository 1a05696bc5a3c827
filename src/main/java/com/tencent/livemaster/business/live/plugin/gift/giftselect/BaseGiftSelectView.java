/*
 * Sends coin-priced gifts from a room panel to the anchor through the gift manager, as the
 * concrete subclass for coin gifts. init stores the room, anchor and sender ids and the activity,
 * and registers the inherited balance listener. The base class's sendSelectedGift then hands each
 * send to sendComboGift or sendSingleGift here. Each of those forwards the send to the gift
 * manager and notifies the send observer. onItemClick tracks the selection and ends any running
 * combo when the selection changes.
 */
package com.tencent.livemaster.business.live.plugin.gift.giftselect;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.business.account.ServiceLocator;

public class BaseGiftSelectView extends BaseUIRoomPanelVIew implements ItemClickListener {

    protected long roomId;
    protected long anchorId;
    protected long userId2;
    protected Activity activity;

    protected String extraInfo = "";

    public BaseGiftSelectView(Context context) {
        super(context);
    }

    public BaseGiftSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before any send, because every request reads these ids; registerStatusListener
     * starts copying balances from RequestResult events into coinBalance.
     */
    public void init(long roomId, long anchorId, long userId, Activity activity, String extraInfo) {
        super.registerStatusListener();
        this.roomId = roomId;
        this.anchorId = anchorId;
        userId2 = userId;
        this.activity = activity;
        this.extraInfo = extraInfo;
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        // Runs after super has unregistered the balance listener and ended any combo, so the view
        // stops holding the Activity only once teardown is done.
        activity = null;
    }

    @Override
    public void sendComboGift(GiftItem gift) {
        super.sendComboGift(gift);
        // updateCombo in the base class has already advanced the combo, so a third quick tap sends
        // comboCount 3 with the same comboStartTime second as the first tap.
        ServiceLocator.getGiftManager().sendGiftWithOptions(RequestTag.fromObject(this), userId2, roomId, anchorId, gift.getGiftId(), comboStartTime, 1, comboCount, null);
        // The observer receives the combo flag and the balance after the price was deducted
        // locally.
        if (sendGiftObserver != null){
            sendGiftObserver.onPageScrolled(isComboing, coinBalance);
        }
    }

    @Override
    public void sendSingleGift(GiftItem gift) {
        super.sendSingleGift(gift);
        ServiceLocator.getGiftManager().sendGiftWithListener(RequestTag.fromObject(this), userId2, roomId, anchorId, gift.getGiftId(), null);
        if (sendGiftObserver != null) {
            sendGiftObserver.onPageScrolled(isComboing, coinBalance);
        }
    }

    @Override
    public void onComboGiftOver(GiftItem gift) {
        super.onComboGiftOver(gift);
        // Reached through resetCombo only when comboCount > 0, so it reports the final count and
        // start second of a finished combo once.
        ServiceLocator.getGiftManager().sendComboGiftOver(userId2, roomId, anchorId, gift.getGiftId(), comboStartTime, comboCount);
    }

    @Override
    public void clearGifts() {
        // A null adapter or an empty list leaves the view untouched.
        if (giftAdapter != null && giftAdapter.getItemCount() > 0) {
            giftAdapter.getItems().clear();
            giftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(GiftItem gift) {
        // Clicking the gift that is already selected does nothing, so an ongoing combo keeps
        // counting.
        if (selectedGift != gift) {
            // The balance is refreshed from the gift manager before resetCombo, so the
            // onPageSelected call inside resetCombo reports the manager's figure.
            coinBalance = ServiceLocator.getGiftManager().getBalance();
            // selectedGift still points at the old gift here, so the combo-over report goes out
            // for the gift that was being comboed.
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
            // Both rows are redrawn so the old item loses its highlight and the new one gains it.
            giftAdapter.notifyItemChanged(giftAdapter.getItems().indexOf(oldGift));
            giftAdapter.notifyItemChanged(giftAdapter.getItems().indexOf(selectedGift));
        }
    }

}
