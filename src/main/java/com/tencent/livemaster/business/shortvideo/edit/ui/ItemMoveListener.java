/*
 * Callback that receives the old and new adapter positions of one dragged item.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui;

public interface ItemMoveListener {
    void onItemMove(int from, int to);
}
