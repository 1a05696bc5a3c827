/*
 * Events a player reports: a rendered frame, completion, destruction and failure.
 */
package com.tencent.qgame.component.supergiftplayer;

public interface PlayCallback {

    void onVideoDestroy();

    void onVideoRender(int frameIndex);

    void onVideoComplete();

    void onFailed(int type, String errorMsg, int mode);

}
