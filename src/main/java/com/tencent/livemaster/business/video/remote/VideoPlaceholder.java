/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.livemaster.business.video.remote;

public class VideoPlaceholder {
}
