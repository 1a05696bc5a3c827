/*
 * Shows the channels a given uin is subscribed to as a paged pull-to-refresh list, filled into a
 * SearchChannelAdapter. A pull asks ChannelApi for list type 0 and a load-more asks for type 1,
 * each passing the cursor pair kept from the last successful reply. The single success callback
 * tells the two cases apart by listType: type 0 replaces the items and type 1 appends them, then
 * the stored cursor is moved forward. Failures show a toast and end the loading state. Every
 * request carries this activity's tag, so onDestroy can cancel them all at once.
 */
package com.tencent.livemaster.business.channel.ui;

import android.content.Context;
import android.content.Intent;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.model.anchor.Channel;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BasePullListViewActivity;
import com.tencent.livemaster.business.channel.request.ChannelApi;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;

/**
 * 我的订阅列表
 */
public class SubscribeListActivity extends BasePullListViewActivity implements ChannelApi.SubscribeChannelListCallback {
    private long uin;
    /**
     * headKey is read from the intent but not sent with any request in this class.
     */
    private String headKey;

    /**
     * pageCursor and pageIndex are the item id and timestamp from the last successful reply; a
     * load-more uses them to continue after the last item.
     */
    private String pageCursor;
    private int pageIndex;

    /**
     * The extra keys "uin" and "headKey" must match the ones read back in initIntentData.
     */
    public static void jumpToActivity(Context context, long uin, String headKey) {
        Intent intent = new Intent(context, SubscribeListActivity.class);
        intent.putExtra("uin", uin);
        intent.putExtra("headKey", headKey);
        context.startActivity(intent);
    }

    @Override
    public void initIntentData() {
        if (getIntent() != null) {
            // A missing extra leaves uin at 0.
            uin = getIntent().getLongExtra("uin", 0);
            headKey = getIntent().getStringExtra("headKey");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupToolbar(LanguageHelper.getString(R.string.ID_PROFILE_MY_SUBSCRIBE));
        recyclerView.addItemDecoration(new DividerBuilder(this).size(LanguageHelper.getDimension(R.dimen.dimen_list_divider))
                .color(LanguageHelper.getColor(R.color.text_color_super_deep_gray)).margin(LanguageHelper.getDimension(R.dimen.dimen_4a)).paint().build());

        if (emptyView != null) {
            emptyView.setEmptyText(LanguageHelper.getString(R.string.ID_PROFILE_MY_SUBSCRIBE_NO_DATA));
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subscribe_list;
    }


    @Override
    protected BaseLiveAdapter createAdapter() {
        adapter = new SearchChannelAdapter(this);
        return adapter;
    }

    @Override
    public void onRefresh() {
        // Type 0 asks for a fresh list; the API takes the uid as an int, so the long uin is
        // narrowed here.
        ServiceLocator.getChannelApi().requestSubscribeChannelList(RequestTag.fromObject(this),
                (int) uin, 0, pageCursor, pageIndex, this);
    }

    @Override
    public void onLoadMore() {
        ServiceLocator.getChannelApi().requestSubscribeChannelList(RequestTag.fromObject(this),
                (int) uin, 1, pageCursor, pageIndex, this);
    }

    @Override
    public void onRequestSubscribeChannelListSuccess(ArrayList<Channel> resultChannelList, int listType,
                                              BaseListTimeStampParams param) {
        // A type 0 reply replaces the whole list. When a pull is in progress it is finished;
        // otherwise only the load-more switch is set. In both cases more pages are allowed only
        // while isDataEnd is false.
        if (listType == 0) {
            adapter.setItems(resultChannelList);
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishLoad(!param.isDataEnd());
            } else {
                refreshLayout.setLoadMoreEnable(!param.isDataEnd());
            }
        } else {
            adapter.appendItems(resultChannelList);
            refreshLayout.finishLoad(!param.isDataEnd());
        }
        // The cursor is saved after either kind of reply, so the next onLoadMore continues from
        // the end of what was just shown.
        pageCursor = param.getItemId();
        pageIndex = param.getItemTs();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestSubscribeChannelListFailure(String desc) {
        ToastBuilder.error(desc).show();
        // finishLoad(false) is the same call a success makes when the data has ended.
        refreshLayout.finishLoad(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOperateFailure(String desc) {
        // Ignores desc and always shows the generic network message.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_TOAST_NETWORK_CANT_CONNECT)).show();
        refreshLayout.finishLoad(false);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same RequestTag.fromObject(this) tag that onRefresh and onLoadMore attach to
        // their requests.
        ServiceLocator.getChannelApi().cancelByTag(RequestTag.fromObject(this));
    }


}
