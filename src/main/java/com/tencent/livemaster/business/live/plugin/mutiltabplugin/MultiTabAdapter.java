/*
 * A ViewPager adapter where each page is a RecyclerView listing the items of one `MultiTabGroup`.
 * Each page has an inner `TabContentAdapter` that asks the shared `TabItemDelegate` for layouts,
 * binding and click handling. The page views are cached in `pageViews` at the same index as their
 * group, so pages keep their state when the ViewPager detaches them. Only one item is selected
 * across all pages: `selectedPage` names the page, and that page's inner adapter holds
 * `selectedPosition`. Selecting on a different page first clears the old page's position.
 */
package com.tencent.livemaster.business.live.plugin.mutiltabplugin;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.livemaster.R;

import java.util.ArrayList;

public class MultiTabAdapter<T extends TabItem> extends PagerAdapter {

    private Context context;
    private ArrayList<MultiTabGroup<T>> tabs;
    /**
     * The index must match `tabs`, because `instantiateItem`, `destroyItem` and the selection code
     * look up a page by tab position.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    private TabItemDelegate itemDelegate;
    private SpanSizeProvider spanSizeProvider;

    /**
     * The tab holding the current selection, or -1 when nothing is selected.
     */
    private int selectedPage = -1;

    public MultiTabAdapter(Context context, ArrayList<MultiTabGroup<T>> tabs) {
        this.context = context;
        if (tabs == null) {
            this.tabs = new ArrayList<>();
        } else {
            this.tabs = tabs;
        }

        // 占位view
        for (int i = 0; i < this.tabs.size(); i++) {
            // Plain views fill the slots for groups passed to the constructor, which keeps
            // `pageViews` aligned with `tabs`; they have no content adapter.
            pageViews.add(LayoutInflater.from(context).inflate(R.layout.layout_simple_recyclerview, null));
        }
    }



    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only removes the cached view from the container and does not discard it, so returning to
        // the page reuses it.
        container.removeView(pageViews.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the cached view itself as the page key, which `isViewFromObject` matches by
        // identity.
        container.addView(pageViews.get(position), 0);
        return pageViews.get(position);
    }

    public MultiTabGroup<T> getTab(int position) {
        // Returns null for a position at or past the end instead of throwing.
        if (tabs != null && tabs.size() > 0 && tabs.size() > position) {
            return tabs.get(position);
        }
        return null;
    }


    /**
     * Linear search in tab order, then item order, that returns the first item whose id matches; a
     * null `id` throws NullPointerException when any item is present.
     */
    public T findItem(String id) {
        if (!CollectionUtil.isNullOrEmpty(tabs)) {
            for(MultiTabGroup<T> tabGroup: tabs) {
                ArrayList<T> items = tabGroup.getItems();
                if (!CollectionUtil.isNullOrEmpty(items)) {
                    for(T item: items) {
                        if (id.equals(item.getId())) {
                            return item;
                        }
                    }
                }
            }
        }
        return null;
    }

    public void addTabs(ArrayList<MultiTabGroup<T>> tabs) {
        // Without a delegate the groups are not added at all and no pages change.
        if (itemDelegate == null) return;

        this.tabs.addAll(tabs);

        for (int i = 0; i < tabs.size(); i++) {
            RecyclerView recyclerview = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.layout_simple_recyclerview, null);
            // The tab index given to the content adapter is the page index, because
            // `pageViews.size()` is read before the view is added; for example, it is 2 when two
            // pages already exist.
            recyclerview.setAdapter(new TabContentAdapter( tabs.get(i).getItems(), pageViews.size()) );
            recyclerview.setLayoutManager(createLayoutManager(recyclerview, tabs.get(i).getLayoutType(), tabs.get(i).getSpanCount()));
            pageViews.add(recyclerview);
        }

