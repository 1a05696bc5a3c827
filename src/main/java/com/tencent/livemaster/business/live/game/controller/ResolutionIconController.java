/*
 * Switches between the game-live provider's stream configs when the icon is tapped, and serves as
 * the base for controllers that decide when the icon shows. bind hides the icon and sets the click
 * listener, and the subclasses call super.bind first and then may reveal the icon.
 */
package com.tencent.livemaster.business.live.game.controller;

import android.view.View;
import android.widget.ImageView;

import com.tencent.ibg.voov.livecore.live.config.PushStreamConfig;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.plugin.VideoQualityUtils;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;

import java.util.List;

/**
 * 码流更换
 */
public class ResolutionIconController implements View.OnClickListener, RoomEventHolder {
    protected ImageView iconView;

    public ResolutionIconController(ImageView iconView) {
        this.iconView = iconView;
    }

    public void bind() {
        iconView.setVisibility(View.GONE);
        iconView.setOnClickListener(this);
    }

    public void unbind() {
    }

    @Override
    public void onClick(View v) {
        List<PushStreamConfig> list = ServiceLocator.getGameLiveProvider().getRoomList();
        PushStreamConfig config = ServiceLocator.getGameLiveProvider().getRoom();
        // Needs at least two configs and a current one. The first config whose name differs,
        // ignoring case, becomes current: with configs HD and SD and HD current, SD is chosen.
        // With configs A, B and C a tap only moves between A and B, so C is never reached.
        if (list != null && list.size() > 1 && config != null) {
            // 切换码率
            for (PushStreamConfig pushStreamConfig : list) {
                if (!pushStreamConfig.getConfigName().equalsIgnoreCase(config.getConfigName())) {
                    // 切换
                    ServiceLocator.getGameLiveProvider().setRoom(pushStreamConfig);
                    iconView.setImageResource(VideoQualityUtils.getQualityIcon(pushStreamConfig.getConfigName()));
                    // The new config is posted as a RoomEventPayload so other listeners follow the
                    // switch.
                    RoomEventPayload payload = new RoomEventPayload();
                    payload.payload = pushStreamConfig;
                    EventBus.getInstance().post(payload);
                    break;
                }
            }
        }

        // Reported on every tap, even when nothing was switched, with the title read after any
        // switch.
        new AnalyticsEventBuilder()
                .setEventKey("ANCHORPAGE-RESOLUTION")
                .putAttribute("live_quality", ServiceLocator.getGameLiveProvider().getRoomTitle())
                .push();
    }
}
