/*
 * Spreads the padding over the columns so that every column ends up with the same width left
 * inside its offsets.
 */
package com.tencent.livemaster.business.home.ui;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Even spacing between the items of a list or grid. With includeEdge the outer edges get the same
 * spacing as the gaps between items; without it only the gaps are spaced.
 */
public class ListPaddingDecoration extends RecyclerView.ItemDecoration {
    private final int padding;
    private final boolean includeEdge;

    public ListPaddingDecoration(int padding) {
        this(padding, false);
    }

    public ListPaddingDecoration(int padding, boolean includeEdge) {
        this.padding = padding;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        int column = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // For grids, a column counts item widths rather than spans: with 4 spans and items 2
            // spans wide this gives 2 columns, and span index 2 becomes column 1.
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount() / Math.max(1, lp.getSpanSize());
            column = lp.getSpanIndex() / Math.max(1, lp.getSpanSize());
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (!lp.isFullSpan()) {
                spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
                column = lp.getSpanIndex();
            }
        }
        if (column < 0) {
            column = 0;
        }
        if (includeEdge) {
            // With padding 12 over 3 columns, the left and right offsets are 12/4, 8/8 and 4/12,
            // so each edge and each gap is 12 and every item gives up 16.
            outRect.left = padding - column * padding / spanCount;
            outRect.right = (column + 1) * padding / spanCount;
            // Only items in the first row get a top offset, and every item gets a bottom offset,
            // so rows are padding apart with the same padding at the top and bottom.
            outRect.top = position < spanCount ? padding : 0;
            outRect.bottom = padding;
        } else {
            // Without edges, 12 over 3 columns gives 0/8, 4/4 and 8/0: each gap is 12 and the
            // outer edges get 0; items past the first row are spaced from the row above.
            outRect.left = column * padding / spanCount;
            outRect.right = padding - (column + 1) * padding / spanCount;
            outRect.top = position >= spanCount ? padding : 0;
        }
    }
}
