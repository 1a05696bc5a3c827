/*
 * Generic RecyclerView adapter that picks a view holder from the runtime class of each view model.
 * registerViewType appends the model class to viewTypes, whose index becomes the view type, and
 * registers the class pair with the ViewHolderFactory. getItemViewType looks that index up, and
 * onCreateViewHolder asks the factory for the holder of the class at that index. Mutating methods
 * change the public viewModels list and then send either a full or a ranged change notification.
 * Click, long-click and drag listeners are copied into holders only when they are created, so they
 * must be set before the list is laid out.
 */
package com.tencent.livemaster.business.baseuilist.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.livemaster.business.baseuilist.listener.ClickListener;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseEmptyHolder;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.baseuilist.viewholder.ViewHolderFactory;

import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerAdapter<V> extends RecyclerView.Adapter {

    /**
     * Registration order fixes the view type integers; registering a class twice adds a second
     * entry, but indexOf always resolves to the first.
     */
    private List<Class> viewTypes = new ArrayList<>();    //view type集合
    private BaseViewHolder.ItemClickListener itemClickListener;
    private BaseViewHolder.ItemLongClickListener itemLongClickListener;
    private BaseViewHolder.ItemDragListener itemDragListener;
    private long clickDelay;

    /**
     * Public backing list; editing it directly sends no notification to the RecyclerView.
     */
    public List<V> viewModels = new ArrayList<>();
    // 使用ViewHolderFactory注册映射关系
    private ViewHolderFactory viewHolderFactory;

    public BaseRecyclerAdapter(ViewHolderFactory viewHolderFactory) {
        this.viewHolderFactory = viewHolderFactory;
    }

    public void registerViewType(Class viewModelClass, Class<? extends BaseViewHolder> viewHolderClass) {
        viewTypes.add(viewModelClass);
        viewHolderFactory.register(viewModelClass, viewHolderClass);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder ;
        // -1 comes from a null model and also from a model class that was never registered; such
        // rows get an empty holder with no listeners.
        if(viewType == -1){
            Logger.warn("BaseRecyclerAdapter",  "the viewType is error viewType = " + viewType);
            viewHolder = new BaseEmptyHolder(parent.getContext(), parent);
        }else{
            viewHolder = viewHolderFactory.createViewHolder(viewTypes.get(viewType), parent);
            initListeners(viewHolder);
        }
        return viewHolder;
    }

    private void initListeners(BaseViewHolder viewHolder) {
        if (viewHolder == null) {
            return;
        }

        viewHolder.setItemClickListener(itemClickListener);
        viewHolder.setItemLongClickListener(itemLongClickListener);
        viewHolder.setItemDragListener(itemDragListener);
    }

    public void setOnItemClickListener(BaseViewHolder.ItemClickListener listener) {
        // Replaces any earlier click listener; the delegate is called with position first and view
        // second, and the click always reports as handled.
        itemClickListener = new ClickListener(clickDelay) {
            @Override
            public boolean handleClick(View view, int position) {
                if (listener != null) {
                    listener.onItemClick(position, view);
                }
                return true;
            }
        };
    }

    public void bindViewHolder(BaseViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }
        viewHolder.bindTo(viewModels.get(position), position);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if(viewModels.get(position) == null){
            viewType = -1;
            Logger.wtf("CRASH_MODULE",  "position = " + position + " , mViewModels.size() = "
                    + viewModels.size());
        }else{
            // Matches the exact class only, so a subclass of a registered model class yields -1.
            viewType = viewTypes.indexOf(viewModels.get(position).getClass());
        }
        return viewType;
    }

    public void setItems(List<V> list) {
        viewModels.clear();
        // The full notification comes from addItems, after the list has been cleared and refilled.
        addItems(list);
    }

    public void addItems(List<V> list) {
        viewModels.addAll(list);
        notifyDataSetChanged();
    }

    public boolean removeItem(V item) {
        // An item that is not present gives -1, which removeItemAt rejects by returning false.
        int pos = indexOfItem(item);
        return removeItemAt(pos);
    }

    public boolean removeItemAt(int pos) {
        boolean valid = isValidPosition(pos);

        if (valid) {
            viewModels.remove(pos);
            notifyItemRemoved(pos);
        }
        return valid;
    }

    private boolean isValidPosition(int pos) {
        return pos >= 0 && pos < getItemCount();
    }

    public int indexOfItem(V item) {
        return viewModels.indexOf(item);
    }

    public V getItem(int pos) {
        // Positions at or past the end return null; a negative position still reaches List.get and
        // throws.
        return pos < viewModels.size() ?viewModels.get(pos):null;
    }

    @Override
    public int getItemCount() {
        return viewModels.size();
    }

    public void release() {

    }

    /**
     * 删除旧的数据，直接增加新数据
     */
    public void replaceItems(List<V> homeDatas) {
        viewModels.clear();
        viewModels.addAll(homeDatas);
        notifyDataSetChanged();
    }

    /**
     * 增量添加数据
     */
    public void appendItems(ArrayList<V> homeDatas) {
        int startPosition = viewModels.size();
        int addCount = homeDatas.size();
        viewModels.addAll(homeDatas);
        notifyItemRangeInserted(startPosition, addCount);
    }

    public void mergeAtEnd(ArrayList<V> newModels) {
        // Only the list returned by CollectionUtil.subtract for the current and new models is
        // appended, followed by a full refresh.
        ArrayList<V> mAddedModels = CollectionUtil.subtract(viewModels, newModels);
        viewModels.addAll(mAddedModels);

        notifyDataSetChanged();
    }

    public void mergeAtFront(ArrayList<V> newModels) {
        ArrayList<V> mAddedModels = CollectionUtil.subtract(viewModels, newModels);
        viewModels.addAll(0, mAddedModels);

        // Front inserts shift existing rows, so a ranged insert at 0 of the added count keeps
        // positions consistent.
        notifyItemRangeInserted(0, mAddedModels.size());
    }

    public void appendItem(V item) {
        viewModels.add(item);
        // After the add, the last index is the new item: a list of 3 grows to 4 and index 3 is
        // reported.
        notifyItemRangeInserted(getItemCount() - 1, 1);
    }

    public void prependItem(V item) {
        viewModels.add(0, item);
        notifyItemRangeInserted(0, 1);
    }

    /**
     * 增量添加数据，补到list前面
     */
    public void prependItems(List<V> homeDatas) {
        viewModels.addAll(0, homeDatas);
        notifyItemRangeInserted(0, homeDatas.size());
    }

    /**
     * The removal notification is sent whether or not anything was removed, so the caller must
     * keep pos inside the displayed range.
     */
    public void removeItemUnchecked(int pos) {
        if (pos < viewModels.size()) {
            viewModels.remove(pos);
        }
        notifyItemRemoved(pos);
    }

    public void removeAllItems(List<V> dataToRemove) {
        // Uses equals and removes every matching element, then redraws everything since the
        // removed rows need not be contiguous.
        viewModels.removeAll(dataToRemove);
        notifyDataSetChanged();
    }

    public void clearItems() {
        viewModels.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes through it alter the view type mapping.
     */
    public List<Class> getViewTypes() {
        return viewTypes;
    }
}
