/*
 * Empty subclass of PageKeyParams that adds no fields or behaviour of its own.
 */
package com.tencent.livemaster.business.home.tabs.recommendpage.model;

import com.tencent.ibg.voov.livecore.base.PageKeyParams;

public class RecommendPageItemInfo extends PageKeyParams {

}
