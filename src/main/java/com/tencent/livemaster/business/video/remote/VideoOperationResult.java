/*
 * Plain holder of an integer result code, a message and a URL.
 */
package com.tencent.livemaster.business.video.remote;

public class VideoOperationResult {
    public int code;
    public String message;

    public String url;
}
