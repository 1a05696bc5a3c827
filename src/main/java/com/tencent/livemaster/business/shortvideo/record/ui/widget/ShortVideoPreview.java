/*
 * Wraps a TXVodPlayer to show a paused preview of a local video at a chosen position, then play,
 * pause, resume and seek it while tracking a PlayState. setSourcePath and setResumePosition must
 * be called before attachPlayerView, which binds the view, applies the config and starts playback
 * at once. On the first I-frame event, onPrepared pauses, seeks to the resume position and sets
 * PAUSED, after which play() can start. Every player event and network status bundle is passed on
 * to the optional PlayListener.
 */
package com.tencent.livemaster.business.shortvideo.record.ui.widget;

import android.content.Context;
import android.os.Bundle;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class ShortVideoPreview implements ITXLivePlayListener {

    private Context context;
    private TXVodPlayConfig playConfig = null;
    private TXVodPlayer player = null;
    private TXCloudVideoView playerView;
    private String sourcePath;
    private float resumePosition;
    private PlayListener listener;
    private PlayState state = PlayState.UNINITED;

    public ShortVideoPreview(Context context){
        this.context = context;
        player = new TXVodPlayer(context);
        playConfig = new TXVodPlayConfig();
        // The config only takes effect when attachPlayerView applies it with setConfig, before
        // startPlay.
        playConfig.setEnableAccurateSeek(false);  // 关闭精准 seek
    }

    public void attachPlayerView(TXCloudVideoView videoView, int renderMode){
        playerView = videoView;
        playerView.setClickable(false);

        player.setPlayerView(videoView);
        player.setPlayListener(this);
        player.enableHardwareDecode(false);
        player.setRenderRotation(0);
        player.setRenderMode(renderMode);
        player.setConfig(playConfig);

        prepareFirstFrame();
    }

    public void setSourcePath(String sourcePath){
        this.sourcePath = sourcePath;
    }

    public void setResumePosition(float position){
        this.resumePosition = position;
    }

    public void setPlaybackRate(float rate){
        player.setRate(rate);
    }

    /**
     * Acts only from PREPARED or PAUSED. From UNINITED it returns false, for example before the
     * first frame arrives or after stop.
     */
    public boolean play(){
        if (state == PlayState.PREPARED || state == PlayState.PAUSED){
            player.resume();
            state = PlayState.PLAYING;
            return true;
        }
        return false;
    }

    public boolean pause(){
        if (player != null && state == PlayState.PLAYING){
            player.pause();
            state = PlayState.PAUSED;
            return true;
        }
        return false;
    }

    public void resume(){
        if (player != null && state == PlayState.PAUSED){
            player.resume();
            state = PlayState.PLAYING;
        }
    }

    /**
     * Detaches this object as the player's listener, so no more events reach the PlayListener, and
     * play() returns false until attachPlayerView runs again.
     */
    public void stop(boolean clearLastImg){
        Logger.info("ShortVideoPreview","pausePlay state = " + state );
        if (player != null){
            player.setPlayListener(null);
            player.stopPlay(clearLastImg);
            state = PlayState.UNINITED;
        }
    }

    public void seekTo(float position){
        // Seeking to exactly 0 while not playing marks the state PREPARED so that play() can
        // resume. A running playback stays PLAYING, and other positions leave the state unchanged.
        if (position == 0 && state != PlayState.PLAYING){
            state = PlayState.PREPARED;
        }
        if (player != null){
            player.seek(position);
        }
    }

    public void setMute(boolean value){
        if (player != null){
            player.setMute(value);
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        switch (event){
            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                    onPrepared();   // 拿到首帧后暂停并 seek 到指定位置
                    break;
            default:
                break;
        }

        // Forwarding comes after the internal handling, so on the first frame the listener already
        // sees the state as PAUSED.
        if (listener != null){
            listener.onPlayEvent(event, param);
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        if (listener != null){
            listener.onNetStatus(bundle);
        }
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    private boolean prepareFirstFrame() {
        Logger.info("ShortVideoPreview", "prepareFirstFrame");
        // Plays whatever sourcePath holds at this moment and reports true when startPlay returns
        // 0.
        return player.startPlay(sourcePath) == 0;
    }

    private void onPrepared(){
        if (player != null){
            Logger.info("ShortVideoPreview", "onPrepared");
            player.pause();
            player.seek(resumePosition);
            this.state = PlayState.PAUSED;
        }
    }

    public PlayState getState(){
        return state;
    }

    /**
     * UNINITED lasts until the first frame arrives or after stop, and PREPARED is reached only
     * through seekTo(0).
     */
    public enum PlayState{
        UNINITED,
        PREPARED,
        PLAYING,     // 页面和播放器播放状态
        PAUSED
    }

}
