/*
 * Reports short-video clicks. A VisibilityEvent listener registered in the constructor flips
 * reportEnabled, and postVisibility broadcasts such events. reportClick, when enabled, posts a
 * ShortVideoMarker and, if the poster has album info, reports an album auto-switch click event.
 * unregister must be called to stop the listener; onAttach and onDetach do nothing.
 */
package com.tencent.livemaster.business.shortvideo.watch.plugin;

import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.player.ShortVideoMarker;

public class ShortVideoClickReporter {
    private boolean reportEnabled = true;

    private EventListener<VisibilityEvent> visibilityListener = new EventListener<VisibilityEvent>() {
        @Override
        public void onEvent(VisibilityEvent event) {
            // A visible=true event turns reporting off and visible=false turns it back on; the
            // latest event wins.
            reportEnabled = !event.visible;
        }
    };

    public ShortVideoClickReporter() {
        EventBus.getInstance().register(VisibilityEvent.class, visibilityListener);
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    public void reportClick(SVBaseModel poster) {
        if (!reportEnabled) {
            return;
        }
        EventBus.getInstance().post(new ShortVideoMarker());
        // The marker is posted even when poster is null or has no album, so only the analytics
        // report depends on the album.
        if (poster != null && poster.getAlbumInfo() != null) {
            EventReporter.create("click_event")
                    .setEventKey(EventNames.SHORTVIDEO_ALBUM_AUTO_SWITCH)
                    .setAlbumId(poster.getAlbumInfo().getAlbumId())
                    .setAnchorId(poster.getTimestamp())
                    .setVideoId(poster.getId())
                    .report();
        }
    }

    public void unregister() {
        EventBus.getInstance().unregister(VisibilityEvent.class, this.visibilityListener);
    }

    public static void postVisibility(boolean visible) {
        EventBus.getInstance().post(new VisibilityEvent(visible));
    }
}
