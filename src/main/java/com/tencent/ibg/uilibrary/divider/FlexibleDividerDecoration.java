package com.tencent.ibg.uilibrary.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a solid divider after each item of a list: below rows, or right of columns. The last item
 * gets one only with showLastDivider, and the first gets one before it with showFirstDivider. An
 * adapter implementing {@link e} sets the divider size per position.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /** Size provider: the divider size after the item at a position. */
    public interface e {
        int a(int position, RecyclerView parent);
    }

    protected final Paint paint = new Paint();
    protected final int size;
    protected final int marginStart;
    protected final int marginEnd;
    protected final boolean showFirst;
    protected final boolean showLast;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        paint.setColor(builder.color);
        size = builder.size;
        marginStart = builder.marginStart;
        marginEnd = builder.marginEnd;
        showFirst = builder.showFirst;
        showLast = builder.showLast;
    }

    protected int sizeAt(int position, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter instanceof e ? ((e) adapter).a(position, parent) : size;
    }

    private boolean hasDividerAfter(int position, RecyclerView parent) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return position >= 0 && (position < count - 1 || showLast);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int after = hasDividerAfter(position, parent) ? sizeAt(position, parent) : 0;
        int before = showFirst && position == 0 ? sizeAt(position, parent) : 0;
        setOffsets(outRect, before, after);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (showFirst && position == 0) {
                drawBefore(c, child, sizeAt(position, parent));
            }
            if (hasDividerAfter(position, parent)) {
                drawAfter(c, child, sizeAt(position, parent));
            }
        }
    }

    protected abstract void setOffsets(Rect outRect, int before, int after);

    protected abstract void drawBefore(Canvas c, View child, int size);

    protected abstract void drawAfter(Canvas c, View child, int size);

    /**
     * Settings shared by the divider builders. T is the concrete builder, returned by each setter.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends Builder<T>> {
        protected final Context context;
        int color = 0xFFE0E0E0;
        int size = 1;
        int marginStart;
        int marginEnd;
        boolean showFirst;
        boolean showLast;

        protected Builder(Context context) {
            this.context = context;
        }

        public T color(int color) {
            this.color = color;
            return (T) this;
        }

        public T size(int size) {
            this.size = size;
            return (T) this;
        }

        /** The same margin at both ends of each divider. */
        public T margin(int margin) {
            return margin(margin, margin);
        }

        public T margin(int start, int end) {
            this.marginStart = start;
            this.marginEnd = end;
            return (T) this;
        }

        public T showFirstDivider() {
            this.showFirst = true;
            return (T) this;
        }

        public T showLastDivider() {
            this.showLast = true;
            return (T) this;
        }

        public abstract RecyclerView.ItemDecoration build();
    }
}
