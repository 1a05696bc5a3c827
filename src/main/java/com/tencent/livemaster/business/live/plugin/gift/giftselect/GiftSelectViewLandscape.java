/*
 * Landscape gift list. After the base loadBackpack, it fetches the gifts named by extraInfo from
 * the gift manager, converts them with convertGifts and shows them in one horizontal row. The
 * adapter is created on the first load and only has its items swapped afterwards. A prior
 * selection is marked again by giftId on the new items.
 */
package com.tencent.livemaster.business.live.plugin.gift.giftselect;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.tencent.ibg.voov.livecore.live.gift.GiftInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;

import java.util.List;

public class GiftSelectViewLandscape extends BaseGiftSelectView {
    public GiftSelectViewLandscape(Context context) {
        super(context);
    }

    public GiftSelectViewLandscape(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadBackpack() {
        super.loadBackpack();
        List<GiftInfo> infoList = ServiceLocator.getGiftManager().getGiftsByName(extraInfo);
        // A null or empty result leaves the adapter and its current items untouched.
        if (infoList == null || infoList.size() == 0) {
            return;
        }
        List<GiftItem> list = GiftItemConverter.convertGifts(infoList);
        if (giftAdapter == null) {
            giftAdapter = new GiftSelectAdapter(list, activity);
            giftAdapter.setListener(this);
            giftRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            giftRecyclerView.setAdapter(giftAdapter);
        } else {
            giftAdapter.setItems(list);
        }

        //还原操作
        if (selectedGift != null) {
            List<GiftItem> items = giftAdapter.getItems();
            // There is no break, so every item sharing the giftId is marked and selectedGift ends
            // on the last match.
            for (GiftItem item : items) {
                if (selectedGift.getGiftId() == item.getGiftId()) {
                    item.setSelected(true);
                    selectedGift = item;
                }
            }
        }

        // Needed because setItems does not notify the RecyclerView.
        giftAdapter.notifyDataSetChanged();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_gift_select_land;
    }
}
