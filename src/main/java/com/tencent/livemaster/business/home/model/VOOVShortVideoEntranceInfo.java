/*
 * Short-video entry model that extends the short-video base model with a summary, music info, load
 * options and list state, and serves as a room descriptor and a media source. The room-switch
 * values (id, anchor, cover and title) come from the summary info built here. Video size, url and
 * dynamic cover come from the inherited summary field instead. Each getter returns 0 or an empty
 * string when its source is null. Selection, visibility, sort index, preload source and timestamp
 * params are plain state set by list code.
 */
package com.tencent.livemaster.business.home.model;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.live.room.RoomDescriptor;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.ibg.voov.livecore.shortvideo.model.ShortVideoMediaSource;
import com.tencent.livemaster.business.discovery.model.HasSection;
import com.tencent.livemaster.business.discovery.model.ShortVideoCategory;
import com.tencent.livemaster.business.home.model.options.LoadOptions;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchPreloadSource;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoSummaryInfo;

public class VOOVShortVideoEntranceInfo extends SVBaseModel implements RoomDescriptor, ShortVideoMediaSource, HasSection {

    /**
     * Starts as the standard option; the section code replaces it with a none option.
     */
    private LoadOptions mExtraInfo = LoadOptions.createStandard();
    /**
     * Set by the section to its own index, not to the item's place in the list.
     */
    private int mPosition2;
    protected ShortVideoMusicInfo mMusicInfo;


    private ShortVideoCategory mDiscoveryInfo;

    private RoomSwitchPreloadSource mPreloadSource;

    private boolean mSelected = false; // 默认为false

    private boolean mVisible = true;

    private int mSortIndex = 0;

    private BaseListTimeStampParams mTimeStampParams;

    public LoadOptions getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(LoadOptions extraOptions) {
        mExtraInfo = extraOptions;
    }

    protected ShortVideoSummaryInfo mSummaryInfo;

    public ShortVideoSummaryInfo getSummaryInfo() {
        return mSummaryInfo;
    }

    public void setSummaryInfo(ShortVideoSummaryInfo summaryInfo) {
        this.mSummaryInfo = summaryInfo;
    }


    public VOOVShortVideoEntranceInfo() {
    }

    /**
     * The detail-message constructor builds no summary info or music info, so the room-switch
     * getters return empty strings or zero.
     */
    public VOOVShortVideoEntranceInfo(PBShortVideoElement.ShortVideoDetailInfo info) {
        super(info);
    }

    /**
     * The summary info is built whenever the message is non-null. The music info then holds only
     * the music id taken from that summary, while the V2 constructor builds full music info from
     * its message. With a null message both stay null and the getters fall back to their defaults.
     */
    public VOOVShortVideoEntranceInfo(PBShortVideoElement.ShortVideoEntranceInfo info) {
        super(info);
        if (info != null) {
            mSummaryInfo = new ShortVideoSummaryInfo(info.summary.get());
            // <一> new Music info
            mMusicInfo = new ShortVideoMusicInfo();
            mMusicInfo.setMusicId(mSummaryInfo.getMusicId());
        }
    }

    public VOOVShortVideoEntranceInfo(PBShortVideoElement.ShortVideoEntranceInfoV2 infoV2) {
        super(infoV2);
        if (infoV2 != null) {
            mSummaryInfo = new ShortVideoSummaryInfo(infoV2.summary.get());
            mMusicInfo = new ShortVideoMusicInfo(infoV2.music_info.get());
        }
    }

    /**
     * Constructor that takes only a page key; summary info and music info stay null.
     */
    public VOOVShortVideoEntranceInfo(String pageKey) {
        super(pageKey);
    }

    public ShortVideoMusicInfo getMusicInfo() {
        return mMusicInfo;
    }

    public int getPosition2() {
        return mPosition2;
    }

    public void setPosition2(int index) {
        mPosition2 = index;
    }

    // discovery 视频库需要的info
    public void setDiscoveryInfo(ShortVideoCategory discoveryInfo) {
        this.mDiscoveryInfo = discoveryInfo;
    }

    @Override
    public ShortVideoCategory getSection() {
        return mDiscoveryInfo;
    }

    @Override
    public int getVideoHeight() {
        // With no summary, both width and height are 0.
        return (null == summary) ? 0 : summary.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return (null == summary) ? 0 : summary.getVideoWidth();
    }

    @Override
    public String getVideoUrl() {
        return (null == summary) ? "" : summary.getVideoUrl();
    }

    /** The summary carries a single play url, so every resolution gets that one. */
    public String getPlayUrl(int resolution) {
        return getVideoUrl();
    }

    /** Key of the animated cover, empty when the video has none. */
    public String getDynamicCover() {
        return (null == summary) ? "" : summary.getDynamicCoverKey();
    }

    @Override
    public String getRoomSwitchId() {
        return mSummaryInfo != null ? mSummaryInfo.getVideoId() : "";
    }

    @Override
    public long getRoomAnchorId() {
        return mSummaryInfo != null ? mSummaryInfo.getAnchorId() : 0L;
    }

    @Override
    public int getRoomType() {
        // Fixed room type 2; the recorded-video models in this package return 1.
        return 2;
    }

    @Override
    public String getCoverUrl() {
        // Asks the summary for a cover at width 360. Other widths go through getCoverUrlBySize.
        return mSummaryInfo != null ? mSummaryInfo.getCoverUrl(360) : "";
    }

    @Override
    public String getTitle() {
        return mSummaryInfo != null ? mSummaryInfo.getDescription() : "";
    }

    public String getCoverUrlBySize(int coverWidth) {
        return mSummaryInfo != null ? mSummaryInfo.getCoverUrl(coverWidth) :
                "";
    }

    public float getAspectRatio() {
        // Returns 0f when there is no summary info.
        return mSummaryInfo != null ? mSummaryInfo.getAspectRatio() : 0f;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    public void setPreloadSource(RoomSwitchPreloadSource preloadSource) {
        this.mPreloadSource = preloadSource;
    }

    public RoomSwitchPreloadSource getPreloadSource() {
        return mPreloadSource;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        this.mVisible = visible;
    }

    public int getSortIndex() {
        return mSortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.mSortIndex = sortIndex;
    }

    public BaseListTimeStampParams getTimeStampParams() {
        return mTimeStampParams;
    }

    public void setTimeStampParams(BaseListTimeStampParams timeStampParams) {
        this.mTimeStampParams = timeStampParams;
    }

}
