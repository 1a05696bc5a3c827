/*
 * Extends ViewPager page-change callbacks with a tab re-tap event and a per-position check of
 * whether re-tapping a tab is allowed.
 */
package com.tencent.livemaster.business.home.ui.indicator.tabprovider;

import android.support.v4.view.ViewPager;

/**
 * 选中回调
 */
public interface ReselectedListener extends ViewPager.OnPageChangeListener {

    void onTabReselected(int position);

    /**
     * 是否可重复点击
     * @return 是 否
     */
    boolean isReselectable(int position);
}
