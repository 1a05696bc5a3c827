/*
 * Album-detail variant of the base short-video page. After the base views are bound, it replaces
 * the close button with an album toolbar and back button, and it always hides the album button. On
 * each bind and reload it shows the album title and the video's 1-based position in the album. It
 * also keeps an AlbumCardPlugin in step with the page lifecycle: the card gets onStop when the
 * page becomes visible, starts or resumes, and onStart when the page pauses or stops. Exit
 * reporting replaces playback reporting as the config.
 */
package com.tencent.livemaster.business.shortvideo.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVAlbumInfo;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.report.ShortVideoExitReporter;
import com.tencent.livemaster.business.shortvideo.watch.plugin.AlbumCardPlugin;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.callback.ShortVideoCallback;

public class ShortVideoDetailPlugin extends ShortVideoBasePlugin {

    private AlbumCardPlugin sharePlugin;

    public ShortVideoDetailPlugin() {
        // Sets the inherited display mode before the plugin is created.
        displayMode = 1;
    }

    @Override
    protected void onPluginCreated() {
        super.onPluginCreated();
        // The views exist only after super.onPluginCreated has bound them, so the base call must
        // come first.
        closeButton.setVisibility(View.GONE);
        albumToolbar.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Base handling runs first; back_btn is not handled there, so it reaches the switch below.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_btn:
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void reload(SVBaseModel model) {
        // The album info comes from the incoming model, but the card is given this.model. The two
        // differ when the incoming model is pinned, because the base reload then keeps the current
        // model.
        super.reload(model);
        updateAlbumInfo();
        if (sharePlugin != null) {
            sharePlugin.setAlbumInfo(model.getAlbumInfo());
            sharePlugin.setModel(this.model);
        }
    }

    @Override
    protected void onUpdate(SVBaseModel model) {
        super.onUpdate(model);
        if (albumImage != null) {
            // Hidden after every update, whatever initPlugins decided for it.
            albumImage.setVisibility(View.GONE);
        }
    }

    private void updateAlbumInfo() {
        if (model != null && model.getAlbumInfo() != null) {
            albumTitle.setText(model.getAlbumInfo().getTitle());
            int index = indexOfVideo(model.getId(), model.getAlbumInfo());
            if (index >= 0) {
                // Shows a 1-based position: an id at index 2 of 5 album ids gives "(3/5)". An id
                // missing from the list leaves the previous index text in place.
                albumIndex.setText("(" + (index + 1) + "/" + model.getAlbumInfo().getVideoIds().size() + ")");
            }
        }
    }

    /**
     * Returns -1 for a null or empty id list, and otherwise follows List.indexOf, which also
     * returns -1 when the id is absent.
     */
    private int indexOfVideo(String videoId, SVAlbumInfo albumInfo) {
        if (!CollectionUtil.isNullOrEmpty(albumInfo.getVideoIds())) {
            return albumInfo.getVideoIds().indexOf(videoId);
        }
        return -1;
    }

    @Override
    protected void onBind(SVBaseModel model, int pos, int total) {
        super.onBind(model, pos, total);
        updateAlbumInfo();
        initAlbumCardPlugin();
    }

    private void initAlbumCardPlugin() {
        if (sharePlugin == null) {
            // The card is created once with the album info of the first bound model; later binds
            // only change its model.
            sharePlugin = new AlbumCardPlugin(pluginView, context, model.getAlbumInfo());
            sharePlugin.setSharePrefix("SHORTVIDEODETAIL-SHAREBTN");
        }
        sharePlugin.setModel(model);
    }

    @Override
    public void prepare(boolean visible) {
        super.prepare(visible);
        if (visible && sharePlugin != null) {
            sharePlugin.onStop();
        }
    }

    @Override
    public void start() {
        super.start();
        if (sharePlugin != null) {
            sharePlugin.onStop();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (sharePlugin != null) {
            sharePlugin.onStart();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (sharePlugin != null) {
            sharePlugin.onStop();
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (sharePlugin != null) {
            sharePlugin.onStart();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregisters and drops the card so that the destroyed page holds no reference to it.
        if (sharePlugin != null) {
            sharePlugin.unregisterEvents();
            sharePlugin = null;
        }
    }

    @Override
    protected ShortVideoCallback createConfig() {
        return new ShortVideoExitReporter();
    }

    @Override
    public void onPlayEvent(int eventId, Bundle param) {
        super.onPlayEvent(eventId, param);
        switch (eventId) {
            // Besides the share guide shown by the base class, event 2006 reports a click for the
            // current model when watchPlugin exists.
            case 2006:
                if (watchPlugin != null) {
                    watchPlugin.reportClick(model);
                }
                break;

            default:
                break;
        }
    }
}
