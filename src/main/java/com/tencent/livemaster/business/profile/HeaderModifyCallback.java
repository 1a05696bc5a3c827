package com.tencent.livemaster.business.profile;

import com.tencent.ibg.voov.livecore.base.RequestListener2;

/**
 * Result of a head image change; failures come through the inherited listener methods.
 */
public interface HeaderModifyCallback extends RequestListener2 {
    void onModifyHeaderSuccess(String newHeadKey);
}
