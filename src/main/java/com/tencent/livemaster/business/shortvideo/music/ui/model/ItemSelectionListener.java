/*
 * Callback for item selection; the page-selected and tab-unselected hooks default to doing
 * nothing.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.model;

public interface ItemSelectionListener {
    void onItemSelected(int position);

    default void onPageSelected(int position) {
    }

    default void onTabUnselected() {
    }
}
