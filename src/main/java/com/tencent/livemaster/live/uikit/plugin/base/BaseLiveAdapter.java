/*
 * Base RecyclerView adapter that keeps one list of PageKeyHolder rows for subclasses to bind. Each
 * mutator edits the list and then sends a change notification, except resetItems, which leaves
 * notifying to the caller. Most mutators refresh the whole set. addItems can instead report an
 * inserted range, and replaceItem and removeItemAt report single positions.
 */
package com.tencent.livemaster.live.uikit.plugin.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.tencent.ibg.voov.livecore.base.PageKeyHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播统一使用的adapter基类
 */
public abstract class BaseLiveAdapter extends RecyclerView.Adapter {

    /**
     * Shared with subclasses and never null, since it is final and initialised here.
     */
    public final List<PageKeyHolder> items = new ArrayList<>();

    public Context context;
    public LayoutInflater inflater;


    public BaseLiveAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public <T extends PageKeyHolder> void setItems(List<T> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Like setItems but sends no notification, so the caller must notify afterwards or the
     * RecyclerView stays out of step with the list.
     */
    public <T extends PageKeyHolder> void resetItems(List<T> data) {
        items.clear();
        items.addAll(data);
    }

    public <T extends PageKeyHolder> void appendItems(List<T> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }


    public <T extends PageKeyHolder> void addItems(List<T> data, boolean forceRefresh) {
        // The old size is captured before adding: with 5 rows and 3 new ones this reports an
        // insertion at position 5 with count 3.
        int startPosition = items.size();
        int insertCount = data.size();
        items.addAll(data);
        if (forceRefresh) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(startPosition, insertCount);
        }
    }

    public <T extends PageKeyHolder> void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public <T extends PageKeyHolder> void prependItem(T item) {
        items.add(0, item);
        notifyDataSetChanged();
    }

    public <T extends PageKeyHolder> void prependItems(List<T> data) {
        items.addAll(0, data);
        notifyDataSetChanged();
    }

    public <T extends PageKeyHolder> void replaceItem(int index, T item) {
        // The index wraps by list size, so index 5 on 3 rows replaces row 2; on an empty list the
        // modulo throws ArithmeticException.
        items.set(index % items.size(), item);
        notifyItemChanged(index, true);
    }

    public void removeItemAt(int index) {
        if (index < items.size()) {
            items.remove(index);
        }
        notifyItemRemoved(index);
    }
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void onRelease() {
    }

    public <T extends PageKeyHolder> void removeItem(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }
    /**
     * The cast to the caller's type is unchecked; positions at or past the end give null.
     */
    public <T extends PageKeyHolder> T getItem(int position) {
        if (position < items.size()) {
            return (T) items.get(position);
        }
        return null;
    }


}
