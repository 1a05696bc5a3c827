package com.tencent.livemaster.business.profile;

import com.tencent.ibg.voov.livecore.base.RequestListener2;

/**
 * Result of a nick change; failures come through the inherited listener methods.
 */
public interface NickModifyCallback extends RequestListener2 {
    void onModifyNickSuccess(String newNick);
}
