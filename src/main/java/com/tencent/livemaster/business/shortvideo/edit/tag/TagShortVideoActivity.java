/*
 * Shows a two-column grid of short videos for one tag, loaded page by page from the short video
 * service. The title, type and params extras set by jumpToActivity choose the tag and the toolbar
 * text. A refresh asks for loadType 0 and a load-more asks for 1. Both send the cursor and index
 * saved from the last successful reply. A successful reply replaces or appends the items and
 * updates the cursor, while failures and timeouts show a toast and turn off load-more. The share
 * menu item opens a share dialog. Pending requests are cancelled by this activity's tag on
 * destroy.
 */
package com.tencent.livemaster.business.shortvideo.edit.tag;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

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
import com.tencent.livemaster.business.share.ShareTagShortVideoPlatformDialog;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi.FeatureSubCallback;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;
import java.util.List;

public class TagShortVideoActivity extends BasePullRecyclerListViewActivity implements FeatureSubCallback {
    private VideoListAdapter listAdapter;
    /**
     * The paging cursor starts empty and the index at 0. Both are overwritten from each successful
     * reply's params, and onRefresh sends them unchanged, so a refresh after paging passes the
     * last saved cursor.
     */
    private String nextCursor = "";
    private int nextIndex = 0;
    private String title;
    private String type;
    private String params;

    List<VOOVShortVideoEntranceInfo> entranceInfos = new ArrayList<>();

    /**
     * The three strings travel as intent extras under the keys that initIntentData reads back.
     */
    public static void jumpToActivity(Context context, String title, String type, String params) {
        Intent intent = new Intent(context, TagShortVideoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

    @Override
    public void initIntentData() {
        // Without an intent, title, type and params stay null and are passed on as they are.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            type = getIntent().getStringExtra("type");
            params = getIntent().getStringExtra("params");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Any title that StringUtil.isEmpty accepts is replaced by an empty string before it
        // reaches setupToolbar.
        if(!StringUtil.isEmpty(title)){
            setupToolbar(title);
        } else {
            setupToolbar("");
        }

        // Toolbar menu clicks come back to onMenuItemClick below.
        toolbar.setOnMenuItemClickListener(this);

        recyclerView.addItemDecoration(new ListPaddingDecoration(LanguageHelper.getDimen(R.dimen.dimen_home_list_padding)));

        if (emptyView != null) {
            emptyView.setEmptyText(LanguageHelper.getString(R.string.ID_SHORTVIDEO_NO_VIDEO));
        }
        // Starts a refresh as soon as the screen opens, so the first page loads without a pull.
        refreshLayout.autoRefresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the only menu item, which has an icon and an empty title. onMenuItemClick does not
        // check which item was clicked.
        menu.add("").setIcon(R.drawable.btn_party_share_nor).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        long userId = ServiceLocator.getLoginService().getUid();
        // Shares the tag title, the logged-in uid as a string, and shareImageUrl. That URL is
        // updated from the first item's cover when a refresh reply starts with an entrance info.
        ShareTagShortVideoPlatformDialog.newInstance(title, String.valueOf(userId), shareImageUrl).show(getSupportFragmentManager(), "share_dialog");
        return super.onMenuItemClick(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_recyclerview;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The factory and adapter point at each other: the factory builds the view holders, and
        // attachAdapter links it back to the adapter it serves.
        BizViewHolderFactory factory = new BizViewHolderFactory(this);
        listAdapter = new VideoListAdapter(factory, false);
        factory.attachAdapter(listAdapter);
        return listAdapter;
    }

    @Override
    public void onRefresh() {
        // loadType 0 here and 1 in onLoadMore select the replace or append branch in the success
        // callback.
        ServiceLocator.getShortVideoCommonService().requestSubShortVideosByTag(RequestTag.fromObject(this), type, params, 0, nextCursor, nextIndex, this);
    }

    @Override
    public void onLoadMore() {
        ServiceLocator.getShortVideoCommonService().requestSubShortVideosByTag(RequestTag.fromObject(this), type, params, 1, nextCursor, nextIndex, this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    public void onRequestFeatureSubShortVideoSuccess(ArrayList<PageKeyParams> list, int loadType,
                                                     BaseListTimeStampParams params) {
        // A null list is ignored completely. The items, cursor, load-more state and adapter all
        // stay unchanged.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Every item gets the same page key before it enters the adapter.
                list.get(i).setPageKey("SHORTVIDEOCATEGORYPAGE");
            }

            if (loadType == 0) {
                listAdapter.clearItems();
                // After clearing, a non-empty entranceInfos sends the page through prependItems
                // instead of setItems.
                if (entranceInfos != null && entranceInfos.size() > 0) {
                    listAdapter.prependItems(list);
                } else {
                    listAdapter.setItems(list);
                }
                // The share cover is set only when the first item is an entrance info. Other item
                // types leave it unchanged.
                if (list != null && list.size() > 0
                        && list.get(0) instanceof VOOVShortVideoEntranceInfo) {
                    setShareImageUrl(((VOOVShortVideoEntranceInfo)list.get(0)).getCoverUrl());
                }
            } else {
                listAdapter.addItems(list);
            }

            // With params, the cursor comes from the item id and the index from the item
            // timestamp. Load-more stays on unless the reply marks the data end, and a missing
            // params turns it off.
            if (params != null) {
                nextCursor = params.getItemId();
                nextIndex = params.getItemTs();
                refreshLayout.finishLoadMore(!params.isDataEnd());
            } else {
                refreshLayout.finishLoadMore(false);
            }

            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestFeatureSubShortVideoFailed(String errorInfo) {
        // A failure keeps the current items and cursor, shows a toast and turns off load-more.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        refreshLayout.finishLoadMore(false);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFeatureSubShortVideoTimeout() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        refreshLayout.finishLoadMore(false);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by the same tag that every request in this activity was sent with.
        ServiceLocator.getShortVideoCommonService().cancelByTag(RequestTag.fromObject(this));
    }
}
