/*
 * Contract for adapters that build the view shown for the tab at a given index.
 */
package com.tencent.livemaster.business.home.ui.indicator.tabprovider;

import android.view.View;

public interface TabViewProvider {
    View createTabView(int index);
}
