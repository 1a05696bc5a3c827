/*
 * Shows the live-reminder push setting: a switch that subscribes or unsubscribes through the
 * follow service, and a pull-to-refresh list of followed users that is visible only while the
 * switch is on. On creation the switch is set from the service's stored state and a first list
 * request is sent. Refresh and load-more both go through requestListenList with this activity as
 * the callback. List results re-sync the switch and either replace or extend the adapter, while a
 * failed subscribe puts the switch back. Every request is tagged with this activity and cancelled
 * together in onDestroy.
 */
package com.tencent.livemaster.business.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.ibg.uilibrary.switchbutton.SwitchButton;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.follow.RelationShipCallback;
import com.tencent.ibg.voov.livecore.live.follow.SubscribeCallback;
import com.tencent.ibg.voov.livecore.live.model.anchor.FollowedUser;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;

public class PushSettingActivity extends BaseAppActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener, RelationShipCallback, SubscribeCallback {
    /**
     * Inner list adapter. The RecyclerView holds it wrapped in a PullRefreshAdapter, and its own
     * item count is used as the offset for load-more.
     */
    protected BaseLiveAdapter adapter;
    protected EmptyRecyclerView recyclerView;
    private SwitchButton subscribeButton;
    private TextView tipsTextView;
    protected VOOVSwipeRefreshLayout swipeRefreshLayout;

    public static void jumpToActivity(Context context) {
        context.startActivity(new Intent(context, PushSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        setupToolbar(LanguageHelper.getString(R.string.ID_SETTING_PUSH_LIVE_REMIND_TITLE));
        this.swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        this.recyclerView = findViewById(R.id.pull_recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.recyclerView.addItemDecoration(new DividerBuilder(this).size(LanguageHelper.getDimension(R.dimen.dimen_list_divider)).showLastDivider().color(LanguageHelper.getColor(R.color.text_color_black_t20)).build());
        this.adapter = new PushSettingAdapter(this);
        this.recyclerView.setAdapter(new PullRefreshAdapter(this.adapter));
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.swipeRefreshLayout.setOnLoadMoreListener(this);
        this.tipsTextView = findViewById(R.id.tips_tv);
        this.subscribeButton = findViewById(R.id.subscribe_btn);
        // Each user toggle first shows or hides the tips and list, then sends the subscribe
        // request; a failure is undone in onSubscribeFailed.
        this.subscribeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PushSettingActivity.this.updateVisibility(isChecked);
                PushSettingActivity.this.setSubscribe(isChecked);
            }
        });
        boolean isSubscribed = ServiceLocator.getFollowService().isSubscribed();
        // Set without going through the listener above, so opening the screen does not send a
        // subscribe request.
        this.subscribeButton.setCheckedImmediatelyNoEvent(isSubscribed);
        updateVisibility(isSubscribed);
        // Starts the first list load right away, even when the list is hidden.
        onRefresh();
    }

    /**
     * The tips text and the list share one visibility: both are shown when subscribed and both are
     * gone otherwise.
     */
    protected void updateVisibility(boolean isSelected) {
        if (isSelected) {
            this.tipsTextView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.VISIBLE);
        } else {
            this.tipsTextView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.GONE);
        }
    }

    protected void setSubscribe(boolean subscribe) {
        ServiceLocator.getFollowService().subscribeAnchor(RequestTag.fromObject(this), 1, subscribe, 0L, this);
    }

    @Override
    public void onRefresh() {
        // Passes 0 where onLoadMore passes the loaded item count, so this restarts from the first
        // item.
        ServiceLocator.getFollowService().requestListenList(RequestTag.fromObject(this), ServiceLocator.getLoginService().getUid(), 0, 1, this);
    }

    @Override
    public void onLoadMore() {
        long uid = ServiceLocator.getLoginService().getUid();
        // Continues after the rows already held; with 20 rows loaded, the next request starts at
        // 20.
        ServiceLocator.getFollowService().requestListenList(RequestTag.fromObject(this), uid, this.adapter.getItemCount(), 1, this);
    }

    @Override
    public void onRequestRelationShipSuccess(ArrayList<FollowedUser> arrayList, int totalCount, int page) {
        // Each list response also re-reads the subscribed flag from the service, so the switch and
        // visibility follow its state rather than only the last local toggle.
        boolean subscribe = ServiceLocator.getFollowService().isSubscribed();
        this.subscribeButton.setCheckedNoEvent(subscribe);
        updateVisibility(subscribe);
        // Page 0 replaces the rows; any other page is appended.
        if (page == 0) {
            this.adapter.setItems(arrayList);
        } else {
            this.adapter.appendItems(arrayList);
        }
        // Passes true only when the batch had at least 20 entries: a batch of 20 gives true, and a
        // batch of 12 gives false.
        this.swipeRefreshLayout.completeLoadMore(arrayList.size() >= 20);
    }

    @Override
    public void onRequestTimeOut() {
    }

    @Override
    public void onRequestFailed(int retCode, String retMsg) {
        // A failure of any list request shows a fixed network toast; retCode and retMsg are not
        // shown.
        Toast.makeText(this, LanguageHelper.getString(R.string.ID_TOAST_NETWORK_CANT_CONNECT), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSubscribeSuccess(long anchorUid, boolean isSubscribe) {
    }

    @Override
    public void onSubscribeFailed(long anchorUid, boolean isSubscribe, String retMsg) {
        // isSubscribe is the state that was asked for, so the switch is set back to its opposite.
        // Turning it on and failing leaves it off with the list hidden, and the no-event setter
        // keeps this from sending a new request.
        this.subscribeButton.setCheckedNoEvent(!isSubscribe);
        updateVisibility(!isSubscribe);
        // The server message is toasted only when it is non-empty.
        if (!TextUtils.isEmpty(retMsg)) {
            Toast.makeText(this, retMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels follow-service requests carrying this activity's tag, the same tag used by
        // setSubscribe, onRefresh and onLoadMore.
        ServiceLocator.getFollowService().cancelByTag(RequestTag.fromObject(this));
        if (this.adapter != null) {
            this.adapter.onRelease();
        }
    }
}
