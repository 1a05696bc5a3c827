/*
 * Marks an item that SelectionManager can select: that manager calls setSelected for single
 * changes and applySelected for select-all.
 */
package com.tencent.livemaster.business.video.selection;

// 能供多选操作的接口
public interface SelectableItem {
    void setSelected(boolean selected);

    void applySelected(boolean selected);

    boolean isSelected();
}
