/*
 * Fetches banner popup data from the server and turns each usable response into a
 * PopupBannerPresenter, which loads and queues the popup. The request carries the per-user
 * timestamp that PopupBannerPresenter stores when a banner shows. Going to the background instead
 * drops pending banner records from liveListQueue.
 */
package com.tencent.livemaster.business.popup.center;


import com.tencent.ibg.livemaster.pb.PBPopUp;
import com.tencent.ibg.tcbusiness.appstate.AppStateListener;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.popup.model.PopupInfo;
import com.tencent.livemaster.business.popup.model.PopupRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Requests popup info on every return to the foreground and registers itself with AppStateManager
 * on construction.
 */
public class PopupInfoFetcher extends RequestManager implements AppStateListener, PopupFetchable {

    public PopupInfoFetcher() {
        AppStateManager.getInstance().addListener(this);
    }

    @Override
    public void fetch() {
        String key = "popup_request_timestamp" + ServiceLocator.getLoginService().getUid();
        // 0 when the user has never been shown a banner; the same key is written in
        // PopupBannerPresenter.onPopupShow.
        int canShowTimestamp = StoreManager.getInt(key, 0);
        PBPopUp.GetPopUpInfoReq request = new PBPopUp.GetPopUpInfoReq();
        request.item_ts.set(canShowTimestamp);
        // Timeout and error are ignored, so a failed request yields no popup until the next return
        // to the foreground.
        sendRequest(request, 65282, 32, new ResponseCallback() {
            @Override
            public void onTimeout() {

            }

            @Override
            public void onError(int errCode) {

            }

            @Override
            public void onData(byte[] bytes) {
                handleResponse(bytes);
            }
        });
    }

    private void handleResponse(byte[] bytes) {
        PBPopUp.GetPopUpInfoRsp getPopUpInfoRsp = new PBPopUp.GetPopUpInfoRsp();
        try {
            getPopUpInfoRsp.mergeFrom(bytes);
            // A zero item timestamp or an empty logo means there is nothing to show; a parse
            // failure is caught and printed, which also shows nothing.
            if (getPopUpInfoRsp.param.item_ts.get() != 0 && !StringUtil.isEmpty(getPopUpInfoRsp.param.logo.get())) {
                PopupInfo popupInfo = new PopupInfo(getPopUpInfoRsp.param.logo.get(),
                        getPopUpInfoRsp.param.jump_action.get(),
                        getPopUpInfoRsp.param.item_ts.get());
                PopupBannerPresenter presenter = new PopupBannerPresenter(popupInfo);
                presenter.loadAndShow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAppStateChange(boolean onForeground) {
        if (onForeground) {
            fetch();
        } else {
            // remove list popup
            PriorityBlockingQueue queue = ServiceLocator.getPopupQueueManager().getQueue("liveListQueue");
            if (queue != null) {
                Iterator<PopupRecord> iterator = queue.iterator();
                List<PopupRecord> removeItems = new ArrayList<>();
                while (iterator.hasNext()) {
                    PopupRecord record = iterator.next();
                    // Matches the view tag that PopupBannerPresenter sets, so only banner records
                    // are dropped; only liveListQueue is scanned.
                    if ("POPUP_TAG_EVENT".equals(record.getPopup().getViewTag())) {
                        removeItems.add(record);
                    }
                }
                // Matches are collected first and removed afterwards; each queue.remove call drops
                // one equal element.
                for (int i = 0; i < removeItems.size(); i++) {
                    queue.remove(removeItems.get(i));
                }
            }
        }
    }
}
