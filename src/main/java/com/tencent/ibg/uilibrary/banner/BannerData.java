package com.tencent.ibg.uilibrary.banner;

/**
 * One page of a banner: its image, the action a tap runs and its id for reporting.
 */
public interface BannerData {
    String getImageUrl();

    String getJumpAction();

    String getBannerId();

    /** Same as getJumpAction. */
    default String getAction() {
        return getJumpAction();
    }
}
