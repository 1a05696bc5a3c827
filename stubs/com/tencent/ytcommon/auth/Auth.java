// Stand-in for the licence check of Tencent's YouTu face SDK (com.tencent.ytcommon.auth), not
// published. The licence check stays in force and always refuses: no key is ever accepted, so the
// face SDK behind it stays uninitialised.
package com.tencent.ytcommon.auth;

import android.content.Context;

public class Auth {
    /** Licence refused. */
    public static final int LICENCE_REFUSED = -1;

    /** Checks the bundled licence asset; always refuses. */
    public static int a(Context context, String licenceAssetName, int type, boolean log) {
        return LICENCE_REFUSED;
    }
}
