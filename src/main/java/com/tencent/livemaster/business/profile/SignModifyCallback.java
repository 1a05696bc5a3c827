package com.tencent.livemaster.business.profile;

import com.tencent.ibg.voov.livecore.base.RequestListener2;

/**
 * Result of a sign change; failures come through the inherited listener methods.
 */
public interface SignModifyCallback extends RequestListener2 {
    void onModifySignSuccess(String newSign);
}
