/*
 * Plain public-field record of a live room: identity, anchor, viewer count, timing, status,
 * display texts, links, gift count, and page number and size.
 */
package com.tencent.ibg.voov.livecore.live.model;

public class RoomInfo {

    public long roomId;

    public String cover;

    public long anchorUid;

    public String anchorName;

    public long viewerCount;

    public long startTime;

    public long duration;

    public int status;

    public String title;

    public int category;

    public String notice;

    public int level;

    public String url;

    public String tag;

    public long giftCount;

    public int pageNo;

    public int pageSize;
}
