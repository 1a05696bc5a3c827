/*
 * Plain holder of a video's id, video URL, cover URL and title, all public strings.
 */
package com.tencent.livemaster.business.video.remote;

public class VideoMetaInfo {
    public String videoId;
    public String videoUrl;
    public String coverUrl;
    public String title;
}
