/*
 * Shows a pull-to-refresh list of the users one account follows (type 1) or of its fans (type 2),
 * paged through the follow service. jumpToActivity packs uin, type and headKey into the intent,
 * initIntentData reads them back, and initViews picks the toolbar title and empty text from type.
 * onRefresh and onLoadMore both call requestListenList with this activity as the callback.
 * onRequestRelationShipSuccess then replaces or appends the adapter's items depending on the
 * returned offset, and onDestroy cancels requests by this activity's tag.
 */
package com.tencent.livemaster.business.follow.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.follow.RelationShipCallback;
import com.tencent.ibg.voov.livecore.live.model.anchor.FollowedUser;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BasePullListViewActivity;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;

public class RelationShipActivity extends BasePullListViewActivity implements RelationShipCallback {

    private long uin;
    private int type;
    private String headKey;

    /**
     * The extra keys must match those read in initIntentData; type 1 opens the followed-users list
     * and type 2 the fans list.
     */
    public static void jumpToActivity(Context context, long uin, int type, String headKey) {
        Intent intent = new Intent(context, RelationShipActivity.class);
        intent.putExtra("uin", uin);
        intent.putExtra("type", type);
        intent.putExtra("headKey", headKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initIntentData() {
        if (getIntent() != null) {
            // Missing extras fall back to uin 0 and type 1, so an intent without a type shows the
            // followed-users list.
            uin = getIntent().getLongExtra("uin", 0);
            type = getIntent().getIntExtra("type", 1);
            headKey = getIntent().getStringExtra("headKey");
            setTitle(type == 1 ? R.string.subscribes_page : R.string.fans_page);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshLayout.setupRefresh();
        setupToolbar();
        // Depends on initIntentData having already set type; any value other than 2, including the
        // unset 0, takes the subscribe texts.
        if (type == 2) {
            toolbarTitle.setText(R.string.ID_FANSLIST_TITLE);
            emptyView.setEmptyText(LanguageHelper.getString(R.string.ID_FANSLIST_NO_DATA));
        }else {
            toolbarTitle.setText(R.string.ID_SUBSCRIBELIST_TITLE);
            emptyView.setEmptyText(LanguageHelper.getString(R.string.ID_SUBSCRIBELIST_NO_DATA));
        }
        recyclerView.addItemDecoration(new DividerBuilder(this).setSize(LanguageHelper.getDimension(
                R.dimen.dimen_list_divider)).showLastDivider()
                .setMargin(LanguageHelper.getDimension(R.dimen.dimen_4a))
                .setColor(LanguageHelper.getColor(R.color.text_color_super_deep_gray)).build());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_relation_ship;
    }

    @Override
    protected BaseLiveAdapter createAdapter() {
        adapter = new RelationShipAdapter(this);
        return adapter;
    }

    @Override
    public void onLoadMore() {
        // The current item count serves as the next offset, e.g. with 20 rows loaded the request
        // asks from offset 20.
        ServiceLocator.getFollowService().requestListenList(RequestTag.fromObject(this), uin, adapter.getItemCount(), type, this);
    }

    @Override
    public void onRefresh() {
        // Offset 0 makes the success callback replace the list instead of appending to it.
        ServiceLocator.getFollowService().requestListenList(RequestTag.fromObject(this), uin, 0, type, this);
    }

    @Override
    public void onRequestRelationShipSuccess(ArrayList<FollowedUser> list, int total, int offSet) {
        // An offset of 0 answers onRefresh, and any other offset answers onLoadMore.
        if (offSet == 0) {
            adapter.setItems(list);
            // 用户如果在我的关注页查看粉丝红点，需要清空红点标志
            if (type == 2 && ServiceLocator.getLoginService().getUid() == uin) {
                ServiceLocator.getExtraRedDotListener().setRedDotState(false, 0);
                ServiceLocator.getExtraRedDotListener().notifyVisible(2006, false);
            }
        } else {
            adapter.appendItems(list);
        }
        // Load-more stays on only after a full page: 20 or more returned items enable it, while 13
        // would end paging.
        refreshLayout.setEnableLoadMore(list.size() >= 20);
    }

    @Override
    public void onRequestFailed(int result, String zyResponse) {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED))
                .show();
        // Failure and timeout both stop paging and redraw the adapter with its current items.
        refreshLayout.setEnableLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestTimeOut() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_TOAST_NETWORK_CANT_CONNECT)).show();
        refreshLayout.setEnableLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String getPageName() {
        // Types other than 1 or 2 report an empty page name.
        return type == 1 ? EventNames.FOLLOWING : type == 2 ? EventNames.FOLLOWER : "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any follow-service requests still tagged with this activity.
        ServiceLocator.getFollowService().cancelByTag(RequestTag.fromObject(this));
    }
}
