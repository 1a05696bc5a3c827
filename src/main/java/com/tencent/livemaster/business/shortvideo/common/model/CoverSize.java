/*
 * Wraps a cover image URL and its pixel size behind the ShortVideoMediaSource getters, so a cover
 * can stand in for a video source.
 */
package com.tencent.livemaster.business.shortvideo.common.model;

import com.tencent.ibg.voov.livecore.shortvideo.model.ShortVideoMediaSource;

public class CoverSize implements ShortVideoMediaSource {
    public String coverUrl;
    public int height;
    public int width;

    public CoverSize(String coverUrl, int width, int height) {
        this.coverUrl = coverUrl;
        this.height = height;
        this.width = width;
    }

    /**
     * Only positive sizes with height/width under 1.5 pass: 1080x1600 (about 1.48) passes, but
     * 1080x1620 (exactly 1.5) fails.
     */
    public boolean isNotTooTall() {
        return width > 0 && height > 0 && (float) height / width < 1.5f;
    }

    @Override
    public String getVideoUrl() {
        return coverUrl;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }

    @Override
    public int getVideoWidth() {
        return width;
    }
}
