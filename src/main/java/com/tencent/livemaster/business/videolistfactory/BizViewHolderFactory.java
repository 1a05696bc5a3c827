/*
 * Lets the app's video, profile and settings lists build rows from data models. It registers a
 * fixed table on a VideoListAdapter that maps each model class to the holder or item-view class
 * that renders it, and it remembers that adapter. createViewHolder asks the base ViewHolderFactory
 * for a holder and hands the remembered adapter to it, so holders can reach the list that owns
 * them. Every attach and bind entry point runs the same registration, so the entry points differ
 * only in name. getViewType reads a model's type number back out of the adapter's registered list.
 */
package com.tencent.livemaster.business.videolistfactory;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.ibg.voov.livecore.live.model.anchor.RoomAnchor;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.baseuilist.viewholder.ViewHolderFactory;
import com.tencent.livemaster.business.discovery.model.CategoryItem;
import com.tencent.livemaster.business.discovery.model.RecommendedAnchor;
import com.tencent.livemaster.business.discovery.model.SectionTab;
import com.tencent.livemaster.business.discovery.model.ShortVideoCategory;
import com.tencent.livemaster.business.discovery.model.VideoRecord;
import com.tencent.livemaster.business.home.model.ActivityInfo;
import com.tencent.livemaster.business.home.model.BannerListItem;
import com.tencent.livemaster.business.home.model.EmptyVideoRecordEntranceInfo;
import com.tencent.livemaster.business.home.model.HomeChannelInfo;
import com.tencent.livemaster.business.home.model.HomeShortVideoInfo;
import com.tencent.livemaster.business.home.model.LiveAnchorEntranceInfo;
import com.tencent.livemaster.business.home.model.OPSGroupInfo;
import com.tencent.livemaster.business.home.model.TagActivityInfo;
import com.tencent.livemaster.business.home.model.TagDetailItemInfo;
import com.tencent.livemaster.business.home.model.TitleItem;
import com.tencent.livemaster.business.home.model.VOOVHScrollShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.model.VOOVOPSShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.model.VideoRecordEntranceModel;
import com.tencent.livemaster.business.home.model.VideoRecordInfoItem;
import com.tencent.livemaster.business.home.model.VideoRecordInfoItemV2;
import com.tencent.livemaster.business.home.tab.me.ui.drafts.holder.MeDraftsViewHolder;
import com.tencent.livemaster.business.home.tab.me.ui.drafts.model.MeDraftItem;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.model.MeSettingHeaderItem;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.model.MeSettingImageItem;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.model.MeSettingItem;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.model.MeSettingSpacerItem;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.model.MeSettingTextItem;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.model.MeSettingToggleItem;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.view.MeSettingEmptyItemView;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.view.MeSettingHeaderItemView;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.view.MeSettingImageItemView;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.view.MeSettingTextItemView;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.view.MeSettingToggleItemView;
import com.tencent.livemaster.business.home.tabs.recommendpage.model.RecommendPageItemInfo;
import com.tencent.livemaster.business.profile.model.ProfileItem;
import com.tencent.livemaster.business.profile.model.ProfileWithGifts;
import com.tencent.livemaster.business.profile.ui.UserInfoDetailItemHolder;
import com.tencent.livemaster.business.profile.ui.UserInfoFansItemHolder;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoSummaryItem;
import com.tencent.livemaster.business.shortvideo.tag.ops.model.SVTagModel;
import com.tencent.livemaster.business.tag.logic.TagDetailHeadInfo;
import com.tencent.livemaster.business.tag.logic.UserTagDetailInfo;
import com.tencent.livemaster.business.video.model.RecordVideoInfo;
import com.tencent.livemaster.business.video.viewholder.VooVMyShortVideoViewHolder;
import com.tencent.livemaster.business.video.viewholder.VooVRecordVideoViewHolder;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.ActivityViewHolderBiz;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.AnchorLiveListViewHolderBiz;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.BannerViewHolderBiz;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.ChannelViewHolderBiz;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.DiscoveryLiveViewHolderBiz;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.DiscoveryReplayViewHolderBiz;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.FollowTipViewHolderBiz;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.RecordItemBigViewHolderBiz;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.RecordItemViewHolderBiz;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.ReplayEntranceItemViewHolderBiz;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.SectionViewHolderBiz;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.ShortVideoActivityItemViewHolderBiz;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.ShortVideoCategoryViewHolderBiz;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.ShortVideoViewHolderBiz;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.TagDetailHeadViewHolderBiz;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.TagUserHeadInfoViewHolder;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.UserProfileReplayVideoViewHolderBiz;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.VOOVOPSShortVideoViewEntranceHolderBiz;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.VOOVShortVideoCategoryInfoHolder;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.VOOVUserItemHolderBiz;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.VoovDiscoveryHasMoreSectionViewHolderBiz;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.VoovDiscoveryTitleSectionViewHolderBiz;
import com.tencent.livemaster.business.videolistfactory.viewholderfactory.VoovShortVideoViewHolderBiz;

