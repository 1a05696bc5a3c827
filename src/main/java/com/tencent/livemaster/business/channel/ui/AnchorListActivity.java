/*
 * Lists the anchors of one channel in a three-column pull-to-refresh grid. initIntentData reads
 * the channel id from the intent, and initViews then starts an automatic refresh whose onRefresh
 * sends the anchor list request with this activity as the callback. Every callback stops the
 * refresh spinner: success replaces the adapter items, while both failure paths show a toast and
 * redraw the current items. onLoadMore does nothing, so the whole list comes from a single
 * request, and requests sent under this activity's tag are cancelled in onDestroy.
 */
package com.tencent.livemaster.business.channel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.model.anchor.ChannelAnchor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BasePullListViewActivity;
import com.tencent.livemaster.business.channel.request.ChannelApi;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.widget.toast.AppToast;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;

public class AnchorListActivity extends BasePullListViewActivity implements ChannelApi.AnchorListCallback {

    private long uin;
    private String headKey;
    private int channelId;

    protected AnchorListAdapter anchorListAdapter;

    /**
     * Only the channel id is passed, so uin and headKey are then read as 0 and null.
     */
    public static void jumpToActivity(Context context, int channelId) {
        Intent intent = new Intent(context, AnchorListActivity.class);
        intent.putExtra("channelid", channelId);
        context.startActivity(intent);
    }

    /**
     * Variant that also passes uin and headKey as extras next to the channel id.
     */
    public static void jumpToActivity(Context context, long uin, int channelId, String headKey) {
        Intent intent = new Intent(context, AnchorListActivity.class);
        intent.putExtra("uin", uin);
        intent.putExtra("headKey", headKey);
        intent.putExtra("channelid", channelId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initIntentData() {
        if (getIntent() != null) {
            // Missing extras fall back to 0 for uin and channelId, and onRefresh sends channelId
            // as it is, including 0.
            uin = getIntent().getLongExtra("uin", 0);
            headKey = getIntent().getStringExtra("headKey");
            channelId = getIntent().getIntExtra("channelid", 0);
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Three anchors per row.
        return new GridLayoutManager(this, 3);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupToolbar(LanguageHelper.getString(R.string.ID_CHANNEL_ANCHOR_LIST_TITLE));
        // emptyView is checked for null, so the empty text is set only when the layout provides
        // that view.
        if (emptyView != null) {
            emptyView.setEmptyText(LanguageHelper.getString(R.string.ID_CHANNEL_ANCHOR_LIST_NO_DATA));
        }
        // The first load comes from this automatic refresh and not from onCreate.
        refreshLayout.autoRefresh();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_channel_anchor_list;
    }

    @Override
    protected BaseLiveAdapter createAdapter() {
        anchorListAdapter = new AnchorListAdapter(this);
        return anchorListAdapter;
    }

    @Override
    public void onRefresh() {
        // The request is tagged with this activity so that onDestroy can cancel it under the same
        // tag.
        ServiceLocator.getChannelApi().requestAnchorList(RequestTag.fromObject(this), channelId, this);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRequestAnchorListSuccess(ArrayList<ChannelAnchor> anchorList) {
        // The received list replaces the adapter content and is not appended to it.
        adapter.setItems(anchorList);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestAnchorListFailure(String errorMsg) {
        AppToast.makeText(errorMsg).show();
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOperateFailure(String errorMsg) {
        // This failure shows a fixed network message instead of the text passed in.
        AppToast.makeText(LanguageHelper.getString(R.string.ID_TOAST_NETWORK_CANT_CONNECT)).show();
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests made under the same tag that onRefresh uses.
        ServiceLocator.getChannelApi().cancelByTag(RequestTag.fromObject(this));
    }
}
