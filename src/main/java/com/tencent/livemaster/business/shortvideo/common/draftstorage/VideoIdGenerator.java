/*
 * Builds draft ids from a fixed prefix and the current millisecond time.
 */
package com.tencent.livemaster.business.shortvideo.common.draftstorage;

public class VideoIdGenerator {

    public static String generateVideoId() {
        return "video_data_" + System.currentTimeMillis();
    }
}
