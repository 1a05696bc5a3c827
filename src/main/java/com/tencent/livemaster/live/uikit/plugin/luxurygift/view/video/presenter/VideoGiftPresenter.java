/*
 * Drives a GiftPlayer for video gifts and turns its callbacks into view updates and GiftNextEvent
 * posts on the event bus. play looks up the gift resource, starts the video file under its save
 * path and shows the nameplate for the resource's set time. A missing resource, completion,
 * failure and the view turning visible each post GiftNextEvent. release drops the view and player,
 * after which play returns at once.
 */
package com.tencent.livemaster.live.uikit.plugin.luxurygift.view.video.presenter;

import android.util.Log;
import android.view.View;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.gift.HonorResourceModel;
import com.tencent.ibg.voov.livecore.live.model.RoomInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.live.uikit.plugin.luxurygift.manager.event.GiftNextEvent;
import com.tencent.livemaster.live.uikit.plugin.luxurygift.view.video.view.VideoGiftPluginView;
import com.tencent.qgame.component.supergiftplayer.GiftPlayer;
import com.tencent.qgame.component.supergiftplayer.utils.LogListener;

import java.io.File;

/**
 * 基于GiftPlayer库进行实现，如果礼物没有视频，发出Next事件
 */

public class VideoGiftPresenter implements VideoGiftController {

    private static final String TAG = VideoGiftPresenter.class.getSimpleName();
    private VideoGiftPluginView videoView;
    private GiftPlayer player;

    public VideoGiftPresenter(VideoGiftPluginView view) {
        videoView = view;
        initPlayer();
    }

    /**
     * 初始化播放器
     */
    public void initPlayer() {
        setupLogListener();
        // This presenter is passed as the player's callback, so the onVideo and onFailed methods
        // below receive its events. The player draws into the view's gift surface.
        player = new GiftPlayer(videoView.getViewContext(), this, true);
        player.setGiftView(videoView.getGiftView());
        player.setSplitOrien(1);
    }

    @Override
    public void pause() {
        Logger.debug(TAG, "onPause : ");
        // Stops playback outright rather than pausing it, and hides the nameplate too.
        player.stopPlay();
        if (videoView != null) {
            videoView.hideNameplate();
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.stopPlay();
        }
        // Once both are null, play returns on the null view. The callbacks skip view updates, but
        // onVideoComplete and onFailed still post GiftNextEvent.
        videoView = null;
        player = null;
    }

    @Override
    public void play(final RoomInfo info) {
        if (videoView == null) {
            return;
        }
        // When gifts are disabled on the view, nothing plays and no next event is posted.
        if (!videoView.isGiftEnabled()) {
            return;
        }
        HonorResourceModel giftInfo = LiveServiceLocator.getGiftResourceLoader().getHonorResource(info.giftCount);

        // With no resource the player is not touched, and the gift is skipped by posting the next
        // event.
        if (giftInfo == null) {
            EventBus.getDefault().post(new GiftNextEvent());
            return;
        }
        Logger.info(TAG, "video path : " + giftInfo.getSavePath() + File.separator + giftInfo.video);
        // Example: save path "x" and video "v.mp4" give the file x/v.mp4 with Android's "/"
        // separator.
        player.startPlay(new File(giftInfo.getSavePath() + File.separator + giftInfo.video));

        float time = giftInfo.getNameplateShowTime();
        // The time is read as seconds, converted to milliseconds and truncated: 2.5 gives 2500,
        // and 0.0015 gives 1.
        videoView.showNameplate(info, giftInfo, (int) (time * 1000));
    }


    @Override
    public void onVideoRender(int frameIndex) {

    }

    @Override
    public void onVideoComplete() {
        Logger.debug(TAG, "onVideoComplete : ");
        if (videoView != null) {
            videoView.hideGift();
        }
        // 动作执行完毕以后，发送一个消息通知下一个礼物的播放
        EventBus.getDefault().post(new GiftNextEvent());
    }

    @Override

    public void onVideoDestroy() {
        // Hides the gift but posts no next event, unlike completion and failure.
        Logger.debug(TAG, "onVideoDestroy ! ");
        if (videoView != null) {
            videoView.hideGift();
        }
    }

    @Override
    public void onFailed(int code, String info, int extra) {
        // code ERROR_TYPE
        Logger.info("LUXURY_GIFT_EVENT", " video luxury gift play fail with info : " + info);
        if (videoView != null) {
            videoView.hideGift();
        }
        EventBus.getDefault().post(new GiftNextEvent());
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // 界面不可见 ， 播放 裸动作途中进入后台
        boolean isShow = visibility == View.VISIBLE;
        Logger.info(TAG, "onVisibilityChanged : " + isShow);
        // INVISIBLE only hides the nameplate, VISIBLE only posts GiftNextEvent, and GONE does
        // neither.
        if (visibility == View.INVISIBLE) {
            if (videoView != null) {
                videoView.hideNameplate();
            }
        }

        if (visibility == View.VISIBLE) {
            EventBus.getDefault().post(new GiftNextEvent());
        }
    }

    private void setupLogListener() {
        // Sets a static listener on GiftPlayer that forwards messages to Logcat under this class's
        // tag and ignores the player's own tag.
        GiftPlayer.setLogListener(new LogListener() {

            @Override
            public void d(String tag, String msg) {
                Log.d(TAG, msg);
            }

            @Override
            public void i(String tag, String msg) {
                Log.i(TAG, msg);
            }

            @Override
            public void e(String tag, String msg) {
                Log.e(TAG, msg);
            }
        });
    }
}
