/*
 * Plays one short video inside an item view through SVPlayer. load shows the thumbnail. prepare
 * sets state 1 and subscribes to AutoPlayEvent. preload buffers with autoplay off and sets state
 * 2. start either resumes that buffer or starts fresh, and sets state 3. While in state 3,
 * progress events that show enough buffer post AutoPlayEvent, so other prepared players begin
 * preloading. A null or pinned model hides the video and thumbnail and shows the delete icon. stop
 * resets the state and unsubscribes.
 */
package com.tencent.livemaster.live.uikit.plugin.shortvideo.player;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.R;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.ibg.voov.livecore.shortvideo.player.SVPlayer;
import com.tencent.livemaster.live.uikit.plugin.helper.ActivityUtils;
import com.tencent.livemaster.live.uikit.plugin.helper.DebugUtils;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * @Description 单个短视频播放器
 */
public class ShortVideoPlayer implements VideoLifecycle, ITXLivePlayListener{
    /**
     * When this is null, load passes 0 as the placeholder.
     */
    private PlaceholderProvider placeholderProvider;

    private ImageView roomBackground;

    private ImageView deleteIcon;

    private TXCloudVideoView videoView;

    private TXVodPlayConfig playConfig;

    /**
     * Set by load. reload replaces it only when its own video URL is empty.
     */
    private SVBaseModel currentModel;

    private Context context;

    private SVPlayer player;

    /**
     * 用于播放事件回调
     */
    private ITXLivePlayListener playListener;

    /**
     * @Description 播放器当前状态 0：初始化 1：已准备 2:预加载 3:开始播放
     */
    private int playState = 0;

    /**
     * Tracks whether the player's log overlay is shown. Each click of the log button flips it.
     */
    private boolean logEnabled;

    private View logButton;

    private View rootView;

    // 管理列表内自动播放事件的监听
    private EventListener<AutoPlayEvent> autoPlayListener = new EventListener<AutoPlayEvent>() {
        @Override
        public void onEvent(AutoPlayEvent event) {
            // Only a player in state 1 reacts. preload moves it to state 2, so later events do not
            // restart buffering.
            if (playState == 1){
                preload();
            }
        }
    };

    public ShortVideoPlayer(View rootView, ITXLivePlayListener playListener, PlaceholderProvider placeholderProvider){
        this.rootView = rootView;
        this.playListener = playListener;
        this.placeholderProvider = placeholderProvider;
        context = rootView.getContext();
        videoView = rootView.findViewById(R.id.video_view);
        roomBackground = rootView.findViewById(R.id.room_bkg);
        deleteIcon = rootView.findViewById(R.id.delete_icon);

        player = new SVPlayer(rootView.getContext());
        player.setPlayerView(videoView);
        playConfig = new TXVodPlayConfig();
        // When no external cache directory exists, neither the cache folder nor the item limit is
        // set.
        if (context.getExternalCacheDir() != null) {
            playConfig.setCacheFolderPath(context.getExternalCacheDir().getPath() + "/playVideo");
            playConfig.setMaxCacheItems(10);
        }

        player.setConfig(playConfig);
        // The player reports its events here, and onPlayEvent passes them on to playListener.
        player.setPlayListener(this);
        setupLogButton(DebugUtils.isDebug());
    }

    public void load(SVBaseModel svBaseModel) {
        // A model with the same id as the current one is ignored, so binding it again keeps the
        // thumbnail and the playback state.
        if (currentModel != null && currentModel.getId().equals(svBaseModel.getId())) {
            Logger.info("SV_DETAIL", "forbid to load same video again ! " + svBaseModel.getId());
            return;
        }
        currentModel = svBaseModel;
        // The thumbnail, scale and delete-icon hiding apply only when the summary has a non-empty
        // thumbnail URL. Otherwise the earlier view state stays.
        if (currentModel.getSummary()!=null && !StringUtil.isEmpty(currentModel.getSummary().getThumbnailUrl())) {
            deleteIcon.setVisibility(View.GONE);
            applyImageScale(roomBackground, currentModel.getSummary().getVideoWidth(), currentModel.getSummary().getVideoHeight());
            RequestOptions options = new RequestOptions().placeholder(placeholderProvider != null ? placeholderProvider.getPlaceholderResId() : 0);
            Glide.with(roomBackground).load(currentModel.getSummary().getThumbnailUrl()).apply(options).into(roomBackground);
        }
    }

