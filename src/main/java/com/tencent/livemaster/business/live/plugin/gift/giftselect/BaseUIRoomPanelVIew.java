/*
 * Adds the recycler view, the gift adapter and click handling on top of BaseRoomPanelView, with
 * empty defaults for sending, combo reports and loading. While attached to a window it listens for
 * GiftHolder download events. It patches the matching adapter item's name, stock, icon and flag
 * from the downloaded resource. When no item gets patched, it calls loadBackpack instead. Clicks
 * on the give button or its layout run sendSelectedGift.
 */
package com.tencent.livemaster.business.live.plugin.gift.giftselect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.live.gift.GiftModel;
import com.tencent.ibg.voov.livecore.live.gift.HonorResourceModel;
import com.tencent.ibg.voov.livecore.live.giftassets.download.GiftHolder;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.report.AnalyticsUtil;

import java.util.List;

/**
 * 和ui相关的礼物面板基类
 */

public class BaseUIRoomPanelVIew extends BaseRoomPanelView implements View.OnClickListener {
    /**
     * Assigned outside this class; the update listener and subclasses check it for null before
     * use.
     */
    protected GiftSelectAdapter giftAdapter;
    protected RecyclerView giftRecyclerView;

    public BaseUIRoomPanelVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseUIRoomPanelVIew(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {
        // Runs from the base constructor during inflation.
        giftRecyclerView = findViewById(R.id.gift_select_recyclerview);
    }

    @Override
    public void clearGifts() {

    }

    @Override
    protected void sendComboGift(GiftItem gift) {
    }

    @Override
    protected void sendSingleGift(GiftItem gift) {
    }

    @Override
    protected void sendProp(GiftItem gift) {

    }

    @Override
    protected void onComboGiftOver(GiftItem gift) {

    }

    protected EventListener<GiftHolder> giftUpdateListener = new EventListener<GiftHolder>() {
        @Override
        public void onEvent(GiftHolder subscribeEvent) {
            // Events arriving before an adapter or item list exists are ignored.
            if (giftAdapter == null) return;

            List<GiftItem> items = giftAdapter.getItems();
            if (items == null) return;

            boolean isFind = false;
            Logger.verbose("gift_dialog", "download update - gift id = " + subscribeEvent.gift.getGiftId());
            for (int i = 0; i < items.size(); i++) {
                GiftItem giftItem = items.get(i);
                // A null entry ends the whole scan, and no reload follows.
                if (giftItem == null) {
                    return;
                }
                // Items are matched by gift id; the break below means only the first match is
                // updated.
                if (giftItem.getGiftId() != subscribeEvent.gift.getGiftId()) continue;

                // Type 104 is read as an honor resource and type 101 as a gift model; each cast
                // depends on the type field matching the resource's runtime class.
                if (subscribeEvent.gift.getGiftType() == 104L) {
                    HonorResourceModel medalResource = (HonorResourceModel) subscribeEvent.gift;
                    giftItem.setName(medalResource.getGiftName());
                    giftItem.setStock(medalResource.getPreviewImgCount());
                    giftItem.setIconUri(medalResource.getPreviewUri());
                    giftItem.setFlagUri(medalResource.getMarkIconUri());
                    isFind = true;
                } else if (subscribeEvent.gift.getGiftType() == 101L) {
                    GiftModel gift = (GiftModel) subscribeEvent.gift;
                    giftItem.setName(gift.getName());
                    giftItem.setStock(gift.getPreviewImgCount());
                    giftItem.setIconUri(gift.getPreviewUri());
                    giftItem.setFlagUri(gift.getMarkIconUri());
                    isFind = true;
                }

                // The adapter is redrawn for a matching id even when the type is neither branch;
                // isFind then stays false, so a reload follows as well.
                giftAdapter.notifyDataSetChanged();
                break;
            }

            // When no item was updated, the list is rebuilt through loadBackpack.
            if (!isFind) {
                loadBackpack();
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        // Registering on attach and unregistering on detach limits download updates to the time
        // the panel is in a window.
        EventBus.getDefault().register(GiftHolder.class, giftUpdateListener);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(GiftHolder.class, giftUpdateListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void loadBackpack() {
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to analytics before it is dispatched.
        AnalyticsUtil.reportClick(v);
        switch (v.getId()) {
            // Either id sends the selection through the base class's checked send path.
            case R.id.gift_give_btn:
            case R.id.gift_give_btn_layout:
                sendSelectedGift();
                break;
        }
    }
}
