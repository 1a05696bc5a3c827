/*
 * Plain public-field record of a user's uid, nickname, avatar URL, level, sex and timestamp.
 */
package com.tencent.ibg.voov.livecore.live.model;

public class UserProfile {

    public long uid;

    public String nickname;

    public String avatarUrl;

    public int level;

    public int sex;

    public long timestamp;
}
