package com.tencent.livemaster.business.video.model;

/**
 * What a replay grid cell shows: cover, title, time text, watch count and the selection state of
 * the edit mode.
 */
public interface VideoItemInfo {
    String getCoverUrl();

    /**
     * A cover to show instead of getCoverUrl, or empty when there is none.
     */
    String getPreferredCoverUrl();

    String getTitle();

    String getTime();

    int getWatchNum();

    /**
     * True while the edit mode lets this item be picked.
     */
    boolean isSelectable();

    boolean isSelected();
}
