/*
 * Hosts a horizontal sticker picker. After inflation it builds a StickerAdapter over the sticker
 * API's list, installs its own select listener, and subscribes to StickerInfo events on the event
 * bus until detached. A selection writes the sticker path and id into the BeautyParams given to
 * bind, saves the choice in BeautyPrefs, and forwards the params to the bound listener with type
 * 6, along with an analytics event. Download events refresh the matching row and report failures.
 * bind must have supplied params before any selection, since the select listener writes into them
 * without a null check.
 */
package com.tencent.livemaster.business.beauty.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.beauty.util.BeautyPrefs;
import com.tencent.livemaster.business.live.anchor.LiveAnchorActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoStickerApi;
import com.tencent.livemaster.business.shortvideo.common.model.StickerViewModel;
import com.tencent.livemaster.business.shortvideo.record.ui.ShortVideoRecordActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautyStickerLayout extends RelativeLayout {
    private StickerAdapter adapter;
    private View materialRecyclerView;
    private BeautyParams beautyParams;
    private BeautyParamsListener listener;
    private List<StickerViewModel> stickers = new ArrayList<>();
    private int scrollPosition = 0;

    /**
     * Each event is matched against every row by local path, so a name shared by several rows
     * refreshes all of them, and an empty or null name matches nothing. A count of -1 is reported
     * as a failed download.
     */
    private EventListener<ShortVideoStickerApi.StickerInfo> stickerEventSubscriber = new EventListener<ShortVideoStickerApi.StickerInfo>() {

        @Override
        public void onEvent(ShortVideoStickerApi.StickerInfo stickerInfo) {
            if (stickerInfo != null) {
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (!StringUtil.isEmpty(stickerInfo.name) && stickerInfo.name.equals(adapter.getItem(i).getLocalPath())) {
                        adapter.notifyItemChanged(i);
                        if (stickerInfo.count == -1) {
                            reportDownloadFailed(stickerInfo.name);
                        }
                    }
                }
            }
        }
    };

    public StickerAdapter.StickerSelectListener stickerSelectListener = new StickerAdapter.StickerSelectListener() {
        @Override
        public void onStickerSelected(StickerViewModel sticker) {
            // The entry whose local path is video_none clears the sticker, setting the path to an
            // empty string and the id to null. Any other entry stores its download URL as the path
            // and its local path as the id.
            beautyParams.stickerPath = "video_none".equals(sticker.getLocalPath()) ? "" : sticker.getDownloadUrl();
            beautyParams.stickerId = "video_none".equals(sticker.getLocalPath()) ? null : sticker.getLocalPath();
            // The preference is saved even with no listener bound; only the callback and the
            // analytics report depend on one.
            BeautyPrefs.setStickerMaterial(sticker.getLocalPath());
            if (null != listener) {
                listener.onBeautyParamsChange(beautyParams, 6);
                reportStickerSelected(sticker.getLocalPath());
            }
        }
    };

    public BeautyStickerLayout(Context context) {
        super(context);
    }

    public BeautyStickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeautyStickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        materialRecyclerView = findViewById(R.id.material_recycler_view);

        RecyclerView recyclerView = (RecyclerView) materialRecyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        initAdapter();
        adapter.setListener(stickerSelectListener);
        recyclerView.setAdapter(adapter);
        // scrollPosition holds the value initAdapter took from getStickerCount.
        recyclerView.scrollToPosition(scrollPosition);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Paired with the unsubscribe in onDetachedFromWindow.
        EventBus.getInstance().subscribe(ShortVideoStickerApi.StickerInfo.class, stickerEventSubscriber);
    }

    /**
     * 下载贴纸失败统计
     */
    private void reportDownloadFailed(String materialid) {
        // The page prefix depends on which activity is the bound listener; any other listener
        // leaves it empty, giving an event name of -BEAUTYSTICKER-DOWNLOADFAILED.
        String pages = "";
        if (listener instanceof ShortVideoRecordActivity) {
            pages = "SHORTVIDEORECORDPAGE";
        } else if (listener instanceof LiveAnchorActivity) {
            pages = "ANCHORPAGE";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("materialid", materialid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsUtil.reportEvent(pages + "-BEAUTYSTICKER-DOWNLOADFAILED", jsonObject);
    }

    /**
     * 选取美妆 贴纸统计
     */
    private void reportStickerSelected(String materialid) {
        String pages = "";
        // Unlike the failure report, nothing is sent when no listener is bound.
        if (null != listener) {
            if (listener instanceof ShortVideoRecordActivity) {
                pages = "SHORTVIDEORECORDPAGE";
            } else if (listener instanceof LiveAnchorActivity) {
                pages = "ANCHORPAGE";
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("materialid", materialid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AnalyticsUtil.reportEvent(pages + "-BEAUTYSTICKER-ITEM", jsonObject);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getInstance().unsubscribe(ShortVideoStickerApi.StickerInfo.class, stickerEventSubscriber);
        super.onDetachedFromWindow();
    }

    private void initAdapter() {
        if (adapter == null) {
            // The list is fetched only while still empty, and the adapter is built once, so later
            // calls reuse it.
            if (stickers.size() == 0) {
                stickers = ServiceLocator.getShortVideoStickerApi().getStickers();
                scrollPosition = ServiceLocator.getShortVideoStickerApi().getStickerCount();
            }
            // The adapter keeps this same list reference, so the setDownloaded changes it makes
            // show up in this field too.
            adapter = new StickerAdapter(stickers);
        }
    }

    /**
     * Must run before a sticker is selected; the listener also decides the analytics page prefix.
     */
    public void bind(BeautyParams params, BeautyParamsListener listener) {
        beautyParams = params;
        this.listener = listener;
    }
}
