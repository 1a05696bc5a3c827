/*
 * Row view that shows a horizontal strip of followed live entrances under a count title, with a
 * link to see more. Child views are looked up after inflation, bindData fills the title and
 * adapter from an EntranceListInfo, and tapping the link opens FollowLiveListActivity.
 */
package com.tencent.livemaster.business.home.tab.shortvideo.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.divider.vertical.VerticalDividerBuilder;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.home.model.EntranceListInfo;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;

public class FollowLiveListItemView  extends RelativeLayout implements View.OnClickListener{

    private TextView titleView;
    private RelativeLayout hasMoreView;
    private RecyclerView recyclerView;
    private EntranceListInfo model;
    private VideoListAdapter adapter;

    public FollowLiveListItemView(Context context) {
        super(context);
    }

    public FollowLiveListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowLiveListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children exist only after the XML is inflated, so view lookup and adapter setup run here
     * rather than in the constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void initViews() {
        titleView = findViewById(R.id.live_count_title);
        recyclerView = findViewById(R.id.live_recyclerview);
        hasMoreView = findViewById(R.id.live_has_more);
        BizViewHolderFactory factory = new BizViewHolderFactory(getContext());
        adapter = new VideoListAdapter(factory);
        factory.attachHorizontalAdapter(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Transparent dividers the size of the list padding, including one before the first item
        // and one after the last, space the cards evenly at both ends.
        recyclerView.addItemDecoration((new VerticalDividerBuilder(this.getContext())
                .size(LanguageHelper.getDimension(R.dimen.dimen_home_list_padding))
                .color(LanguageHelper.getColor(R.color.transparent))
                .showFirstDivider()
                .showLastDivider()).build());
        recyclerView.smoothScrollToPosition(0);
        // Nested scrolling is off for the horizontal strip.
        recyclerView.setNestedScrollingEnabled(false);
        hasMoreView.setOnClickListener(this);
    }

    public void bindData(EntranceListInfo model) {
        // Since the parameter is already typed EntranceListInfo, this check rejects only null, and
        // a null model leaves the old contents in place.
        if (model instanceof EntranceListInfo) {
            this.model = model;
            // The title formats the entrance count into the localized template; for example, 5
            // entrances put 5 into it.
            titleView.setText(String.format(LanguageHelper.getString(R.string.ID_HOME_FOLLOW_TAB_LIVE_TITLE_FMT),this.model.getEntrances().size()));
            adapter.replaceItems(this.model.getEntrances());
            // The more link is shown only when the model reports isLoaded.
            if (model.isLoaded()) {
                hasMoreView.setVisibility(VISIBLE);
            } else {
                hasMoreView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the more link is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.live_has_more:
                FollowLiveListActivity.jumpToActivity(getContext());
                break;
        }
    }

}
