/*
 * Renders the category section as a four-column grid whose cells are MusicCategoryItemViewHolder
 * instances built by the inner adapter. bindItem takes the category list from a
 * MusicCategoryGridViewModel. When the category service reports the section folded and there are
 * more than eight categories, it shows a shortened list that ends in a "more" placeholder. Tapping
 * that placeholder clears the folded flag in the service, and refresh() puts the full list back.
 * Tapping any other category reports a click and opens that category's detail list.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.category;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCategoryDetailListActivity;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCategoryListActivity;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicCategoryGridViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicCategoryViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicItemViewModel;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;

public class MusicCategoryListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, MusicCategoryBinder {
	private RecyclerView categoryGrid;
	/**
	 * Full category list from the last bound model; refresh() reloads it after unfolding, so a
	 * bind must have happened first.
	 */
	private ArrayList<PageKeyHolder> musicCategories;
	private CategoryAdapter adapter;

	public MusicCategoryListViewHolder(View itemView) {
		super(itemView);
		categoryGrid = itemView.findViewById(R.id.music_category_grid);
		adapter = new CategoryAdapter(itemView.getContext());
		categoryGrid.setAdapter(adapter);
		categoryGrid.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void bindItem(MusicItemViewModel item) {
		if (item instanceof MusicCategoryGridViewModel) {
			musicCategories = ((MusicCategoryGridViewModel) item).getItems();
			ArrayList gridItems = new ArrayList<>();
			boolean isFolded = ServiceLocator.getMusicCategoryService().isCategoryFolded();
			// While folded, show the first seven categories followed by a "more" entry
			if (musicCategories.size() > 8 && isFolded) {
				// Example: 12 categories while folded give categories 0 to 6 plus the placeholder,
				// eight cells filling two rows of four; with eight or fewer, or when unfolded, the
				// whole list is used.
				for (int i = 0; i < 7; i++) {
					gridItems.add(musicCategories.get(i));
				}
				gridItems.add(new MusicCategoryViewModel(true));
				adapter.setItems(gridItems);
			} else {
				adapter.setItems(musicCategories);
			}
		}
	}

	/**
	 * Clears the adapter, then reloads it with the full stored list, so the grid shows every
	 * category once the placeholder has been tapped.
	 */
	private void refresh() {
		adapter.clearItems();
		adapter.setItems(musicCategories);
	}

	public class CategoryAdapter extends BaseLiveAdapter {
		public CategoryAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			MusicCategoryItemViewHolder viewHolder = null;
			switch (viewType) {
				// Only view type 5 is inflated into a category cell; getItemViewType takes each
				// model's own type.
				case 5: {
					View itemView = inflater.inflate(R.layout.item_view_music_category_info, parent, false);
					viewHolder = new MusicCategoryItemViewHolder(itemView);
					break;
				}
			}
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder == null || MusicCategoryListViewHolder.this.itemView.getContext() == null) {
				return;
			}
			((MusicCategoryBinder) holder).bindItem((MusicItemViewModel) items.get(position));
			// The listener reads the item at the bound position when it is tapped. The click is
			// reported with that item's id before the placeholder check, so taps on "more" are
			// reported too.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getItem(position) instanceof MusicCategoryViewModel) {
						EventReporter.create("click_event")
								.setEventKey(EventNames.VIDEO_MUSIC_CATEGORY)
								.setGroupId(((MusicCategoryViewModel) getItem(position)).getId())
								.report();
						if (((MusicCategoryViewModel) getItem(position)).isPlaceholder()) {
							// Clears the folded flag held by the category service that bindItem
							// consults, then shows the full list in place without opening a detail
							// page.
							ServiceLocator.getMusicCategoryService().setCategoryFolded(false);
							refresh();
							return;
						}
						String categoryId = ((MusicCategoryViewModel) getItem(position)).getId();
						final String categoryName = ((MusicCategoryViewModel) getItem(position)).getName();

						// The source type defaults to 0 and comes from the host activity only when
						// this grid sits in a MusicCategoryListActivity; it is passed on to the
						// detail list.
						int sourceType = 0;
						if (MusicCategoryListViewHolder.this.itemView.getContext() instanceof MusicCategoryListActivity) {
							sourceType = ((MusicCategoryListActivity) MusicCategoryListViewHolder.this.itemView.getContext()).getSourceType();
						}
						MusicCategoryDetailListActivity.jumpToActivity(MusicCategoryListViewHolder.this.itemView.getContext(), categoryId, categoryName, sourceType);
					}
				}
			});


		}

		@Override
		public int getItemViewType(int position) {
			return ((MusicItemViewModel) getItem(position)).getType();
		}
	}
}