    @Override
    public void reload(SVBaseModel model) {
        Logger.debug("SV_DETAIL", "SVBaseViewControl exec reload . ");
        // The pinned flag is copied before the check, so it updates even when the view is then
        // cleared.
        currentModel.setPinned(model.isPinned());
        if (clearIfInvalid(model)) {
            return;
        }
        // Only a current model with no video URL is swapped for the new one and started. Otherwise
        // playback goes on unchanged.
        if (StringUtil.isEmpty(currentModel.getVideoUrl())) {
            currentModel = model;
            start();
        }
    }

    /**
     * 需要显示删除视图的、使用删除视图代替空白页
     * @param model 待播放的视频
     * @return 若判定无需播放，则返回true
     */
    private boolean clearIfInvalid(SVBaseModel model) {
        // A non-null, unpinned model returns false and leaves the views alone. A null or pinned
        // model stops playback and shows the delete icon instead of the video.
        if (model != null && !model.isPinned()) {
            return false;
        }
        player.stopPlay(false);
        roomBackground.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        deleteIcon.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * 打开控制台
     */
    private void setupLogButton(boolean on) {
        // Log margins are set even when the debug button stays hidden.
        videoView.setLogMargin(50, 50, 50, 50);
        logButton = rootView.findViewById(R.id.btn_shortvideo_log);
        logButton.setVisibility(on ? View.VISIBLE : View.GONE);
        logButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    if(!logEnabled){
                        videoView.disableLog(false);
                        videoView.showLog(true);
                        logEnabled = true;
                    }else{
                        videoView.disableLog(true);
                        videoView.showLog(false);
                        logEnabled = false;
                    }
                }
                // Every click also shows the summary's video URL in a toast.
                Toast.makeText(context, currentModel.getSummary().getVideoUrl(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Forwarding comes first, so the listener sees every event before this class reacts.
        if (playListener != null) {
            playListener.onPlayEvent(event, param);
        }
        switch (event) {
            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                roomBackground.setVisibility(View.GONE);
                break;
            // When playback ends, the player is resumed instead of being left stopped.
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                player.resume();
                break;
            default:
                break;
        }
        // Buffer checks run only while this player is in state 3.
        if (playState == 3){
            if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                int playableDurationMS = param.getInt("EVT_PLAYABLE_DURATION_MS");//缓冲进度，单位毫秒
                int progMs = param.getInt("EVT_PLAY_PROGRESS_MS");
                int durMs = param.getInt("EVT_PLAY_DURATION_MS");

                // 缓冲超前足够多或已接近缓冲完毕时，通知已准备的播放器开始预加载
                if (durMs>0 && playableDurationMS > 0  && progMs > 0 && (playableDurationMS - progMs > 3000 || durMs - playableDurationMS < 1000)) {
                    EventBus.getInstance().post(new AutoPlayEvent());
                }
            }
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        if (playListener != null) {
            playListener.onNetStatus(status);
        }
    }

    @Override
    public void prepare(boolean autoPlay) {
        // A null or pinned model is neither prepared nor subscribed, and its state is left as it
        // was.
        if (currentModel == null || currentModel.isPinned()) {
            return;
        }
        roomBackground.setVisibility(View.VISIBLE);
        Logger.info("SV_DETAIL", "prepare:" + currentModel.getId() + ",autoPlay:" + autoPlay);
        // When autoPlay is true, start moves the state straight to 3, so this player's own
        // listener ignores AutoPlayEvent.
        playState = 1;
        if (autoPlay){
            start();
        }

        //当滑动到当前视频，监听点播缓冲进度，提前进行预加载
        EventBus.getInstance().register(AutoPlayEvent.class, autoPlayListener);
    }

    /**
     * Buffers the summary's video URL without playing it. A later start in state 2 resumes this
     * buffer instead of starting again.
     */
    public void preload(){
        if (currentModel == null || currentModel.getSummary() == null) {
            return;
        }
        player.setAutoPlay(false);
        updateRenderMode(currentModel.getSummary().getVideoWidth(), currentModel.getSummary().getVideoHeight());
        player.startPlay(currentModel.getSummary().getVideoUrl());
        Logger.info("SV_DETAIL", "preload:" + currentModel.getId());
        playState = 2;
    }

    @Override
    public void start() {
        if (currentModel != null) {
            Logger.info("SV_DETAIL", "start:" + currentModel.getId() + " url : " + currentModel.getVideoUrl());
        }
        // A null or pinned model is cleared here, so the checks below can use currentModel without
        // a null check.
        if (clearIfInvalid(currentModel)) {
            return;
        }
        // If the player is already playing, nothing changes, not even playState.
        if (isPlaying()){
            return;
        }
        if (currentModel.getSummary() == null) {
            return;
        }
        videoView.setVisibility(View.VISIBLE);
        // State 2 resumes the preloaded stream. Any other state sets the render mode and starts
        // the model's own video URL.
        if (playState == 2){
            player.setAutoPlay(true);
            player.resume();
        }else {
            updateRenderMode(currentModel.getSummary().getVideoWidth(), currentModel.getSummary().getVideoHeight());
            player.startPlay(currentModel.getVideoUrl());
        }
        playState = 3;
    }

    @Override
    public void pause() {
        if (currentModel != null) {
            Logger.info("SV_DETAIL", "pause:" + currentModel.getId());
        }
        player.pause();
        // The video view's pause and resume calls go along with the player's.
        videoView.onPause();
    }

    @Override
    public void resume() {
        if (currentModel != null) {
            Logger.info("SV_DETAIL", "resume:" + currentModel.getId());
        }
        player.resume();
        videoView.onResume();
    }

    @Override
    public void stop() {
        // Resetting to state 0 and unregistering keep this player from reacting to later
        // AutoPlayEvent posts.
        playState = 0;
        EventBus.getInstance().unregister(AutoPlayEvent.class, autoPlayListener);
        player.forceStop(false);
        player.stopPlay(false);
        if (currentModel != null) {
            Logger.info("SV_DETAIL", "stop:" + currentModel.getId());
        }
    }

    @Override
    public void destroy() {
        // destroy resets the state, calls onDestroy on the video view and force-stops with true,
        // where stop passes false.
        playState = 0;
        if (currentModel != null) {
            Logger.info("SV_DETAIL", "destroy:" + currentModel.getId());
        }
        if (videoView != null) {
            videoView.onDestroy();
        }
        player.forceStop(true);
    }

    public boolean isPlaying(){
        // A null player counts as not playing.
        return player == null ? false : player.isPlaying();
    }

    /**
     * 根据视频宽高设置视频渲染模式
     * @param width 视频宽
     * @param height 视频高
     */
    private void updateRenderMode(int width, int height) {
        // When the context is no longer alive, the render mode is left unchanged.
        if (!ActivityUtils.isContextAlive(context)) {
            return;
        }
        if (width > 0 && height > 0 ) {
            // 1080x1920 gives 1.78, which is at least 1.5, so mode 0. 1920x1080 gives 0.5625, so
            // mode 1. An unknown size also gives mode 0.
            float rate = height / (float) width;
            if (rate >= 1.5) {
                player.setRenderMode(0);

            } else {
                player.setRenderMode(1);
            }

        } else {
            player.setRenderMode(0);
        }
    }

    public void applyImageScale(ImageView imageView, int width, int height) {
        // Uses the same 1.5 cutoff as updateRenderMode. 720x1280, or an unknown size, crops to
        // fill the view. 1280x720 fits entirely.
        if (width <= 0 || height <= 0 || height / (float) width >= 1.5) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }
}
