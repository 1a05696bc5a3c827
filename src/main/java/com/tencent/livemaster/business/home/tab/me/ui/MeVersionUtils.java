/*
 * Reads the logged-in user's version string from the login service and classifies it by its major
 * number.
 */
package com.tencent.livemaster.business.home.tab.me.ui;

import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.livemaster.business.account.ServiceLocator;

public class MeVersionUtils {

    // Legacy unless the major version number is 2 or higher.
    public static boolean isLegacyVersion() {
        // A missing user info, a missing version object or an empty version string leaves this
        // default of true.
        boolean isLegacy = true;
        UserFullInfo userFullInfo = ServiceLocator.getLoginService().getUserFullInfo();
        if (userFullInfo != null && userFullInfo.getVersion() != null && !StringUtil.isEmpty(userFullInfo.getVersion().version)) {
            // The regex character class matches a literal dot, so "2.1.0" splits into
            // ["2","1","0"] (not legacy) and "1.9" into ["1","9"] (legacy); only the first part is
            // compared.
            String[] vc = userFullInfo.getVersion().version.split("[.]");
            if (vc.length > 0 && !StringUtil.isEmpty(vc[0]) && Integer.valueOf(vc[0]) >= 2) {
                isLegacy = false;
            }
        }
        return isLegacy;
    }
}
