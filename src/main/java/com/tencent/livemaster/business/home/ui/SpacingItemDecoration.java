package com.tencent.livemaster.business.home.ui;

/**
 * Spacing between the items of a list or grid; see ListPaddingDecoration.
 */
public class SpacingItemDecoration extends ListPaddingDecoration {
    public SpacingItemDecoration(int spacing) {
        super(spacing);
    }
}
