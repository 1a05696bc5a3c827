package com.tencent.ibg.uilibrary.divider.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ibg.uilibrary.divider.FlexibleDividerDecoration;

/**
 * Builds the horizontal line drawn below each row of a vertical list.
 */
public class DividerBuilder extends FlexibleDividerDecoration.Builder<DividerBuilder> {

    public DividerBuilder(Context context) {
        super(context);
    }

    public DividerBuilder setSize(int size) {
        return size(size);
    }

    public DividerBuilder setHeight(int height) {
        return size(height);
    }

    public DividerBuilder setDividerHeight(int height) {
        return size(height);
    }

    public DividerBuilder setColor(int color) {
        return color(color);
    }

    public DividerBuilder setDividerColor(int color) {
        return color(color);
    }

    public DividerBuilder setMargin(int margin) {
        return margin(margin);
    }

    public DividerBuilder setDividerMargin(int margin) {
        return margin(margin);
    }

    /** A margin at the start of the line only. */
    public DividerBuilder setLeftOffset(int offset) {
        return margin(offset, 0);
    }

    public DividerBuilder setMarginLeft(int margin) {
        return margin(margin, 0);
    }

    public DividerBuilder setType(Class<?> type, int height) {
        return setTypeHeight(type, height);
    }

    public DividerBuilder setSpacing(Class<?> type, int margin) {
        return setTypeMargin(type, margin);
    }

    public DividerBuilder setColor(Class<?> type, int color) {
        return setTypeColor(type, color);
    }

    public DividerBuilder skipLast() {
        return hideLastDivider();
    }

    /** The settings take effect as they are made; kept for callers that finish with it. */
    public DividerBuilder configure() {
        return this;
    }

    /** The builder starts with the defaults; kept for callers that ask for them. */
    public DividerBuilder withDefaults() {
        return this;
    }

    /** The line is always painted in the solid colour. */
    public DividerBuilder paint() {
        return this;
    }

    @Override
    public RecyclerView.ItemDecoration build() {
        return new FlexibleDividerDecoration(this) {
            @Override
            protected void setOffsets(Rect outRect, int before, int after) {
                outRect.set(0, before, 0, after);
            }

            @Override
            protected void drawBefore(Canvas c, View child, int size) {
                int top = child.getTop() - size;
                c.drawRect(child.getLeft() + drawMarginStart, top, child.getRight() - drawMarginEnd, top + size, paint);
            }

            @Override
            protected void drawAfter(Canvas c, View child, int size) {
                int top = child.getBottom();
                c.drawRect(child.getLeft() + drawMarginStart, top, child.getRight() - drawMarginEnd, top + size, paint);
            }
        };
    }
}
