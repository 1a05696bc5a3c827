/*
 * Maps a verify type to a large or small badge drawable id; types 1 and 2 have icons, and any
 * other type returns 0, which is not a valid resource id.
 */
package com.tencent.util;

import com.tencent.livemaster.R;

public class VerifyIcons {

    public static int getVerifyIcon(int verifyType, boolean big) {
        if (verifyType == 1) {
            return big ? R.drawable.icon_com_verify_nor : R.drawable.icon_com_authentication_small;
        } else if (verifyType == 2) {
            return big ? R.drawable.verify_office_big : R.drawable.verify_office_small;
        }
        return 0;
    }
}
