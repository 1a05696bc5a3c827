package com.tencent.ibg.voov.livecore.utils;

import com.tencent.ibg.voov.livecore.image.ImageUrlBuilder;

/**
 * ImageUrlBuilder under another name.
 */
public class ImageUrlUtil extends ImageUrlBuilder {
}
