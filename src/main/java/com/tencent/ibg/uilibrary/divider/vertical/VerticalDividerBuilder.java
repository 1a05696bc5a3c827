/*
 * Supplies a decoration whose divider space and lines run sideways: the before and after sizes
 * become left and right item offsets, and each line is a rect as wide as the divider's size,
 * placed just outside the child's left or right edge and spanning its height less the start and
 * end margins.
 */
package com.tencent.ibg.uilibrary.divider.vertical;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ibg.uilibrary.divider.FlexibleDividerDecoration;

/**
 * Builds the vertical line drawn right of each column of a horizontal list or grid.
 */
public class VerticalDividerBuilder extends FlexibleDividerDecoration.Builder<VerticalDividerBuilder> {

    public VerticalDividerBuilder(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ItemDecoration build() {
        return new FlexibleDividerDecoration(this) {
            @Override
            protected void setOffsets(Rect outRect, int before, int after) {
                // Space is reserved left and right only, so items keep their full height.
                outRect.set(before, 0, after, 0);
            }

            @Override
            protected void drawBefore(Canvas c, View child, int size) {
                int left = child.getLeft() - size;
                c.drawRect(left, child.getTop() + drawMarginStart, left + size, child.getBottom() - drawMarginEnd, paint);
            }

            @Override
            protected void drawAfter(Canvas c, View child, int size) {
                int left = child.getRight();
                c.drawRect(left, child.getTop() + drawMarginStart, left + size, child.getBottom() - drawMarginEnd, paint);
            }
        };
    }
}
