/*
 * Shows a full-width tip row whose text comes from a TitleItem, and offers two ways to dismiss it.
 * The close icon turns the follow tip off through NotificationHelper, reports a "nomore" event and
 * removes the row. A tap anywhere else on the row reports an "open" event, removes the row and
 * opens the app settings screen.
 */
package com.tencent.livemaster.business.videolistfactory.viewholderfactory;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.uilibrary.pullrefresh.PullRefreshCallback;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.home.model.TitleItem;
import com.tencent.livemaster.business.live.system.NotificationHelper;
import com.tencent.livemaster.business.report.AnalyticsUtil;

public class FollowTipViewHolderBiz extends BaseViewHolder<TitleItem> implements View.OnClickListener, PullRefreshCallback {
    private TextView tv;
    private ImageView imgView;

    public FollowTipViewHolderBiz(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_view_home_tip_layout);
    }

    public FollowTipViewHolderBiz(Context context, ViewGroup parent, int resource) {
        super(context, parent, resource);
        tv = itemView.findViewById(R.id.home_follow_tip_tv);
        imgView = itemView.findViewById(R.id.home_follow_tip_close);
        // The icon has its own listener, so a tap on it is handled here and does not also run the
        // row's onClick. Removal here uses getAdapterPosition, and the adapter is not null-checked
        // on this path.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationHelper.setFollowTipEnabled(false);
                AnalyticsUtil.reportEvent("followpage_notice_reminder_tips_nomore");
                getBaseRecyclerAdapter().removeItem(getAdapterPosition());
            }
        });
        itemView.setOnClickListener(this);
    }

    /**
     * Anything that is not a TitleItem, including null, leaves the current text unchanged.
     */
    public void resetView(PageKeyParams model) {
        if (model instanceof TitleItem) {
            tv.setText(((TitleItem) model).getTitle());
        }
    }

    @Override
    public void initItemSpanSize(View itemView) {
        StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
        lp.setFullSpan(true);
        itemView.setLayoutParams(lp);
    }

    @Override
    public void bindTo(TitleItem data, int currentPosition) {
        resetView(data);
    }

    @Override
    public void onClick(View v) {
        AnalyticsUtil.reportEvent("followpage_notice_reminder_tips_open");
        opsTipsConfig();
    }
    /**
     * The row is removed only when an adapter is attached. The settings screen opens regardless.
     */
    private void opsTipsConfig() {
        if (getBaseRecyclerAdapter() != null) {
            getBaseRecyclerAdapter().removeItem(getLayoutPosition());
        }
        NotificationHelper.openAppSettings(itemView.getContext());
    }
}
