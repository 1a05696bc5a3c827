/*
 * Lets a host activity share its pull-to-refresh layout with child fragments.
 */
package com.tencent.livemaster.business.shortvideo.tag.ops.ui;

import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;

public interface SwipeRefreshProvider {

    VOOVSwipeRefreshLayout getSwipeRefreshLayout();
}
