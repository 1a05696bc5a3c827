/*
 * Stacks two full-size gift players, a web one and a video one, and sends each play, hide or stop
 * request to the matching player. Both players are built and added in the constructor. bindHost
 * must run before playback: it creates the controller with this container as its player and hands
 * the host to both plugins. release tears down the controller's listeners and both plugins and
 * removes the child views. After that the plugin fields are null, so the play and stop methods do
 * nothing.
 */
package com.tencent.livemaster.live.uikit.plugin.luxurygift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.live.model.RoomInfo;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;
import com.tencent.livemaster.live.uikit.plugin.luxurygift.controller.LuxuryGiftController;
import com.tencent.livemaster.live.uikit.plugin.luxurygift.view.h5.WebGiftPlugin;
import com.tencent.livemaster.live.uikit.plugin.luxurygift.view.video.view.VideoGiftPlugin;

/**
 * 礼物播放插件容器，负责统一作为入口，分配不同类型的礼物给不同的播放器
 */

public class LuxuryGiftContainer extends RelativeLayout implements LuxuryGiftPlayer {

    private WebGiftPlugin webPlugin;
    private VideoGiftPlugin videoPlugin;
    private LuxuryGiftController giftController;

    public LuxuryGiftContainer(Context context) {
        this(context, null);
    }

    public LuxuryGiftContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuxuryGiftContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPlugins();
    }

    /**
     * 初始化不同类型的礼物播放插件
     */
    private void initPlugins() {
        // The web plugin is added first, so the video plugin added after it draws above it when
        // both are visible.
        webPlugin = new WebGiftPlugin(getContext());
        LayoutParams webParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webPlugin.setLayoutParams(webParams);
        addView(webPlugin);

        videoPlugin = new VideoGiftPlugin(getContext());
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoPlugin.setLayoutParams(videoParams);
        addView(videoPlugin);
    }

    /**
     * 绑定直播间，接收直播间数据得到礼物信息，需要把直播信息传递给不同的播放器
     * @param host
     */
    public void bindHost(LivePluginHost host) {
        // The controller gets this container as its LuxuryGiftPlayer, together with the host.
        giftController = new LuxuryGiftController(this, host);
        videoPlugin.setup(host);

        webPlugin.attach(host);
    }

    /*
        webPlugin直接封装好播放逻辑，videoPlugin由presenter实际触发播放，并在回调中进行继续送下一个动作
     */

    @Override
    public void playH5Gift(RoomInfo roomInfo) {
        // The web plugin is made visible here and hidden only by hideH5Gift. The null checks turn
        // calls made after release into no-ops.
        if (webPlugin != null && roomInfo != null) {
            Logger.info("LUXURY_GIFT_EVENT", " play H5 luxury gift" + "_ID : " + roomInfo.giftCount);
            webPlugin.setVisibility(View.VISIBLE);
            webPlugin.showGift(roomInfo);
        }
    }

    @Override
    public void hideH5Gift() {
        if (webPlugin != null) {
            webPlugin.setVisibility(View.GONE);
        }
    }

    @Override
    public void playVideoGift(RoomInfo roomInfo) {
        if (videoPlugin != null && roomInfo != null) {
            Logger.info("LUXURY_GIFT_EVENT", " play video luxury gift_ID : " + roomInfo.giftCount);
            videoPlugin.showGift(roomInfo);
        }
    }

    @Override
    public void stopVideoGift() {

        if (videoPlugin != null) {
            // Stopping goes through the video plugin's presenter instead of hiding a view as
            // hideH5Gift does.
            videoPlugin.stopPresenter();
        }
    }

    /**
     * Each part is nulled after release, so a second call skips it and only removes views again.
     */
    public void release() {
        if (giftController != null) {
            giftController.unregisterListeners();
            giftController = null;
        }
        if (webPlugin != null) {
            webPlugin.release();
            webPlugin = null;
        }
        if (videoPlugin != null) {
            videoPlugin.reset();
            videoPlugin = null;
        }
        removeAllViews();
    }

}
