/*
 * Calls a video gift view must support: show or hide the nameplate and the gift, report whether
 * the gift is visible, and supply its Context and GiftView; VideoGiftPlugin implements it.
 */
package com.tencent.livemaster.live.uikit.plugin.luxurygift.view.video.view;

import android.content.Context;

import com.tencent.ibg.voov.livecore.base.view.ViewData;
import com.tencent.ibg.voov.livecore.live.gift.HonorResourceModel;
import com.tencent.ibg.voov.livecore.live.model.RoomInfo;
import com.tencent.qgame.component.supergiftplayer.GiftView;

public interface VideoGiftPluginView extends ViewData {

    void hideNameplate();

    void showNameplate(RoomInfo info, HonorResourceModel resource, int duration);

    void hideGift();

    boolean isGiftEnabled();

    Context getViewContext();

    GiftView getGiftView();

}
