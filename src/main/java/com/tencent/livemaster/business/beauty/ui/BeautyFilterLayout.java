/*
 * Filter tab: builds a horizontal list of filter cards from the filter source held by
 * ServiceLocator, keeping only ids 1 to 10, each with a fixed icon and title and optionally a
 * remote cover image. One item is marked selected. A tap moves the mark to the tapped id, stores
 * that id in params.beautyType and BeautyPrefs, reports an analytics event and notifies the
 * listener with change code 5. At inflation the saved filter id restores the mark and the scroll
 * position. setListeners must be called before any tap, because the click handler writes into
 * params.
 */
package com.tencent.livemaster.business.beauty.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.autofitsize.AutoFitTextView;
import com.tencent.livemaster.R;
import com.tencent.livemaster.beautyfilter.BeautyFilterItem;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.beauty.util.BeautyPrefs;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.record.ui.ShortVideoRecordActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautyFilterLayout extends RelativeLayout {
    private RecyclerView recyclerView;
    private FilterAdapter adapter;
    private ArrayList<FilterItem> filterItems;
    private BeautyParams params;
    private BeautyParamsListener paramListener;
    private ArrayList<BeautyFilterItem> filterSources = new ArrayList<>();
    /**
     * Id of the filter that is built already selected (id 1); saved ids at or below it need no
     * restore pass.
     */
    private int defaultFilterIndex = 1;

    public BeautyFilterLayout(Context context) {
        super(context);
    }

    public BeautyFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeautyFilterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.id_recyclerview_horizontal);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Puts the same spacing on both sides of every card, so adjacent cards end up twice the
        // spacing apart.
        recyclerView.addItemDecoration(new SpacingDecoration(LanguageHelper.getDimension(R.dimen.dimen_1a)));
        // filterItems must be built before the adapter is created, because the adapter keeps this
        // same list and sees the selection changes made below when it binds.
        loadFilters();
        adapter = new FilterAdapter(getContext(), filterItems);
        recyclerView.setAdapter(adapter);

        // The saved value is a filter id, not a list position, so it is matched against
        // getFilterId.
        int filterIndex = BeautyPrefs.getFilterIndex();
        // Nothing to do for index 1 or lower, since the item built selected already matches.
        // Otherwise every item whose id does not match is cleared, wherever it sits in the list.
        if (filterIndex > defaultFilterIndex) {
            int scrollToPostion = 0;
            for (int i = 0; i < filterItems.size(); i++) {
                if (filterItems.get(i).getFilterId() == filterIndex) {
                    filterItems.get(i).setSelected(true);
                    scrollToPostion = i;
                } else {
                    filterItems.get(i).setSelected(false);
                }
            }
            // scrollToPostion stays 0 when no item has the saved id, so the list then starts at
            // the first card with nothing selected.
            recyclerView.scrollToPosition(scrollToPostion);
        }
    }

    /**
     * Items keep the source order, and ids with no matching case are skipped, so list positions
     * can differ from filter ids.
     */
    private void loadFilters() {
        filterSources = ServiceLocator.getBeautyFilterSource().getItems();
        filterItems = new ArrayList<>();

        for (int i = 0; i < filterSources.size(); i++) {
            addFilterItem(filterSources.get(i).getId(), filterSources.get(i));
        }
    }

    /**
     * Builds a card only for ids 1 to 10, and only id 1 starts selected. A non-empty cover URL
     * from the source replaces the bundled drawable when the card is bound.
     */
    public void addFilterItem(int filterId, BeautyFilterItem beautyFilterItem) {
        FilterItem filterItem = null;
        switch (filterId) {
            case 1:
                filterItem = new FilterItem(filterId, R.drawable.video_none, LanguageHelper.getString(R.string.ID_SHORTVIDEO_FILTER_YUANTU), true);
                filterItems.add(filterItem);
                break;
            case 2:
                filterItem = new FilterItem(filterId, R.drawable.short_video_filter_fennen, LanguageHelper.getString(R.string.ID_SHORTVIDEO_FILTER_FENNEN), false);
                filterItems.add(filterItem);
                break;
            case 3:
                filterItem = new FilterItem(filterId, R.drawable.short_video_filter_fennenjiabai, LanguageHelper.getString(R.string.ID_SHORTVIDEO_FILTER_FENNENJIABAI), false);
                filterItems.add(filterItem);
                break;
            case 4:
                filterItem = new FilterItem(filterId, R.drawable.short_video_filter_landiao, LanguageHelper.getString(R.string.ID_SHORTVIDEO_FILTER_LANDIAO), false);
                filterItems.add(filterItem);
                break;
            case 5:
                filterItem = new FilterItem(filterId, R.drawable.short_video_filter_langman, LanguageHelper.getString(R.string.ID_SHORTVIDEO_FILTER_LANGMAN), false);
                filterItems.add(filterItem);
                break;
            case 6:
                filterItem = new FilterItem(filterId, R.drawable.short_video_filter_qingliang, LanguageHelper.getString(R.string.ID_SHORTVIDEO_FILTER_QINGLIANG), false);
                filterItems.add(filterItem);
                break;
            case 7:
                filterItem = new FilterItem(filterId, R.drawable.short_video_filter_weimei, LanguageHelper.getString(R.string.ID_SHORTVIDEO_FILTER_WEIMEI), false);
                filterItems.add(filterItem);
                break;
            case 8:
                filterItem = new FilterItem(filterId, R.drawable.short_video_filter_rixi, LanguageHelper.getString(R.string.ID_SHORTVIDEO_FILTER_RIXI), false);
                filterItems.add(filterItem);
                break;
            case 9:
                filterItem = new FilterItem(filterId, R.drawable.short_video_filter_qingxin, LanguageHelper.getString(R.string.ID_SHORTVIDEO_FILTER_QINGXIN), false);
                filterItems.add(filterItem);
                break;
            case 10:
                filterItem = new FilterItem(filterId, R.drawable.short_video_filter_huaijiu, LanguageHelper.getString(R.string.ID_SHORTVIDEO_FILTER_HUAIJIU), false);
                filterItems.add(filterItem);
                break;
            // An unknown id leaves filterItem null, so nothing is added and the cover check below
            // is skipped.
            default:
                break;
        }
        if (filterItem != null && beautyFilterItem != null) {
            if (!StringUtil.isEmpty(beautyFilterItem.getCoverUrl())) {
                filterItem.setImageUrl(beautyFilterItem.getCoverUrl());
            }
        }
    }

    /**
     * Reports the list position of the selected card, not its filter id, under a page prefix
     * chosen from the listener type.
     */
    private void reportItemSelected(int index) {
        JSONObject params = new JSONObject();
        try {
            params.put("index", index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String part = "ANCHORPAGE";
        if (paramListener != null && paramListener instanceof ShortVideoRecordActivity) {
            part = "SHORTVIDEORECORDPAGE";
        }
        AnalyticsUtil.reportEvent(part + "-BEAUTYFILTER-ITEM", params);
    }

    /**
     * Keeps references only. The click handler writes into this params object, so it must be set
     * before the first tap.
     */
    public void setListeners(final BeautyParams params, final BeautyParamsListener paramListener) {
        this.params = params;
        this.paramListener = paramListener;
    }


    /**
     * Holds the outer filterItems list itself, so the selection flags set by the layout are what
     * it draws.
     */
    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
        private LayoutInflater inflater;
        private List<FilterItem> items;

        public FilterAdapter(Context context, List<FilterItem> items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(FilterViewHolder holder, int position) {
            FilterViewHolder itemHolder = holder;
            bindFilterItem(itemHolder, position);
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        /**
         * Inflates the card layout without attaching it, and caches the image, title and
         * selected-mark views in the holder so binding does not look them up again.
         */
        public FilterViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View utilitiesView = this.inflater.inflate(R.layout.filter_item_view_layout, parent, false);
            final FilterViewHolder holder = new FilterViewHolder(utilitiesView);
            holder.image = utilitiesView.findViewById(R.id.filter_image);
            holder.title = utilitiesView.findViewById(R.id.filter_title);
            holder.selectedMark = utilitiesView.findViewById(R.id.filter_image_selected);

            return holder;
        }

        /**
         * Shows the remote cover through Glide when a URL is set, otherwise the bundled drawable,
         * then styles the title and the check mark from the item's selected flag.
         */
        public void bindFilterItem(final FilterViewHolder holder, final int position) {
            if (StringUtil.isEmpty(items.get(position).getImageUrl())) {
                holder.image.setImageResource(items.get(position).getDrawableRes());
            } else {
                Glide.with(getContext()).load(items.get(position).getImageUrl()).into(holder.image);
            }
            holder.title.setText(items.get(position).getTitle());
            if (items.get(position).isSelected()) {
                holder.selectedMark.setVisibility(View.VISIBLE);
                holder.title.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
            } else {
                holder.selectedMark.setVisibility(View.GONE);
                holder.title.setTextColor(LanguageHelper.getColor(R.color.text_color_light_gray));
            }
            // The filter id is stored as the view tag. The click handler therefore reads the id of
            // whatever item the recycled view currently shows, not a position captured at bind
            // time.
            holder.itemView.setTag(items.get(position).getFilterId());
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selects each item whose id equals the tag and clears the others; with
                    // duplicate ids every match is selected and reported.
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getFilterId() == (Integer) holder.itemView.getTag()) {
                            items.get(i).setSelected(true);
                            reportItemSelected(i);
                        } else {
                            items.get(i).setSelected(false);
                        }
                    }
                    // Rebinds the whole list because both the old and the new selection must be
                    // redrawn.
                    adapter.notifyDataSetChanged();
                    // beautyType receives the filter id, and the same id is saved so the next
                    // inflation restores it.
                    params.beautyType = (Integer) holder.itemView.getTag();
                    BeautyPrefs.setFilterIndex((Integer) holder.itemView.getTag());
                    // Change code 5 marks a filter change; with no listener, the params and prefs
                    // are still updated.
                    if (paramListener != null) {
                        paramListener.onBeautyParamsChange(params, 5);
                    }
                }
            });
        }

        public class FilterViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            AutoFitTextView title;
            ImageView selectedMark;

            public FilterViewHolder(View itemView) {
                super(itemView);
            }
        }

    }


    /**
     * Display model for one card: id, bundled icon, title, an optional cover URL and a mutable
     * selected flag.
     */
    private static class FilterItem {

        private int filterId;
        private int drawableRes;
        private boolean selected;
        private String imageUrl;
        private String title;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getDrawableRes() {
            return drawableRes;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getFilterId() {
            return filterId;
        }

        public FilterItem(int filterId, int drawableRes, String title, boolean selected) {
            this.filterId = filterId;
            this.drawableRes = drawableRes;
            this.title = title;
            this.selected = selected;
        }
    }

    /**
     * Applies the given spacing to the left and right of every card; top and bottom stay at zero.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }

}