        notifyDataSetChanged();
    }

    /**
     * A span count of 1 always gives a vertical linear list. Otherwise layout type 0 gives a
     * horizontal grid and 1 a vertical grid, and any other type returns null, which leaves the
     * page with no layout manager.
     */
    private RecyclerView.LayoutManager createLayoutManager(RecyclerView recyclerView, int layoutType, int spanCount) {
        RecyclerView.LayoutManager layoutManager = null;
        if (spanCount == 1) {
            layoutManager = new LinearLayoutManager(context);
        } else {
            switch (layoutType) {
                case 0:
                    layoutManager = new GridLayoutManager(context, spanCount, GridLayoutManager.HORIZONTAL, false);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false);
                    break;
                default:
                    break;
            }
            if (layoutManager != null && spanSizeProvider != null) {
                ((GridLayoutManager)layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Span sizes are chosen from the item view type, which is the item's icon
                        // style, together with the grid's span count.
                        return spanSizeProvider.getSpanSize(recyclerView.getAdapter().getItemViewType(position), spanCount);
                    }
                });
            }
        }
        return layoutManager;
    }


    public void clearSelection() {
        // Clearing a page's inner position also rebinds that page so its selected item is drawn
        // unselected.
        if (selectedPage != -1) {
            ((TabContentAdapter)((RecyclerView)pageViews.get(selectedPage)).getAdapter()).resetSelection();
            selectedPage = -1;
        }
    }

    public void refreshSelectedPage() {
        ((TabContentAdapter)((RecyclerView)pageViews.get(selectedPage)).getAdapter()).notifyDataSetChanged();
    }

    public void setItemDelegate(TabItemDelegate delegate) {
        this.itemDelegate = delegate;
    }

    public void setSpanSizeProvider(SpanSizeProvider provider) {
        this.spanSizeProvider = provider;
    }


    public void selectItem(int tabPosition, int itemPosition) {
        // The previous page is cleared only when the selection moves to a different tab; on the
        // same tab the position is simply replaced.
        if (selectedPage >= 0 && selectedPage != tabPosition) {
            ((TabContentAdapter)((RecyclerView)pageViews.get(selectedPage)).getAdapter()).resetSelection();
        }
        this.selectedPage = tabPosition;
        ((TabContentAdapter)((RecyclerView)pageViews.get(selectedPage)).getAdapter()).selectedPosition = itemPosition;
        ((TabContentAdapter)((RecyclerView)pageViews.get(selectedPage)).getAdapter()).notifyDataSetChanged();
        ((RecyclerView)pageViews.get(selectedPage)).scrollToPosition(itemPosition);
    }

    public interface TabItemDelegate<T> {
        int getLayoutRes(int viewType);
        /**
         * Returns true when the bound item should respond to clicks; false removes any click
         * listener left on a recycled view.
         */
        boolean bindItem(RecyclerView.ViewHolder holder, T item, int selectedPage, int selectedPosition, boolean selected);
        void onItemClick(T item, int position);
    }

    public interface SpanSizeProvider {
        int getSpanSize(int viewType, int spanSize);
    }

    /**
     * Holds one page's items, its own tab index and the selected position on that page;
     * `selectedPage` is shared with the outer adapter.
     */
    private class TabContentAdapter extends RecyclerView.Adapter {
        private ArrayList<T> items;
        private int tabIndex = -1;
        private int selectedPosition = -1;

        public TabContentAdapter(ArrayList<T> items, int tabIndex) {
            this.items = items;
            this.tabIndex = tabIndex;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return new PageViewHolder(LayoutInflater.from(context).inflate(itemDelegate.getLayoutRes(type), viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            viewHolder.itemView.setTag(i);
            // The selected flag compares only the position, which works because every page except
            // `selectedPage` is reset to -1.
            if (itemDelegate.bindItem(viewHolder, items.get(i), selectedPage, selectedPosition, selectedPosition == i)) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delegate receives the item at the position captured when the view
                        // was bound, before the selection state changes.
                        itemDelegate.onItemClick(items.get(i), i);
                        if (selectedPage >= 0 && selectedPage != TabContentAdapter.this.tabIndex) {
                            ((TabContentAdapter)((RecyclerView)pageViews.get(selectedPage)).getAdapter()).resetSelection();
                        }
                        selectedPage = TabContentAdapter.this.tabIndex;
                        // The selected position comes from the holder's current adapter position,
                        // so it may differ from the bound `i` if items shifted since binding.
                        selectedPosition = viewHolder.getAdapterPosition();
                        TabContentAdapter.this.notifyDataSetChanged();
                    }
                });
            } else {
                viewHolder.itemView.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The icon style serves as the view type, which the delegate turns into a layout
            // resource and the span provider uses for sizing.
            return items.get(position).getIconStyle();
        }

        public void resetSelection() {
            selectedPosition = -1;
            this.notifyDataSetChanged();
        }
    }



    private class PageViewHolder extends RecyclerView.ViewHolder {

        public PageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