/**
 * 为各列表数据模型注册对应的 ViewHolder，并把绑定的适配器设置到创建出的 ViewHolder 上。
 */
public class BizViewHolderFactory extends ViewHolderFactory {

    /**
     * Set by the most recent attach or bind call with a non-null argument and null before that. A
     * later attach with another adapter replaces it, so every holder created after that point gets
     * the newer adapter.
     */
    private VideoListAdapter adapter;

    public BizViewHolderFactory(Context context) {
        super(context);
    }

    /**
     * The stored adapter is set on every holder the base factory returns. Holders created before
     * any attach get none. If one factory serves several adapters, VideoListAdapter then sets
     * itself on the holders it asked for.
     */
    @Override
    public BaseViewHolder createViewHolder(Class model, ViewGroup parent) {
        // The base factory picks the holder for this model class; a null result skips the adapter
        // step and is returned as is.
        BaseViewHolder holder = super.createViewHolder(model, parent);
        if (adapter != null && holder != null) {
            holder.setBaseRecyclerAdapter(adapter);
        }
        return holder;
    }

    /**
     * Runs the whole table on every call. Attaching one adapter through two entry points therefore
     * registers every pair twice, and what a repeated registerViewType does is decided by
     * VideoListAdapter. A null adapter is ignored: nothing is registered and the stored adapter
     * stays as it was.
     */
    private void registerViewHolderBizs(VideoListAdapter adapter) {
        if (adapter != null) {
            // Replaces any adapter stored by an earlier attach, before the table is registered on
            // the new one.
            this.adapter = adapter;
            // Each line pairs a data model class with the class that renders it. A model class
            // with no line here has no entry in this adapter's table, and getViewType returns -1
            // for it.
            adapter.registerViewType(RoomAnchor.class, AnchorLiveListViewHolderBiz.class);
            adapter.registerViewType(ActivityInfo.class, ActivityViewHolderBiz.class);
            adapter.registerViewType(BannerListItem.class, BannerViewHolderBiz.class);
            adapter.registerViewType(OPSGroupInfo.class, SectionViewHolderBiz.class);
            adapter.registerViewType(HomeChannelInfo.class, ChannelViewHolderBiz.class);
            adapter.registerViewType(VideoRecordInfoItemV2.class, RecordItemViewHolderBiz.class);
            adapter.registerViewType(VideoRecordInfoItem.class, RecordItemBigViewHolderBiz.class);
            adapter.registerViewType(SectionTab.class, VoovDiscoveryTitleSectionViewHolderBiz.class);
            adapter.registerViewType(CategoryItem.class, VoovDiscoveryHasMoreSectionViewHolderBiz.class);
            adapter.registerViewType(RecommendedAnchor.class, DiscoveryLiveViewHolderBiz.class);
            adapter.registerViewType(VideoRecord.class, DiscoveryReplayViewHolderBiz.class);
            // Several models share one holder. ShortVideoViewHolderBiz also serves
            // TagDetailItemInfo and SVTagModel, and ShortVideoCategoryViewHolderBiz serves both
            // HomeShortVideoInfo and RecommendPageItemInfo, so a change to one of those holders
            // affects every model mapped to it.
            adapter.registerViewType(VOOVShortVideoEntranceInfo.class, ShortVideoViewHolderBiz.class);
            adapter.registerViewType(HomeShortVideoInfo.class, ShortVideoCategoryViewHolderBiz.class);
            adapter.registerViewType(TitleItem.class, FollowTipViewHolderBiz.class);
            adapter.registerViewType(VideoRecordEntranceModel.class, ReplayEntranceItemViewHolderBiz.class);
            adapter.registerViewType(TagDetailHeadInfo.class, TagDetailHeadViewHolderBiz.class);
            adapter.registerViewType(TagActivityInfo.class, ShortVideoActivityItemViewHolderBiz.class);
            adapter.registerViewType(EmptyVideoRecordEntranceInfo.class, UserProfileReplayVideoViewHolderBiz.class);
            adapter.registerViewType(VOOVHScrollShortVideoEntranceInfo.class, VoovShortVideoViewHolderBiz.class);
            adapter.registerViewType(VOOVOPSShortVideoEntranceInfo.class, VOOVOPSShortVideoViewEntranceHolderBiz.class);
            adapter.registerViewType(TagDetailItemInfo.class, ShortVideoViewHolderBiz.class);
            adapter.registerViewType(ShortVideoCategory.class, VOOVShortVideoCategoryInfoHolder.class);
            adapter.registerViewType(RecommendPageItemInfo.class, ShortVideoCategoryViewHolderBiz.class);
            adapter.registerViewType(UserTagDetailInfo.class, TagUserHeadInfoViewHolder.class);
            adapter.registerViewType(LiveAnchorEntranceInfo.class, VOOVUserItemHolderBiz.class);
            adapter.registerViewType(SVTagModel.class, ShortVideoViewHolderBiz.class);

            // Settings, profile, recorded-video, short-video and draft rows are registered on the
            // same adapter as the feed rows. MeSettingItem reuses MeSettingTextItemView, the same
            // view as MeSettingTextItem.
            adapter.registerViewType(MeSettingHeaderItem.class, MeSettingHeaderItemView.class);
            adapter.registerViewType(MeSettingImageItem.class, MeSettingImageItemView.class);
            adapter.registerViewType(MeSettingTextItem.class, MeSettingTextItemView.class);
            adapter.registerViewType(MeSettingToggleItem.class, MeSettingToggleItemView.class);
            adapter.registerViewType(MeSettingItem.class, MeSettingTextItemView.class);
            adapter.registerViewType(MeSettingSpacerItem.class, MeSettingEmptyItemView.class);
            adapter.registerViewType(ProfileItem.class, UserInfoDetailItemHolder.class);
            adapter.registerViewType(ProfileWithGifts.class, UserInfoFansItemHolder.class);
            adapter.registerViewType(RecordVideoInfo.class, VooVRecordVideoViewHolder.class);
            adapter.registerViewType(ShortVideoSummaryItem.class, VooVMyShortVideoViewHolder.class);
            adapter.registerViewType(MeDraftItem.class, MeDraftsViewHolder.class);
        }
    }

