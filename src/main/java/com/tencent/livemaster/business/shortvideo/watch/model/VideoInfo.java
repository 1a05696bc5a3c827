/*
 * Plain holder of one video's size, duration, cover URL, title and id.
 */
package com.tencent.livemaster.business.shortvideo.watch.model;

public class VideoInfo {
    public int width;
    public int height;
    public int duration;
    public String coverUrl;
    public String title;
    public String videoId;

}
