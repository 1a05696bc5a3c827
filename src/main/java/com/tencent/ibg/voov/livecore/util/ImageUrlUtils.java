package com.tencent.ibg.voov.livecore.util;

import com.tencent.ibg.voov.livecore.image.ImageUrlBuilder;

/**
 * ImageUrlBuilder under another name.
 */
public class ImageUrlUtils extends ImageUrlBuilder {
}
