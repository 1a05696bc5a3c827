/*
 * Landscape backpack prop picker. It loads the room's backpack goods, converts them with
 * GiftItemConverter.convertProps and shows them in one horizontal row, without paging, filler
 * items or page dots. A previously selected prop is marked again by its goods serial id, and the
 * empty view is shown when no props remain after conversion.
 */
package com.tencent.livemaster.business.live.plugin.gift.giftselect;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.plugin.gift.backpack.BackpackGiftService;
import com.tencent.livemaster.business.live.plugin.gift.backpack.BackpackGoods;

import java.util.ArrayList;
import java.util.List;

public class PropSelectViewLandscape extends BasePropSelectView implements BackpackGiftService.GiftSendListener, BackpackGiftService.BackpackQueryListener, ItemClickListener {
    public PropSelectViewLandscape(Context context) {
        super(context);
    }

    public PropSelectViewLandscape(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadBackpack() {
        super.loadBackpack();
        // The adapter and layout manager are created once; later loads only swap the items.
        if (giftAdapter == null) {
            giftAdapter = new GiftSelectAdapter(activity);
            giftAdapter.setListener(this);
            giftRecyclerView.setAdapter(giftAdapter);
            giftRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }
        // roomId is narrowed to int for the backpack lookup.
        List<BackpackGoods> list = ServiceLocator.getBackpackGiftService().getGoodsByRoom((int) roomId);

        List<GiftItem> items = null;
        if (list == null || list.size() == 0) {
            items = new ArrayList<>();
        } else {
            items = GiftItemConverter.convertProps(list);
        }
        giftAdapter.setItems(items);

        //还原操作
        if (selectedGift != null) {
            List<GiftItem> giftItems = giftAdapter.getItems();
            for (GiftItem item : giftItems) {
                if (selectedGift.getSerialId() == item.getSerialId()) {
                    item.setSelected(true);
                    selectedGift = item;
                    // Unlike the portrait view, this stops at the first serialId match, so only
                    // one item is marked.
                    break;
                }
            }
        }

        // Required because setItems does not notify the RecyclerView.
        giftAdapter.notifyDataSetChanged();

        // Checks the converted list, so goods that all fail conversion still show the empty view.
        if (items == null || items.size() == 0) {
            emptyViewLayout.setVisibility(VISIBLE);
        } else {
            emptyViewLayout.setVisibility(GONE);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_gift_select;
    }
}
