/*
 * Short-video search row built from a search protobuf and exposed as a RoomDescriptor of type 2,
 * identified by video id. Summary fields and the nickname are read only when those parts of the
 * protobuf are present.
 */
package com.tencent.livemaster.business.search.model;

import com.tencent.ibg.livemaster.pb.PBSearch;
import com.tencent.ibg.voov.livecore.live.room.RoomDescriptor;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;

public class SearchShortVideoItem extends SearchItem implements RoomDescriptor {
    private String requestId;
    private String roomSwitchId;
    private String coverUrl;
    private String tags;
    private int anchorId;
    private String nickname;


    /**
     * All fields stay null or zero.
     */
    public SearchShortVideoItem() {
        super(SEARCH_SHORTVIDEO_VIEWHOLDER);
    }

    public SearchShortVideoItem(PBSearch.ShortVideoSearchItem summary, String requestId) {
        super(SEARCH_SHORTVIDEO_VIEWHOLDER);
        this.requestId = requestId;
        // If summary is absent, room switch id, cover, tags and anchor id stay null or zero.
        if (summary.summary.has()) {
            roomSwitchId = summary.summary.video_id.get();
            coverUrl = summary.summary.cover_url.get();
            tags = summary.summary.tags.get();
            anchorId = summary.summary.anchor_id.get();
        }

        // nickname stays null when the user base info is absent.
        if (summary.user_info.base.has()) {
            nickname = summary.user_info.base.nickname.get();
        }
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCover() {
        return coverUrl;
    }

    public String getTags() {
        return tags;
    }

    public int getAnchorId() {
        return anchorId;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public String getRoomSwitchId() {
        return roomSwitchId;
    }

    @Override
    public long getRoomAnchorId() {
        // The int anchor id widens to long.
        return getAnchorId();
    }

    @Override
    public int getRoomType() {
        return 2;
    }

    @Override
    public String getCoverUrl() {
        // getCover returns the stored value as is, while this passes it through the screenshot URL
        // template.
        return UrlTemplates.buildScreenshotUrl(getCover());
    }
}
