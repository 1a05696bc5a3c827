/*
 * Shows a two-column, pull-to-refresh grid of short videos for one source type, loaded page by
 * page from the short-video service. onCreate reads the intent, sets the toolbar title and starts
 * an automatic refresh; a refresh requests page code 0 and load-more requests page code 1, with
 * this activity receiving the results. Each response supplies a paging cursor (item id and
 * timestamp) and a sourceFlag, and both are sent back with the next request. In onDestroy,
 * requests still pending under this activity's tag are cancelled.
 */
package com.tencent.livemaster.business.shortvideo.ui.subtab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;
import java.util.List;

public class HotShortVideoTabActivity extends BasePullRecyclerListViewActivity implements ShortVideoRequestApi.SubVideoCallback {


    private VideoListAdapter adapter;
    private String title = "";
    /**
     * The paging cursor from the last successful response; both refresh and load-more send it
     * along with sourceFlag.
     */
    private String timeStamp = "";
    private int timeStampOffset = 0;
    private String sourceType = "";
    private List<VOOVShortVideoEntranceInfo> entranceInfos = new ArrayList<>();
    private int sourceFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initIntentData();

        // Falls back to the generic hot short video title when no title extra was supplied, and
        // neither jumpToActivity overload puts one.
        if (!StringUtil.isEmpty(title)) {
            setupToolbar(title);
        } else {
            setupToolbar(LanguageHelper.getString(R.string.ID_HOMEPAGE_HOT_SHORTVIDEO_TITLE));
        }
        recyclerView.addItemDecoration(new ListPaddingDecoration(LanguageHelper.getDimension(R.dimen.dimen_home_list_padding),true));

        refreshLayout.autoRefresh();

        //展示空页面
        if (emptyView != null) {
            recyclerView.setEmptyView(emptyView);
            emptyView.setEmptyText(LanguageHelper.getString(R.string.ID_HOME_SHORTVIDEO_NO_DATA));
        }
    }

    public static void jumpToActivity(Context ctx) {
        Intent intent = new Intent(ctx, HotShortVideoTabActivity.class);
        ctx.startActivity(intent);
    }

    public static void jumpToActivity(Context ctx,String type) {
        Intent intent = new Intent(ctx, HotShortVideoTabActivity.class);
        intent.putExtra("type", type);
        ctx.startActivity(intent);
    }

    @Override
    public void initIntentData() {
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            String type = getIntent().getStringExtra("type");
            // Without a type extra, sourceType stays empty, and that empty value is sent with
            // every request.
            if (type != null) {
                sourceType = type;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_toptab_recyclerview;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BizViewHolderFactory viewHolderFactory = new BizViewHolderFactory(this);
        adapter = new VideoListAdapter(viewHolderFactory, false);
        viewHolderFactory.attachAdapter(adapter);
        return adapter;
    }

    @Override
    public void onRefresh() {
        // The third argument is the page code; the success callback treats 0 as replace and any
        // other code as append.
        ServiceLocator.getShortVideoCommonService().requestSubShortVideos(RequestTag.fromObject(this), sourceType, 0,timeStamp,timeStampOffset,sourceFlag,this);
    }

    @Override
    public void onLoadMore() {
        ServiceLocator.getShortVideoCommonService().requestSubShortVideos(RequestTag.fromObject(this), sourceType, 1,timeStamp,timeStampOffset,sourceFlag,this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 2);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending under this activity's tag, the same tag used in onRefresh
        // and onLoadMore.
        ServiceLocator.getShortVideoCommonService().cancelByTag(RequestTag.fromObject(this));
    }

    @Override
    public void onRequestFeatureSubShortVideoSuccess(ArrayList<PageKeyParams> videoInfoList, int pageCode, BaseListTimeStampParams timeStampParams,int sourceFlag) {
        // The flag from this response is kept and sent with the next request.
        this.sourceFlag = sourceFlag;
        if(pageCode == 0){
            adapter.clearItems();
            adapter.setItems((List) videoInfoList);
        }else {
            adapter.appendItems(videoInfoList);
        }
        // Without cursor data, the cursor stays unchanged and finishLoading is not called for this
        // response; otherwise finishLoading receives true while the server reports more data.
        if (timeStampParams != null) {
            timeStamp = timeStampParams.getItemId();
            timeStampOffset = timeStampParams.getItemTs();
            refreshLayout.finishLoading(!timeStampParams.isDataEnd());
        }
    }

    @Override
    public void onRequestFeatureSubShortVideoFailed(String msg) {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        // Failures and timeouts both end loading with false and redraw the current items
        // unchanged; the cursor is kept, so the next request starts from the same point.
        refreshLayout.finishLoading(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFeatureSubShortVideoTimeout() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        refreshLayout.finishLoading(false);
        adapter.notifyDataSetChanged();
    }
}
