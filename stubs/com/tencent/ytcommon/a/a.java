// Stand-in for the file licence check of Tencent's YouTu face SDK, under its shrunk name
// (com.tencent.ytcommon.a.a); the SDK is not published. The check always refuses.
package com.tencent.ytcommon.a;

import android.content.Context;

public class a {
    /** Checks a licence file; always refuses. */
    public static int a(Context context, String licencePath, int type, boolean log) {
        return -1;
    }
}
