/*
 * Shows the user's local short videos in a three-column grid, with a bottom bar for select-all and
 * delete. A refresh asks the data source to load; onLocalVideosLoaded replaces the items and then
 * calls resetDeleteState, which leaves select mode through onLoadingChanged(true). Delete asks for
 * confirmation and then passes the selected items to the data source; onDeleteFinished removes the
 * returned ids from the adapter. Event-bus listeners registered in setupViews and unregistered in
 * onDestroy either refresh the list or patch a single item. Visibility changes are forwarded to
 * the publish service.
 */
package com.tencent.livemaster.business.video.ui.shortvideo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.common.model.MyLocalShortVideoViewModel;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoItem;
import com.tencent.livemaster.business.shortvideo.edit.bgm.ShortVideoEditView.DraftSaveEvent;
import com.tencent.livemaster.business.shortvideo.publish.model.ShortVideoBlob;
import com.tencent.livemaster.business.shortvideo.publish.model.ShortVideoFrame;
import com.tencent.livemaster.business.shortvideo.publish.model.ShortVideoTag;
import com.tencent.livemaster.business.video.remote.VideoMetaInfo;
import com.tencent.livemaster.business.video.remote.VideoPlaceholder;
import com.tencent.livemaster.business.video.selection.SelectableItem;
import com.tencent.livemaster.business.video.selection.SelectionManager.SelectionListener;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyShortVideoListFragment extends BaseTranstionPullFragment
        implements View.OnClickListener, SelectionListener, LoadingListener,
        ShortVideoDataSource.DeleteCallback, ShortVideoDataSource.LoadCallback {
    /**
     * Same object as the inherited adapter, cast in setupViews; it stays null until then, which
     * onDestroy and onLoadingChanged check for.
     */
    private ShortVideoAdapter shortVideoAdapter;

    private ViewGroup bottomLayout;
    private TextView selectAllButton;
    private TextView deleteButton;
    private MaterialDialog deleteDialog;
    /**
     * Last count reported by onSelectedCountChanged; the select-all button compares it with the
     * item count.
     */
    private int selectedCount;
    /**
     * Set after a delete finishes so the next onLoadingChanged(true) reloads the list;
     * resetDeleteState and onLoadingChanged(false) clear it.
     */
    private boolean dataLoaded;

    /**
     * Stores uin and headKey in the arguments bundle under the keys "uin" and "headKey".
     */
    public static MyShortVideoListFragment newInstance(long uin, String headKey) {
        MyShortVideoListFragment fragment = new MyShortVideoListFragment();

        Bundle bundle = new Bundle();
        bundle.putLong("uin", uin);
        bundle.putString("headKey", headKey);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Patches the title and cover of the matching item in place, without a reload.
     */
    protected EventListener<VideoMetaInfo> videoListEventListener = new EventListener<VideoMetaInfo>() {
        @Override
        public void onEvent(VideoMetaInfo videoMetaInfo) {
            shortVideoAdapter.updateItemInfo(videoMetaInfo.videoId, videoMetaInfo.title, videoMetaInfo.coverUrl);
        }
    };

    /**
     * Publish-complete, publish-loading, publish-tag and draft-save events each trigger a full
     * refresh.
     */
    protected EventListener<ShortVideoFrame> publishCompleteListener = new EventListener<ShortVideoFrame>() {
        @Override
        public void onEvent(ShortVideoFrame event) {
            refreshLayout.refresh();
        }
    };

    protected EventListener<ShortVideoBlob> publishLoadingListener = new EventListener<ShortVideoBlob>() {
        @Override
        public void onEvent(ShortVideoBlob event) {
            Logger.debug("MyShortVideoListFragment", "receive PublishShortVideoLoadingEvent");
            refreshLayout.refresh();
        }
    };

    protected EventListener<ShortVideoTag> publishEventListener = new EventListener<ShortVideoTag>() {
        @Override
        public void onEvent(ShortVideoTag event) {
            refreshLayout.refresh();
        }
    };

    protected EventListener<DraftSaveEvent> editEventListener = new EventListener<DraftSaveEvent>() {
        @Override
        public void onEvent(DraftSaveEvent event) {
            refreshLayout.refresh();
        }
    };

    @Override
    public void onDestroy() {
        // Each unregister pairs with a register in setupViews using the same class and listener; a
        // mismatched pair would leave a listener attached to the bus.
        EventBus.getInstance().unregister(VideoMetaInfo.class, videoListEventListener);
        EventBus.getInstance().unregister(ShortVideoFrame.class, publishCompleteListener);
        EventBus.getInstance().unregister(ShortVideoTag.class, publishEventListener);
        EventBus.getInstance().unregister(ShortVideoBlob.class, publishLoadingListener);
        EventBus.getInstance().unregister(DraftSaveEvent.class, editEventListener);
        if (shortVideoAdapter != null) {
            shortVideoAdapter.resetSelection();
        }
        ServiceLocator.getShortVideoPublishService().setVisible(false);
        // Cancels requests tagged with this fragment so their callbacks do not reach a destroyed
        // view.
        ServiceLocator.getShortVideoCommonService().cancelByTag(RequestTag.fromObject(this));


        super.onDestroy();
    }

    @Override
    protected void setupViews(View view) {
        // Runs the base setup first, because recyclerView, adapter and refreshLayout are used
        // right after it.
        super.setupViews(view);
        recyclerView.addItemDecoration(new ListPaddingDecoration(LanguageHelper.getDimension(R.dimen.dimen_home_list_padding), true));
        // The cast holds because createAdapter returns a ShortVideoAdapter.
        shortVideoAdapter = (ShortVideoAdapter) adapter;
        shortVideoAdapter.addSelectListener(this);
        emptyView = (EmptyResultView) view.findViewById(R.id.empty_view);
        if (emptyView != null) {
            recyclerView.setEmptyView(emptyView);
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_MYVIDEO_EMPTY));
        }

        bottomLayout = view.findViewById(R.id.my_video_bottom_layout);
        selectAllButton = view.findViewById(R.id.my_video_bottom_all_choose);
        deleteButton = view.findViewById(R.id.my_video_bottom_delete);

        if (selectAllButton != null) {
            selectAllButton.setText(LanguageHelper.getString(R.string.ID_COMMON_SELECTALL));
            selectAllButton.setOnClickListener(this);
        }

        if (deleteButton != null) {
            deleteButton.setText(LanguageHelper.getString(R.string.ID_COMMON_DELETE));
            deleteButton.setOnClickListener(this);
        }

        // Starts the first load through onRefresh.
        refreshLayout.refresh();
        EventBus.getInstance().register(VideoMetaInfo.class, videoListEventListener);
        EventBus.getInstance().register(ShortVideoFrame.class, publishCompleteListener);
        EventBus.getInstance().register(ShortVideoTag.class, publishEventListener);
        EventBus.getInstance().register(ShortVideoBlob.class, publishLoadingListener);
        EventBus.getInstance().register(DraftSaveEvent.class, editEventListener);
    }

    @Override
    public void initListViews() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment reports itself as not visible to the publish service.
        ServiceLocator.getShortVideoPublishService().setVisible(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ServiceLocator.getShortVideoPublishService().setVisible(isVisibleToUser);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_short_video_list;
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected BaseLiveAdapter createAdapter() {
        return new ShortVideoAdapter(getActivity());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    public void onRefresh() {
        // Results come back through onLocalVideosLoaded.
        ServiceLocator.getShortVideoDataSource().loadLocalVideos(this);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View view) {
        AnalyticsUtil.reportClick(view);
        switch (view.getId()) {
            case R.id.my_video_bottom_all_choose:
                // With 3 of 5 selected this selects all; with 5 of 5 it clears the selection, so
                // the button toggles.
                if (selectedCount < shortVideoAdapter.items.size()) {
                    shortVideoAdapter.selectAll();
                } else {
                    shortVideoAdapter.onReset();
                }

                break;
            case R.id.my_video_bottom_delete:
                AnalyticsUtil.reportEvent("MYVIDEOPAGE-DELETE");
                // The dialog is rebuilt on each click and kept in the field so resetDeleteState
                // can dismiss it.
                deleteDialog = new MaterialDialog.Builder(getActivity()).title(R.string.ID_COMMON_DIALOG_WORNING)
                        .content(LanguageHelper.getString(R.string.ID_MYVIDEO_DELETE_SELECT_VIDEO))
                        .positiveText(R.string.ID_VISITEDRECORD_DELETE)
                        .negativeText(R.string.ID_COMMON_DIALOG_CANCEL)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The refresh spinner stays on until onDeleteFinished turns it
                                // off.
                                refreshLayout.setRefreshing(true);
                                ServiceLocator.getShortVideoDataSource().deleteVideos(getSelectedShortVideos(), MyShortVideoListFragment.this);
                            }
                        }).build();
                deleteDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectedCountChanged(int count) {
        selectedCount = count;
        if (count != 0) {

            deleteButton.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
            deleteButton.setText(LanguageHelper.getString(R.string.ID_COMMON_DELETE) + "(" + count + ")");

            if (count == adapter.items.size()) {
                selectAllButton.setText(LanguageHelper.getString(R.string.ID_COMMON_DESELECTALL));
            } else {
                selectAllButton.setText(LanguageHelper.getString(R.string.ID_COMMON_SELECTALL));
            }

            deleteButton.setClickable(true);
        } else {
            deleteButton.setTextColor(LanguageHelper.getColor(R.color.text_color_light_gray));
            deleteButton.setText(LanguageHelper.getString(R.string.ID_COMMON_DELETE));
            deleteButton.setClickable(false);

            selectAllButton.setText(LanguageHelper.getString(R.string.ID_COMMON_SELECTALL));
        }
    }

    /**
     * Copies the adapter's HashSet, so the order follows the set's iteration order;
     * non-ShortVideoItem entries are dropped.
     */
    private List<ShortVideoItem> getSelectedShortVideos() {
        HashSet<SelectableItem> selectedItems = shortVideoAdapter.getSelectedItems();
        List<SelectableItem> items = new ArrayList<>(selectedItems);
        List<ShortVideoItem> selectedShortVideos = new ArrayList<>();
        for (SelectableItem selectableItem : items) {
            if (selectableItem instanceof ShortVideoItem) {
                selectedShortVideos.add((ShortVideoItem) selectableItem);
            }
        }
        return selectedShortVideos;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (shortVideoAdapter != null) {
            if (isLoading) {
                shortVideoAdapter.exitSelectMode();
            } else {
                shortVideoAdapter.enterSelectMode();
                dataLoaded = false;
            }

            bottomLayout.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            refreshLayout.setEnabled(isLoading);
            refreshLayout.setLoadMoreEnable(false);
            if (isLoading) {
                if (dataLoaded) {
                    refreshLayout.refresh();
                }
            }
        }
    }

    /**
     * Clearing dataLoaded before onLoadingChanged(true) stops that call from starting another
     * refresh right after a load.
     */
    private void resetDeleteState() {
        dataLoaded = false;

        onLoadingChanged(true);

        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
    }

    /**
     * Posts an empty VideoPlaceholder so bus listeners learn the list changed.
     */
    private void notifyVideosChanged() {
        VideoPlaceholder placeholder = new VideoPlaceholder();
        EventBus.getInstance().post(placeholder);
    }

    @Override
    public void onDeleteFinished(List<String> removedProductIds) {
        refreshLayout.setRefreshing(false);

        shortVideoAdapter.removeByVideoIds(removedProductIds);
        shortVideoAdapter.removeByDraftIds(removedProductIds);
        shortVideoAdapter.clearSelectionState();
        adapter.notifyDataSetChanged();
        dataLoaded = true;

        // Once nothing is left, the fragment leaves select mode, hides the bar and refreshes to
        // show the empty state.
        if (adapter.items.isEmpty()) {
            shortVideoAdapter.exitSelectMode();

            bottomLayout.setVisibility(View.GONE);
            refreshLayout.setEnabled(true);
            refreshLayout.refresh();
        }
    }

    @Override
    public void onLocalVideosLoaded(List<MyLocalShortVideoViewModel> videos) {
        adapter.clearItems();
        adapter.appendItems(videos);

        shortVideoAdapter.resetAllSelection();
        refreshLayout.setLoading(false);

        resetDeleteState();
        notifyVideosChanged();
    }
}
