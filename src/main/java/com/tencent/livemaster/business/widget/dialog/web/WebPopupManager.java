/*
 * Turns pushed business messages into web popup views. The constructor registers a listener on the
 * event bus. For business ids 3001 and 3002, the listener records the message's pushId as the
 * current widget id and builds a WebPopupView from the extra data. It keeps the view in a map
 * under a fresh key until the view reports it has been shown. getWidgetId returns the pushId of
 * the latest such message, or null before any.
 */
package com.tencent.livemaster.business.widget.dialog.web;

import android.view.View;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.utils.RandomUtil;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.notify.push.BizMsgEvent;
import com.tencent.livemaster.business.widget.dialog.PopupBaseView;
import com.tencent.livemaster.business.widget.dialog.WebPopupView;

import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * web 弹窗管理
 */
public class WebPopupManager extends RequestManager implements WidgetIdProvider {

    private final String tag = WebPopupManager.class.getSimpleName();
    private String pageUrl = null;
    /**
     * Holds a reference to each created popup until its onShown callback removes it by key.
     */
    private ConcurrentHashMap<String, View> popupViews = new ConcurrentHashMap<>();

    public WebPopupManager() {
        // Java initialises the eventListener field before the constructor body runs, so it is not
        // null here even though it is declared below.
        EventBus.getInstance().register(BizMsgEvent.class, eventListener);
    }

    private EventListener<BizMsgEvent> eventListener = new EventListener<BizMsgEvent>() {
        @Override
        public void onEvent(BizMsgEvent bizMsgEvent) {
            // bizid is trimmed and parsed as an int. Only 3001 and 3002 create a popup, and other
            // ids are ignored.
            if (isPopupBizId(Integer.valueOf(bizMsgEvent.bizid.trim()))) {
                final int key1 = Integer.valueOf(bizMsgEvent.bizid.trim());
                pageUrl = bizMsgEvent.pushId;
                Logger.info("PUSH_WEB_MESSAGE", " popweb  bizId ："+key1 + "  extra : " + bizMsgEvent.extra);

                // The key is the current time in milliseconds followed by a random number, so two
                // popups created in the same millisecond still get distinct keys in most cases.
                final String key = "" + System.currentTimeMillis()
                        + RandomUtil.nextRandomInt(1000000);
                WebPopupView webPopupView = new WebPopupView(CustomApplication.getInstance(),
                        key1, bizMsgEvent.extra, new PopupBaseView.ShowCallback() {
                    @Override
                    public void onShown() {
                        if (popupViews.containsKey(key)) {
                            popupViews.remove(key);
                        }
                    }
                });
                popupViews.put(key, webPopupView);
            }
        }
    };

    private boolean isPopupBizId(int key) {
        return key == 3001 ||
                key == 3002;
    }

    @Override
    public String getWidgetId() {
        return pageUrl;
    }
}
