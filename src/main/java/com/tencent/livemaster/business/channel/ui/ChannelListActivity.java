/*
 * Shows channels in a paged two-column grid, optionally filtered by a location string. The base
 * pull-list activity owns the list, empty view and refresh layout. This class supplies the layout,
 * the adapter and the grid manager, and routes refresh and load-more to requestChannelList. The
 * list callbacks replace or append items by the reply's type and tell the refresh layout whether
 * more pages exist. Requests carry this activity's tag and are cancelled by it after destruction.
 */
package com.tencent.livemaster.business.channel.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.uilibrary.divider.vertical.VerticalDividerBuilder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BasePullListViewActivity;
import com.tencent.livemaster.business.channel.model.ChannelEntry;
import com.tencent.livemaster.business.channel.request.ChannelApi;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;

public class ChannelListActivity extends BasePullListViewActivity implements ChannelApi.ChannelListCallback {

    private long uin;
    private String headKey;
    /**
     * Normalized to "" in initIntentData, so requests never send a null location.
     */
    private String location = "";

    protected ChannelListAdapter channelAdapter;

    public static void jumpToActivity(Context context) {
        Intent intent = new Intent(context, ChannelListActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToActivity(Context context, String location) {
        Intent intent = new Intent(context, ChannelListActivity.class);
        intent.putExtra("location", location);
        context.startActivity(intent);
    }

    public static void jumpToActivity(Context context, long uin, String headKey) {
        Intent intent = new Intent(context, ChannelListActivity.class);
        intent.putExtra("uin", uin);
        intent.putExtra("headKey", headKey);
        context.startActivity(intent);
    }

    public static void jumpToActivity(Context context, long uin, String location, String headKey) {
        Intent intent = new Intent(context, ChannelListActivity.class);
        intent.putExtra("location", location);
        intent.putExtra("uin", uin);
        intent.putExtra("headKey", headKey);
        context.startActivity(intent);
    }

    @Override
    public void initIntentData() {
        if (getIntent() != null) {
            location = getIntent().getStringExtra("location");
            uin = getIntent().getLongExtra("uin", 0);
            headKey = getIntent().getStringExtra("headKey");
            // An extra that is absent or empty becomes "", which is the same value sent when a
            // caller gives no location.
            if (StringUtil.isEmpty(location)) {
                location = "";
            }
        }
    }

    @Override
    protected void initViews() {
        // Besides the base setup, this sets the toolbar, transparent grid spacing and the empty
        // text, then starts the first load.
        super.initViews();
        setupToolbar(LanguageHelper.getString(R.string.ID_CHANNEL_LIST_TITLE));
        // Transparent dividers in both directions act as even spacing around grid cells, including
        // before the first and after the last.
        recyclerView.addItemDecoration(new DividerBuilder(this)
                .size(LanguageHelper.getDimension(R.dimen.dimen_3a))
                            .showLastDivider()
                            .color(LanguageHelper.getColor(R.color.transparent))
                            .build());
        recyclerView.addItemDecoration(new VerticalDividerBuilder(this)
                        .size(LanguageHelper.getDimension(R.dimen.dimen_3a))
                        .color(LanguageHelper.getColor(R.color.transparent))
                        .showLastDivider().showFirstDivider().build());

        if (emptyView != null) {
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_CHANNEL_LIST_NO_DATA));
        }
        refreshLayout.triggerRefresh();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_channel_list;
    }

    @Override
    protected BaseLiveAdapter createAdapter() {
        // Kept in its own field as well as being returned to the base class, which stores it as
        // adapter.
        channelAdapter = new ChannelListAdapter(this);
        return channelAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    public void onRefresh() {
        ServiceLocator.getChannelApi().requestChannelList(RequestTag.fromObject(this),
                0, location, ChannelListActivity.this);
    }

    @Override
    public void onLoadMore() {
        // Derives the page index from the items loaded, assuming 20 per page. For example, 40
        // items request page 2, and 45 items also request page 2 because of integer division.
        ServiceLocator.getChannelApi().requestChannelList(RequestTag.fromObject(this),
                adapter.items.size() / 20, location, ChannelListActivity.this);
    }

    @Override
    public void onRequestChannelListSuccess(ArrayList<ChannelEntry> channels, int type, PBList.ListPageReturnData retData) {
        // Type 0 replaces all items, as on refresh, and type 1 appends, as on load-more. Other
        // types leave the items unchanged.
        if (type == 0) {
            adapter.setItems(channels);
        } else if (type == 1) {
            adapter.appendItems(channels);
        }
        // A data_state of 1 tells the refresh layout more pages remain, and any other value ends
        // load-more.
        if (retData.data_state.get() == 1) {
            refreshLayout.completeLoadMore(true);
        } else {
            refreshLayout.completeLoadMore(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestChannelListFailure(String err) {
        // Shows the server's error text as given, then stops load-more.
        ToastBuilder.error(err).show();
        refreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOperateFailure(String err) {
        // Shows a generic network message, unlike the request failure, which shows the server
        // text.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_TOAST_NETWORK_CANT_CONNECT)).show();
        refreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServiceLocator.getChannelApi().cancelByTag(RequestTag.fromObject(this));
    }
}
