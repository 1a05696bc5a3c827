/*
 * Wraps the sticker picker dialog and, while alive, re-posts the stored sticker choice on the
 * event bus. The constructor builds the dialog and registers a listener for StickerInfo events,
 * and show opens the dialog. release dismisses the dialog and unregisters the listener, so each
 * plugin needs a release call to stop receiving events. A StickerInfo that arrives while the
 * dialog is closed makes the listener read the saved selection from StoreManager and post it as a
 * StringPair.
 */
package com.tencent.livemaster.business.shortvideo.record.ui.plugin;

import android.support.v4.app.FragmentManager;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.live.media.MediaModels;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoStickerApi;
import com.tencent.livemaster.business.shortvideo.record.ui.ShortVideoStickerDialogFragment;

public class StickerPlugin {

    public static final String TAG = StickerPlugin.class.getSimpleName();

    private ShortVideoStickerDialogFragment stickerDialog;
    private FragmentManager fragmentManager;


    public StickerPlugin(FragmentManager fragmentManager, String recordAnchorId) {
        this.fragmentManager = fragmentManager;
        stickerDialog = ShortVideoStickerDialogFragment.newInstance(fragmentManager, recordAnchorId);
        // stickerListener is a field initializer, which runs before this constructor body, so the
        // listener registered here is never null.
        EventBus.getInstance().register(ShortVideoStickerApi.StickerInfo.class, stickerListener);
    }

    public void show() {
        if (null != stickerDialog) {
            stickerDialog.show(fragmentManager, "short_video_prop");
        }
    }

    public void release() {
        Logger.debug(TAG, " StickerPlugin unInit .");
        // Dismisses only when the dialog is attached to a fragment manager, and allows state loss
        // so release still works after the host has saved its state.
        if (stickerDialog != null && stickerDialog.getFragmentManager() != null) {
            stickerDialog.dismissAllowingStateLoss();
        }
        EventBus.getInstance().unregister(ShortVideoStickerApi.StickerInfo.class, stickerListener);

    }

    /**
     * 贴纸选择监听
     */
    private EventListener<ShortVideoStickerApi.StickerInfo> stickerListener = new EventListener<ShortVideoStickerApi.StickerInfo>() {
        @Override
        public void onEvent(ShortVideoStickerApi.StickerInfo message) {
            if (message != null) {
                if (stickerDialog.getDialog() != null && stickerDialog.getDialog().isShowing()) {// 弹出框已经显示了，都不用处理了
                    return;
                }
                // Two-step lookup: a fixed key gives the selected id, and "sticker" plus that id
                // gives the sticker value; nothing is posted when that value is empty.
                String materiaId = StoreManager.getString("SV_STICKER_SELECTED_MATRRIA", "");
                String sticker = StoreManager.getString("sticker" + materiaId, "");
                if (!StringUtil.isEmpty(sticker)) {
                    MediaModels.StringPair stickerPair = new MediaModels.StringPair();
                    // first carries the sticker value, and second carries the id it was stored
                    // under.
                    stickerPair.first = sticker;
                    stickerPair.second = materiaId;
                    EventBus.getInstance().post(stickerPair);
                }
            }
        }

    };
}
