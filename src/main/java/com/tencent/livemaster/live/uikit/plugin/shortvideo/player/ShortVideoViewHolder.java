/*
 * RecyclerView item holder that pairs a plugin with a ShortVideoPlayer on the same item view. Each
 * lifecycle call goes to the plugin first and then to the player. The player's play events reach
 * the plugin through this holder. The plugin's toggle requests are served by the player, and the
 * player's placeholder requests by the plugin.
 */
package com.tencent.livemaster.live.uikit.plugin.shortvideo.player;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.livemaster.live.uikit.R;
import com.tencent.rtmp.ITXLivePlayListener;

/**
 * @Description 短视频列表ViewHolder
 */
public class ShortVideoViewHolder extends RecyclerView.ViewHolder implements VideoLifecycle, PlaceholderProvider, PlayToggle, ITXLivePlayListener {
    public static final String TAG = ShortVideoViewHolder.class.getSimpleName();

    private ShortVideoPlayer player;

    private BaseShortVideoPlugin plugin;

    public ShortVideoViewHolder(View itemView, BaseShortVideoPlugin plugin) {
        super(itemView);
        this.plugin = plugin;
        // The toggle callback is set before inflateInto, so it already exists when onPluginCreated
        // runs.
        plugin.setToggleCallback(this);
        plugin.inflateInto((RelativeLayout) itemView.findViewById(R.id.plugin_layout));
        // The player is built after the plugin is inflated. This holder serves as both its play
        // listener and its placeholder provider.
        player = new ShortVideoPlayer(itemView, this, this);
    }

    /**
     * Updates the plugin each time. player.load ignores a model whose id matches the current one.
     */
    public void refresh(SVBaseModel model){
        plugin.onUpdate(model);
        player.load(model);
    }

    public void bind(SVBaseModel model, int position, int size){
        plugin.onBind(model, position, size);
        player.load(model);
    }

    @Override
    public void prepare(boolean autoPlay) {
        plugin.prepare(autoPlay);
        player.prepare(autoPlay);
    }

    @Override
    public void start() {
        plugin.start();
        player.start();
    }

    @Override
    public void pause() {
        plugin.pause();
        player.pause();
    }

    @Override
    public void resume() {
        plugin.resume();
        player.resume();
    }

    @Override
    public void reload(SVBaseModel model) {
        plugin.reload(model);
        player.reload(model);
    }

    @Override
    public void stop() {
        plugin.stop();
        player.stop();
    }

    @Override
    public void destroy() {
        plugin.destroy();
        player.destroy();
    }

    @Override
    public void onPlayEvent(int i, Bundle bundle) {
        if (plugin != null)
            plugin.onPlayEvent(i, bundle);
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public boolean togglePlay() {
        // Returns true when playback was resumed and false when it was paused.
        if (player.isPlaying()){
            player.pause();
            return false;
        }else {
            player.resume();
            return true;
        }
    }

    @Override
    public int getPlaceholderResId() {
        // Returns 0 when there is no plugin.
        return plugin == null ? 0 : plugin.getPlaceholderResId();
    }
}
