/*
 * Full-screen list of live rooms from followed users, paged by pull-to-refresh and load-more.
 * Refresh sends operation 0 and load-more sends operation 1, and both pass the last page's item id
 * and timestamp to the follow list service. Results return through the LiveListCallback methods,
 * which fill the adapter and store the cursor for the next page. Requests tagged with this
 * activity are cancelled in onDestroy.
 */
package com.tencent.livemaster.business.home.tab.shortvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BasePullRecyclerListViewActivity;
import com.tencent.livemaster.business.baseuilist.adapter.BaseRecyclerAdapter;
import com.tencent.livemaster.business.home.tabs.follow.FollowListApi;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;

public class FollowLiveListActivity extends BasePullRecyclerListViewActivity implements FollowListApi.LiveListCallback{

    /**
     * Paging cursor taken from the last successful page and sent with the next request; it starts
     * as an empty id and a zero timestamp.
     */
    private String pageItemId = "";
    private int pageTs = 0;
    /**
     * Set on each refresh and reused by load-more, so a load-more before any refresh sends 0.
     */
    private int uin;

    private String  title = LanguageHelper.getString(R.string.ID_SEARCH_SECTION_LIVE);
    private VideoListAdapter videoListAdapter;

    /**
     * Starts the activity with no extras, which fits the empty initIntentData.
     */
    public static void jumpToActivity(Context context) {
        Intent intent = new Intent(context, FollowLiveListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initIntentData() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        // If the localized title is empty, the toolbar gets an empty title instead.
        if (!StringUtil.isEmpty(title)) {
            setupToolbar(title);
        } else {
            setupToolbar("");
        }
        recyclerView.addItemDecoration(new ListPaddingDecoration(getResources().getDimensionPixelSize(R.dimen.dimen_home_list_padding)));
        if (emptyView != null) {
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_SHORTVIDEO_NO_VIDEO));
        }
        // Starts the first load through the refresh layout as soon as the views exist.
        refreshLayout.triggerRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_recyclerview;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BizViewHolderFactory factory = new BizViewHolderFactory(this);
        videoListAdapter = new VideoListAdapter(factory, false);
        factory.attachGridAdapter(videoListAdapter);
        return videoListAdapter;
    }

    @Override
    public void onRefresh() {
        // The login uid is narrowed to int because the request takes an int.
        uin = (int) ServiceLocator.getLoginService().getUid();
        // Operation 0 asks for the first page, yet the stored cursor is still sent along.
        ServiceLocator.getFollowListApi().requestFollowLiveList(
                RequestTag.fromObject(this),
                uin,
                0,
                pageItemId,
                pageTs,
                this
        );
    }

    @Override
    public void onLoadMore() {
        ServiceLocator.getFollowListApi().requestFollowLiveList(
                RequestTag.fromObject(this),
                uin,
                1,
                pageItemId,
                pageTs,
                this
        );
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // A grid with span 1 lays the items out in a single column.
        return new GridLayoutManager(this, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancellation goes through the short-video common service, using the same tag the
        // requests carried.
        ServiceLocator.getShortVideoCommonService().cancelByTag(RequestTag.fromObject(this));
    }

    @Override
    public void onRequestFollowLiveListSuccess(ArrayList<PageKeyParams> list, int operation, BaseListTimeStampParams pageParams) {
        // A null list leaves the items, the cursor and the load-more state untouched.
        if (list != null) {
            for(int i =0; i< list.size();++i){
                // Every item is re-tagged with this page's key before display.
                list.get(i).setPageKey("SHORTVIDEOCATEGORYPAGE");
            }
            // On refresh the old items are cleared first; a non-empty list is prepended and an
            // empty one appended, and either way only the new items remain.
            if (operation == 0) {
                videoListAdapter.clearItems();
                if(list != null && list.size()>0){
                    videoListAdapter.prependItems(list);
                }else{
                    videoListAdapter.appendItems(list);
                }
            } else {
                videoListAdapter.appendItems(list);
            }
            if (pageParams != null) {
                pageItemId = pageParams.getItemId();
                pageTs = pageParams.getItemTs();
                // Load-more stays enabled while the server reports more data; for example,
                // isDataEnd false gives completeLoadMore(true).
                refreshLayout.completeLoadMore(!pageParams.isDataEnd());
            } else {
                // Without paging info, load-more is switched off.
                refreshLayout.completeLoadMore(false);
            }
            videoListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestFollowLiveListFailure(String errorMessage) {
        // Failure and timeout both show a toast, stop load-more and redraw the current items
        // unchanged.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        refreshLayout.completeLoadMore(false);
        videoListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFollowLiveListTimeout() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        refreshLayout.completeLoadMore(false);
        videoListAdapter.notifyDataSetChanged();
    }

}
