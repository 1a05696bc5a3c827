package com.tencent.ibg.uilibrary.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws a solid divider after each item of a list: below rows, or right of columns. The last item
 * gets one only with showLastDivider, and the first gets one before it with showFirstDivider. An
 * adapter implementing {@link SizeProvider} sets the divider size per position. Size, margin and colour can
 * also be set per item class: the item is the one the adapter's getItem(int) returns.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /** Size provider: the divider size after the item at a position. */
    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    protected final Paint paint = new Paint();
    private final int baseColor;
    protected final int size;
    protected final int marginStart;
    protected final int marginEnd;
    protected final boolean showFirst;
    protected final boolean showLast;
    private final Map<Class<?>, Integer> typeSizes;
    private final Map<Class<?>, Integer> typeMargins;
    private final Map<Class<?>, Integer> typeColors;
    /** Margins of the divider being drawn, per item class where one is set. */
    protected int drawMarginStart;
    protected int drawMarginEnd;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        paint.setColor(builder.color);
        baseColor = builder.color;
        size = builder.size;
        marginStart = builder.marginStart;
        marginEnd = builder.marginEnd;
        showFirst = builder.showFirst;
        showLast = builder.showLast;
        typeSizes = builder.typeSizes;
        typeMargins = builder.typeMargins;
        typeColors = builder.typeColors;
    }

    protected int sizeAt(int position, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof SizeProvider) {
            return ((SizeProvider) adapter).dividerSize(position, parent);
        }
        Integer typeSize = typeValue(typeSizes, position, parent);
        return typeSize != null ? typeSize : size;
    }

    private Integer typeValue(Map<Class<?>, Integer> values, int position, RecyclerView parent) {
        if (values.isEmpty()) {
            return null;
        }
        Object item = itemAt(position, parent);
        return item == null ? null : values.get(item.getClass());
    }

    private static Object itemAt(int position, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof PullRefreshAdapter) {
            adapter = ((PullRefreshAdapter) adapter).getInnerAdapter();
        }
        if (adapter == null) {
            return null;
        }
        try {
            Method getItem = adapter.getClass().getMethod("getItem", int.class);
            return getItem.invoke(adapter, position);
        } catch (Exception e) {
            return null;
        }
    }

    private void prepareDraw(int position, RecyclerView parent) {
        Integer margin = typeValue(typeMargins, position, parent);
        drawMarginStart = margin != null ? margin : marginStart;
        drawMarginEnd = margin != null ? margin : marginEnd;
        Integer color = typeValue(typeColors, position, parent);
        paint.setColor(color != null ? color : baseColor);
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
            prepareDraw(position, parent);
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
        final Map<Class<?>, Integer> typeSizes = new HashMap<>();
        final Map<Class<?>, Integer> typeMargins = new HashMap<>();
        final Map<Class<?>, Integer> typeColors = new HashMap<>();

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

        public T hideLastDivider() {
            this.showLast = false;
            return (T) this;
        }

        /** Divider size after items of this class. */
        public T setTypeHeight(Class<?> type, int size) {
            typeSizes.put(type, size);
            return (T) this;
        }

        /** The same margin at both ends of the divider after items of this class. */
        public T setTypeMargin(Class<?> type, int margin) {
            typeMargins.put(type, margin);
            return (T) this;
        }

        /** Divider colour after items of this class. */
        public T setTypeColor(Class<?> type, int color) {
            typeColors.put(type, color);
            return (T) this;
        }

        public abstract RecyclerView.ItemDecoration build();
    }
}
