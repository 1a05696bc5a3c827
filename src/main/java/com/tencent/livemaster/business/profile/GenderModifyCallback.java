package com.tencent.livemaster.business.profile;

import com.tencent.ibg.voov.livecore.base.RequestListener2;
import com.tencent.ibg.voov.livecore.qtx.account.user.Gender;

/**
 * Result of a gender change; failures come through the inherited listener methods.
 */
public interface GenderModifyCallback extends RequestListener2 {
    void onModifyGenderSuccess(Gender gender);
}
