package com.tencent.livemaster.business.home.model;

import com.tencent.ibg.uilibrary.banner.BannerArea;

/**
 * A banner row of the home lists: the banners of one response, shown by BannerViewHolderBiz.
 */
public class BannerListItem extends BannerArea {
}
