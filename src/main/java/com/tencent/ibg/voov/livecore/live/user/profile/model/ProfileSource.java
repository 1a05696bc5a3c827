package com.tencent.ibg.voov.livecore.live.user.profile.model;

/**
 * A user profile as the mini profile card reads it: uin as text, head key, nickname and gender
 * code.
 */
public interface ProfileSource {
    String getUin();

    String getHeadKey();

    String getNick();

    int getGender();
}
