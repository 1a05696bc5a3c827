package com.tencent.ibg.voov.livecore.qtx.account.user;

import com.tencent.ibg.livemaster.pb.PBFullUserInfo;
import com.tencent.ibg.livemaster.pb.PBNewUserInfo;

public class CopyrightInfo {
    public boolean hasCopyright;

    public CopyrightInfo(boolean hasCopyright) {
        this.hasCopyright = hasCopyright;
    }


    public CopyrightInfo(PBFullUserInfo.copyright_info info) {
        // Only the value 1 maps to true; 0, 2 or any other value maps to false.
        hasCopyright = info.has_copyright.get() == 1 ? true : false;
    }

    public CopyrightInfo(PBNewUserInfo.CopyrightInfo info) {
        hasCopyright = info.has_copyright.get() == 1 ? true : false;
    }
}
