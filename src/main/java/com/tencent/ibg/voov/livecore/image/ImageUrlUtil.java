package com.tencent.ibg.voov.livecore.image;

/**
 * ImageUrlBuilder under another name.
 */
public class ImageUrlUtil extends ImageUrlBuilder {
}
