/*
 * Turns a recommended-anchor protobuf into an anchor row for the search list and exposes it as a
 * RoomDescriptor, so the row can be opened as a room identified by its room id. The cover URL is
 * built on demand from the room id and logo stamp.
 */
package com.tencent.livemaster.business.search.model;

import com.tencent.ibg.livemaster.pb.PBLiveInfo;
import com.tencent.ibg.voov.livecore.live.room.RoomDescriptor;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;

public class SearchAnchorItem extends SearchItem implements RoomDescriptor {
    private String jumpUrl;
    private long logoStamp;
    private String headKey;
    private String name;
    private String description;
    private int watchCount;
    private int roomId;
    private String requestId;

    /**
     * Copies each protobuf field once; requestId is stored as passed by the caller, not read from
     * the item.
     */
    public SearchAnchorItem(PBLiveInfo.RcmdAnchor item, String requestId) {
        super(SEARCH_ANCHOR_VIEWHOLDER);
        jumpUrl = item.string_jump_url.get();
        logoStamp = item.room_logo_stamp.get();
        headKey = item.head_key.get();
        description = item.string_description.get();
        name = item.string_name.get();
        watchCount = item.uint32_watch_count.get();
        roomId = item.room_id.get();
        this.requestId = requestId;
    }

    public int getRoomId() {
        return roomId;
    }

    public long getLogoStamp() {
        return logoStamp;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getRequestId() {
        return requestId;
    }


    @Override
    public String getRoomSwitchId() {
        // The room id is passed as a decimal string, e.g. room 1234 gives "1234".
        return String.valueOf(getRoomId());
    }

    @Override
    public long getRoomAnchorId() {
        // Anchor id and room type are both reported as 0 for this row.
        return 0;
    }

    @Override
    public int getRoomType() {
        return 0;
    }

    @Override
    public String getCoverUrl() {
        // Built from room id and logo stamp through the template helper rather than read from the
        // protobuf.
        return UrlTemplates.buildLiveUrl(roomId, 90, logoStamp);
    }
}
