/*
 * Portrait backpack prop picker. It loads the room's backpack goods, converts them to GiftItems
 * and shows them in a two-row horizontal grid paged by RecyclerPageScrollHelper, eight items per
 * page. A horizontal GridLayoutManager fills columns first, so toPageOrder pads the list to a
 * multiple of eight with hidden fillers and reorders each page so items read across rows. A row of
 * dots, rebuilt after each load and updated from onPageSelected, marks the current page, and the
 * empty view shows when no props remain.
 */
package com.tencent.livemaster.business.live.plugin.gift.giftselect;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.plugin.gift.backpack.BackpackGoods;
import com.tencent.livemaster.business.live.plugin.gift.widget.RecyclerPageScrollHelper;

import java.util.ArrayList;
import java.util.List;

public class PropSelectView extends BasePropSelectView implements RecyclerPageScrollHelper.PageChangeListener {
    protected LinearLayout indicatorContainer;
    /**
     * Once attached in loadBackpack, it reports page changes back through onPageSelected.
     */
    protected RecyclerPageScrollHelper pageScrollHelper = new RecyclerPageScrollHelper();
    protected int currentPage = 0;

    /**
     * Index of the dot to highlight on the next buildIndicators; it is kept across reloads and
     * clamped when the page count shrinks.
     */
    private int selectedIndicator = 0;

    public PropSelectView(Context context) {
        super(context);
    }

    public PropSelectView(Context context, AttributeSet attrs) {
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

        // The adapter, grid layout and pager are set up once; later loads only replace the items.
        if (giftAdapter == null) {
            giftAdapter = new GiftSelectAdapter(activity);
            giftAdapter.setListener(this);
            giftRecyclerView.setAdapter(giftAdapter);
            giftRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false));
            pageScrollHelper.attachToRecyclerView(giftRecyclerView);
            pageScrollHelper.setPageChangeListener(this);
        }
        List<BackpackGoods> list = ServiceLocator.getBackpackGiftService().getGoodsByRoom((int) roomId);

        List<GiftItem> items = null;
        if (list == null || list.size() == 0) {
            items = new ArrayList<>();
            giftAdapter.setItems(items);
        } else {
            // toPageOrder appends fillers to this same list, so items also grows to a multiple of
            // eight.
            items = GiftItemConverter.convertProps(list);
            giftAdapter.setItems(toPageOrder(items));
        }

        //还原操作
        if (selectedGift != null) {
            List<GiftItem> giftItems = giftAdapter.getItems();
            for (GiftItem item : giftItems) {
                // Matched by serialId; there is no break, so every match is marked and
                // selectedGift ends on the last one.
                if (selectedGift.getSerialId() == item.getSerialId()) {
                    item.setSelected(true);
                    selectedGift = item;
                }
            }
        }

        giftAdapter.notifyDataSetChanged();

        // Checks the converted list, so a backpack whose goods all fail conversion still shows the
        // empty view.
        if (items == null || items.size() == 0) {
            emptyViewLayout.setVisibility(VISIBLE);
        } else {
            emptyViewLayout.setVisibility(GONE);
        }
        buildIndicators();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_gift_select;
    }

    private void buildIndicators() {
        indicatorContainer.removeAllViews();
        if (giftAdapter != null && giftAdapter.getItems() != null) {
            int dotNumber;
            // Pages are size / 8 rounded up; for example, 11 items give 1 + 1 = 2 dots, and after
            // toPageOrder the size is already a multiple of eight.
            int divideNumber = giftAdapter.getItems().size() / 8;
            int residueNumber = giftAdapter.getItems().size() % 8;
            dotNumber = divideNumber + (residueNumber == 0 ? 0 : 1);
            // With one page or none, no dots are drawn and the highlight resets to the first page.
            if (dotNumber <= 1) {//至少两个页面
                selectedIndicator = 0;
                return;
            }

            // Moves a highlight left on a page that no longer exists to the last page; for
            // example, dot 3 with 2 pages becomes 1.
            if (dotNumber <= selectedIndicator) {
                selectedIndicator = dotNumber - 1;
            }

            for (int i = 0; i < dotNumber; i++) {
                View dot = new View(activity);
                // Each dot is a square 4/3 of dimen_1a wide, and every dot after the first gets a
                // dimen_1a left margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LanguageHelper.getDimensionPixelSize(R.dimen.dimen_1a) * 4 / 3,
                        LanguageHelper.getDimensionPixelSize(R.dimen.dimen_1a) * 4 / 3);
                if (i == selectedIndicator) {
                    dot.setBackgroundResource(R.drawable.dot_bg_enable);
                } else {
                    dot.setBackgroundResource(R.drawable.dot_bg_normal);
                }

                if (i != 0) {
                    layoutParams.setMargins(LanguageHelper.getDimensionPixelSize(R.dimen.dimen_1a), 0, 0, 0);
                }
                indicatorContainer.addView(dot, layoutParams);
            }

        }
    }

    /**
     * Only recolors existing dots; the index is stored even when there are none, so the next build
     * uses it.
     */
    private void setIndicatorBg(int nextPage) {
        selectedIndicator = nextPage;
        if (indicatorContainer.getChildCount() > 0) {
            for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
                if (i == nextPage) {
                    indicatorContainer.getChildAt(i).setBackgroundResource(R.drawable.dot_bg_enable);
                } else {
                    indicatorContainer.getChildAt(i).setBackgroundResource(R.drawable.dot_bg_normal);
                }
            }
        }
    }

    /**
     * Returns null for null or empty input, otherwise a new reordered list; the input list itself
     * is padded in place.
     */
    private List<GiftItem> toPageOrder(List<GiftItem> items) {
        List<GiftItem> resTemp = null;
        if (items != null && items.size() != 0) {
            //首先判断其是否需要补齐数量
            int divideNumber = items.size() / 8;
            int residueNumber = items.size() % 8;
            int dotNumber = divideNumber + (residueNumber == 0 ? 0 : 1);
            // Same remainder as above; for example, 11 items give n = 3, so 5 fillers are added to
            // reach 16.
            int n = items.size() % 8;
            if (n > 0) {//需要补足item
                // One shared filler with giftId -1 fills every missing slot, and the holder hides
                // it.
                GiftItem item = new GiftItem();
                item.setGiftId(-1L);
                for (int i = 0; i < 8 - n; i++) {
                    items.add(item);
                }
            }
            resTemp = new ArrayList<>();
            for (int i = 0; i < dotNumber; i++) { //展示几页
                int index;
                //每页 8 个, 重排为横向两行网格中按行依次显示的顺序
                for (int j = 0; j < 4; j++) {
                    for (int k = 0; k < 2; k++) {
                        // For page i, j walks columns and k walks rows, so page slots come out as
                        // 0,4,1,5,2,6,3,7; the grid fills each column top then bottom, which puts
                        // 0 to 3 on the top row and 4 to 7 on the bottom row.
                        index = (i * 8) + (k * 4 + j);//总索引
                        // After padding every page is full, so this does not fire; the break would
                        // only leave the inner loop.
                        if (index >= items.size()) {
                            break;
                        }
                        resTemp.add(items.get(index));
                    }
                }
            }
        }
        return resTemp;
    }

    @Override
    public void onPageSelected(int nextPage) {
        // Keeps currentPage in step with the pager and moves the dot highlight to the new page.
        currentPage = nextPage;
        setIndicatorBg(nextPage);
    }
}
