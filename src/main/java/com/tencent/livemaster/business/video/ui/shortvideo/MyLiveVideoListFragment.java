/*
 * Shows the signed-in user's replay videos in a two-column grid and lets the user select and
 * delete them. Pull-to-refresh and load-more both call the video record service with the stored
 * paging cursor. The list callback then replaces or appends items and saves the returned cursor
 * for the next request. The host activity switches selection mode through onLoadingChanged.
 * Deleting asks for confirmation, sends the selected ids, and removes them locally when the
 * service reports success. After list changes the fragment posts a VideoPlaceholder event so the
 * host can redraw its menu, and it listens for VideoOperationResult events to update individual
 * items.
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
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.video.model.ReplayVideoInfo;
import com.tencent.livemaster.business.video.remote.VideoOperationResult;
import com.tencent.livemaster.business.video.remote.VideoPlaceholder;
import com.tencent.livemaster.business.video.remote.VideoRecordService;
import com.tencent.livemaster.business.video.selection.SelectableItem;
import com.tencent.livemaster.business.video.selection.SelectionManager;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 我的直播、录播fragment
 */
public class MyLiveVideoListFragment extends BaseTranstionPullFragment implements View.OnClickListener,
        SelectionManager.SelectionListener, VideoRecordService.DeleteVideoRecordCallback,
        VideoRecordService.RecordListCallback,LoadingListener{
    /**
     * Read from the arguments in initListViews and sent, cast to int, with every list request.
     */
    private long uin;
    /**
     * Together with nextSeq this is the paging cursor sent with each list request; both are
     * overwritten from the params returned to onRecordListLoaded.
     */
    private String headKey;
    private int nextSeq;
    private ReplayVideoAdapter videoAdapter;
    /**
     * Mirrors the last response's data-end flag; onLoadingChanged uses it to decide whether
     * load-more comes back when selection mode ends.
     */
    private boolean hasMore;
    /**
     * The last count reported by onSelectedCountChanged; onClick compares it with the item count
     * to choose between select-all and reset.
     */
    private int selectedCount;
    private EmptyResultView emptyResultView;

    private TextView selectAllButton;
    private TextView deleteButton;
    //含有编辑行为的viewGroup
    private ViewGroup bottomLayout;

    /**
     * Set after a successful delete and cleared on entering selection mode; when selection mode is
     * left while it is set, the list reloads from the server.
     */
    private boolean hasLoaded ;

    /**
     * Stores uin and headKey in the arguments bundle so the fragment can be recreated by the
     * system; initListViews reads uin back.
     */
    public static MyLiveVideoListFragment newInstance(long uin, String headKey) {
        MyLiveVideoListFragment fragment = new MyLiveVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uin", uin);
        bundle.putString("headKey",headKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(VideoOperationResult.class, eventSubscriber);
        if (null != videoAdapter) {
            videoAdapter.clearSelection();
        }
        ServiceLocator.getVideoRecordService().cancelByTag(RequestTag.fromObject(this));
        super.onDestroy();
    }

    @Override
    protected void setupViews(View rootView) {
        super.setupViews(rootView);
        recyclerView.addItemDecoration(new ListPaddingDecoration(LanguageHelper.getDimension(R.dimen.dimen_home_list_padding), true));
        emptyResultView = rootView.findViewById(R.id.empty_view);
        if(emptyResultView !=null){
            recyclerView.setEmptyView(emptyResultView);
            emptyResultView.setDescription(LanguageHelper.getString(R.string.ID_MYVIDEO_EMPTY));
        }
        // The cast holds because createAdapter returns a ReplayVideoAdapter.
        videoAdapter = (ReplayVideoAdapter) adapter;
        videoAdapter.setSelectionCallback(this);
        bottomLayout = rootView.findViewById(R.id.my_video_bottom_layout);
        selectAllButton = rootView.findViewById(R.id.my_video_bottom_all_choose);
        deleteButton = rootView.findViewById(R.id.my_video_bottom_delete);
        if (null != selectAllButton) {
            selectAllButton.setText(LanguageHelper.getString(R.string.ID_COMMON_SELECTALL));
            selectAllButton.setOnClickListener(this);
        }
        if (null != deleteButton) {
            deleteButton.setText(LanguageHelper.getString(R.string.ID_COMMON_DELETE));
            deleteButton.setOnClickListener(this);
        }

        // Starts the first load through the pull-refresh path; the listener is registered
        // afterwards and stays registered until onDestroy.
        refreshLayout.autoRefresh();
        EventBus.getInstance().register(VideoOperationResult.class, eventSubscriber);
    }

    /**
     * Forwards the code, message and url of each operation result to the adapter, which decides
     * which item to update.
     */
    protected EventListener<VideoOperationResult> eventSubscriber = new EventListener<VideoOperationResult>() {
        @Override
        public void onEvent(VideoOperationResult videoOperationResult) {
            videoAdapter.updateVideoInfo(videoOperationResult.code, videoOperationResult.message, videoOperationResult.url);
        }
    };

    @Override
    public void initListViews() {
        if (getArguments() != null) {
            uin = getArguments().getLong("uin", 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_live_video_list;
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected BaseLiveAdapter createAdapter() {
        return new ReplayVideoAdapter(getActivity());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    /**
     * Requests the next page with the stored cursor, passing 1 as the third argument, where
     * onRefresh passes 0.
     */
    @Override
    public void onLoadMore() {
        BaseListTimeStampParams params = new BaseListTimeStampParams();
        params.setItemId(headKey).setItemTs(nextSeq);
        ServiceLocator.getVideoRecordService().getVideoRecordList(RequestTag.fromObject(this),(int)uin,1,1,params, this);
    }

    @Override
    public void onRefresh() {
        BaseListTimeStampParams params = new BaseListTimeStampParams();
        params.setItemId(headKey).setItemTs(nextSeq);
        ServiceLocator.getVideoRecordService().getVideoRecordList(RequestTag.fromObject(this),(int)uin,0,1,params, this);
    }

    @Override
    public void onClick(View v) {
        AnalyticsUtil.reportClick(v);
        switch (v.getId()) {
            case R.id.my_video_bottom_all_choose:
                // Toggles select-all: with 3 of 5 items selected every item gets selected, while
                // with 5 of 5 the selection is reset.
                if (selectedCount < videoAdapter.items.size()) {
                    videoAdapter.selectAll();
                } else {
                    videoAdapter.onReset();
                }
                break;
            case R.id.my_video_bottom_delete:
                AnalyticsUtil.reportEvent("MYVIDEOPAGE-DELETE");
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.ID_COMMON_DIALOG_WORNING)
                        .content(LanguageHelper.getString(R.string.ID_MYVIDEO_DELETE_SELECT_VIDEO))
                        .positiveText(R.string.ID_VISITEDRECORD_DELETE)
                        .negativeText(R.string.ID_COMMON_DIALOG_CANCEL)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Shows the refresh spinner while the delete runs; the success
                                // callback clears it, and the failure callback calls
                                // finishLoading.
                                MyLiveVideoListFragment.this.refreshLayout.setRefreshing(true);
                                // The ids come from onFailure, which reads the adapter's current
                                // selection when the dialog's positive button is pressed.
                                ServiceLocator.getVideoRecordService().deleteVideoRecords(RequestTag.fromObject(MyLiveVideoListFragment.this),MyLiveVideoListFragment.this,onFailure());
                            }
                        }).show();
                break;
        }
    }

    /**
     * 获取历史录播视频列表成功回调
     */
    @Override
    public void onRecordListLoaded(ArrayList<PageKeyHolder> itemLists, int flag, BaseListTimeStampParams params,int method) {
        // A flag of 0 replaces the list and any other value appends to it; onRefresh and
        // onLoadMore pass 0 and 1 as their third argument.
        if (flag == 0) {
            adapter.setItems(itemLists);
        } else {
            adapter.appendItems(itemLists);
        }

        // Saves the cursor the server returned so the next load-more continues from here.
        headKey = params.getItemId();
        nextSeq = params.getItemTs();
        // The items just changed, so any earlier selection is discarded.
        videoAdapter.resetSelection();
        // Load-more stays enabled only while the server says more data remains.
        refreshLayout.finishLoading(!params.isDataEnd());
        hasMore = !params.isDataEnd();
        // Lets the host activity recompute which menu buttons to show, since that depends on
        // whether the list is empty.
        postRefreshEvent();
    }

    @Override
    public void onRecordListFailed(String errorMsg) {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();
        refreshLayout.finishLoading(false);
    }

    @Override
    public void onRecordListTimeout(String timeMsg) {
        // A timeout shows no toast; it only redraws the current items and stops the loading
        // indicator with load-more off.
        adapter.notifyDataSetChanged();
        refreshLayout.finishLoading(false);
    }

    /**
     * 删除历史视频列表成功回调
     */
    @Override
    public void onDeleteVideoRecordSuccess(List<Integer> vid) {
        refreshLayout.setRefreshing(false);
        videoAdapter.removeVideos(vid);
        // Marks the list as changed, so leaving selection mode reloads it.
        hasLoaded = true;
        // If the delete emptied the list, selection mode is left, the edit bar hidden,
        // pull-to-refresh re-enabled and a fresh load started.
        if(adapter.items.isEmpty()){
            videoAdapter.exitSelectionMode();
            bottomLayout.setVisibility(View.GONE);
            refreshLayout.setEnabled(true);
            refreshLayout.autoRefresh();
            postRefreshEvent();
        }
    }

    @Override
    public void onDeleteVideoRecordFailed(String errorMsg) {
        refreshLayout.finishLoading(false);
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED)).show();
    }

    @Override
    public void onSelectedCountChanged(int selectedCount) {
        this.selectedCount = selectedCount;
        if (selectedCount != 0) {
            deleteButton.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
            deleteButton.setText(LanguageHelper.getString(R.string.ID_COMMON_DELETE) + "(" + selectedCount + ")");
            if (selectedCount == adapter.items.size()) {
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

    // 收集已选中视频的id
    private int[] onFailure(){
        HashSet<SelectableItem> videos = videoAdapter.getSelectedItems();
        int[] vids = new int[videos.size()];
        int i = 0;
        Iterator iterator= videos.iterator();
        while (iterator.hasNext()){
            vids[i] = ((ReplayVideoInfo)iterator.next()).getVideoId();
            i++;
        }
        return vids;
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (videoAdapter != null) {
            if (loading) {
                videoAdapter.exitSelectionMode();
            } else {
                videoAdapter.enterSelectionMode();
                hasLoaded = false;
            }
            bottomLayout.setVisibility(loading ? View.GONE : View.VISIBLE);
            refreshLayout.setEnabled(loading);
            refreshLayout.setLoadMoreEnable(loading && hasMore);
            // After deletions made in selection mode, returning to browsing reloads the list from
            // the server.
            if(loading && hasLoaded){
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * The host activity listens for this event and invalidates its options menu.
     */
    private void postRefreshEvent(){
        EventBus.getInstance().post(new VideoPlaceholder());
    }
}
