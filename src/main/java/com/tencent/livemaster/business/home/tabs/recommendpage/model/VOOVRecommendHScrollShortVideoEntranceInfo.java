/*
 * Empty subclass of VOOVShortVideoEntranceInfo, so RecommendSpanSizeLookup's instanceof check
 * gives its instances one grid column.
 */
package com.tencent.livemaster.business.home.tabs.recommendpage.model;

import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;

public class VOOVRecommendHScrollShortVideoEntranceInfo extends VOOVShortVideoEntranceInfo {

}
