/*
 * Asks the provider, when bound, for the stream configs available at the mock-utility coordinates.
 * The first returned config then becomes current, and the quality icon is shown if more than one
 * came back. The request is tagged with this controller, and unbind cancels by the same tag, so
 * bind and unbind are meant to be paired.
 */
package com.tencent.livemaster.business.live.game.controller;

import android.view.View;
import android.widget.ImageView;

import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.config.PushStreamConfig;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.game.chat.GameLiveProvider;
import com.tencent.livemaster.business.live.plugin.VideoQualityUtils;
import com.tencent.livemaster.kernel.utils.LbsMockUtils;

import java.util.ArrayList;

/**
 * 请求当前流支持的码流列表，并设置码流更换的图标
 */
public class StreamListIconController extends ResolutionIconController implements GameLiveProvider.RoomListCallback {
    public StreamListIconController(ImageView iconView) {
        super(iconView);
    }

    @Override
    public void bind() {
        super.bind();
        ServiceLocator.getGameLiveProvider().requestRooms(RequestTag.fromObject(this), LbsMockUtils.getLatitude(), LbsMockUtils.getLongitude(), this);
    }

    @Override
    public void unbind() {
        ServiceLocator.getGameLiveProvider().cancelByTag(RequestTag.fromObject(this));
        super.unbind();
    }

    // 暂不处理
    @Override
    public void onRequestFailed(int requestCode, String errorStr) {

    }

    @Override
    public void onRequestTimeOut() {

    }

    /**
     * 回调返回可用码率列表
     */
    @Override
    public void onRoomsLoaded(ArrayList<PushStreamConfig> rooms) {
        // A null list is ignored. A reply is applied only while the provider is connected and its
        // first entry is non-null, so an empty list keeps the previous config and leaves the icon
        // hidden from bind.
        if (rooms == null) {
            return;
        }
        // 若内容为空，则保留之前的码流
        if (ServiceLocator.getGameLiveProvider().isConnected() && rooms.size() > 0 && rooms.get(0) != null) {
            ServiceLocator.getGameLiveProvider().setRoom(rooms.get(0));
            if (rooms.size() > 1) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(VideoQualityUtils.getQualityIcon(rooms.get(0).getConfigName()));
            }
        }
    }

    /**
     * True once any config is current, whether it came from this request or was set earlier.
     */
    public boolean hasStream() {
        return ServiceLocator.getGameLiveProvider().getRoom() != null;
    }
}
