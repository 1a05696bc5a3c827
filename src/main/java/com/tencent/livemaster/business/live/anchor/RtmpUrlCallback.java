/*
 * Adds a URL-delivery callback to the shared request listener contract.
 */
package com.tencent.livemaster.business.live.anchor;

import com.tencent.ibg.voov.livecore.base.RequestListener2;

public interface RtmpUrlCallback extends RequestListener2 {
    public void onRtmpUrl(String url);
}
