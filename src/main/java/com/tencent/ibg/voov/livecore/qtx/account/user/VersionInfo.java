/*
 * Holds a version string; the newer message type supplies it from register_version.
 */
package com.tencent.ibg.voov.livecore.qtx.account.user;

import com.tencent.ibg.livemaster.pb.PBFullUserInfo;
import com.tencent.ibg.livemaster.pb.PBNewUserInfo;

public class VersionInfo {
    public String version;

    public VersionInfo(PBFullUserInfo.version_info info) {
        this.version = info.version.get();
    }

    public VersionInfo(PBNewUserInfo.VersionInfo info) {
        // The newer message has no version field, so register_version fills the same slot.
        this.version = info.register_version.get();
    }
}
