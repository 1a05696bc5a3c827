/*
 * Shows one gift tab's gifts in a two-row horizontal grid that a scroll helper pages eight gifts
 * at a time, with a row of dot indicators below. loadBackpack reads the gifts named by extraInfo,
 * pads and reorders them so each 4x2 page reads left to right, row by row, restores the earlier
 * selection and rebuilds the dots. Page changes reported by the helper only recolour the dots.
 */
package com.tencent.livemaster.business.live.plugin.gift.giftselect;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.live.gift.GiftInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.plugin.gift.widget.RecyclerPageScrollHelper;

import java.util.ArrayList;
import java.util.List;

public class GiftSelectView extends BaseGiftSelectView implements ItemClickListener, RecyclerPageScrollHelper.PageChangeListener {
    protected RecyclerPageScrollHelper pageScrollHelper = new RecyclerPageScrollHelper();
    protected LinearLayout indicatorContainer;
    /**
     * Page of the selected gift after loadBackpack, or the page the helper last reported.
     */
    protected int currentPage = 0;

    public GiftSelectView(Context context) {
        super(context);
    }

    public GiftSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        indicatorContainer = findViewById(R.id.gift_select_pager_indicator);
    }

    @Override
    public void loadBackpack() {
        super.loadBackpack();
        List<GiftInfo> gifts = ServiceLocator.getGiftManager().getGiftsByName(extraInfo);
        // With no gifts the method returns before touching the adapter or the indicators, so any
        // items already in the adapter stay.
        if (gifts == null || gifts.size() == 0) {
            return;
        }
        List<GiftItem> items = GiftItemConverter.convertGifts(gifts);
        // The adapter, grid and page helper are set up once; later loads only replace the items.
        if (giftAdapter == null){
            giftAdapter = new GiftSelectAdapter(toPageOrder(items), activity);
            giftAdapter.setListener(this);
            giftRecyclerView.setAdapter(giftAdapter);
            // A horizontal grid with span 2 fills each column top then bottom, which is the order
            // toPageOrder produces.
            giftRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false));
            pageScrollHelper.attachToRecyclerView(giftRecyclerView);
            pageScrollHelper.setPageChangeListener(this);
        }else{
            giftAdapter.setItems(toPageOrder(items));
        }
        // Matching is by gift id, and the selected reference moves to the new list's item so the
        // mark sits on the object now shown; with no match, selectedIndex stays 0 and page 0
        // opens.
        if (selectedGift != null) { // 选中最新选定的礼物
            List<GiftItem> giftItems = giftAdapter.getItems();
            int selectedIndex = 0;
            for (int i = 0; i<giftItems.size(); i++) {
                GiftItem giftItem = giftItems.get(i);
                if (selectedGift.getGiftId() == giftItem.getGiftId()) {
                    giftItem.setSelected(true);
                    selectedGift = giftItem;
                    selectedIndex = i;
                    break;
                }
            }
            // Positions are in page order, but each page still holds exactly 8 entries, so index /
            // 8 is the page; e.g. index 11 is on page 1.
            currentPage = selectedIndex / 8;
        }
        giftAdapter.notifyDataSetChanged();
        buildIndicators(currentPage);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_gift_select;
    }

    private void buildIndicators(int currentPage) {
        indicatorContainer.removeAllViews();
        if (giftAdapter == null || giftAdapter.getItems() == null) {
            return;
        }
        // Ceiling of items / 8 on the already padded list; e.g. 10 gifts padded to 16 give 2
        // pages, and a single page shows no dots.
        int pageCount = giftAdapter.getItems().size() / 8 + (giftAdapter.getItems().size() % 8 == 0? 0 : 1);
        if (pageCount > 1) {
            for (int i = 0; i<pageCount; i++) {
                View child = new View(activity);
                // Each dot is a square four thirds of dimen_1a wide, and every dot after the first
                // gets a left margin of dimen_1a.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LanguageHelper.getDimension(R.dimen.dimen_1a) * 4 / 3, LanguageHelper.getDimension(R.dimen.dimen_1a) * 4 / 3);
                if (i == currentPage) {
                    child.setBackgroundResource(R.drawable.dot_bg_enable);
                } else {
                    child.setBackgroundResource(R.drawable.dot_bg_normal);
                }
                if (i != 0) {
                    params.setMargins(LanguageHelper.getDimension(R.dimen.dimen_1a), 0, 0, 0);
                }
                indicatorContainer.addView(child, params);
            }
        }
    }

    private void setIndicatorBg(int currentPage) {
        if (indicatorContainer.getChildCount() > 0) {
            for (int i = 0; i< indicatorContainer.getChildCount(); i++) {
                if (i == currentPage) {
                    indicatorContainer.getChildAt(i).setBackgroundResource(R.drawable.dot_bg_enable);
                } else {
                    indicatorContainer.getChildAt(i).setBackgroundResource(R.drawable.dot_bg_normal);
                }
            }
        }
    }

    /**
     * Null or empty input returns null; otherwise the items are padded to whole pages and
     * reordered page by page.
     */
    private List<GiftItem> toPageOrder(List<GiftItem> giftItems) {
        List<GiftItem> result = null;
        if (giftItems != null && giftItems.size() != 0) {
            int pageCount = giftItems.size() / 8 + (giftItems.size() % 8 == 0? 0 : 1);
            // Trace with 10 items: pageCount 2 and offset 2, so 6 copies of one placeholder with
            // gift id -1 are appended to the passed list itself, making 16.
            int offset = giftItems.size() % 8;
            if (offset > 0) {
                GiftItem giftItem = new GiftItem();
                giftItem.setGiftId(-1);
                for (int i = 0; i<8 - offset; i++) {
                    giftItems.add(giftItem);
                }
            }
            result = new ArrayList<>();
            for (int i = 0; i<pageCount; i++) {
                for (int off = 0; off < 4; off++) {
                    for (int col = 0; col < 2; col++) {
                        // Each page is emitted as indexes 0,4,1,5,2,6,3,7 plus i*8, which the
                        // two-row grid lays out with 0 to 3 on the top row and 4 to 7 below.
                        int index = i * 8 + col * 4 + off;
                        if (index < giftItems.size()) {
                            result.add(giftItems.get(index));
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onPageSelected(int position) {
        // Only the dot colours change; currentPage is kept, so a later buildIndicators without a
        // selection highlights the same page.
        currentPage = position;
        setIndicatorBg(currentPage);
    }
}
