/*
 * Contract for views that can be shown and hidden as an empty state.
 */
package com.tencent.livemaster.live.uikit.plugin.empty;

/**
 *
 * 空状态拥有的能力
 */
public interface EmptyStateView {
    void show();

    void hide();
}