    /**
     * attachAdapter and attachAdapterB through attachAdapterJ all do the same thing. Each
     * registers the full table on the given adapter and makes it the adapter the factory sets on
     * new holders.
     */
    public void attachAdapter(VideoListAdapter adapter) {
        registerViewHolderBizs(adapter);
    }

    /**
     * Like attachAdapter, this only calls registerViewHolderBizs.
     */
    public void attachAdapterB(VideoListAdapter adapter) {
        registerViewHolderBizs(adapter);
    }

    public void attachAdapterC(VideoListAdapter adapter) {
        registerViewHolderBizs(adapter);
    }

    public void attachAdapterD(VideoListAdapter adapter) {
        registerViewHolderBizs(adapter);
    }

    public void attachAdapterE(VideoListAdapter adapter) {
        registerViewHolderBizs(adapter);
    }

    public void attachAdapterF(VideoListAdapter adapter) {
        registerViewHolderBizs(adapter);
    }

    public void attachAdapterG(VideoListAdapter adapter) {
        registerViewHolderBizs(adapter);
    }

    public void attachAdapterH(VideoListAdapter adapter) {
        registerViewHolderBizs(adapter);
    }

    public void attachAdapterI(VideoListAdapter adapter) {
        registerViewHolderBizs(adapter);
    }

    public void attachAdapterJ(VideoListAdapter adapter) {
        registerViewHolderBizs(adapter);
    }
    /**
     * The grid, horizontal and staggered variants and the three bind methods below also just call
     * registerViewHolderBizs. They register the same table and store the adapter exactly as
     * attachAdapter does; the name changes neither the layout nor the mappings.
     */
    public void attachGridAdapter(VideoListAdapter adapter) {
        registerViewHolderBizs(adapter);
    }

    public void attachHorizontalAdapter(VideoListAdapter adapter) {
        registerViewHolderBizs(adapter);
    }

    public void attachStaggeredAdapter(VideoListAdapter adapter) {
        registerViewHolderBizs(adapter);
    }

    public void bindFollowAdapter(VideoListAdapter adapter) {
        registerViewHolderBizs(adapter);
    }

    public void bindShortVideoAdapter(VideoListAdapter adapter) {
        registerViewHolderBizs(adapter);
    }

    public void bindTagLiveAdapter(VideoListAdapter adapter) {
        registerViewHolderBizs(adapter);
    }

    /**
     * The view type the adapter gives rows of this model class: its index in the registered
     * types, or -1 when the class is not registered.
     */
    public int getViewType(VideoListAdapter adapter, Class model) {
        // indexOf compares with equals, which for Class means the same class object. A model that
        // was never registered gives -1, and so does a subclass of a registered model. For
        // example, if getViewTypes() holds [RoomAnchor, ActivityInfo], RoomAnchor gives 0 and
        // BannerListItem gives -1. The adapter must not be null here.
        return adapter.getViewTypes().indexOf(model);
    }
}
