/*
 * Renders a horizontal strip of channel entries with an optional "all channels" header. Binding a
 * HomeChannelInfo wraps each channel as a ChannelItem. Each item is paired by index with a
 * cover-filter resource from ChannelListData and tagged with the page key, and the list is handed
 * to ChannelAdapter. The header is shown or hidden by isJumpButtonVisible. Tapping the header runs
 * the configured jump action or opens the channel list, and tapping an entry opens that channel's
 * home. Each tap reports an analytics event keyed by the page key. mVOOVChannelInfo and mUser keep
 * the last bound data for the click and scroll handlers.
 */
package com.tencent.livemaster.business.videolistfactory.viewholderfactory;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.util.location.LocationPrefs;
import com.tencent.ibg.livemaster.pb.PBChannel;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.channel.request.ChannelListData;
import com.tencent.livemaster.business.channel.ui.ChannelHomeActivity;
import com.tencent.livemaster.business.channel.ui.ChannelListActivity;
import com.tencent.livemaster.business.home.model.HomeChannelInfo;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChannelViewHolderBiz extends BaseViewHolder<HomeChannelInfo> implements View.OnClickListener {
    /**
     * Replaced with the bound channel list on each resetView.
     */
    protected List<PBChannel.ChannelInfo> mChannelInfoList = new ArrayList<>();
    protected RecyclerView mChannelListView;
    protected RelativeLayout mAllChannelTitle;
    /**
     * Logged-in user captured on each bind. The header click reads its uid and head key.
     */
    private UserFullInfo mUser;
    private HomeChannelInfo mVOOVChannelInfo;
    private ChannelAdapter mAdapter;

    public ChannelViewHolderBiz(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_view_home_channel_layout);
    }

    public ChannelViewHolderBiz(Context context, ViewGroup parent, int layoutRes) {
        super(context, parent, layoutRes);

        mChannelListView = itemView.findViewById(R.id.channel_recyclerview);
        mAllChannelTitle = itemView.findViewById(R.id.channel_all_title);
        mAllChannelTitle.setOnClickListener(this);
        // The adapter is created once here and reused across binds; resetView only swaps its
        // items.
        mAdapter = new ChannelAdapter(itemView.getContext());
        mChannelListView.setAdapter(mAdapter);
        mChannelListView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Transparent dividers of size dimen_3a, drawn before the first and after the last entry
        // as well, so they act as spacing.
        mChannelListView.addItemDecoration(new com.tencent.ibg.uilibrary.divider.vertical.VerticalDividerBuilder(itemView.getContext())
                .size(LanguageHelper.getDimension(R.dimen.dimen_3a))
                .color(LanguageHelper.getColor(R.color.transparent))
                .showLastDivider()
                .showFirstDivider()
                .build()
        );

        mChannelListView.smoothScrollToPosition(0);

        // Only the idle state reports. Each scroll that comes to rest reports
        // "<pageKey>-CHANNELSCROLL" once a HomeChannelInfo has been bound.
        mChannelListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (mVOOVChannelInfo != null) {
                            AnalyticsUtil.reportEvent((mVOOVChannelInfo.getPageKey() + "-CHANNELSCROLL"));
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Nested scrolling is turned off for this inner horizontal list, so its scrolls are not
        // passed to nested-scrolling parents.
        mChannelListView.setNestedScrollingEnabled(false);

    }

    /**
     * Null input is ignored. Any non-null input refreshes mUser, but only a HomeChannelInfo
     * rebuilds the list.
     */
    public void resetView(PageKeyParams pageKeyParams) {
        if (pageKeyParams != null) {
            mUser = ServiceLocator.getLoginService().getUserFullInfo();
            if (pageKeyParams instanceof HomeChannelInfo) {
                mVOOVChannelInfo = (HomeChannelInfo) pageKeyParams;
                mChannelInfoList = ((HomeChannelInfo) pageKeyParams).getChannelList();
                ChannelListData channelListData = ServiceLocator.getChannelApi().getChannelListData();
                List<PageKeyHolder> items = new ArrayList<>();
                for (int i = 0; i < mChannelInfoList.size(); i++) {
                    // The filter resource is chosen by position, not by channel. For example, the
                    // third channel gets getCoverFilterRes(2).
                    ChannelItem channelItem = new ChannelItem(mChannelInfoList.get(i), channelListData.getCoverFilterRes(i));
                    // Copies the row's page key onto each item; the entry click builds its event
                    // key from it.
                    channelItem.setPageKey(pageKeyParams.getPageKey());
                    items.add(channelItem);
                }
                mAdapter.setItems(items);
                if (((HomeChannelInfo) pageKeyParams).isJumpButtonVisible()) {
                    mAllChannelTitle.setVisibility(View.VISIBLE);
                } else {
                    mAllChannelTitle.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the header id is handled; other views fall through.
        switch (view.getId()) {
            case R.id.channel_all_title:
                if (mVOOVChannelInfo != null) {
                    // A non-empty jump action takes precedence. Otherwise ChannelListActivity
                    // opens, and the default location is added when isHidden is true.
                    if (!StringUtil.isEmpty(mVOOVChannelInfo.getJumpAction())) {
                        ActionProcessor.executeFromJson(itemView.getContext(), mVOOVChannelInfo.getJumpAction());
                    } else {
                        if (mVOOVChannelInfo.isHidden()) {
                            AnalyticsUtil.reportEvent((mVOOVChannelInfo.getPageKey() + "-ALLCHANNELS"));
                            ChannelListActivity.jumpToActivity(itemView.getContext(), mUser.getUid(), LocationPrefs.getDefaultLocation(), mUser.getHeadKey());
                        } else {
                            AnalyticsUtil.reportEvent((mVOOVChannelInfo.getPageKey() + "-ALLCHANNELS"));
                            ChannelListActivity.jumpToActivity(itemView.getContext(), mUser.getUid(), mUser.getHeadKey());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void bindTo(HomeChannelInfo homeChannelInfo, int pos) {
        resetView(homeChannelInfo);
    }

    /**
     * Assumes every item is a ChannelItem, since resetView only ever adds ChannelItems.
     */
    private class ChannelAdapter extends BaseLiveAdapter {

        public ChannelAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChannelEntryHolder entryHolder = (ChannelEntryHolder) holder;
            entryHolder.bindItem((ChannelItem) items.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params but not attached; the RecyclerView
            // attaches it.
            View root = LayoutInflater.from(context).inflate(R.layout.item_view_channel_entry_layout, parent, false);
            return new ChannelEntryHolder(root);
        }
    }

    /**
     * The click listener is set once in the constructor and reads the item field, so it acts on
     * whatever item was bound last.
     */
    private class ChannelEntryHolder extends RecyclerView.ViewHolder {
        ChannelItem item;
        NetworkBaseImageView cover;
        NetworkBaseImageView icon;
        TextView nameText;
        ImageView coverFilter;

        public ChannelEntryHolder(View root) {
            super(root);
            this.cover = (NetworkBaseImageView) root.findViewById(R.id.channel_entry_cover);
            this.coverFilter = root.findViewById(R.id.channel_entry_cover_filter);
            this.icon = root.findViewById(R.id.channel_entry_icon);
            // Thumb sizes are fixed here, while bindItem builds URLs at widths 240 for the cover
            // and 90 for the icon.
            cover.setThumbSize(200, 200);
            icon.setThumbSize(100, 100);
            this.nameText = root.findViewById(R.id.channel_entry_name);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports "<pageKey>-CHANNEL" with the channel id as attribute, then opens
                    // that channel's home screen.
                    new AnalyticsEventBuilder().setEventKey(item.getPageKey() + "-CHANNEL").putAttribute("channelid", item.channelId).push();
                    ChannelHomeActivity.jumpToActivity(root.getContext(), item.channelId);
                }
            });
        }

        public void bindItem(ChannelItem item) {
            this.item = item;
            cover.loadImage(UrlTemplates.buildOpsUrl(item.cover, 240), R.drawable.default_ic_small);
            coverFilter.setImageResource(item.iconRes);
            icon.loadImage(UrlTemplates.buildOpsUrl(item.getLogoV120(), 90), R.drawable.channel_small_icon);
            nameText.setText(item.name);
        }

    }


    /**
     * Copies the needed fields out of the protobuf ChannelInfo, plus the filter resource chosen
     * for its position.
     */
    private static class ChannelItem extends PageKeyHolder {
        String logo;
        String logoV120;
        String cover;
        String name;
        int channelId;
        int iconRes;

        private ChannelItem(PBChannel.ChannelInfo channelInfo, int iconRes) {
            this.logo = channelInfo.logo.get();
            this.logoV120 = channelInfo.logo_v120.get();
            this.cover = channelInfo.cover.get();
            this.name = channelInfo.name.get();
            this.channelId = channelInfo.channel_id.get();
            this.iconRes = iconRes;
        }

        private String getLogoV120() {
            return logoV120;
        }
    }
}
