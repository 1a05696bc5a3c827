/*
 * Configures ItemTouchHelper so list items can be reordered by long-press dragging left or right,
 * with swiping turned off. Each move step is forwarded to an ItemMoveListener as a pair of adapter
 * positions.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemDragCallback extends ItemTouchHelper.Callback {
    ItemMoveListener moveListener;

    public ItemDragCallback(ItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Only the horizontal directions are granted, and only for the drag state, so no swipe
        // flags are set.
        return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlag);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true reports the move as done, so the listener is expected to reorder its data
        // between these positions.
        moveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
