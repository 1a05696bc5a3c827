/*
 * Shows the user's favourite albums in a pull-to-refresh list. setupViews adds an adapter observer
 * that toggles the empty view and adds row dividers. It also starts a refresh when hasLoaded is
 * false. onRefresh and onLoadMore ask the album service for a page, with this fragment as the
 * callback. onFavoritesSuccess keeps the returned time stamp params, which onLoadMore uses as its
 * cursor, then replaces or appends items according to action. Failures and timeouts show a toast
 * and end loading with no more pages. onLoadMore depends on a successful response having arrived
 * first.
 */
package com.tencent.livemaster.business.home.tab.me.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.album.AlbumApi;
import com.tencent.livemaster.business.base.BasePullListFragment;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.List;

public class AlbumCollectionFragment extends BasePullListFragment implements AlbumApi.AlbumsInFavoritesCallback {
    /**
     * When false, setupViews starts an automatic refresh.
     */
    private boolean hasLoaded = false;
    /**
     * Cursor from the latest successful page. It is null until then, and onLoadMore reads its item
     * id and time stamp.
     */
    private BaseListTimeStampParams timeStampParams;

    public static AlbumCollectionFragment newInstance() {
        Bundle args = new Bundle();

        AlbumCollectionFragment fragment = new AlbumCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return EventNames.FAVOURITE_PLAYLIST;
    }

    @Override
    public void initListViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album_collection_list;
    }

    @Override
    protected void initContent() {
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup mContainer, Bundle mSavedState) {
        // Set before the base onCreateView runs so that call sees it. The rootView the base
        // prepares is what gets returned.
        setPendingInflate(true);
        super.onCreateView(mInflater, mContainer, mSavedState);
        return rootView;
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);

        // The adapter must already exist from super.setupViews. The observer handles full changes,
        // insertions and removals, so the empty view follows each of those notifications.
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                refreshEmptyState();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                refreshEmptyState();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                refreshEmptyState();
            }
        });

        DividerBuilder builder = new DividerBuilder(getActivity())
                .size(LanguageHelper.getDimension(R.dimen.dimen_list_divider))
                .showLastDivider()
                .margin(LanguageHelper.getDimension(R.dimen.dimen_4a))
                .color(LanguageHelper.getColor(R.color.text_color_super_deep_gray));

        recyclerView.addItemDecoration(builder.build());

        if (emptyView != null) {
            emptyView.setEmptyText(LanguageHelper.getString(R.string.ID_COMMON_NO_DATA));
            emptyView.setNeedCareNetwork(true);
        }

        // Pulls the refresh layout into its refreshing state, which leads into onRefresh.
        if (!hasLoaded) {
            refreshLayout.autoRefresh();
        }
    }

    // Shows the empty view while the adapter has no items.
    private void refreshEmptyState() {
        // Does nothing once the activity is gone, and also does nothing while the adapter is null.
        if (!ActivityUtils.isActivityAlive(getActivity()))
            return;
        if (adapter != null) {
            if (adapter.items.size() == 0) {
                if (emptyView != null)
                    emptyView.showEmpty();
            } else {
                if (emptyView != null)
                    emptyView.hideEmpty();
            }
        }
    }

    @Override
    protected BaseLiveAdapter createAdapter() {
        return new CollectionAlbumAdapter(refreshLayout, getActivity());
    }

    @Override
    public void onRefresh() {
        // Action 0 with an empty id and a zero time stamp asks for the first page. The request tag
        // is built from this fragment's toString.
        ServiceLocator.getAlbumService().fetchFavoriteAlbums(RequestTag.fromObject(toString()), 0, "", 0, this);
    }

    @Override
    public void onLoadMore() {
        // Action 1 asks for the page after the last loaded item, using the id and time stamp from
        // the last success. It needs timeStampParams to be non-null.
        ServiceLocator.getAlbumService().fetchFavoriteAlbums(RequestTag.fromObject(toString()), 1, timeStampParams.getItemId(), timeStampParams.getItemTs(), this);
    }

    @Override
    public void onFavoritesSuccess(List<PageKeyHolder> pageData, int action, BaseListTimeStampParams params) {
        // The params are stored before the liveness check, so the cursor moves on even if the
        // screen has gone.
        timeStampParams = params;
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        // Action 0 replaces the list and scrolls to the top when there are items. Action 1
        // appends. Any other action changes no items but still ends loading.
        if (action == 0) {
            adapter.setItems(pageData);
            if (adapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(0);
            }
        } else if (action == 1) {
            adapter.appendItems(pageData);
        }
        // Loading more stays enabled only while the params say the data has not ended.
        refreshLayout.finishLoad(!params.isDataEnd());
    }

    @Override
    public void onFavoritesFailed(int errRes) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }

        ToastBuilder.errorRes(errRes).show();
        // Notifying the adapter makes the observer recheck the empty state after a failed load.
        adapter.notifyDataSetChanged();
        refreshLayout.finishLoad(false);
    }

    @Override
    public void onFavoritesTimeout() {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        // A timeout shows an error toast with an empty message.
        ToastBuilder.error("").show();
        adapter.notifyDataSetChanged();
        refreshLayout.finishLoad(false);
    }
}
