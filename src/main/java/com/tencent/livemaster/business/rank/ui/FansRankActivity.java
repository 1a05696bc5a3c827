/*
 * Shows a rank list for the user id passed in the intent, fetched with queryVipWeekRank as a
 * single list with no paging. initIntentData reads the extras. initViews sets the title, dividers
 * and empty text and triggers a refresh, and onRefresh queries the rank API with this activity as
 * listener. Every reply, success or failure, ends the load-more state with false. Pending requests
 * are cancelled by tag in onDestroy.
 */
package com.tencent.livemaster.business.rank.ui;

import android.content.Context;
import android.content.Intent;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.gift.tab.GiftRankItem;
import com.tencent.ibg.voov.livecore.live.room.b.callback.RankListListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BasePullListViewActivity;
import com.tencent.livemaster.business.profile.ui.FansRankAdapter;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;

public class FansRankActivity extends BasePullListViewActivity implements RankListListener {
    public static final int RELATIONSHIP_FOLLOW = 1;
    public static final int RELATIONSHIP_FANS = 2;

    private long uin;
    private String headKey;


    /**
     * Passes uin and headKey as extras under the keys that initIntentData reads.
     */
    public static void jumpToActivity(Context context, long uin, String headKey) {
        Intent intent = new Intent(context, FansRankActivity.class);
        intent.putExtra("uin", uin);
        intent.putExtra("headKey", headKey);
        context.startActivity(intent);
    }

    /**
     * 初始化上个Intent的信息
     */
    @Override
    public void initIntentData() {
        if (getIntent() != null) {
            // uin falls back to 0 when the extra is missing.
            uin = getIntent().getLongExtra("uin", 0);
            headKey = getIntent().getStringExtra("headKey");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupToolbar();
        toolbarTitle.setText(LanguageHelper.getString(R.string.ID_CONTRIBUTELIST_TITLE));
        recyclerView.addItemDecoration(new DividerBuilder(this)
                .size(LanguageHelper.getDimension(R.dimen.dimen_list_divider))
                .hideLastDivider()
                .color(LanguageHelper.getColor(R.color.text_color_super_deep_gray))
                .margin(LanguageHelper.getDimension(R.dimen.dimen_4a))
                .build());
        // Runs the first query as soon as the list is set up.
        refreshLayout.triggerRefresh();
        if (emptyView != null) {
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_CONTRIBUTELIST_NO_DATA));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fans_rank;
    }

    @Override
    protected BaseLiveAdapter createAdapter() {
        adapter = new FansRankAdapter(this);
        return adapter;
    }

    /**
     * Left empty because the whole list arrives in one reply.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        ServiceLocator.getRankQueryApi().queryVipWeekRank(RequestTag.fromObject(this), uin, this);
    }

    @Override
    public void onRequestFailed(int index, String errMsg) {
        // The list keeps its previous items and is redrawn, and no error message is shown.
        adapter.notifyDataSetChanged();
        refreshLayout.completeLoadMore(false);
    }

    @Override
    public void onRequestTimeOut() {
        adapter.notifyDataSetChanged();
        refreshLayout.completeLoadMore(false);
    }

    @Override
    public void onRequestAllRankListSuccess(ArrayList<GiftRankItem> list) {
        // Load-more is turned off on success too, because the list has a single page.
        refreshLayout.completeLoadMore(false);
        adapter.setItems(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServiceLocator.getRankQueryApi().cancelByTag(RequestTag.fromObject(this));
    }
}
