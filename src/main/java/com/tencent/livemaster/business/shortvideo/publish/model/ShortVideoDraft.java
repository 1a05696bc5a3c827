package com.tencent.livemaster.business.shortvideo.publish.model;

public class ShortVideoDraft {
    /**
     * The only field. It is public, starts null and is checked nowhere here.
     */
    public String text;
}
