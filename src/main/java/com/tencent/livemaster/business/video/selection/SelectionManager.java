/*
 * Tracks selected items in a set and tells one optional listener the new count after each single
 * change or clear. Select-all is separate: setAllSelected only sets a flag and calls applySelected
 * on each item, without touching the set or notifying the listener, so getSelectedItems and the
 * count reflect single selections only.
 */
package com.tencent.livemaster.business.video.selection;

import com.tencent.ibg.voov.livecore.base.PageKeyHolder;

import java.util.HashSet;
import java.util.List;

// 多选管理器
public class SelectionManager {

    private boolean allSelected;
    private HashSet<SelectableItem> selectedItems = new HashSet<SelectableItem>();
    private SelectionListener listener;

    // 全选时的状态通知
    public void setAllSelected(boolean selected, List<PageKeyHolder> items) {
        allSelected = selected;
        for (int i = 0; i < items.size(); ++i) {
            // Every element of items must implement SelectableItem, or the cast throws
            // ClassCastException.
            SelectableItem item = (SelectableItem) items.get(i);
            item.applySelected(selected);
        }
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    // 普通的选择状态的通知
    public void setSelected(SelectableItem item, boolean selected) {
        if (selected) {
            // HashSet ignores duplicates, so selecting an item twice keeps one entry, but the
            // listener is still notified.
            selectedItems.add(item);
        } else {
            selectedItems.remove(item);
        }

        item.setSelected(selected);
        notifyListener();
    }

    // 返回当前所有处于选择状态的item
    @SuppressWarnings("unchecked")
    public HashSet<SelectableItem> getSelectedItems() {
        // Returns a shallow copy, so callers can change it without altering the tracked set.
        return (HashSet<SelectableItem>) selectedItems.clone();
    }

    // 清除所有selection的状态
    public void clearSelected() {
        // Only the set is emptied: items keep their own selected state and allSelected is
        // unchanged.
        selectedItems.clear();
        notifyListener();
    }

    public interface SelectionListener {
        void onSelectedCountChanged(int count);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onSelectedCountChanged(selectedItems.size());
        }
    }
}
