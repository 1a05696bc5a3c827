package com.tencent.livemaster.business.shortvideo.publish.model;

public class ShortVideoDraft {
    /**
     * The id of the deleted video. It is public and starts null.
     */
    public String videoId;
}
