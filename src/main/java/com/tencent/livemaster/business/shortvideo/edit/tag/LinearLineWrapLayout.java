/*
 * onMeasure walks the visible children in order and adds each margin-inclusive width to a running
 * x. It starts a new line when the next child would pass the content width, and the height is the
 * sum of each line's tallest child. onLayout repeats the same walk to place the children, so both
 * passes must keep the same wrap rule. The layout-params overrides make every child carry
 * MarginLayoutParams, which both passes cast to.
 */
package com.tencent.livemaster.business.shortvideo.edit.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit in
 * the width, as tags are shown.
 */
public class LinearLineWrapLayout extends ViewGroup {

    public LinearLineWrapLayout(Context context) {
        super(context);
    }

    public LinearLineWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content width children may fill. An UNSPECIFIED spec carries no real limit and is
        // handled through unbounded below.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // No used width is passed, so each child is measured against the whole content width
            // plus its own margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > 0 test keeps the first child of a line on that line even when it alone is
            // too wide. Example: maxWidth 300 and children 120, 120 and 100; after two children x
            // is 240, 240 + 100 > 300, so the third starts line two at x 0.
            if (!unbounded && x > 0 && x + w > maxWidth) {
                height += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += w;
            // widest matters only when unbounded, where it becomes the measured width.
            widest = Math.max(widest, x);
            lineHeight = Math.max(lineHeight, h);
        }
        // The last line is never closed inside the loop, so its height is added here. With no
        // visible children the height is just the padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // When bounded the layout takes the full spec size, even under AT_MOST, not the width its
        // children use.
        int width = unbounded ? widest + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Measured from this view's left edge, so x + w > maxRight is the onMeasure test shifted
        // by the left padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // As in onMeasure, a child at the start of a line is never moved to the next one.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // Each child sits inside its margins at its measured size.
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Reads the XML attributes into MarginLayoutParams so that layout_margin values reach the
        // child.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // ViewGroup passes params of any other type through generateLayoutParams(LayoutParams),
        // which keeps the casts in both passes valid.
        return p instanceof MarginLayoutParams;
    }
}
