/*
 * Holds a channel search result copied from a channel protobuf, together with the source label and
 * list position supplied by the caller.
 */
package com.tencent.livemaster.business.search.model;

import com.tencent.ibg.livemaster.pb.PBChannel;

public class SearchChannelItem extends SearchItem {
    private String logoUrl;
    private String coverUrl;
    private String name;
    private String description;
    private int channelId;
    private String source;
    private int position;

    /**
     * Leaves every field at its default: null strings and zero ids.
     */
    public SearchChannelItem() {
        super(SEARCH_CHANNEL_VIEWHOLDER);
    }

    public SearchChannelItem(PBChannel.ChannelInfo info, String source, int position) {
        super(SEARCH_CHANNEL_VIEWHOLDER);
        channelId = info.channel_id.get();
        logoUrl = info.logo_v120.get();
        coverUrl = info.cover.get();
        name = info.name.get();
        description = info.description.get();
        // source and position come from the caller, not from the protobuf.
        this.source = source;
        this.position = position;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getSource() {
        return source;
    }

    public int getPosition() {
        return position;
    }
}
