/*
 * Shows a bottom-anchored sticker picker dialog for short-video recording, built on a multi-tab
 * grid plugin. While the dialog is created it sets the grid's span sizes, item layouts and
 * binding, asks the record service for tab groups, and registers for sticker download events. The
 * success callback fills the grid and reselects the page and position last saved in StoreManager.
 * Binding a selected sticker either starts its download or, once a path is stored under "sticker"
 * plus the item's url, posts that path and material id as a StringPair on the EventBus. Download
 * events update the item's state and redraw the tab, and the header's clear button resets the
 * saved selection and posts an empty pair.
 */
package com.tencent.livemaster.business.shortvideo.record.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.imageview.SquareImageView;
import com.tencent.ibg.voov.livecore.live.media.MediaModels;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.beautyfilter.StickerItem;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.plugin.mutiltabplugin.BaseMultiTabPlugin;
import com.tencent.livemaster.business.live.plugin.mutiltabplugin.MultiTabAdapter;
import com.tencent.livemaster.business.live.plugin.mutiltabplugin.MultiTabGroup;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoStickerApi.StickerInfo;
import com.tencent.livemaster.business.shortvideo.common.model.StickerViewModel;
import com.tencent.livemaster.business.shortvideo.common.ui.ShortVideoDialogFragemnt;
import com.tencent.livemaster.business.shortvideo.record.logic.MultiTabLoader.TabItem;
import com.tencent.livemaster.live.uikit.plugin.helper.ActivityUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoStickerDialogFragment extends ShortVideoDialogFragemnt implements com.tencent.livemaster.business.base.callback.Callback2<ArrayList<MultiTabGroup<TabItem>>>, BaseMultiTabPlugin.TabSelectedListener {
    private static final String TAG = ShortVideoStickerDialogFragment.class.getSimpleName();
    private BaseMultiTabPlugin<TabItem> mMultiTabPlugin;
    private View mClearButton;
    /**
     * Prefix for the analytics event name. It is read from the "REPORTKEY" argument in
     * onCreateDialog.
     */
    private String reportKey = "";
    /**
     * Material id of the sticker last posted on the EventBus, with empty meaning none. It stops
     * the same sticker from being posted again each time its selected item is rebound.
     */
    private String selectedMaterialId = "";

    /**
     * Returns null while a fragment tagged "short_video_prop" is present and visible, so callers
     * must check for null. Otherwise it builds a new instance carrying reportKey as its argument.
     */
    public static ShortVideoStickerDialogFragment newInstance(FragmentManager fragmentManager, String reportKey) {
        if (fragmentManager.findFragmentByTag("short_video_prop") != null && fragmentManager.findFragmentByTag("short_video_prop").isVisible()) {
            return null;
        } else {
            ShortVideoStickerDialogFragment  f = new ShortVideoStickerDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("REPORTKEY", reportKey);
            f.setArguments(bundle);
            return f;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = new Dialog(getActivity(), R.style.Actionsheet_Theme);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(getContentLayoutId());
        dlg.setCanceledOnTouchOutside(true);

        // Besides building the grid, this sends the tab request and registers the download
        // listener, which onDestroyView unregisters.
        initMultiTab(dlg);

        Window window = dlg.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.PopupAnimation);
        // Relies on the arguments set by newInstance. An instance made without them has no Bundle
        // here.
        reportKey = getArguments().getString("REPORTKEY");
        Logger.info("SV_STICKER", "ShortVideoStickerDialogFragment show .");
        return dlg;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initMultiTab, so download events stop reaching
        // mMultiTabPlugin once the view is gone.
        EventBus.getInstance().unregister(StickerInfo.class, downloadEventListener);
    }

    protected void initMultiTab(Dialog dlg) {
        mMultiTabPlugin = dlg.findViewById(R.id.multi_tab);
        mMultiTabPlugin.setTabSelectedListener(this);
        mMultiTabPlugin.setSpanSizeLookup(new MultiTabAdapter.SpanSizeProvider() {
            @Override
            public int getSpanSize(int viewType, int spanCount) {
                // Only view type 1 spans the full count spanCount; every other view type takes a
                // single span.
                int familySize;
                switch (viewType) {
                    case 0:
                        familySize = 1;
                        break;
                    case 1:
                        familySize = spanCount;
                        break;
                    default:
                        familySize = 1;
                        break;
                }
                return familySize;
            }
        });
        // The header holds the clear button and is given a fixed width of dimen_20a and the full
        // height of the strip.
        mMultiTabPlugin.addHeaderView(createHeaderView(), new LinearLayout.LayoutParams(LanguageHelper.getDimension(R.dimen.dimen_20a), ViewGroup.LayoutParams.MATCH_PARENT));

        mMultiTabPlugin.setLayoutLoadDelegate(new MultiTabAdapter.TabItemDelegate<TabItem>() {
            @Override
            public int getLayoutRes(int viewType) {
                // View types other than 0 and 1 get layout id 0.
                int layoutId = 0;
                switch (viewType) {
                    case 0:
                        layoutId = R.layout.layout_shortvideo_sticker;
                        break;
                    case 1:
                        layoutId = R.layout.ptu_logo_view;
                        break;
                    default:
                        break;
                }
                return layoutId;
            }

            @Override
            public boolean bindItem(RecyclerView.ViewHolder viewHolder, final TabItem item, final int page, final int position, boolean isSelected) {
                // Reports true for stickers and unknown styles, and false only for icon style 1,
                // the logo item.
                boolean bindFinish = true;
                switch (item.getIconStyle()) {
                    case 0://贴纸
                        updateItemViews(viewHolder, item);

                        // Saves page and position so the next onSuccess can reselect this item.
                        // Because a selected item runs this on every rebind, onStickerSelected
                        // must tolerate repeat calls.
                        if (isSelected) {
                            StoreManager.putInt("STICKER_PAGE", page);//保存页面和位置位置
                            StoreManager.putInt("STICKER_POSITION", position);
                            viewHolder.itemView.findViewById(R.id.filter_image_layout).setBackgroundResource(R.drawable.corners_white_8px_bg);
                            onStickerSelected(viewHolder.itemView, item);//选择贴纸
                        } else {
                            viewHolder.itemView.findViewById(R.id.filter_image_layout).setBackgroundResource(0);
                        }
                        break;
                    case 1://PTU logo
                        bindFinish = false;
                        break;
                    default:
                        break;
                }
                return bindFinish;
            }

            @Override
            public void onItemClick(TabItem tabItem, int i) {
                // START is neither DOWNLOADING nor ERROR, so a click clears a failed state and
                // lets the next selection in onStickerSelected retry the download.
                tabItem.downloadState = StickerViewModel.DOWNLOADSTATE.START;
            }
        });
        //请求数据
        ServiceLocator.getRecordService().requestTabs(getContext(), this);
        EventBus.getInstance().register(StickerInfo.class, downloadEventListener);
    }

    protected int getContentLayoutId() {
        return R.layout.layout_multi_tab;
    }

    @Override
    public void onSuccess(ArrayList<MultiTabGroup<TabItem>> tabGroups) {
        Logger.info("SV_STICKER", "onRequestSuccess sticker size : " +tabGroups.size());
        // The reply may arrive after the host has gone, and the grid is filled only while the
        // context is still alive.
        if (ActivityUtils.isContextAlive(getContext())) {
            mMultiTabPlugin.setTabItems(tabGroups);//设置数据源
            // Both default to -1 when nothing is saved or after the clear button reset them.
            mMultiTabPlugin.selectItem(StoreManager.getInt("STICKER_PAGE", -1), StoreManager.getInt("STICKER_POSITION", -1));//选中上次保存的贴纸
        }
    }

    @Override
    public void onError(String msg) {
        // A failure is only logged, and the grid stays without tabs.
        Logger.info("SV_STICKER", "onRequestFailed msg : " + msg);
    }

    @Override
    public void onFinish() {
        Logger.info("SV_STICKER", "onRequestTimeout ");
    }

    private View createHeaderView() {
        // Inflated without a parent, since its layout params are supplied by addHeaderView.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_sticker_header, null);
        mClearButton = headerView.findViewById(R.id.clear_img);
        // Stays disabled until onStickerSelected enables it for a chosen sticker.
        mClearButton.setEnabled(false);
        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to -1 means the next onSuccess restores no selection.
                StoreManager.putInt("STICKER_PAGE", -1);
                StoreManager.putInt("STICKER_POSITION", -1);
                selectedMaterialId = "";

                //EventBus通知清除当前贴纸
                MediaModels.StringPair stickerPair = new MediaModels.StringPair();
                stickerPair.first = "";
                stickerPair.second = "";
                EventBus.getInstance().post(stickerPair);
                mMultiTabPlugin.clearSelection();
                mClearButton.setEnabled(false);
            }
        });
        return headerView;
    }

    private void updateItemViews(RecyclerView.ViewHolder viewHolder, TabItem item) {
        // A stored path under "sticker" plus the url marks the sticker as downloaded, and only
        // then is the download badge hidden.
        if (!StringUtil.isEmpty(StoreManager.getString("sticker" + item.url, ""))) {
            viewHolder.itemView.findViewById(R.id.download).setVisibility(View.GONE);
        } else {
            viewHolder.itemView.findViewById(R.id.download).setVisibility(View.VISIBLE);
        }
        // The progress ring shows only while the item is DOWNLOADING.
        viewHolder.itemView.findViewById(R.id.progress_round).setVisibility(item.downloadState == StickerViewModel.DOWNLOADSTATE.DOWNLOADING ? View.VISIBLE : View.GONE);

        SquareImageView iv = viewHolder.itemView.findViewById(R.id.thumb);

        if (ViewUtils.isContextAlive(viewHolder.itemView.getContext())) {
            // Loads item.id as the thumbnail source, at 200×200 with a 10% thumbnail pass, caching
            // the decoded resource on disk.
            Glide.with(viewHolder.itemView.getContext())
                    .load(item.id)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .placeholder(R.drawable.default_ic_small)
                            .override(200, 200)
                            .centerCrop())
                    .into(iv);
        }
    }

    private void onStickerSelected(View itemView, TabItem item) {
        mClearButton.setEnabled(true);

        // The item's url serves as both the material id and the StoreManager key suffix.
        final String materialId = item.url;
        String sticker = StoreManager.getString("sticker" + materialId, "");
        if (StringUtil.isEmpty(sticker)) {//该素材没有下载
            // Nothing starts while a download is running or has failed. A failed item needs a
            // click, which sets START, before it retries.
            if (item.downloadState == StickerViewModel.DOWNLOADSTATE.DOWNLOADING || item.downloadState == StickerViewModel.DOWNLOADSTATE.ERROR) {
                return;
            }
            // Records the url under "SV_STICKER_SELECTED_MATRRIA" before the download request is
            // sent.
            StoreManager.putString("SV_STICKER_SELECTED_MATRRIA", item.url);
            item.downloadState = StickerViewModel.DOWNLOADSTATE.DOWNLOADING;
            // Passes the url for the first three StickerItem fields, followed by the item's id and
            // coverUrl.
            ServiceLocator.getShortVideoStickerApi().loadSticker(item.url, new StickerItem(item.url, item.url, item.url, item.id, item.coverUrl));
            // updateItemViews has already run with the old state, so the bound views are switched
            // to the downloading look here.
            itemView.findViewById(R.id.progress_round).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.download).setVisibility(View.GONE);
        } else {
            // If sticker "abc" is already applied and its selected item rebinds,
            // selectedMaterialId equals "abc" and nothing is posted again.
            if (!selectedMaterialId.equals(materialId)) {
                selectedMaterialId = materialId;
                Logger.debug("SV_STICKER", " SelectMaterialId is : " + selectedMaterialId);
                //EventBus通知切换贴纸
                MediaModels.StringPair stickerPair = new MediaModels.StringPair();
                stickerPair.first = sticker;
                stickerPair.second = materialId;
                EventBus.getInstance().post(stickerPair);
            }
        }
    }

    @Override
    public void onTabItemSelected(TabLayout.Tab tab, MultiTabGroup group) {
        // A null group is ignored, and nothing is reported for it.
        if (group != null) {
            reportBeautyTab(reportKey, group.getId());
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private EventListener<StickerInfo> downloadEventListener = new EventListener<StickerInfo>() {
        @Override
        public void onEvent(StickerInfo info) {
            if (info != null) {
                // Items are matched by info.name. A count of 0 marks the download FINISH and any
                // other count marks it ERROR. The tab is redrawn even when no item matches.
                TabItem item = mMultiTabPlugin.findItem(info.name);
                if (item != null) {
                    item.downloadState = info.count == 0 ? StickerViewModel.DOWNLOADSTATE.FINISH : StickerViewModel.DOWNLOADSTATE.ERROR;
                }
                mMultiTabPlugin.refreshCurrentTab();
            }
        }
    };

    private void reportBeautyTab(String reportKey, String tabId) {
        // If putting tab_id fails, the exception is only printed and the event is still sent,
        // without tab_id.
        JSONObject params = new JSONObject();
        try {
            params.put("tab_id", tabId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, a reportKey of "record" sends the event "record-BEAUTYSTICKER-TAB".
        AnalyticsUtil.reportEvent(reportKey + "-BEAUTYSTICKER-TAB", params);
    }


}
