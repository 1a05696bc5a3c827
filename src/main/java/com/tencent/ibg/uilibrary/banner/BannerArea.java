package com.tencent.ibg.uilibrary.banner;

import com.tencent.ibg.voov.livecore.base.PageKeyParams;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of banners in a list, shown as one auto-scrolling pager.
 */
public class BannerArea extends PageKeyParams {
    private final List<BannerData> banners = new ArrayList<>();
    private boolean roundCorner;

    public List<BannerData> getBanners() {
        return banners;
    }

    public void addBanner(BannerData banner) {
        banners.add(banner);
    }

    public boolean isRoundCorner() {
        return roundCorner;
    }
}
