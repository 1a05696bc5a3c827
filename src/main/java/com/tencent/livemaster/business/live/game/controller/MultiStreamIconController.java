/*
 * Shows the stream quality icon at bind time when the provider already holds more than one stream
 * config and a current one. The icon is picked by the current config's name, and clicks switch
 * streams through the parent class.
 */
package com.tencent.livemaster.business.live.game.controller;

import android.view.View;
import android.widget.ImageView;

import com.tencent.ibg.voov.livecore.live.config.PushStreamConfig;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.plugin.VideoQualityUtils;

import java.util.List;

/**
 * 当房间有多条码流时，可支持码流更换，此时显示码流选择图标
 */
public class MultiStreamIconController extends ResolutionIconController {
    public MultiStreamIconController(ImageView iconView) {
        super(iconView);
    }

    @Override
    public void bind() {
        super.bind();
        List<PushStreamConfig> list = ServiceLocator.getGameLiveProvider().getRoomList();
        PushStreamConfig config = ServiceLocator.getGameLiveProvider().getRoom();
        // super.bind has already hidden the icon, so with a single config or no current config it
        // stays hidden.
        if (list.size() > 1 && config != null) {
            iconView.setImageResource(VideoQualityUtils.getQualityIcon(config.getConfigName()));
            iconView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void unbind() {
        super.unbind();
    }
}
