/*
 * Lists the gift resources held by the gift resource store, one row per entry showing its gift id
 * and md5. The base pull-list activity supplies recyclerView, refreshLayout, adapter and
 * toolbarTitle; initViews adds a divider, sets a title with the cached count and starts a refresh.
 * onRefresh copies the store's current list into GiftItem rows, updates the count in the title,
 * hands the rows to the adapter and stops the refresh indicator. onLoadMore does nothing, so every
 * row comes from a refresh.
 */
package com.tencent.livemaster.business.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.gift.download.GiftCacheEntry;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BasePullListViewActivity;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;

public class GiftDownloadedActivity extends BasePullListViewActivity {
    public static void jumpToActivity(Context from) {
        Intent intent = new Intent(from, GiftDownloadedActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A divider of dimen_1a thickness in text_color_black_t20 separates the rows.
        recyclerView.addItemDecoration(
                new com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder(this)
                        .size(LanguageHelper.getDimension(R.dimen.dimen_1a))
                        .withDefaults()
                        .color(LanguageHelper.getColor(R.color.text_color_black_t20))
                        .build());
        // The title shows the count at open; onRefresh rewrites it with the count it read.
        setupToolbar("Gift Downloaded size = " + LiveServiceLocator.getGiftResourceStore().getCachedGifts().size());
        refreshLayout.startRefresh();
    }

    /**
     * No extras are read.
     */
    @Override
    public void initIntentData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_downloaded;
    }

    @Override
    protected BaseLiveAdapter createAdapter() {
        return new GiftAdapter(this);
    }

    @Override
    public void onRefresh() {
        // The store is read anew on each refresh, so gifts cached since the last refresh appear.
        ArrayList<GiftCacheEntry> gifts = LiveServiceLocator.getGiftResourceStore().getCachedGifts();
        ArrayList<PageKeyHolder> items = new ArrayList<>();
        // Entries are wrapped in GiftItem because the adapter holds PageKeyHolder items.
        for (int i = 0; i < gifts.size(); i++) {
            items.add(new GiftItem(gifts.get(i)));
        }
        toolbarTitle.setText("Gift Downloaded size = " + gifts.size());
        adapter.setItems(items);
        // Ends the pull-to-refresh indicator once the list is set.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Single view type; every item is a GiftItem because onRefresh adds nothing else, which keeps
     * the cast in onBindViewHolder valid.
     */
    private class GiftAdapter extends BaseLiveAdapter {
        public GiftAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_view_gift_downloaded, parent, false);
            return new GiftViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((GiftViewHolder)holder).bind((GiftItem) items.get(position));
        }
    }

    /**
     * Holds the two text views, looked up once per inflated row.
     */
    private class GiftViewHolder extends RecyclerView.ViewHolder {
        TextView giftIdText;
        TextView md5Text;

        public GiftViewHolder(View itemView) {
            super(itemView);
            giftIdText = itemView.findViewById(R.id.gift_downloaded_giftId);
            md5Text = itemView.findViewById(R.id.gift_downloaded_md5);
        }

        public void bind(GiftItem item) {
            // giftId is a long, so it is turned into text for setText.
            giftIdText.setText(String.valueOf(item.giftId));
            md5Text.setText(item.md5);
        }
    }

    /**
     * Copies the id and md5 out of the cache entry when the list is built; the row shows those
     * copies until the next refresh.
     */
    private class GiftItem extends PageKeyHolder {
        long giftId;
        String md5;
        public GiftItem(GiftCacheEntry entry) {
            this.giftId = entry.getGiftId();
            this.md5 = entry.getMd5();
        }
    }
}
