/*
 * Shows a "go live" tip on a replay or short-video page when the video's anchor is streaming right
 * now, and opens that live room when the tip is tapped. bind stores the page data and either asks
 * the room requester for the anchor's online state or reuses a cached result. The success callback
 * caches the matching OnlineAnchor, shows or hides the container and sends an impression event for
 * the page type. unbind hides the tip, clears context and the cache, and cancels requests tagged
 * with this object.
 */
package com.tencent.livemaster.business.live.plugin;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.room.b.callback.OnlineAnchorListener;
import com.tencent.ibg.voov.livecore.live.room.b.model.OnlineAnchor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchInfo;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchNavigator;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;

import java.util.ArrayList;

public class GoLiveTipsPlugin implements View.OnClickListener, OnlineAnchorListener {
    private static final String TAG = GoLiveTipsPlugin.class.getSimpleName();

    private Context context;
    private LinearLayout container;
    private TextView     tipsText;
    /**
     * Cached online state of the anchor; it is null until a matching anchor comes back and is
     * reset by unbind, and onClick does nothing while it is null.
     */
    private OnlineAnchor liveInfo;
    private long         anchorId;
    private int sourceType;//1 代表回放; 0代表短视频

    private String videoId = "";

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * The container must hold the go_live_tips_content view. A cached liveInfo skips the network
     * request and is applied straight away, so rebinding with no unbind in between reuses the old
     * result.
     */
    public void bind(Context context, long anchorId, String videoId, LinearLayout container) {
        this.context = context;
        this.anchorId = anchorId;
        this.videoId = videoId;

        this.container = container;
        this.tipsText = container.findViewById(R.id.go_live_tips_content);
        tipsText.setOnClickListener(this);

        if (liveInfo == null) {
            requestLiveStatus();
        } else {
            container.setVisibility(liveInfo.isHasVideo() ? View.VISIBLE : View.GONE);
        }

    }

    public void unbind() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        // Clearing context is what makes a late success callback return early.
        context = null;
        liveInfo = null;
        // Cancels the pending online-anchor query, which was tagged with this object.
        ServiceLocator.getRoomRequester().cancelByTag(RequestTag.fromObject(this));
    }

    private void requestLiveStatus() {
        // Asks for a single anchor; the result arrives in onRequestOnlineAnchorListSuccess, or in
        // one of the failure or timeout callbacks, which only log.
        ServiceLocator.getRoomRequester().requestOnlineAnchors(RequestTag.fromObject(this), this, new long[] { anchorId });
    }

    @Override
    public void onRequestFailed(int errorType, String errorMsg) {
        Logger.verbose(TAG, new Object[] { errorMsg });
    }

    @Override
    public void onRequestTimeOut() {
        Logger.verbose(TAG, new Object[] { "query live status timeout" });
    }

    @Override
    public void onRequestOnlineAnchorListSuccess(ArrayList<OnlineAnchor> onLineList) {
        if (context == null) {
            return;
        }

        // An anchorId of 0 or an empty list hides the tip. Otherwise the list is searched for an
        // entry whose uin equals anchorId.
        if (anchorId != 0 && onLineList.size() != 0) {
            for (OnlineAnchor liveInfo : onLineList) {
                if (liveInfo.getUin() == anchorId) {
                    this.liveInfo = liveInfo;
                    break;
                }
            }

            if (liveInfo != null && liveInfo.isHasVideo()) {
                if (liveInfo.isHasVideo()) {
                    container.setVisibility(View.VISIBLE);

                    // The impression event depends on the page: 1 sends the replay key with video
                    // and anchor ids, 0 sends the short-video key with the video id only, and any
                    // other value sends nothing.
                    if (this.sourceType == 1) {
                        new AnalyticsEventBuilder()
                                .setEventKey("replay_live_tips")
                                .putAttribute("video_id", videoId)
                                .putAttribute("anchor_id", anchorId)
                                .push();
                    } else if (this.sourceType == 0) {
                        new AnalyticsEventBuilder()
                                .setEventKey("shortvideo_playpage_live_tips")
                                .putAttribute("video_id", videoId)
                                .push();
                    }
                }

            } else {
                container.setVisibility(View.GONE);
            }

            Logger.verbose(TAG, new Object[] { "query live status - not living" });
            return;
        }

        container.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (liveInfo != null) {
            reportEntryClick();
            Logger.debug("VISITOR_MODULE", String.format("short video or replay - jump to live - cover ts = %d",
                                                         liveInfo.getCoverKey()));
            // With a cover key of 0 the cover URL is empty. Otherwise it is built from the main
            // room id, the width 640 and the cover key.
            String cover = liveInfo.getCoverKey() == 0 ? "" : UrlTemplates.buildLiveUrl(liveInfo.getMainRoomId(), 640,
                                                                                        liveInfo.getCoverKey());
            // Opens the anchor's main room, passing the cover URL and the anchor's uin.
            RoomSwitchNavigator.open(context, new RoomSwitchInfo(liveInfo.getMainRoomId(), cover,
                                                                 liveInfo.getUin(), 0));
        }
    }

    /**
     * The same split by page type as the impression events, but with the click event keys.
     */
    private void reportEntryClick() {
        if (sourceType == 1) {
            new AnalyticsEventBuilder()
                    .setEventKey("REPLAYPAGE-LIVE")
                    .putAttribute("video_id", videoId)
                    .putAttribute("anchor_id", anchorId)
                    .push();
        } else if (sourceType == 0) {
            new AnalyticsEventBuilder()
                    .setEventKey("SHORTVIDEOPLAYPAGE-LIVE")
                    .putAttribute("video_id", videoId)
                    .push();
        }
    }
}
